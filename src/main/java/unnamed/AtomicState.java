/*
 * Holds an int state whose read and compare-and-set use the same monitor, so a check and its
 * update never interleave.
 */
package unnamed;

final class AtomicState {

    private int state;

    public AtomicState(int state) {
        this.state = state;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized boolean compareAndSet(int expect, int update) {
        if (expect != state) {
            return false;
        }
        state = update;
        return true;
    }

}
