package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Named channels are cached in a shared table, and the default threshold is 800.
 */
public class LogChannel {

    private static Hashtable channels;

    private String name;
    private volatile int threshold;

    private Vector handlers;
    private final LogRecord record;

    /** Creates a channel with the specified name. */
    protected LogChannel(String channel) {
        this.name = channel;
        this.threshold = 800;
        
        this.record = new LogRecord();
        this.record.setTag(channel);
    }

    /**
     * Returns the channel with the specified name.
     * Channels are created on first use and cached for reuse.
     */
    public static synchronized LogChannel getChannel(String channel) {
        if (channels == null) {
            channels = new Hashtable();
        }

        LogChannel logger = (LogChannel)channels.get(channel);
        if (logger == null) {
            logger = new LogChannel(channel);
            channels.put(channel, logger);
        }

        return logger;
    }

    /**
     * Returns the name of this channel.
     *
     * @see LogRecord#getTag()
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the minimum event logging level of this channel.
     *
     * @see Handler#setThreshold(int)
     */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /** Adds a handler to this channel. */
    public void addHandler(Handler handler) {
        if (handler == null) {
            throw new NullPointerException();
        }

        synchronized (this) {
            if (handlers == null) {
                handlers = new Vector();
            }
            handlers.addElement(handler);
        }
    }

    /** Removes a handler from this channel. */
    public void removeHandler(Handler handler) {
        if (handler == null) {
            return;
        }

        synchronized (this) {
            if (handlers == null) {
                return;
            }
            handlers.removeElement(handler);
        }
    }

    /** Returns the handlers of this channel. */
    public Handler[] getHandlers() {
        synchronized (this) {
            if (handlers == null) {
                return new Handler[0];
            }

            Handler[] copy = new Handler[handlers.size()];
            handlers.copyInto(copy);
            return copy;
        }
    }

    /** Returns whether this channel will log events of
     * the specified level. */
    public boolean isLoggable(int level) {
        // A threshold of Integer.MAX_VALUE turns the channel off, as in Handler.
        return level >= threshold && threshold != Integer.MAX_VALUE;
    }

    /** Passes the record to all handlers if this channel's
     * threshold allows the record's level. */
    public void publish(LogRecord record) {
        if (!isLoggable(record.getLevel())) {
            return;
        }

        synchronized (this) {
            if (handlers == null) {
                return;
            }

            // Handlers are called in reverse order of addition, while the channel lock is held.
            for (int i = handlers.size(); --i >= 0; ) {
                ((Handler)handlers.elementAt(i)).publish(record);
            }
        }
    }

    /** Logs a message with the specified level, class and method names. */
    public final void log(int level, String className, String methodName, String message) {
        log(level, className, methodName, message, null);
    }

    /** Logs a message with the specified level, class and method names and an optional throwable. */
    public final void log(int level, String className, String methodName, String message, Throwable thrown) {
        if (!isLoggable(level)) {
            return;
        }

        // The shared record is filled in and published under its own lock, so concurrent log calls
        // cannot mix their fields.
        synchronized (record) {
            record.setTimeMillis(System.currentTimeMillis());
            // The tag is reset from the channel name on every call, overwriting any tag that was
            // set earlier.
            record.setTag(getName());
            record.setLevel(level);
            record.setMessage(message);
            record.setClassName(className);
            record.setMethodName(methodName);
            record.setThrown(thrown);

            publish(record);
        }
    }

}
