package si.galsavo.fiscclient.hr.main;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

import si.galsavo.fiscclient.hr.data.Echo;
import si.galsavo.fiscclient.hr.data.EchoResponse;
import si.galsavo.fiscclient.hr.data.GetCertOIB;
import si.galsavo.fiscclient.hr.data.GetCertOIBResponse;
import si.galsavo.fiscclient.hr.data.GetVersion;
import si.galsavo.fiscclient.hr.data.GetVersionResponse;
import si.galsavo.fiscclient.hr.data.HandleSendToTaxAdministration;
import si.galsavo.fiscclient.hr.data.HandleSendToTaxAdministrationResponse;
import si.galsavo.fiscclient.hr.data.PoslovniProstor;
import si.galsavo.fiscclient.hr.data.PoslovniProstorResponse;
import si.galsavo.fiscclient.hr.data.SendToTaxAdministration;
import si.galsavo.fiscclient.hr.data.SendToTaxAdministrationResponse;

@XmlRegistry
public class ObjectFactory {

    /**
     * Each QName pairs the shared namespace with one element name. Each of the six operations has
     * a request name, such as echo, and a response name, such as echoResponse, giving twelve
     * constants that are built once and shared by every factory instance.
     */
    private final static QName _EchoResponse_QNAME = new QName("http://galsavo.si", "echoResponse");
    private final static QName _PoslovniProstor_QNAME = new QName("http://galsavo.si", "poslovniProstor");
    private final static QName _GetVersionResponse_QNAME = new QName("http://galsavo.si", "getVersionResponse");
    private final static QName _PoslovniProstorResponse_QNAME = new QName("http://galsavo.si", "poslovniProstorResponse");
    private final static QName _SendToTaxAdministration_QNAME = new QName("http://galsavo.si", "sendToTaxAdministration");
    private final static QName _Echo_QNAME = new QName("http://galsavo.si", "echo");
    private final static QName _HandleSendToTaxAdministrationResponse_QNAME = new QName("http://galsavo.si", "handleSendToTaxAdministrationResponse");
    private final static QName _GetVersion_QNAME = new QName("http://galsavo.si", "getVersion");
    private final static QName _GetCertOIBResponse_QNAME = new QName("http://galsavo.si", "getCertOIBResponse");
    private final static QName _GetCertOIB_QNAME = new QName("http://galsavo.si", "getCertOIB");
    private final static QName _HandleSendToTaxAdministration_QNAME = new QName("http://galsavo.si", "handleSendToTaxAdministration");
    private final static QName _SendToTaxAdministrationResponse_QNAME = new QName("http://galsavo.si", "sendToTaxAdministrationResponse");

    /**
     * JAXB can create the registry reflectively, so the public no-arg constructor has to remain.
     */
    public ObjectFactory() {
    }

    /**
     * Each no-arg factory returns a fresh wrapper whose reference fields are null and whose
     * primitive fields hold their defaults, for example HandleSendToTaxAdministration.arg2 is
     * false. GetVersion and GetCertOIB have no fields, so their instances are always empty.
     */
    public GetVersion createGetVersion() {
        return new GetVersion();
    }

    public GetCertOIBResponse createGetCertOIBResponse() {
        return new GetCertOIBResponse();
    }

    public GetCertOIB createGetCertOIB() {
        return new GetCertOIB();
    }

    public HandleSendToTaxAdministration createHandleSendToTaxAdministration() {
        return new HandleSendToTaxAdministration();
    }

    public SendToTaxAdministrationResponse createSendToTaxAdministrationResponse() {
        return new SendToTaxAdministrationResponse();
    }

    public GetVersionResponse createGetVersionResponse() {
        return new GetVersionResponse();
    }

    public PoslovniProstorResponse createPoslovniProstorResponse() {
        return new PoslovniProstorResponse();
    }

    public SendToTaxAdministration createSendToTaxAdministration() {
        return new SendToTaxAdministration();
    }

    public Echo createEcho() {
        return new Echo();
    }

    public HandleSendToTaxAdministrationResponse createHandleSendToTaxAdministrationResponse() {
        return new HandleSendToTaxAdministrationResponse();
    }

    public EchoResponse createEchoResponse() {
        return new EchoResponse();
    }

    public PoslovniProstor createPoslovniProstor() {
        return new PoslovniProstor();
    }

