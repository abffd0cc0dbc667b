// Stand-in for the FFmpeg library's response handler: the callbacks of one ffmpeg run, all on the main thread.
package ffmpeg.exec.core;

public class FfmpegListener {
    public void onStart() {
    }

    public void onProgress(String line) {
    }

    public void onSuccess(String output) {
    }

    public void onFailure(String output) {
    }

    public void onFinish() {
    }
}
