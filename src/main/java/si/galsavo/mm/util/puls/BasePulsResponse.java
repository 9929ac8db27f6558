/*
 * Parses a semicolon-delimited device reply. parseResponse keeps the raw text and splits it. It
 * takes the first two characters of field 0 as the device address and field 1 as the message code,
 * then passes the whole split array to the subclass's internalParse. Any missing field throws
 * IllegalArgumentException through getValue.
 */
package si.galsavo.mm.util.puls;

public abstract class BasePulsResponse implements PulsResponse {

	private String response;
	private String deviceAddress, messageCode;

	protected abstract void internalParse(String[] splitResponse);

	@Override
	public void parseResponse(String response) {
		if (response == null) {
			throw new IllegalArgumentException("Result is empty.");
		}

		this.response = response;

		final String[] splitResult = response.split(PulsConsts.FIELD_DELIMITER);

		// substring(0, 2) throws if field 0 is shorter than two characters.
		deviceAddress = getValue(splitResult, 0, "Device address not available.").substring(0, 2);
		messageCode = getValue(splitResult, 1, "Message code not available.");

		internalParse(splitResult);
	}

	/**
	 * String.split drops trailing empty fields, so an empty final field counts as missing here.
	 */
	protected String getValue(final String[] values, final int index, final String errorMessage) {
		if (values.length < (index + 1)) {
			throw new IllegalArgumentException(errorMessage);
		}
		return values[index];
	}

	public String getResponse() {
		return response;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public String getMessageCode() {
		return messageCode;
	}

}
