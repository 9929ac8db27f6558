/*
 * Builds the JAX-WS client Service for the Fiscalization service and hands out FiscalizationHr
 * proxies for its FiscalizationPort port. The default WSDL URL is parsed once, when the class
 * loads. The constructors without a URL use that default, while the others take the caller's URL
 * and never touch it.
 */
package si.galsavo.fiscclient.hr.main;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(
    name = "Fiscalization", 
    targetNamespace = "http://galsavo.si", 
    wsdlLocation = "http://localhost:18080/FiscalizationHR/Fiscalization/Fiscalization?wsdl")
public class FiscalizationHrService extends Service {

    private final static URL FISCALIZATION_WSDL_LOCATION;
    /**
     * Holds a parse failure of the default URL instead of throwing from the static initializer, so
     * the class still loads and only the constructors that need the default URL fail.
     */
    private final static WebServiceException FISCALIZATION_EXCEPTION;
    private final static QName FISCALIZATION_QNAME = new QName("http://galsavo.si", "Fiscalization");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("http://localhost:18080/FiscalizationHR/Fiscalization/Fiscalization?wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        FISCALIZATION_WSDL_LOCATION = url;
        FISCALIZATION_EXCEPTION = e;
    }

    /**
     * If the default URL did not parse, __getWsdlLocation throws the stored WebServiceException
     * before Service is constructed.
     */
    public FiscalizationHrService() {
        super(__getWsdlLocation(), FISCALIZATION_QNAME);
    }

    public FiscalizationHrService(WebServiceFeature ... features) {
        super(__getWsdlLocation(), FISCALIZATION_QNAME, features);
    }

    /**
     * Pass a URL here to load the WSDL from somewhere other than the hard-coded localhost address.
     */
    public FiscalizationHrService(URL wsdlLocation) {
        super(wsdlLocation, FISCALIZATION_QNAME);
    }

    public FiscalizationHrService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, FISCALIZATION_QNAME, features);
    }

    /**
     * serviceName replaces the Fiscalization QName, so it has to name a service that exists in the
     * given WSDL.
     */
    public FiscalizationHrService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public FiscalizationHrService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns FiscalizationHr
     */
    @WebEndpoint(name = "FiscalizationPort")
    public FiscalizationHr getFiscalizationHr() {
        return super.getPort(new QName("http://galsavo.si", "FiscalizationPort"), FiscalizationHr.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns FiscalizationHr
     */
    @WebEndpoint(name = "FiscalizationPort")
    public FiscalizationHr getFiscalizationHr(WebServiceFeature... features) {
        return super.getPort(new QName("http://galsavo.si", "FiscalizationPort"), FiscalizationHr.class, features);
    }

    /**
     * Called only from the constructors that have no URL argument, so a bad default URL surfaces
     * there and nowhere else.
     */
    private static URL __getWsdlLocation() {
        if (FISCALIZATION_EXCEPTION!= null) {
            throw FISCALIZATION_EXCEPTION;
        }
        return FISCALIZATION_WSDL_LOCATION;
    }

}
