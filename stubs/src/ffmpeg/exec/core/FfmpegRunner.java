// Stand-in for the FFmpeg library's runner, which ships Android binaries only: it runs the machine's ffmpeg.
package ffmpeg.exec.core;

import android.content.Context;

import java.io.File;

public class FfmpegRunner {
    private static FfmpegRunner instance;

    public static synchronized FfmpegRunner getInstance(Context context) {
        if (instance == null) {
            instance = new FfmpegRunner();
        }
        return instance;
    }

    // True when an ffmpeg program is found on the PATH.
    public boolean isSupported() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                if (new File(dir, "ffmpeg").canExecute()) {
                    return true;
                }
            }
        }
        return false;
    }

    // Runs "ffmpeg" with exactly these arguments on a thread of its own, so tasks run side by side.
    public FfmpegTask execute(String[] args, FfmpegListener listener) {
        FfmpegTask task = new FfmpegTask(args, listener);
        new Thread(task, "ffmpeg").start();
        return task;
    }
}
