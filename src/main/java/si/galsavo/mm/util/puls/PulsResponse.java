/*
 * Contract for a response object that parseResponse fills in place from the raw reply text.
 */
package si.galsavo.mm.util.puls;

public interface PulsResponse {

	void parseResponse(final String response);

}
