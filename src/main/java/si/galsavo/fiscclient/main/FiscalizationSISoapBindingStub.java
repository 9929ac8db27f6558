/*
 * Turns each port method into one Axis Call. Each method passes a prebuilt OperationDesc and its
 * arguments to invoke. invoke checks for an endpoint, builds a Call through createCall, applies
 * the literal SOAP 1.1 settings and the qualified operation name, sends the call and coerces the
 * answer to a String. createCall copies the state cached in the Stub base class into every new
 * Call. Only on the first call, while holding the stub's lock, it registers serializers for the
 * three custom types. The operation descriptors are static and shared by all stub instances.
 */
package si.galsavo.fiscclient.main;

import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.xml.namespace.QName;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

import si.galsavo.fiscclient.data.BusinessPremise;
import si.galsavo.fiscclient.data.Invoice;
import si.galsavo.fiscclient.data.TransactionSource;

/**
 * Axis stub of the fiscalization port: each operation is one document/literal wrapped SOAP 1.1
 * call in the "http://galsavo.si" namespace, with unqualified parameters and the answer text in
 * the "return" element. The endpoint is the URL the locator is given.
 */
public class FiscalizationSISoapBindingStub extends org.apache.axis.client.Stub implements FiscalizationSILocal {

	/**
	 * Namespace of every operation element and of the three custom XML types; parameter elements
	 * themselves use the empty namespace.
	 */
	private static final String NAMESPACE = "http://galsavo.si";
	private static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/**
	 * The same QName objects appear in the parameter descriptors and in registerTypeMapping, which
	 * ties each parameter to its serializer.
	 */
	private static final QName TRANSACTION_SOURCE_QNAME = new QName(NAMESPACE, "transactionSource");
	private static final QName BUSINESS_PREMISE_QNAME = new QName(NAMESPACE, "businessPremise");
	private static final QName INVOICE_QNAME = new QName(NAMESPACE, "invoice");

	/**
	 * Built once at class load; the parameter order in each descriptor is the order in which
	 * invoke sends its arguments, so each public method must pass them in that order.
	 */
	private static final OperationDesc BUSINESS_PREMISE = createOperation("businessPremise",
			new ParameterDesc(new QName("", "businessPremiseData"), ParameterDesc.IN, BUSINESS_PREMISE_QNAME, BusinessPremise.class, false, false),
			transactionSourceParameter());
	/**
	 * resendInvoice and sendInvoice have the same shape, an int head id plus an omittable
	 * transaction source, and differ only in operation name.
	 */
	private static final OperationDesc RESEND_INVOICE = createOperation("resendInvoice", headIdParameter(), transactionSourceParameter());
	private static final OperationDesc SEND_INVOICE_DIRECT = createOperation("sendInvoiceDirect",
			new ParameterDesc(new QName("", "inv"), ParameterDesc.IN, INVOICE_QNAME, Invoice.class, false, false));
	private static final OperationDesc ECHO = createOperation("echo",
			new ParameterDesc(new QName("", "echoStr"), ParameterDesc.IN, new QName(XSD, "string"), String.class, false, false));
	private static final OperationDesc SEND_INVOICE = createOperation("sendInvoice", headIdParameter(), transactionSourceParameter());
	/**
	 * No parameters, so invoke sends an empty argument array.
	 */
	private static final OperationDesc GET_VERSION = createOperation("getVersion");

