/* Stand-in for the pen platform: the pen's display, printed as text on standard output. */
package com.belravan.display;

public class Display {
    private Displayable current;
    private Transition transition = Transition.DEFAULT;

    public Displayable getCurrent() {
        return current;
    }

    public void setCurrent(Displayable displayable) {
        current = displayable;
        print();
    }

    /** Prints the current screen between rules. */
    public void print() {
        Displayable shown = current;
        System.out.println("---- screen ----\n" + (shown == null ? "" : shown.render()) + "\n----------------");
    }

    public Transition getTransition() {
        return transition;
    }

    public void setTransition(Transition transition) {
        this.transition = transition;
    }
}
