/* Stand-in for the pen platform: the base class of a penlet. */
package com.belravan.penlet;

public abstract class Penlet {
    protected PenletContext context;
    protected Logger logger;

    public PenletContext getContext() {
        return context;
    }

    /** The platform's part before initApp: hands the penlet its context and logger. */
    public void attach(PenletContext context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }

    public abstract void initApp();

    public abstract void activateApp(int reason, Object[] args);

    public abstract void deactivateApp(int reason);

    public abstract void destroyApp();

    public abstract boolean canProcessOpenPaperEvents();
}
