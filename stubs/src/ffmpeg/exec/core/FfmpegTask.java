// Stand-in for the FFmpeg library's task: one ffmpeg process, its output lines passed on to the listener.
package ffmpeg.exec.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FfmpegTask implements Runnable {
    private final String[] args;
    private final FfmpegListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Process process;
    private boolean quitPending;

    FfmpegTask(String[] args, FfmpegListener listener) {
        this.args = args;
        this.listener = listener;
    }

    @Override
    public void run() {
        mainHandler.post(listener::onStart);
        StringBuilder output = new StringBuilder();
        boolean success = false;
        try {
            List<String> command = new ArrayList<>();
            command.add("ffmpeg");
            command.addAll(Arrays.asList(args));
            Process started;
            synchronized (this) {
                if (quitPending) {
                    throw new IOException("quit before start");
                }
                started = process = new ProcessBuilder(command).redirectErrorStream(true).start();
            }
            // ffmpeg reads no answer from stdin: an existing output file without -y fails the run.
            started.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(started.getInputStream()));
            String line;
            // readLine also splits at the carriage returns of ffmpeg's progress lines.
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                String progress = line;
                mainHandler.post(() -> listener.onProgress(progress));
            }
            int exit = started.waitFor();
            synchronized (this) {
                success = exit == 0 && !quitPending;
            }
        } catch (IOException | InterruptedException e) {
            output.append(e).append('\n');
        }
        String result = output.toString();
        boolean succeeded = success;
        mainHandler.post(() -> {
            if (succeeded) {
                listener.onSuccess(result);
            } else {
                listener.onFailure(result);
            }
            listener.onFinish();
        });
    }

    // Ends the process; the listener then hears onFailure and onFinish.
    public synchronized void sendQuitSignal() {
        quitPending = true;
        if (process != null) {
            process.destroy();
        }
    }
}
