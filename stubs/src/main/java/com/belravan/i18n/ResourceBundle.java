/*
 * Stand-in for the pen platform: the penlet's texts and sounds. The texts are read from
 * /text.properties on the class path; a missing key gives null.
 */
package com.belravan.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.Properties;

public class ResourceBundle {
    private final Properties texts = new Properties();

    public ResourceBundle() {
        try (InputStream in = ResourceBundle.class.getResourceAsStream("/text.properties")) {
            if (in != null) texts.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public TextResource getTextResource(String key) {
        String text = texts.getProperty(key);
        return text == null ? null : new TextResource(text);
    }

    public SoundResource getSoundResource(String name) {
        return new SoundResource(name);
    }
}
