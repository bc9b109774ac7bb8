/* Stand-in for the pen platform: an image; the placeholder art is a short text glyph. */
package com.belravan.display;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Image {
    private final String glyph;

    private Image(String glyph) {
        this.glyph = glyph;
    }

    public static Image createImage(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        return new Image(out.toString("UTF-8").trim());
    }

    public int getWidth() {
        return 6 * glyph.length();
    }

    public String toString() {
        return glyph;
    }
}
