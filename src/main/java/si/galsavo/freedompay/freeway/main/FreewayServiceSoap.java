/*
 * A service endpoint interface with one operation: submit sends a RequestMessage and returns the
 * ReplyMessage the service answers with. Its annotations fix the operation name, the SOAP action
 * and the wrapper element names that JAX-WS uses to wrap the argument and to unwrap the
 * SubmitResult element.
 */
package si.galsavo.freedompay.freeway.main;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

import si.galsavo.freedompay.freeway.data.ObjectFactory;
import si.galsavo.freedompay.freeway.data.message.ReplyMessage;
import si.galsavo.freedompay.freeway.data.message.RequestMessage;

@WebService(name = "FreewayServiceSoap", targetNamespace = "http://freeway.freedompay.com/")
@XmlSeeAlso({
    // Adds the ObjectFactory's types to the JAXB context, so the message classes it knows can be
    // marshalled and unmarshalled.
    ObjectFactory.class
})
public interface FreewayServiceSoap {


	/**
	 * 
	 * @param request
	 * @return
	 *     returns si.galsavo.freedompay.freeway.data.message.ReplyMessage
	 */
	@WebMethod(operationName = "Submit", action = "http://freeway.freedompay.com/Submit")
	@WebResult(name = "SubmitResult", targetNamespace = "http://freeway.freedompay.com/")
	@RequestWrapper(localName = "Submit", targetNamespace = "http://freeway.freedompay.com/", className = "com.freedompay.freeway.Submit")
	@ResponseWrapper(localName = "SubmitResponse", targetNamespace = "http://freeway.freedompay.com/", className = "com.freedompay.freeway.SubmitResponse")
	public ReplyMessage submit(
			@WebParam(name = "request", targetNamespace = "http://freeway.freedompay.com/")
			RequestMessage request);

}
