/*
 * Log handler that prints each loggable record, formatted by its formatter, to a PrintStream; a
 * stream that already is a PrintStream is used directly, otherwise it is wrapped.
 */
package unnamed;

import java.io.OutputStream;
import java.io.PrintStream;

public class PrintLogger extends Handler {
	private PrintStream printer;
		
	public PrintLogger(OutputStream out, Formatter formatter){
		setStream(out);
		setFormatter(formatter);
		setThreshold(800);
	}
	
	protected synchronized void setStream(OutputStream out) {
		if (out ==  null) {
			throw new NullPointerException();
		}
		
		// Replacing the stream flushes and closes the previous printer first.
		if (printer != null) {
			printer.flush();
			printer.close();
		}

		if (out instanceof PrintStream) {
			printer = (PrintStream) out;
		} else {
			printer = new PrintStream(out);
		}
	}
		
	public void publish(LogRecord record) {
		if (!isLoggable(record)) {
			return;
		}

		PrintStream ps = printer;
		if (ps == null) {
			return;
		}
		
		Formatter formatter = getFormatter();
		if (formatter != null) {
			ps.print(formatter.format(record));
		}
	}
}
