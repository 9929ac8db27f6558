/*
 * A JAX-WS Service subclass that hands out client proxies for the SOAP endpoint, and sets connect
 * and receive timeouts on every proxy it returns. The static initializer parses the default WSDL
 * location once. A parse failure is stored instead of thrown, so class loading still succeeds, and
 * only the constructors without a location argument rethrow it. Constructors that take a URL or a
 * string skip that stored location entirely. Both getFreewayServiceSoap overloads call
 * Service.getPort and then setTimeoutsToService before returning the proxy.
 */
package si.galsavo.freedompay.freeway.main;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "FreewayService", targetNamespace = "http://freeway.freedompay.com/", wsdlLocation = "https://cs.uat.freedompay.com/Freeway/Service.asmx?WSDL")
public class FreewayService extends Service {

	/**
	 * Exactly one of this field and FREEWAYSERVICE_EXCEPTION is non-null after static
	 * initialization, because new URL either returns a value or throws.
	 */
	private final static URL FREEWAYSERVICE_WSDL_LOCATION;
	private final static WebServiceException FREEWAYSERVICE_EXCEPTION;
	private final static QName FREEWAYSERVICE_QNAME = new QName("http://freeway.freedompay.com/", "FreewayService");
	/**
	 * Both values are written into each proxy's request context as strings, not ints.
	 */
	private final static int CONNECT_TIMEOUT = 65_000;
	private final static int READ_TIMEOUT = 65_000;

	static {
		// Locals are used so each final static field is assigned exactly once after the try, as
		// definite assignment requires.
		URL url = null;
		WebServiceException e = null;
		try {
			url = new URL("https://cs.uat.freedompay.com/Freeway/Service.asmx?WSDL");
		} catch (MalformedURLException ex) {
			e = new WebServiceException(ex);
		}
		FREEWAYSERVICE_WSDL_LOCATION = url;
		FREEWAYSERVICE_EXCEPTION = e;
	}

	/**
	 * Throws the same stored exception on every call, so each default-location constructor fails
	 * identically when the built-in URL is malformed.
	 */
	private static URL getWsdlLocation() {
		if(FREEWAYSERVICE_EXCEPTION != null) {
			throw FREEWAYSERVICE_EXCEPTION;
		}
		return FREEWAYSERVICE_WSDL_LOCATION;
	}

	/**
	 * Wraps the checked MalformedURLException in an unchecked WebServiceException, because this
	 * runs inside a super(...) argument, where no try block is allowed.
	 */
	private static URL getWsdlUrlFromString(String urlStr) {
		try {
			return new URL(urlStr);
		} catch (MalformedURLException e) {
			throw new WebServiceException(e);
		}
	}

	public FreewayService() {
		super(getWsdlLocation(), FREEWAYSERVICE_QNAME);
	}

	public FreewayService(WebServiceFeature ... features) {
		super(getWsdlLocation(), FREEWAYSERVICE_QNAME, features);
	}

	/**
	 * The string is parsed before Service sees it, so a malformed string surfaces as a
	 * WebServiceException from this constructor.
	 */
	public FreewayService(String url) {
		super(getWsdlUrlFromString(url), FREEWAYSERVICE_QNAME);
	}

	public FreewayService(URL wsdlLocation) {
		super(wsdlLocation, FREEWAYSERVICE_QNAME);
	}

	public FreewayService(URL wsdlLocation, WebServiceFeature ... features) {
		super(wsdlLocation, FREEWAYSERVICE_QNAME, features);
	}

	/**
	 * The caller's QName replaces FREEWAYSERVICE_QNAME, so it must name a service present in the
	 * given WSDL.
	 */
	public FreewayService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	public FreewayService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
		super(wsdlLocation, serviceName, features);
	}

	/**
	 *
	 * @return
	 *     returns FreewayServiceSoap
	 */
	@WebEndpoint(name = "FreewayServiceSoap")
	public FreewayServiceSoap getFreewayServiceSoap() {
		// The port QName must match a port in the WSDL. The proxy getPort returns implements
		// BindingProvider, which the cast in setTimeoutsToService depends on.
		FreewayServiceSoap freewayServiceSoap = super.getPort(new QName("http://freeway.freedompay.com/", "FreewayServiceSoap"), FreewayServiceSoap.class);
		setTimeoutsToService(freewayServiceSoap);
		return freewayServiceSoap;
	}

	/**
	 * Each proxy has its own request context, so a port obtained from getPort without going
	 * through this method gets no timeouts.
	 */
	private void setTimeoutsToService(FreewayServiceSoap freewayServiceSoap) {
		((BindingProvider) freewayServiceSoap).getRequestContext().put("javax.xml.ws.client.connectionTimeout", String.valueOf(CONNECT_TIMEOUT));
		((BindingProvider) freewayServiceSoap).getRequestContext().put("javax.xml.ws.client.receiveTimeout", String.valueOf(READ_TIMEOUT));
	}

	/**
	 *
	 * @param features
	 *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
	 * @return
	 *     returns FreewayServiceSoap
	 */
	@WebEndpoint(name = "FreewayServiceSoap")
	public FreewayServiceSoap getFreewayServiceSoap(WebServiceFeature ... features) {
		// The features go only to getPort; the timeouts are still applied afterwards, the same way
		// as in the no-argument variant.
		FreewayServiceSoap freewayServiceSoap = super.getPort(new QName("http://freeway.freedompay.com/", "FreewayServiceSoap"), FreewayServiceSoap.class, features);
		setTimeoutsToService(freewayServiceSoap);
		return freewayServiceSoap;
	}

}
