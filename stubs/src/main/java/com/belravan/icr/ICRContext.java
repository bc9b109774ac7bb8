/*
 * Stand-in for the pen platform: handwriting recognition. A stroke here carries the text it stands
 * for, so recognising is reading it; the text of the strokes since the last clear is reported to
 * the listener as a result and then as the user's pause.
 */
package com.belravan.icr;

import com.belravan.configuration.SystemConfig;
import com.belravan.event.HWRListener;
import com.belravan.geom.Stroke;

public class ICRContext {
    private final HWRListener listener;
    private final StringBuffer strokes = new StringBuffer();
    private boolean disposed;

    public ICRContext(HWRListener listener) {
        this.listener = listener;
    }

    public void addStroke(Stroke stroke) {
        if (disposed) return;
        strokes.append(stroke.getText());
        String text = strokes.toString();
        long time = SystemConfig.getInternalTime();
        listener.hwrResult(time, text);
        listener.hwrUserPause(time, text);
    }

    public void addResourceSet(Resource[] resources) {
    }

    public Resource getDefaultAlphabetKnowledgeResource() {
        return new Resource("alphabet");
    }

    public Resource createAppResource(String path) {
        return new Resource(path);
    }

    public void clearStrokes() {
        strokes.setLength(0);
    }

    public void dispose() {
        disposed = true;
    }
}
