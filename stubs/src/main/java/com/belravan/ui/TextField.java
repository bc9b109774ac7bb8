/* Stand-in for the pen platform: an input line; as text it is its text, or its placeholder while empty. */
package com.belravan.ui;

import com.belravan.display.Displayable;

public class TextField extends Displayable {
    private String text;
    private String placeHolder;
    private boolean shiftMode;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setPlaceHolderText(String placeHolder) {
        this.placeHolder = placeHolder;
    }

    /** Deletes the character before the cursor, which stays at the end. */
    public void deleteCurrentChar() {
        if (text != null && text.length() > 0) text = text.substring(0, text.length() - 1);
    }

    public void setShiftMode(boolean shiftMode) {
        this.shiftMode = shiftMode;
    }

    public boolean isShiftMode() {
        return shiftMode;
    }

    /** Appends at the cursor, in upper case while shift mode is on. */
    public void appendChar(char c) {
        text = (text == null ? "" : text) + (shiftMode ? Character.toUpperCase(c) : c);
    }

    public String render() {
        if (text == null || text.length() == 0) return placeHolder == null ? "" : placeHolder;
        return text;
    }
}
