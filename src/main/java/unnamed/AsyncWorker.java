package unnamed;

import com.belravan.penlet.PenletContext;

import java.util.Hashtable;

/**
 * <p>An async worker executes a chunk of work in a background thread,
 * and then completes when <code>complete</code> is run.  At completion
 * of work, the optional UI thread is notified via <code>PenletContext.invokeLater</code>.</p>
 */
public abstract class AsyncWorker implements Runnable {
    
    private Object result;
    private Throwable error;

    private Thread worker;
    // 0: initialized, 1: started, 2: completed, 3: interrupted
    private AtomicState state = new AtomicState(0);
    private final Latch done = new Latch();
    private PenletContext context;
    private final Hashtable properties = new Hashtable();

    /** Initializes an async worker with the specified context. */
    public AsyncWorker(PenletContext context) {
        this.context = context;
    }

    /**
     * <p>Starts the async worker.</p>
     */
    public void start() {
        new Thread(this).start();
    }

    /**
     * <p>Computes the result of this asynchronous computation.</p>
     *
     * @return the result of the computation.
     */
    protected abstract Object compute();

    /**
     * <p>Notification that the computation has completed successfully
     * or in failure.</p>
     */
    protected void onComplete() {}

    /**
     * With a context, onComplete runs later on the penlet's UI thread. Without one, it runs on the
     * calling thread.
     */
    private void dispatchComplete() {
        if (context == null) {
            onComplete();
        } else {
            context.invokeLater(new InvokeLaterTask(this));
        }
    }

    /**
     * Clears the worker thread and releases anyone waiting on the latch. This is done before
     * onComplete is dispatched.
     */
    private void finishThread() {
        worker = null;
        done.open();
    }

    /**
     * <p>Computes an asynchronous operation.  This is equivalent
     * to <code>complete(compute())</code>, except a throwable thrown from
     * <code>compute</code> completes the worker with that error.</p>
     *
     * @see #complete(Object)
     */
    public final void run() {
        // A second run, or a run after the worker has completed, does nothing.
        if (!state.compareAndSet(0, 1)) {
            return;
        }

        worker = Thread.currentThread();
        try {
            if (state.getState() == 1) {
                complete(compute());
            }
            else { // no longer in the started state
                finishThread();
            }
        } catch (Throwable e) {
            fail(e);
        }
    }

    /**
     * <p>Completes the computation with the specified result and
     * then invokes <code>onComplete</code>, via
     * <code>PenletContext.invokeLater()</code> if a context is set.
     * If the worker was already completed, nothing happens; if it was
     * interrupted, the worker is finished without calling
     * <code>onComplete</code>.</p>
     *
     * @param resultObj the result of the computation.
     */
    public void complete(Object resultObj) {
        // Loops until the compare-and-set wins, so a concurrent complete and fail cannot both
        // record a result. If the worker was interrupted, it is finished without a notification.
        for (;;) {
            int current = state.getState();
            if (2 == current) {
                return;
            }
            else if (3 == current) {
                finishThread();
                return;
            }
            else if (state.compareAndSet(current, 2)) {
                break;
            }
        }

        result = resultObj;
        finishThread();
        dispatchComplete();
    }

    private void fail(Throwable e) {
        for (;;) {
            int current = state.getState();
            if (2 == current) {
                return;
            }
            else if (3 == current) {
                finishThread();
                return;
            }
            else if (state.compareAndSet(current, 2)) {
                break;
            }
        }

        // On failure the result is cleared, so a failed worker has a null result and a non-null
        // error.
        error = e;
        result = null;
        finishThread();
        dispatchComplete();
    }

    public String toString() {
        return "AsyncWorker[thread=" + worker + " props=" + properties + "]";
    }

}
