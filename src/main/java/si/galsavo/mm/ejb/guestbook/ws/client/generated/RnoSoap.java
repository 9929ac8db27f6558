/*
 * Port interface for the report service. JAX-WS turns each oddajPorocilo call into a SOAP request
 * whose body is an OddajPorocilo wrapper built from the four parameters, and it returns the string
 * result taken from an OddajPorociloResponse. XmlSeeAlso adds ObjectFactory to the JAXB context,
 * so the wrappers and the nested Data type are known.
 */
package si.galsavo.mm.ejb.guestbook.ws.client.generated;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "rnoSoap", targetNamespace = "http://www.ajpes.si/eturizem/")
@XmlSeeAlso({ si.galsavo.mm.ejb.guestbook.ws.client.generated.ObjectFactory.class })
public interface RnoSoap {

    // The action value is sent as the SOAPAction of each request; the wrapper annotations name the
    // classes JAX-WS fills from the parameters and reads the return value from.
    @WebMethod(action = "http://www.ajpes.si/eturizem/oddajPorocilo")
    @WebResult(name = "oddajPorociloResult", targetNamespace = "http://www.ajpes.si/eturizem/")
    @RequestWrapper(localName = "oddajPorocilo", targetNamespace = "http://www.ajpes.si/eturizem/", className = "si.galsavo.mm.ejb.guestbook.ws.client.generated.OddajPorocilo")
    @ResponseWrapper(localName = "oddajPorociloResponse", targetNamespace = "http://www.ajpes.si/eturizem/", className = "si.galsavo.mm.ejb.guestbook.ws.client.generated.OddajPorociloResponse")
    public String oddajPorocilo(
            @WebParam(name = "uName", targetNamespace = "http://www.ajpes.si/eturizem/")
            String uName,
            @WebParam(name = "pwd", targetNamespace = "http://www.ajpes.si/eturizem/")
            String pwd,
            @WebParam(name = "data", targetNamespace = "http://www.ajpes.si/eturizem/")
            OddajPorocilo.Data data,
            @WebParam(name = "format", targetNamespace = "http://www.ajpes.si/eturizem/")
            int format);

}
