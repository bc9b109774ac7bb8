/*
 * Stand-in for the pen platform: what a penlet reaches of the device. The display, texts, storage
 * folder and handwriting recognition are the stand-ins beside it; pressKey and writeStroke are the
 * device's side, which the host calls.
 */
package com.belravan.penlet;

import com.belravan.afp.PageInstance;
import com.belravan.display.Display;
import com.belravan.event.HWRListener;
import com.belravan.event.KeyEvent;
import com.belravan.event.KeyListener;
import com.belravan.event.StrokeListener;
import com.belravan.geom.Stroke;
import com.belravan.i18n.ResourceBundle;
import com.belravan.icr.ICRContext;
import com.belravan.icr.WritingStyle;
import com.belravan.storage.PenletStorage;

import java.io.File;
import java.util.Locale;
import java.util.Vector;

public class PenletContext {
    private final Display display = new Display();
    private final ResourceBundle bundle = new ResourceBundle();
    private final PenletStorage storage;
    private final Vector keyListeners = new Vector();
    private final Vector strokeListeners = new Vector();
    private final PageInstance page = new PageInstance();

    public PenletContext(File storageFolder) {
        storage = new PenletStorage(storageFolder);
    }

    public Display getDisplay() {
        return display;
    }

    public ResourceBundle getResourceBundle() {
        return bundle;
    }

    public PenletStorage getInternalPenletStorage() {
        return storage;
    }

    public void addKeyListener(KeyListener listener) {
        keyListeners.addElement(listener);
    }

    public void removeKeyListener(KeyListener listener) {
        keyListeners.removeElement(listener);
    }

    public void addStrokeListener(StrokeListener listener) {
        strokeListeners.addElement(listener);
    }

    public void removeStrokeListener(StrokeListener listener) {
        strokeListeners.removeElement(listener);
    }

    public ICRContext getICRContext(int timeout, HWRListener listener, Locale locale, WritingStyle style) {
        return new ICRContext(listener);
    }

    public void invokeLater(Runnable task) {
        task.run();
    }

    /** A key press, sent to every key listener. */
    public void pressKey(int keyCode) {
        Object[] listeners = copy(keyListeners);
        for (int i = 0; i < listeners.length; i++) {
            ((KeyListener) listeners[i]).onKey(new KeyEvent(keyCode));
        }
    }

    /** A handwritten stroke that stands for the given text, sent to every stroke listener. */
    public void writeStroke(String text) {
        long id = page.addStroke(new Stroke(text));
        Object[] listeners = copy(strokeListeners);
        for (int i = 0; i < listeners.length; i++) {
            ((StrokeListener) listeners[i]).strokeCreated(id, new Region(), page);
        }
    }

    private static Object[] copy(Vector listeners) {
        Object[] result = new Object[listeners.size()];
        listeners.copyInto(result);
        return result;
    }
}
