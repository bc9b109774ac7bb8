/* Stand-in for the pen platform: the writing style handwriting recognition expects. */
package com.belravan.icr;

public final class WritingStyle {
    public static final WritingStyle DEFAULT = new WritingStyle();

    private WritingStyle() {}
}
