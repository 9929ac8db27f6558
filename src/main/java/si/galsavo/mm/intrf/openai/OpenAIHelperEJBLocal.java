/*
 * Local EJB view offering the single request-to-response-text call.
 */
package si.galsavo.mm.intrf.openai;

import javax.ejb.Local;

@Local
public interface OpenAIHelperEJBLocal {
	String getResponse(String openAIRequestJson) throws Exception;
}
