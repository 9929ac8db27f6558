/*
 * Builds a port command from the message code, port number and default tag joined by the field
 * delimiter, for example "30;5;33" for input 5.
 */
package si.galsavo.mm.util.puls;

public abstract class PortCmd extends BasePulsRequest {

	protected abstract int getPortNumber();

	@Override
	public String getCommand() {
		StringBuilder cmd = new StringBuilder();
		cmd.append(getMessageCode());
		cmd.append(PulsConsts.FIELD_DELIMITER);
		cmd.append(getPortNumber());
		cmd.append(PulsConsts.FIELD_DELIMITER);
		cmd.append(PulsConsts.DEFAULT_TAG);
		return cmd.toString();
	}

}
