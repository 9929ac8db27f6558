package si.galsavo.common.enums;

/**
 * Where an uploaded file comes from: the device's camera or its file system.
 */
public enum FileSourceType {
	CAMERA,
	FILE_SYSTEM;
}
