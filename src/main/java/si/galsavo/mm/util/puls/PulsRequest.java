/*
 * Contract for a request: getCommand returns the text sent after the prefix and the device
 * address.
 */
package si.galsavo.mm.util.puls;

public interface PulsRequest {

	String getCommand();

}
