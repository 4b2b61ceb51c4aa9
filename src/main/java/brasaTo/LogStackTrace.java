package brasaTo;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an exception with its stack trace to the offline log (BrasaToTXT).
 */
public class LogStackTrace {

	private Exception e;

	public LogStackTrace(Exception e) {
		this.e = e;
	}

	public void logStacktrace() {
		StringWriter sw = new StringWriter();
		// The trace is printed into a string so the log receives the same text printStackTrace
		// would show.
		e.printStackTrace(new PrintWriter(sw));
		new BrasaToTXT(sw.toString()).start();
	}

}
