/*
 * Base for log sinks: subclasses implement publish, while this class holds a formatter and a level
 * threshold checked by isLoggable.
 */
package unnamed;

public abstract class Handler {

    private Formatter formatter;
    private int threshold = Integer.MIN_VALUE;

    protected Handler() {}

    public abstract void publish(LogRecord record);

    /** Sets the message formatter. */
    public void setFormatter(Formatter formatter) {
        if (formatter == null) {
            throw new NullPointerException();
        }
        this.formatter = formatter;
    }

    public Formatter getFormatter() {
        return formatter;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * The default MIN_VALUE admits every level; MAX_VALUE rejects all, even a record at MAX_VALUE.
     */
    public boolean isLoggable(LogRecord record) {
        return record.getLevel() >= threshold && threshold != Integer.MAX_VALUE;
    }

}
