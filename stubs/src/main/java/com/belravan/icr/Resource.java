/* Stand-in for the pen platform: a set of shapes that handwriting recognition knows. */
package com.belravan.icr;

public class Resource {
    private final String name;

    public Resource(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
