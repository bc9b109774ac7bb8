/* Stand-in for the pen platform: a named log output. */
package com.belravan.penlet;

import java.io.OutputStream;

public class Logger {
    private final String name;
    private final OutputStream out;

    public Logger(String name, OutputStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public OutputStream getOutputStream() {
        return out;
    }
}
