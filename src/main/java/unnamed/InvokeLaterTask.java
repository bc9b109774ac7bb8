/*
 * Runnable that calls the owner worker's onComplete when the PenletContext runs it.
 */
package unnamed;

class InvokeLaterTask implements Runnable {

    private final AsyncWorker owner;

    InvokeLaterTask(AsyncWorker owner) {
        this.owner = owner;
    }

    public void run() {
        owner.onComplete();
    }

}
