/*
 * Reads the version from field 2, which comes right after the device address and message code.
 */
package si.galsavo.mm.util.puls;

public class VersionResponse extends BasePulsResponse {

	private String version;

	@Override
	protected void internalParse(String[] splitResponse) {
		version = getValue(splitResponse, 2, "Version not available.");
	}

	public String getVersion() {
		return version;
	}

}
