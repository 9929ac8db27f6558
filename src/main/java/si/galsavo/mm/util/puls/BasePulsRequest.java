/*
 * Abstract request base that adds a message code to the command-building contract of PulsRequest.
 */
package si.galsavo.mm.util.puls;

public abstract class BasePulsRequest implements PulsRequest {

	public abstract String getMessageCode();

	@Override
	public abstract String getCommand();

}
