/* Stand-in for the pen platform: plays sounds; here it prints what it plays. */
package com.belravan.ui;

import com.belravan.i18n.SoundResource;
import com.belravan.penlet.Penlet;

public class MediaPlayer {

    public static MediaPlayer newInstance(Penlet penlet) {
        return new MediaPlayer();
    }

    public void play(String path) {
        System.out.println("(plays " + path + ")");
    }

    public void play(SoundResource sound) {
        play(sound.getName());
    }

    public static String getMimeType(String path) {
        if (path == null) return null;
        return path.endsWith(".wav") ? "audio/x-wav" : "application/octet-stream";
    }
}
