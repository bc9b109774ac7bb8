/* Stand-in for the pen platform: a page of paper and the strokes written on it. */
package com.belravan.afp;

import com.belravan.geom.Stroke;

import java.util.Vector;

public class PageInstance {
    private final Vector strokes = new Vector();

    public synchronized long addStroke(Stroke stroke) {
        strokes.addElement(stroke);
        return strokes.size() - 1;
    }

    public synchronized Stroke getStroke(long id) {
        return id >= 0 && id < strokes.size() ? (Stroke) strokes.elementAt((int) id) : null;
    }
}
