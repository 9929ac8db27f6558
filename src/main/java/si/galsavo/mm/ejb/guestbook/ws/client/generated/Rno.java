/*
 * JAX-WS service class for the report service. It parses the default WSDL location once, when the
 * class loads, and passes it with the service's qualified name to the Service base, from which
 * callers obtain a RnoSoap port proxy. A malformed location does not stop class loading: the error
 * is stored and thrown only when a constructor that uses the default location runs. Constructors
 * that take their own URL skip that check entirely.
 */
package si.galsavo.mm.ejb.guestbook.ws.client.generated;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "rno", targetNamespace = "http://www.ajpes.si/eturizem/", wsdlLocation = "file:/D:/wsETurizemPorocanje.xml")
public class Rno
        extends Service
{

    private final static URL RNO_WSDL_LOCATION;
    private final static WebServiceException RNO_EXCEPTION;
    private final static QName RNO_QNAME = new QName("http://www.ajpes.si/eturizem/", "rno");

    static {
        // Both locals start null, so after the try exactly one of the two final fields is set and
        // the other stays null.
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("file:/D:/wsETurizemPorocanje.xml");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        RNO_WSDL_LOCATION = url;
        RNO_EXCEPTION = e;
    }

    public Rno() {
        // Calls __getWsdlLocation, so a stored parsing error is thrown here, before the base
        // Service is built.
        super(__getWsdlLocation(), RNO_QNAME);
    }

    public Rno(WebServiceFeature... features) {
        super(__getWsdlLocation(), RNO_QNAME, features);
    }

    public Rno(URL wsdlLocation) {
        super(wsdlLocation, RNO_QNAME);
    }

    public Rno(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, RNO_QNAME, features);
    }

    public Rno(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public Rno(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    
    @WebEndpoint(name = "rnoSoap")
    public RnoSoap getRnoSoap() {
        // Asks the base Service for a proxy of the rnoSoap port that implements RnoSoap.
        return super.getPort(new QName("http://www.ajpes.si/eturizem/", "rnoSoap"), RnoSoap.class);
    }

    
    @WebEndpoint(name = "rnoSoap")
    public RnoSoap getRnoSoap(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.ajpes.si/eturizem/", "rnoSoap"), RnoSoap.class, features);
    }

    /**
     * Rethrows the WebServiceException kept by the static block if the default URL failed to
     * parse; otherwise returns that URL.
     */
    private static URL __getWsdlLocation() {
        if (RNO_EXCEPTION!= null) {
            throw RNO_EXCEPTION;
        }
        return RNO_WSDL_LOCATION;
    }

}
