/*
 * Request whose command is only message code 01, with no port or tag fields.
 */
package si.galsavo.mm.util.puls;

public class VersionCmd extends BasePulsRequest {

	private static final String MSG_CODE = "01";

	public VersionCmd() {

	}

	@Override
	public String getMessageCode() {
		return MSG_CODE;
	}

	@Override
	public String getCommand() {
		return getMessageCode();
	}

}
