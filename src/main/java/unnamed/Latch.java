package unnamed;

/**
 * A one-shot gate: once opened it stays open, and later calls to open do nothing.
 */
public class Latch {
    private boolean opened;
    private final Object lock = this;

    /** Opens the latch, notifying all waiting threads. */
    public void open() {
        synchronized (lock) {
            if (!opened) {
                opened = true;
                lock.notifyAll();
            }
        }
    }
}
