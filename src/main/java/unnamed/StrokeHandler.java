/*
 * Feeds pen strokes into a handwriting-recognition context owned by this handler. start disposes
 * any previous context and creates a new one that reports results to the penlet, so the penlet
 * must implement HWRListener. It then adds recognition resources and registers this handler for
 * strokes. Each created stroke is looked up on its page and added to the context. stop unregisters
 * and disposes, and isActive reports whether a context exists.
 */
package unnamed;

import com.belravan.afp.PageInstance;
import com.belravan.configuration.SystemConfig;
import com.belravan.event.HWRListener;
import com.belravan.event.StrokeListener;
import com.belravan.geom.Stroke;
import com.belravan.icr.ICRContext;
import com.belravan.icr.Resource;
import com.belravan.icr.WritingStyle;
import com.belravan.penlet.Penlet;
import com.belravan.penlet.Region;
import com.belravan.storage.StrokeStorage;

/**
 * StrokeHandler class passes created strokes to handwriting recognition
 */
public class StrokeHandler implements StrokeListener {
    private ICRContext icrContext;

    private Penlet penlet;

    private Resource digitResource;

    public StrokeHandler(Penlet penlet) {
        this.penlet = penlet;
    }

    /**
     * Relies on icrContext being set, which start does before registering this listener; a stroke
     * id the page storage cannot resolve is skipped.
     */
    public void strokeCreated(long strokeId, Region pageRegion, PageInstance pageInstance) {
        StrokeStorage storage = new StrokeStorage(pageInstance);
        Stroke stroke = storage.getStroke(strokeId);
        if (stroke != null) {
            DebugLog.debug("HWRHandler", "strokeCreated", "stroke = " + stroke);
            icrContext.addStroke(stroke);
        }
    }

    /**
     * activate handwriting recognition
     * @param mode 0 also adds the digit resource
     */
    public void start(int mode) {
        // Stopping first disposes any earlier context and removes the listener, so a repeated
        // start does not leave an old context behind or register twice.
        this.stop();
        // create an ICR event context
        // this is used to tell the context where to send its events and 
        // for what type of recognition 

        icrContext = penlet.getContext()
                .getICRContext(1000, (HWRListener) penlet, SystemConfig.getInstance().getLocale(),
                        WritingStyle.DEFAULT);
        // Mode 0 adds a set combining the default alphabet with digits; every mode then also adds
        // an alphabet-only set.
        switch (mode) {
            case 0:
                icrContext.addResourceSet(new Resource[] {
                        icrContext.getDefaultAlphabetKnowledgeResource(),
                        getDigitResource()
                });
                break;
            default:
                break;
        }
        icrContext.addResourceSet(new Resource[] {
                icrContext.getDefaultAlphabetKnowledgeResource()
        });
        // Registered last, once the context and its resources are in place to accept strokes.
        penlet.getContext().addStrokeListener(this);
    }

    /**
     * deactivate handwriting recognition
     */
    public void stop() {
        // Removal runs even when no context exists, so stop can be called before any start.
        penlet.getContext().removeStrokeListener(this);
        if (icrContext != null) {
            icrContext.dispose();
            // Clearing the field is what makes isActive report false.
            icrContext = null;
        }
    }

    /**
     * Discards strokes collected so far; does nothing while inactive.
     */
    public void clear() {
        if (icrContext != null) {
            icrContext.clearStrokes();
        }
    }

    /**
     * Created on first use from the context current at that time, then cached and returned on
     * later calls.
     */
    Resource getDigitResource()
    {
        if (digitResource == null){

        digitResource = icrContext.createAppResource("/icr/SK_digits.res");
        }
        return digitResource;
    }

    public boolean isActive() {
        return icrContext != null;
    }

}
