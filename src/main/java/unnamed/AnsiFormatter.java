/*
 * Formats a LogRecord as one line coloured with ANSI escape sequences: an optional tag prefix, the
 * level name, the caller's class and method in a dimmer shade of the level colour, then the
 * message. Each line ends with an attribute reset and the platform line separator. Colours come
 * from level bands, so levels without a fixed name still get a colour.
 */
package unnamed;

public final class AnsiFormatter extends Formatter {

    private static final String LINE_SEPARATOR;

    static {
        // Falls back to a newline when the line.separator property is absent, so each formatted
        // line still ends with a separator.
        String sep = System.getProperty("line.separator");
        if (sep == null) {
            sep = "\n";
        }
        LINE_SEPARATOR = sep;
    }

    /** Initializes an ANSI formatter. */
    public AnsiFormatter() {}

    public String format(LogRecord record) {
        StringBuffer buffer = new StringBuffer();
        if (record.getTag() != null) {
            buffer.append((char)27).append("[1;36m")
                .append('[').append(record.getTag()).append("] ");
        }

        int level = record.getLevel();
        String levelColor = levelColor(level);
        buffer.append(levelColor).append(levelName(level));

        if (record.getClassName() != null) {
            buffer.append(':').append(levelDimColor(level))
                .append(record.getClassName());
            // The method name is joined to the class name with a dot; with no class name it
            // follows the colon directly.
            if (record.getMethodName() != null) {
                buffer.append('.').append(record.getMethodName());
            }
        } else if (record.getMethodName() != null) {
            buffer.append(':').append(levelDimColor(level))
                .append(record.getMethodName());
        }

        if (record.getMessage() != null) {
            // levelColor is applied again because the caller part switched to the dim shade. For
            // example, level 800 with class Foo, method bar and message hi gives INFO:Foo.bar: hi,
            // with INFO and the message bright and Foo.bar dim.
            buffer.append(levelColor).append(": ").append(record.getMessage());
        }

        // Attributes are reset before the separator so the colour does not carry into later
        // output.
        buffer.append((char)27).append("[0m").append(LINE_SEPARATOR);

        if (record.getThrown() != null) {
            // printStackTrace writes the trace to System.err, not into the returned string.
            record.getThrown().printStackTrace();
        }

        return buffer.toString();
    }

    private static String levelName(int level) {
        switch (level) {
          case 400:
              return "DEBUG";
          case 800:
              return "INFO";
          case 900:
              return "WARN";
          case 1000:
              return "ERROR";
          default:
              // Only these four levels have fixed names; any other level is named by
              // LevelNames.nameOf.
              return LevelNames.nameOf(level);
        }
    }

    private static String levelColor(int level) {
        // The bands are half-open ranges: below 400, 400 to 699, 700 to 799, 800 to 899, 900 to
        // 999, and 1000 up.
        if (level < 400) {
            return (char)27 + "[1;37m"; // Bright white
        } else if (level < 700) {
            return (char)27 + "[1;35m"; // Bright purple
        } else if (level < 800) {
            return (char)27 + "[1;34m"; // Bright blue
        } else if (level < 900) {
            return (char)27 + "[1;32m"; // Bright green
        } else if (level < 1000) {
            return (char)27 + "[1;33m"; // Bright yellow
        } else {
            return (char)27 + "[1;31m"; // Bright red
        }
    }

    private static String levelDimColor(int level) {
        if (level < 400) {
            return (char)27 + "[0;37m"; // White
        } else if (level < 700) {
            return (char)27 + "[0;35m"; // Purple
        } else if (level < 800) {
            return (char)27 + "[0;34m"; // Blue
        } else if (level < 900) {
            return (char)27 + "[0;32m"; // Green
        } else if (level < 1000) {
            return (char)27 + "[0;33m"; // Yellow
        } else {
            return (char)27 + "[0;31m"; // Red
        }
    }

}
