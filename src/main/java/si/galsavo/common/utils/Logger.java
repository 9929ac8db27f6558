/*
 * Writes tagged, timestamped lines to standard output, prints exception stack traces, and sends
 * errors to java.util.logging under the class name the caller supplies.
 */
package si.galsavo.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import si.galsavo.common.enums.LogSeverity;

public class Logger {
	
	private Logger() {}
	
	/**
	 * SimpleDateFormat keeps mutable state, so this single shared instance is used only inside the
	 * synchronized block of formatTimestamp.
	 */
	private static final SimpleDateFormat logDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS");
	
	private static String formatTimestamp(Date now) {
		synchronized (logDateFormat) {
			return logDateFormat.format(now);
		}
	}
	
	public static String log(String message) {
		return log(LogSeverity.INFO, message, new Date());
	}
	
	public static String log(LogSeverity logSeverity, String message) {
		return log(logSeverity, message, new Date());
	}
	
	public static void log(Exception e) {
		// printStackTrace writes to standard error and skips the timestamped format.
		e.printStackTrace();
	}
	
	/**
	 * Returns the message unchanged, so a call can also serve as an expression.
	 */
	public static String log(LogSeverity logSeverity, String message, Date now) {
		System.out.println(new StringBuilder("IRMDEBUG [TS:").append(formatTimestamp(now)).append("]").append(" [")
				.append(logSeverity.name()).append("] ").append(message).toString());
		return message;
	}
	
	public static String log(Exception e, Date now) {
		System.out.println(new StringBuilder("IRMDEBUG [TS:").append(formatTimestamp(now)).append("]").append(" ERROR: ")
				.append(e.getMessage()).toString());
		// Returns the exception's message, which may be null.
		return e.getMessage();
	}
	
	public static String log(LogSeverity logSeverity, String methodName, String message) {
		// The line becomes "Method <name> - <message>" at the given severity.
		return log(logSeverity, new StringBuilder("Method ").append(methodName).append(" - ").append(message).toString());
	}

	public static void error(String className, String message) {
		java.util.logging.Logger.getLogger(className).log(Level.SEVERE, message);
	}

	public static void error(String className, String message, Throwable thrown) {
		java.util.logging.Logger.getLogger(className).log(Level.SEVERE, message, thrown);
	}

}
