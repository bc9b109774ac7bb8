/* Stand-in for the pen platform: reads the strokes of a page. */
package com.belravan.storage;

import com.belravan.afp.PageInstance;
import com.belravan.geom.Stroke;

public class StrokeStorage {
    private final PageInstance page;

    public StrokeStorage(PageInstance page) {
        this.page = page;
    }

    public Stroke getStroke(long id) {
        return page.getStroke(id);
    }
}
