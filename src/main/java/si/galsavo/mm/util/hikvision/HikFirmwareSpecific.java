/*
 * Answers firmware-dependent format questions from a camera firmware version string, treating null
 * as empty.
 */
package si.galsavo.mm.util.hikvision;

import si.galsavo.common.utils.StringUtils;

public class HikFirmwareSpecific {
	public static final String CAMERA_FIRMWARE_VERSION_3_2_30 = "V3.2.30";
	public static final String CAMERA_FIRMWARE_VERSION_3_7_0 = "V3.7.0";

	private String firmwareVersion;

	public HikFirmwareSpecific(String firmwareVersion) {
		this.firmwareVersion = StringUtils.emptyIfNull(firmwareVersion);
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	/**
	 * True for a blank version or exactly V3.2.30 and false for any other, including V3.7.0; the
	 * match is case-sensitive, so v3.2.30 gives false.
	 */
	public boolean isCameraDoorNoAsString() {
		if(StringUtils.isBlank(firmwareVersion) || CAMERA_FIRMWARE_VERSION_3_2_30.equals(firmwareVersion)) {
			return true;
		}
		return false;
	}

}
