/*
 * Routes debug messages to a named LogChannel. setLogger rebuilds the channel from a platform
 * Logger's name and output stream, and debug logs at level 400 only while an output is attached.
 */
package unnamed;

import com.belravan.penlet.Logger;

import java.io.OutputStream;

public final class DebugLog {
 
    private static boolean enabled;
    private static LogChannel logger;

    /** Configures the channel and attaches a handler for the output, if any. */
    private static synchronized void attachOutput(String channel,
                                                  OutputStream output) {
            // Hashtable rejects null keys, so a missing name becomes the empty channel name.
            if (channel == null) channel = "";
            logger = LogChannel.getChannel(channel);
            // MIN_VALUE lets every level through, including debug's 400, which the channel's
            // default threshold of 800 would drop.
            logger.setThreshold(Integer.MIN_VALUE);

            // prev is a copy, so removing handlers while looping over it is allowed; this drops
            // handlers left by an earlier call.
            Handler[] prev = logger.getHandlers();
            for (int i = prev.length; --i >= 0; )
                logger.removeHandler(prev[i]);

            if (output != null) {
                Handler handler
                    = new PrintLogger(output,
                                      new AnsiFormatter());
                handler.setThreshold(Integer.MIN_VALUE);
                logger.addHandler(handler);

                enabled = true;
            } else {
                enabled = false;
            }
        }

        /** Enables or disables object logging. */
        public static synchronized void setLogger(Logger logger) {
            if (logger == null) {
                attachOutput(null, null);
            } else {
                attachOutput(logger.getName(),
                             logger.getOutputStream());
            }
        }

        /** Logs a diagnostic message if enabled. */
        public static synchronized void debug(String className,
                                String methodName, String text) {
            // enabled starts false, so debug before any setLogger call never touches the
            // still-null logger.
            if (enabled) {
                logger.log(400, className, methodName, text);
            }
        }

}
