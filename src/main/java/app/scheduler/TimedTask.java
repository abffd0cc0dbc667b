/*
 * Carries fixed scheduling values on a Runnable: start time, interval, deadline and repeat flag.
 */
package app.scheduler;

public final class TimedTask implements Runnable {
    public final long startTime;
    public final long interval;
    public final long deadline;
    public final boolean repeat;

    /**
     * Copies each argument directly into its final field.
     */
    public TimedTask(long startTime, long interval, long deadline, boolean repeat) {
        this.startTime = startTime;
        this.interval = interval;
        this.deadline = deadline;
        this.repeat = repeat;
    }

    @Override
    public void run() {

    }
}