    /**
     * Wraps value in a JAXBElement. The null scope argument makes it a global element, and the
     * declared type tells the marshaller which class maps the content.
     */
    @XmlElementDecl(namespace = "http://galsavo.si", name = "echoResponse")
    public JAXBElement<EchoResponse> createEchoResponse(EchoResponse value) {
        // The QName constant sets the element name that is written; value only supplies its
        // content.
        return new JAXBElement<EchoResponse>(_EchoResponse_QNAME, EchoResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://galsavo.si", name = "poslovniProstor")
    public JAXBElement<PoslovniProstor> createPoslovniProstor(PoslovniProstor value) {
        return new JAXBElement<PoslovniProstor>(_PoslovniProstor_QNAME, PoslovniProstor.class, null, value);
    }

    @XmlElementDecl(namespace = "http://galsavo.si", name = "getVersionResponse")
    public JAXBElement<GetVersionResponse> createGetVersionResponse(GetVersionResponse value) {
        return new JAXBElement<GetVersionResponse>(_GetVersionResponse_QNAME, GetVersionResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://galsavo.si", name = "poslovniProstorResponse")
    public JAXBElement<PoslovniProstorResponse> createPoslovniProstorResponse(PoslovniProstorResponse value) {
        return new JAXBElement<PoslovniProstorResponse>(_PoslovniProstorResponse_QNAME, PoslovniProstorResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://galsavo.si", name = "sendToTaxAdministration")
    public JAXBElement<SendToTaxAdministration> createSendToTaxAdministration(SendToTaxAdministration value) {
        return new JAXBElement<SendToTaxAdministration>(_SendToTaxAdministration_QNAME, SendToTaxAdministration.class, null, value);
    }

    @XmlElementDecl(namespace = "http://galsavo.si", name = "echo")
    public JAXBElement<Echo> createEcho(Echo value) {
        return new JAXBElement<Echo>(_Echo_QNAME, Echo.class, null, value);
    }

    @XmlElementDecl(namespace = "http://galsavo.si", name = "handleSendToTaxAdministrationResponse")
    public JAXBElement<HandleSendToTaxAdministrationResponse> createHandleSendToTaxAdministrationResponse(HandleSendToTaxAdministrationResponse value) {
        return new JAXBElement<HandleSendToTaxAdministrationResponse>(_HandleSendToTaxAdministrationResponse_QNAME, HandleSendToTaxAdministrationResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://galsavo.si", name = "getVersion")
    public JAXBElement<GetVersion> createGetVersion(GetVersion value) {
        return new JAXBElement<GetVersion>(_GetVersion_QNAME, GetVersion.class, null, value);
    }

    @XmlElementDecl(namespace = "http://galsavo.si", name = "getCertOIBResponse")
    public JAXBElement<GetCertOIBResponse> createGetCertOIBResponse(GetCertOIBResponse value) {
        return new JAXBElement<GetCertOIBResponse>(_GetCertOIBResponse_QNAME, GetCertOIBResponse.class, null, value);
    }

    /**
     * GetCertOIB has no fields, so the getCertOIB element produced here never has child content.
     */
    @XmlElementDecl(namespace = "http://galsavo.si", name = "getCertOIB")
    public JAXBElement<GetCertOIB> createGetCertOIB(GetCertOIB value) {
        return new JAXBElement<GetCertOIB>(_GetCertOIB_QNAME, GetCertOIB.class, null, value);
    }

    @XmlElementDecl(namespace = "http://galsavo.si", name = "handleSendToTaxAdministration")
    public JAXBElement<HandleSendToTaxAdministration> createHandleSendToTaxAdministration(HandleSendToTaxAdministration value) {
        return new JAXBElement<HandleSendToTaxAdministration>(_HandleSendToTaxAdministration_QNAME, HandleSendToTaxAdministration.class, null, value);
    }

    @XmlElementDecl(namespace = "http://galsavo.si", name = "sendToTaxAdministrationResponse")
    public JAXBElement<SendToTaxAdministrationResponse> createSendToTaxAdministrationResponse(SendToTaxAdministrationResponse value) {
        // The name in each @XmlElementDecl is written again in the QName constant used in the
        // method body. If the two differ, the element JAXB declares and the element this method
        // produces no longer match.
        return new JAXBElement<SendToTaxAdministrationResponse>(_SendToTaxAdministrationResponse_QNAME, SendToTaxAdministrationResponse.class, null, value);
    }

}
