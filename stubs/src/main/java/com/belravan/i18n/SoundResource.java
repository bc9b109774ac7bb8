/* Stand-in for the pen platform: a sound from the penlet's resources. */
package com.belravan.i18n;

public class SoundResource {
    private final String name;

    public SoundResource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
