/*
 * Abstract base that turns one LogRecord into a string; AnsiFormatter implements it.
 */
package unnamed;

public abstract class Formatter {

    protected Formatter() {}

    public abstract String format(LogRecord record);

}
