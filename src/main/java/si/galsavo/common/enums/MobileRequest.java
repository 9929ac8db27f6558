package si.galsavo.common.enums;

/**
 * What the web application asks the native mobile application to do.
 */
public enum MobileRequest {
	PLAY_SOUND,
	PRINT_CONTENT,
	SHOW_LIVE_STREAM,
	CALL_TELEPHONE_NUMBER,
	PREPARE_SMS_MESSAGE,
	OPEN_POS_APPLICATION,
	UPDATE_TOPIC_SUBSCRIPTION;
}
