/*
 * Builds Axis SOAP stubs for the single FiscalizationSIPort and keeps the address and port name
 * that new stubs receive. A stub takes the address when it is created, so changing the address
 * through the setters affects only stubs made afterwards. Lookups match either the local port name
 * or the requested interface type. Failures become ServiceException, except in the URL-based
 * getter, which returns null on an AxisFault.
 */
package si.galsavo.fiscclient.main;

public class FiscalizationSILocator extends org.apache.axis.client.Service implements si.galsavo.fiscclient.main.FiscalizationSI {

	private static final long serialVersionUID = 9064861718991392803L;
	
	
	// Use to get a proxy class for FiscalizationSIPort
	private String FiscalizationSIPort_address = "http://fiscalization-host.example:28080/Fiscalization/FiscalizationSI/FiscalizationSI";

	public FiscalizationSILocator() {
	}

	public FiscalizationSILocator(org.apache.axis.EngineConfiguration config) {
		super(config);
	}

	public FiscalizationSILocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
		super(wsdlLoc, sName);
	}

	public java.lang.String getFiscalizationSIPortAddress() {
		return FiscalizationSIPort_address;
	}

	// The WSDD service name defaults to the port name.
	private java.lang.String FiscalizationSIPortWSDDServiceName = "FiscalizationSIPort";

	public java.lang.String getFiscalizationSIPortWSDDServiceName() {
		return FiscalizationSIPortWSDDServiceName;
	}

	public void setFiscalizationSIPortWSDDServiceName(java.lang.String name) {
		FiscalizationSIPortWSDDServiceName = name;
	}

	public si.galsavo.fiscclient.main.FiscalizationSILocal getFiscalizationSIPort() throws javax.xml.rpc.ServiceException {
		java.net.URL endpoint;
		try {
			// A malformed address, for example one set through setEndpointAddress without a
			// scheme, surfaces as a ServiceException wrapping the MalformedURLException.
			endpoint = new java.net.URL(FiscalizationSIPort_address);
		} catch (java.net.MalformedURLException e) {
			throw new javax.xml.rpc.ServiceException(e);
		}
		return getFiscalizationSIPort(endpoint);
	}

	public si.galsavo.fiscclient.main.FiscalizationSILocal getFiscalizationSIPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
		try {
			// Each call builds a new stub bound to portAddress and to this service; an AxisFault
			// during construction yields null instead of an exception, so callers have to check
			// for null.
			si.galsavo.fiscclient.main.FiscalizationSISoapBindingStub _stub = new si.galsavo.fiscclient.main.FiscalizationSISoapBindingStub(portAddress, this);

			_stub.setPortName(getFiscalizationSIPortWSDDServiceName());
			return _stub;
		} catch (org.apache.axis.AxisFault e) {
			return null;
		}
	}

	public void setFiscalizationSIPortEndpointAddress(java.lang.String address) {
		FiscalizationSIPort_address = address;
	}

	// If Axis client is called, the stub implementation will be returned
	public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
		try {
			// Accepts FiscalizationSILocal or any subinterface of it; any other type falls through
			// to the exception below.
			if (si.galsavo.fiscclient.main.FiscalizationSILocal.class.isAssignableFrom(serviceEndpointInterface)) {
				si.galsavo.fiscclient.main.FiscalizationSISoapBindingStub _stub = new si.galsavo.fiscclient.main.FiscalizationSISoapBindingStub(new java.net.URL(FiscalizationSIPort_address), this);
				_stub.setPortName(getFiscalizationSIPortWSDDServiceName());
				return _stub;
			}
		} catch (java.lang.Throwable t) {
			throw new javax.xml.rpc.ServiceException(t);
		}
		throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
	}

	// Known port name gives a new stub; otherwise the interface's stub gets the given port name.
	public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
		if (portName == null) {
			return getPort(serviceEndpointInterface);
		}
		// Only the local part is compared, so a QName in any namespace with the local name
		// FiscalizationSIPort gets a fresh default stub; any other name gets an interface stub
		// renamed to portName.
		String inputPortName = portName.getLocalPart();
		if ("FiscalizationSIPort".equals(inputPortName)) {
			return getFiscalizationSIPort();
		} else {
			java.rmi.Remote _stub = getPort(serviceEndpointInterface);
			((org.apache.axis.client.Stub) _stub).setPortName(portName);
			return _stub;
		}
	}

	public javax.xml.namespace.QName getServiceName() {
		// A new QName is created on every call, so callers receive separate but equal instances.
		return new javax.xml.namespace.QName("http://galsavo.si", "FiscalizationSI");
	}

	private java.util.HashSet ports = null;

	@SuppressWarnings({"rawtypes", "unchecked"})
	public java.util.Iterator getPorts() {
		// The port set is built once, on first use, and holds one QName.
		if (ports == null) {
			ports = new java.util.HashSet();
			ports.add(new javax.xml.namespace.QName("http://galsavo.si", "FiscalizationSIPort"));
		}
		return ports.iterator();
	}

	public void setEndpointAddress(String portName, String address) throws javax.xml.rpc.ServiceException {
		// Only the exact local name FiscalizationSIPort is accepted, and the new address applies
		// only to stubs created after this call.
		if ("FiscalizationSIPort".equals(portName)) {
			setFiscalizationSIPortEndpointAddress(address);
		} else {
			throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
		}
	}

	public void setEndpointAddress(javax.xml.namespace.QName portName, String address) throws javax.xml.rpc.ServiceException {
		// The namespace is dropped and only the local part is matched.
		setEndpointAddress(portName.getLocalPart(), address);
	}
}
