package unnamed;

import org.xmlpull.v1.XmlPullParser;

/*
 * Exception Subclass used for parsing - EXTENDS Exception
 */
public class ParseException extends Exception {
    protected Throwable cause;
    protected int line = -1;
    protected int column = -1;

    /*
     * Parse Exception - takes a message string field, an XmlPullParser giving the position and
     * an optional Throwable that caused this exception
     */
    public ParseException (String message, XmlPullParser pullParser, Throwable cause) {
        // Each part that is present is added in order, and the first two end with a space. For
        // example, message "x" with no parser and no cause gives "x ".
        super ( (message == null ? "" : message + " ") + (pullParser == null ? "" : "(position:" + pullParser.getPositionDescription () + ") ") + (cause == null ? "" : "caused by: " + cause));
        if (pullParser != null)  {
            // line and column stay -1 when no parser is supplied.
            line = pullParser.getLineNumber ();
            column = pullParser.getColumnNumber ();
        }
        this.cause = cause;
    }

    /*
     * If there is no cause print out the normal stack trace. Else print out the message with
     * a nested exception note and then the stack trace of the cause
     */
    public void printStackTrace () {
        if (cause == null) super.printStackTrace ();
        else
        synchronized (System.err)  {
            System.err.println (super.getMessage () + "; nested exception is:");
            cause.printStackTrace ();
        }
    }
}