	/**
	 * Without this URL, every invoke throws NoEndPointException.
	 */
	public FiscalizationSISoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
		this(service);
		super.cachedEndpoint = endpointURL;
	}

	/**
	 * A null service is replaced by a new Axis Service. Any other service is cast to Axis' own
	 * Service class, so it must be one.
	 */
	public FiscalizationSISoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
		if (service == null) {
			super.service = new org.apache.axis.client.Service();
		} else {
			super.service = service;
		}
		((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
	}

	/**
	 * The head id is sent as xsd:int; the public methods box the int before passing it to invoke.
	 */
	private static ParameterDesc headIdParameter() {
		return new ParameterDesc(new QName("", "pHeadID"), ParameterDesc.IN, new QName(XSD, "int"), int.class, false, false);
	}

	private static ParameterDesc transactionSourceParameter() {
		ParameterDesc param = new ParameterDesc(new QName("", "transactionSource"), ParameterDesc.IN, TRANSACTION_SOURCE_QNAME,
				TransactionSource.class, false, false);
		// Omittable, so a null transaction source may be left out of the request.
		param.setOmittable(true);
		return param;
	}

	private static OperationDesc createOperation(String name, ParameterDesc... params) {
		OperationDesc oper = new OperationDesc();
		oper.setName(name);
		for (ParameterDesc param : params) {
			oper.addParameter(param);
		}
		// Every operation returns one xsd:string read from an unqualified return element.
		oper.setReturnType(new QName(XSD, "string"));
		oper.setReturnClass(String.class);
		oper.setReturnQName(new QName("", "return"));
		// Wrapped style puts the arguments inside an element named after the operation, the QName
		// that invoke sets with setOperationName.
		oper.setStyle(Style.WRAPPED);
		oper.setUse(Use.LITERAL);
		return oper;
	}

	/**
	 * A new call carrying the stub's endpoint, credentials, timeout and properties. The type
	 * mappings are registered with the first call, as they then stay with the service.
	 */
	protected Call createCall() throws RemoteException {
		try {
			Call call = super._createCall();
			// The session flag is copied only when it was explicitly set on the stub; otherwise
			// the Call keeps its default.
			if (super.maintainSessionSet) {
				call.setMaintainSession(super.maintainSession);
			}
			if (super.cachedUsername != null) {
				call.setUsername(super.cachedUsername);
			}
			if (super.cachedPassword != null) {
				call.setPassword(super.cachedPassword);
			}
			if (super.cachedEndpoint != null) {
				call.setTargetEndpointAddress(super.cachedEndpoint);
			}
			if (super.cachedTimeout != null) {
				call.setTimeout(super.cachedTimeout);
			}
			if (super.cachedPortName != null) {
				call.setPortName(super.cachedPortName);
			}
			// Stub properties are copied into each Call, but invoke later overwrites
			// SEND_TYPE_ATTR and the multi-ref property, so stub values for those keys have no
			// effect.
			Enumeration<Object> keys = super.cachedProperties.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				call.setProperty(key, super.cachedProperties.get(key));
			}
			// The lock keeps two threads from both seeing firstCall as true and registering the
			// mappings twice.
			synchronized (this) {
				if (firstCall()) {
					// Clears the encoding style before registering, so the mappings land under the
					// same no-encoding style that invoke sets.
					call.setEncodingStyle(null);
					call.registerTypeMapping(TransactionSource.class, TRANSACTION_SOURCE_QNAME,
							new EnumSerializerFactory(TransactionSource.class, TRANSACTION_SOURCE_QNAME),
							new EnumDeserializerFactory(TransactionSource.class, TRANSACTION_SOURCE_QNAME), false);
					call.registerTypeMapping(BusinessPremise.class, BUSINESS_PREMISE_QNAME,
							new BeanSerializerFactory(BusinessPremise.class, BUSINESS_PREMISE_QNAME),
							new BeanDeserializerFactory(BusinessPremise.class, BUSINESS_PREMISE_QNAME), false);
					call.registerTypeMapping(Invoice.class, INVOICE_QNAME,
							new BeanSerializerFactory(Invoice.class, INVOICE_QNAME),
							new BeanDeserializerFactory(Invoice.class, INVOICE_QNAME), false);
				}
			}
			return call;
		} catch (Throwable t) {
			// Any failure while building the call, runtime errors included, is wrapped as an
			// AxisFault, so callers only see RemoteException.
			throw new AxisFault("Failure trying to get the Call object", t);
		}
	}

	/**
	 * Sends one operation and returns its answer text; a SOAP fault comes back as the AxisFault
	 * (a RemoteException) that Axis raises.
	 */
	private String invoke(OperationDesc operation, Object... args) throws RemoteException {
		// Checked before a Call is built, so a stub without an endpoint fails before any network
		// work.
		if (super.cachedEndpoint == null) {
			throw new org.apache.axis.NoEndPointException();
		}
		Call call = createCall();
		call.setOperation(operation);
		// A SOAPAction header is sent, but its value is empty.
		call.setUseSOAPAction(true);
		call.setSOAPActionURI("");
		call.setEncodingStyle(null);
		// Literal messages are sent without xsi:type attributes and without multi-ref elements.
		call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
		call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
		call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
		// The operation element is qualified with NAMESPACE, while its parameter elements stay
		// unqualified.
		call.setOperationName(new QName(NAMESPACE, operation.getName()));
		setRequestHeaders(call);
		setAttachments(call);
		Object response = call.invoke(args);
		// Axis can hand a fault back as the result instead of throwing it, so it is rethrown here
		// before attachments are read.
		if (response instanceof RemoteException) {
			throw (RemoteException) response;
		}
		extractAttachments(call);
		// A null answer is returned as null, and a String is returned as is; any other result goes
		// through JavaUtils.convert.
		if (response == null || response instanceof String) {
			return (String) response;
		}
		return (String) JavaUtils.convert(response, String.class);
	}

	@Override
	public String businessPremise(BusinessPremise businessPremiseData, TransactionSource transactionSource) throws RemoteException {
		return invoke(BUSINESS_PREMISE, businessPremiseData, transactionSource);
	}

	@Override
	public String resendInvoice(int pHeadID, TransactionSource transactionSource) throws RemoteException {
		// The int is boxed because invoke takes Object varargs; a null transaction source relies
		// on the parameter being omittable.
		return invoke(RESEND_INVOICE, Integer.valueOf(pHeadID), transactionSource);
	}

	@Override
	public String sendInvoiceDirect(Invoice inv) throws RemoteException {
		return invoke(SEND_INVOICE_DIRECT, inv);
	}

	@Override
	public String echo(String echoStr) throws RemoteException {
		return invoke(ECHO, echoStr);
	}

	@Override
	public String sendInvoice(int pHeadID, TransactionSource transactionSource) throws RemoteException {
		return invoke(SEND_INVOICE, Integer.valueOf(pHeadID), transactionSource);
	}

	@Override
	public String getVersion() throws RemoteException {
		return invoke(GET_VERSION);
	}

}
