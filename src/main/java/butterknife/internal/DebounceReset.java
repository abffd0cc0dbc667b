/*
 * A singleton Runnable that sets the shared static DebouncingOnClickListener.enabled flag back to
 * true.
 */
package butterknife.internal;


/** Re-enables clicks on debounced listeners. */
public final class DebounceReset implements Runnable {
    public static final DebounceReset INSTANCE = new DebounceReset();

    private DebounceReset() {
    }

    @Override
    public final void run() {
        DebouncingOnClickListener.enabled = true;
    }
}
