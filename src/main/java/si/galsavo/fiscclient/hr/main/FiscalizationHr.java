package si.galsavo.fiscclient.hr.main;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

import si.galsavo.fiscclient.hr.data.TransactionSource;

@WebService(targetNamespace = "http://galsavo.si", name = "Fiscalization")
@XmlSeeAlso({
    // @XmlSeeAlso adds ObjectFactory to the JAXB context built for this interface. That brings in
    // the request and response wrapper classes it creates and the twelve element declarations it
    // holds, so each wrapper can be marshalled and read back. A new operation needs its wrapper
    // classes and element declarations added to ObjectFactory as well.
    ObjectFactory.class
})
public interface FiscalizationHr {

    /**
     * 
     * @param oznakaZatvaranja
     * @param specNamj
     * @param oib
     * @param radnoVrijeme
     * @param adresaKucniBrojDodatak
     * @param adresaKucniBroj
     * @param datumPocetkaPrimjene
     * @param adresaOpcina
     * @param adresaUlica
     * @param transactionSource
     * @param adresaNaselje
     * @param adresaBrojPoste
     * @param oznPoslProstora
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "poslovniProstor", targetNamespace = "http://galsavo.si", className = "si.galsavo.fiscclient.hr.data.PoslovniProstor")
    @ResponseWrapper(localName = "poslovniProstorResponse", targetNamespace = "http://galsavo.si", className = "si.galsavo.fiscclient.hr.data.PoslovniProstorResponse")
    public String poslovniProstor(
        @WebParam(name = "oib", targetNamespace = "")
        String oib,
        @WebParam(name = "oznPoslProstora", targetNamespace = "")
        String oznPoslProstora,
        @WebParam(name = "adresaUlica", targetNamespace = "")
        String adresaUlica,
        @WebParam(name = "adresaKucniBroj", targetNamespace = "")
        String adresaKucniBroj,
        @WebParam(name = "adresaKucniBrojDodatak", targetNamespace = "")
        String adresaKucniBrojDodatak,
        @WebParam(name = "adresaBrojPoste", targetNamespace = "")
        String adresaBrojPoste,
        @WebParam(name = "adresaNaselje", targetNamespace = "")
        String adresaNaselje,
        @WebParam(name = "adresaOpcina", targetNamespace = "")
        String adresaOpcina,
        @WebParam(name = "radnoVrijeme", targetNamespace = "")
        String radnoVrijeme,
        @WebParam(name = "datumPocetkaPrimjene", targetNamespace = "")
        String datumPocetkaPrimjene,
        @WebParam(name = "specNamj", targetNamespace = "")
        String specNamj,
        @WebParam(name = "oznakaZatvaranja", targetNamespace = "")
        Boolean oznakaZatvaranja,
        @WebParam(name = "transactionSource", targetNamespace = "")
        TransactionSource transactionSource);

    /**
     * 
     * @param transactionSource
     * @param transactionId
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "sendToTaxAdministration", targetNamespace = "http://galsavo.si", className = "si.galsavo.fiscclient.hr.data.SendToTaxAdministration")
    @ResponseWrapper(localName = "sendToTaxAdministrationResponse", targetNamespace = "http://galsavo.si", className = "si.galsavo.fiscclient.hr.data.SendToTaxAdministrationResponse")
    public String sendToTaxAdministration(
        @WebParam(name = "transactionId", targetNamespace = "")
        Integer transactionId,
        @WebParam(name = "transactionSource", targetNamespace = "")
        TransactionSource transactionSource);

    /**
     * 
     * @param message
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "echo", targetNamespace = "http://galsavo.si", className = "si.galsavo.fiscclient.hr.data.Echo")
    @ResponseWrapper(localName = "echoResponse", targetNamespace = "http://galsavo.si", className = "si.galsavo.fiscclient.hr.data.EchoResponse")
    public String echo(
        @WebParam(name = "message", targetNamespace = "")
        String message);

    /**
     * 
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getVersion", targetNamespace = "http://galsavo.si", className = "si.galsavo.fiscclient.hr.data.GetVersion")
    @ResponseWrapper(localName = "getVersionResponse", targetNamespace = "http://galsavo.si", className = "si.galsavo.fiscclient.hr.data.GetVersionResponse")
    public String getVersion();

    /**
     * 
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getCertOIB", targetNamespace = "http://galsavo.si", className = "si.galsavo.fiscclient.hr.data.GetCertOIB")
    @ResponseWrapper(localName = "getCertOIBResponse", targetNamespace = "http://galsavo.si", className = "si.galsavo.fiscclient.hr.data.GetCertOIBResponse")
    public String getCertOIB();

    /**
     * 
     * @param arg2
     * @param arg1
     * @param arg0
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "handleSendToTaxAdministration", targetNamespace = "http://galsavo.si", className = "si.galsavo.fiscclient.hr.data.HandleSendToTaxAdministration")
    @ResponseWrapper(localName = "handleSendToTaxAdministrationResponse", targetNamespace = "http://galsavo.si", className = "si.galsavo.fiscclient.hr.data.HandleSendToTaxAdministrationResponse")
    public String handleSendToTaxAdministration(
        @WebParam(name = "arg0", targetNamespace = "")
        Integer arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        TransactionSource arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        boolean arg2);

}
