/*
 * Schedules each Task on one shared pool of two daemon threads after the task's delay, and keeps
 * it in TASKS until it has run so that cancelAll can find it by id. A task with a serial runs
 * while holding the lock of its interned serial string, so tasks sharing a serial wait for each
 * other. Tasks with an empty serial run unlocked. The list is only touched under the class lock,
 * which execute, cancelAll and the removal after each run all take.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videoutils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs tasks off the main thread after a delay; tasks of one non-empty serial never overlap. */
public class BackgroundExecutor {
    /**
     * Daemon threads do not keep the process alive, and the pool size caps running tasks at two at
     * a time.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "BackgroundExecutor");
        thread.setDaemon(true);
        return thread;
    });
    private static final List<Task> TASKS = new ArrayList<>();

    public static synchronized void execute(final Task task) {
        TASKS.add(task);
        // The future is stored while execute still holds the class lock, and the finally block
        // waits for that lock. So even a task with a zero delay is not removed from TASKS before
        // its future is set.
        task.future = EXECUTOR.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    if (task.serial.isEmpty()) {
                        task.execute();
                    } else {
                        // Interning makes equal serial strings one lock object. For example, two
                        // tasks with serial "thumbs" both lock the same String.
                        synchronized (task.serial.intern()) {
                            task.execute();
                        }
                    }
                } finally {
                    synchronized (BackgroundExecutor.class) {
                        TASKS.remove(task);
                    }
                }
            }
        }, task.delayMs, TimeUnit.MILLISECONDS);
    }

    public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
        for (Iterator<Task> it = TASKS.iterator(); it.hasNext(); ) {
            Task task = it.next();
            // A task built with a null id carries "", so equals never sees a null on the task
            // side.
            if (task.id.equals(id)) {
                // Without interruption, a task that has already started runs to its end. Either
                // way it is dropped from the list at once.
                task.future.cancel(mayInterruptIfRunning);
                it.remove();
            }
        }
    }

    public abstract static class Task {
        final String id;
        final long delayMs;
        final String serial;
        Future<?> future;

        public Task(String id, long delayMs, String serial) {
            this.id = id == null ? "" : id;
            this.delayMs = delayMs;
            this.serial = serial == null ? "" : serial;
        }

        public abstract void execute();
    }
}
