/*
 * JAX-WS client that creates SOAP proxies for the checkout service. Constructors take an explicit
 * WSDL URL, service name and features, or fall back to a default WSDL location fixed in the static
 * initializer. If that default URL fails to parse, the failure is stored and rethrown only when a
 * constructor without a URL runs. getSoapEndPoint returns a proxy for the soapEndPoint port.
 */
package si.galsavo.freedompay.hpp.main;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;
import javax.xml.ws.soap.AddressingFeature;

@WebServiceClient(name = "CheckoutService", 
                  wsdlLocation = "https://payments.uat.freedompay.com/CheckoutService/CheckoutService.svc?wsdl",
                  targetNamespace = "http://tempuri.org/") 
public class CheckoutService extends Service {

    public CheckoutService(URL wsdlLocation) {
        super(wsdlLocation, CHECKOUTSERVICE_QNAME);
    }

    public CheckoutService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public CheckoutService() {
        super(__getWsdlLocation(), CHECKOUTSERVICE_QNAME);
    }
    
    public CheckoutService(WebServiceFeature ... features) {
        super(__getWsdlLocation(), CHECKOUTSERVICE_QNAME, features);
    }

    /**
     * The string is parsed first, so a malformed value surfaces from this constructor as
     * WebServiceException, not MalformedURLException.
     */
    public CheckoutService(String url) {
        super(getWsdlUrlFromString(url), CHECKOUTSERVICE_QNAME);
    }

    public CheckoutService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, CHECKOUTSERVICE_QNAME, features);
    }

    public CheckoutService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    // Rethrows a failure from building the default WSDL URL.
    private static URL __getWsdlLocation() {
        // Only the constructors without a URL reach here, so a bad built-in address never breaks
        // constructors given an explicit URL.
        if (CHECKOUTSERVICE_EXCEPTION != null) {
            throw CHECKOUTSERVICE_EXCEPTION;
        }
        return CHECKOUTSERVICE_WSDL_LOCATION;
    }

    private final static URL CHECKOUTSERVICE_WSDL_LOCATION;

    private final static WebServiceException CHECKOUTSERVICE_EXCEPTION;

    /**
     * Service name used by every constructor that takes no QName; it must match the service
     * declared in the WSDL.
     */
    private final static QName CHECKOUTSERVICE_QNAME = new QName("http://tempuri.org/", "CheckoutService");

    private static URL getWsdlUrlFromString(String wsdlUrl) {
        try {
            return new URL(wsdlUrl);
        } catch (MalformedURLException e) {
            throw new WebServiceException(e);
        }
    }
    static {
        // Both static finals must be assigned exactly once, so the outcome is staged in locals;
        // exactly one of url and e ends up non-null.
        URL url = null;
        WebServiceException e = null;

        try {
            url = new URL("https://payments.uat.freedompay.com/CheckoutService/CheckoutService.svc?wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        CHECKOUTSERVICE_WSDL_LOCATION = url;
        CHECKOUTSERVICE_EXCEPTION = e;
    }

    /**
     * 
     * @return
     *     returns ICheckoutServiceSoap
     */
    @WebEndpoint(name = "soapEndPoint")
    public ICheckoutServiceSoap getSoapEndPoint() {
        // The no-argument form always enables WS-Addressing; to leave it out, call the varargs
        // overload with your own feature list.
        return getSoapEndPoint(new AddressingFeature());
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ICheckoutServiceSoap
     */
    @WebEndpoint(name = "soapEndPoint")
    public ICheckoutServiceSoap getSoapEndPoint(WebServiceFeature... features) {
        // The port QName must match the port named in the WSDL, and the proxy implements
        // ICheckoutServiceSoap.
        return super.getPort(new QName("http://tempuri.org/", "soapEndPoint"), ICheckoutServiceSoap.class, features);
    }

}
