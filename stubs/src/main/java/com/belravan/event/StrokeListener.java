/* Stand-in for the pen platform: receives the strokes written on paper. */
package com.belravan.event;

import com.belravan.afp.PageInstance;
import com.belravan.penlet.Region;

public interface StrokeListener {
    void strokeCreated(long strokeId, Region region, PageInstance page);
}
