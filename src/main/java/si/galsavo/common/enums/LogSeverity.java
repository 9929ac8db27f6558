package si.galsavo.common.enums;

/**
 * Severity written in front of a log line.
 */
public enum LogSeverity {
	INFO,
	WARNING,
	ERROR;
}
