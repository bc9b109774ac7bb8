package unnamed;

/**
 * A mutable record; LogChannel reuses a single instance for every message.
 */
public class LogRecord {

    private int level;
    private String message;
    private String tag;
    private long timeMillis;
    private String className;
    private String methodName;
    private Throwable thrown;

    /** Initializes an empty log record. */
    LogRecord() {}

    /** Returns the logging level. */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** Returns the log tag. */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** Returns the log message. */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * timeMillis is stored but has no getter.
     */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    /** Returns the caller's class name,
     * or <code>null</code> if unavailable. */
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /** Returns the caller's method name,
     * or <code>null</code> if unavailable. */
    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /** Returns the exception that caused this log message,
     * or <code>null</code> if not applicable. */
    public Throwable getThrown() {
        return thrown;
    }

    public void setThrown(Throwable thrown) {
        this.thrown = thrown;
    }

}
