package si.galsavo.freedompay.hpp.tempuri;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

import si.galsavo.freedompay.hpp.checkoutservice.CaptureResponse;
import si.galsavo.freedompay.hpp.checkoutservice.CreateCreditApplyTransactionRequest;
import si.galsavo.freedompay.hpp.checkoutservice.CreateTokenTransactionRequest;
import si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionRequest;
import si.galsavo.freedompay.hpp.checkoutservice.CreateVerificationTransactionRequest;
import si.galsavo.freedompay.hpp.checkoutservice.TransactionDetailsResponse;

@XmlRegistry
public class ObjectFactory {

    /**
     * Each constant is named after the first declaration that used it, but the constants are
     * shared. This transactionId name serves the transactionId element of all six Capture, Cancel
     * and Get wrappers below, and only the scope class passed with it tells them apart.
     */
    private static final QName _CaptureTransactionTransactionId_QNAME = new QName("http://tempuri.org/", "transactionId");
    /**
     * Used by the three WithCAK wrappers only: CaptureTransactionWithCAK, GetTransactionWithCAK
     * and CancelTransactionWithCAK.
     */
    private static final QName _CaptureTransactionWithCAKClientAuthenticationKey_QNAME = new QName("http://tempuri.org/", "clientAuthenticationKey");
    /**
     * One element name, "transaction", is shared by four create wrappers, each with its own
     * request type as content.
     */
    private static final QName _CreateVerificationTransactionTransaction_QNAME = new QName("http://tempuri.org/", "transaction");
    private static final QName _CreateVerificationTransactionResponseCreateVerificationTransactionResult_QNAME = new QName("http://tempuri.org/", "CreateVerificationTransactionResult");
    private static final QName _CreateCreditApplyTransactionResponseCreateCreditApplyTransactionResult_QNAME = new QName("http://tempuri.org/", "CreateCreditApplyTransactionResult");
    private static final QName _GetTransactionResponseGetTransactionResult_QNAME = new QName("http://tempuri.org/", "GetTransactionResult");
    private static final QName _CreateTransactionResponseCreateTransactionResult_QNAME = new QName("http://tempuri.org/", "CreateTransactionResult");
    private static final QName _GetTransactionWithCAKResponseGetTransactionWithCAKResult_QNAME = new QName("http://tempuri.org/", "GetTransactionWithCAKResult");
    private static final QName _CaptureTransactionResponseCaptureTransactionResult_QNAME = new QName("http://tempuri.org/", "CaptureTransactionResult");
    private static final QName _CreateTokenTransactionResponseCreateTokenTransactionResult_QNAME = new QName("http://tempuri.org/", "CreateTokenTransactionResult");
    private static final QName _CaptureTransactionWithCAKResponseCaptureTransactionWithCAKResult_QNAME = new QName("http://tempuri.org/", "CaptureTransactionWithCAKResult");

    public ObjectFactory() {
    }

    /**
     * Each create method for a wrapper returns a fresh instance that the caller fills through
     * setters. In the wrappers shown, such as GetTransaction, every JAXBElement field starts null,
     * and the lax any-element list is made only on the first getAnything call.
     */
    public CreateTransaction createCreateTransaction() {
        return new CreateTransaction();
    }

    public CaptureTransactionWithCAK createCaptureTransactionWithCAK() {
        return new CaptureTransactionWithCAK();
    }

    /**
     * The result field of this response stays null until it is set or unmarshalled. It is marked
     * required = false, so a reply without GetTransactionWithCAKResult leaves
     * getGetTransactionWithCAKResult returning null.
     */
    public GetTransactionWithCAKResponse createGetTransactionWithCAKResponse() {
        return new GetTransactionWithCAKResponse();
    }

    public CancelTransactionWithCAK createCancelTransactionWithCAK() {
        return new CancelTransactionWithCAK();
    }

    public CreateCreditApplyTransactionResponse createCreateCreditApplyTransactionResponse() {
        return new CreateCreditApplyTransactionResponse();
    }

    public CaptureTransaction createCaptureTransaction() {
        return new CaptureTransaction();
    }

    public CreateTokenTransaction createCreateTokenTransaction() {
        return new CreateTokenTransaction();
    }

    public CancelTransactionResponse createCancelTransactionResponse() {
        return new CancelTransactionResponse();
    }

    public CreateTransactionResponse createCreateTransactionResponse() {
        return new CreateTransactionResponse();
    }

    public CaptureTransactionResponse createCaptureTransactionResponse() {
        return new CaptureTransactionResponse();
    }

    public CreateCreditApplyTransaction createCreateCreditApplyTransaction() {
        return new CreateCreditApplyTransaction();
    }

    /**
     * Takes two optional children, transactionId and then clientAuthenticationKey, in the order
     * its propOrder lists them before any extra elements. Build them with the two
     * GetTransactionWithCAK-scoped methods below.
     */
    public GetTransactionWithCAK createGetTransactionWithCAK() {
        return new GetTransactionWithCAK();
    }

    public CancelTransaction createCancelTransaction() {
        return new CancelTransaction();
    }

    /**
     * Carries only transactionId. Fill it with createGetTransactionTransactionId, so the element
     * records GetTransaction as its scope and matches the declaration for that field.
     */
    public GetTransaction createGetTransaction() {
        return new GetTransaction();
    }

    public CreateTokenTransactionResponse createCreateTokenTransactionResponse() {
        return new CreateTokenTransactionResponse();
    }

    public CreateVerificationTransactionResponse createCreateVerificationTransactionResponse() {
        return new CreateVerificationTransactionResponse();
    }

    public GetTransactionResponse createGetTransactionResponse() {
        return new GetTransactionResponse();
    }

    public CreateVerificationTransaction createCreateVerificationTransaction() {
        return new CreateVerificationTransaction();
    }

    public CancelTransactionWithCAKResponse createCancelTransactionWithCAKResponse() {
        return new CancelTransactionWithCAKResponse();
    }

    public CaptureTransactionWithCAKResponse createCaptureTransactionWithCAKResponse() {
        return new CaptureTransactionWithCAKResponse();
    }

    /**
     * In every element method, the annotation's namespace and name equal the QName passed to the
     * constructor. The second constructor argument is the declared value type, and the third is
     * the scope that limits the declaration to children of that wrapper. Passing null still
     * returns a JAXBElement, and its isNil() reports true.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "transactionId", scope = CaptureTransaction.class)
    public JAXBElement<String> createCaptureTransactionTransactionId(String value) {
        return new JAXBElement<String>(_CaptureTransactionTransactionId_QNAME, String.class, CaptureTransaction.class, value);
    }

    /**
     * Uses the same QName as the method above with a different scope. The two produce elements
     * with identical XML names that JAXB binds to different wrapper classes.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "transactionId", scope = CaptureTransactionWithCAK.class)
    public JAXBElement<String> createCaptureTransactionWithCAKTransactionId(String value) {
        return new JAXBElement<String>(_CaptureTransactionTransactionId_QNAME, String.class, CaptureTransactionWithCAK.class, value);
    }

    /**
     * The wrapper's own clientAuthenticationKey field receives this element, next to the
     * transactionId built by the method above.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "clientAuthenticationKey", scope = CaptureTransactionWithCAK.class)
    public JAXBElement<String> createCaptureTransactionWithCAKClientAuthenticationKey(String value) {
        return new JAXBElement<String>(_CaptureTransactionWithCAKClientAuthenticationKey_QNAME, String.class, CaptureTransactionWithCAK.class, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "transactionId", scope = GetTransactionWithCAK.class)
    public JAXBElement<String> createGetTransactionWithCAKTransactionId(String value) {
        return new JAXBElement<String>(_CaptureTransactionTransactionId_QNAME, String.class, GetTransactionWithCAK.class, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "clientAuthenticationKey", scope = GetTransactionWithCAK.class)
    public JAXBElement<String> createGetTransactionWithCAKClientAuthenticationKey(String value) {
        return new JAXBElement<String>(_CaptureTransactionWithCAKClientAuthenticationKey_QNAME, String.class, GetTransactionWithCAK.class, value);
    }

    /**
     * The transaction child's type depends on the wrapper. It is
     * CreateVerificationTransactionRequest here, and CreateTokenTransactionRequest,
     * CreateCreditApplyTransactionRequest and CreateTransactionRequest further down, all under the
     * name "transaction".
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "transaction", scope = CreateVerificationTransaction.class)
    public JAXBElement<CreateVerificationTransactionRequest> createCreateVerificationTransactionTransaction(CreateVerificationTransactionRequest value) {
        return new JAXBElement<CreateVerificationTransactionRequest>(_CreateVerificationTransactionTransaction_QNAME, CreateVerificationTransactionRequest.class, CreateVerificationTransaction.class, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "transactionId", scope = CancelTransactionWithCAK.class)
    public JAXBElement<String> createCancelTransactionWithCAKTransactionId(String value) {
        return new JAXBElement<String>(_CaptureTransactionTransactionId_QNAME, String.class, CancelTransactionWithCAK.class, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "clientAuthenticationKey", scope = CancelTransactionWithCAK.class)
    public JAXBElement<String> createCancelTransactionWithCAKClientAuthenticationKey(String value) {
        return new JAXBElement<String>(_CaptureTransactionWithCAKClientAuthenticationKey_QNAME, String.class, CancelTransactionWithCAK.class, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "transaction", scope = CreateTokenTransaction.class)
    public JAXBElement<CreateTokenTransactionRequest> createCreateTokenTransactionTransaction(CreateTokenTransactionRequest value) {
        return new JAXBElement<CreateTokenTransactionRequest>(_CreateVerificationTransactionTransaction_QNAME, CreateTokenTransactionRequest.class, CreateTokenTransaction.class, value);
    }

    /**
     * The checkoutservice CreateTransactionResponse is written fully qualified because this
     * package has its own CreateTransactionResponse wrapper, created by
     * createCreateTransactionResponse. One import cannot name both. The same content type serves
     * four result elements: Verification, CreditApply, plain Create and Token.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateVerificationTransactionResult", scope = CreateVerificationTransactionResponse.class)
    public JAXBElement<si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse> createCreateVerificationTransactionResponseCreateVerificationTransactionResult(si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse value) {
        return new JAXBElement<si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse>(_CreateVerificationTransactionResponseCreateVerificationTransactionResult_QNAME, si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse.class, CreateVerificationTransactionResponse.class, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateCreditApplyTransactionResult", scope = CreateCreditApplyTransactionResponse.class)
    public JAXBElement<si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse> createCreateCreditApplyTransactionResponseCreateCreditApplyTransactionResult(si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse value) {
        return new JAXBElement<si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse>(_CreateCreditApplyTransactionResponseCreateCreditApplyTransactionResult_QNAME, si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse.class, CreateCreditApplyTransactionResponse.class, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "transactionId", scope = GetTransaction.class)
    public JAXBElement<String> createGetTransactionTransactionId(String value) {
        return new JAXBElement<String>(_CaptureTransactionTransactionId_QNAME, String.class, GetTransaction.class, value);
    }

    /**
     * GetTransactionResult and GetTransactionWithCAKResult share TransactionDetailsResponse as
     * content but differ in name. Each response wrapper therefore picks up only its own result
     * element.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "GetTransactionResult", scope = GetTransactionResponse.class)
    public JAXBElement<TransactionDetailsResponse> createGetTransactionResponseGetTransactionResult(TransactionDetailsResponse value) {
        return new JAXBElement<TransactionDetailsResponse>(_GetTransactionResponseGetTransactionResult_QNAME, TransactionDetailsResponse.class, GetTransactionResponse.class, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTransactionResult", scope = CreateTransactionResponse.class)
    public JAXBElement<si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse> createCreateTransactionResponseCreateTransactionResult(si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse value) {
        return new JAXBElement<si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse>(_CreateTransactionResponseCreateTransactionResult_QNAME, si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse.class, CreateTransactionResponse.class, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "transactionId", scope = CancelTransaction.class)
    public JAXBElement<String> createCancelTransactionTransactionId(String value) {
        return new JAXBElement<String>(_CaptureTransactionTransactionId_QNAME, String.class, CancelTransaction.class, value);
    }

    /**
     * Credit-apply requests reuse the shared "transaction" QName, so the scope class is the only
     * thing separating this declaration from the other three.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "transaction", scope = CreateCreditApplyTransaction.class)
    public JAXBElement<CreateCreditApplyTransactionRequest> createCreateCreditApplyTransactionTransaction(CreateCreditApplyTransactionRequest value) {
        return new JAXBElement<CreateCreditApplyTransactionRequest>(_CreateVerificationTransactionTransaction_QNAME, CreateCreditApplyTransactionRequest.class, CreateCreditApplyTransaction.class, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "GetTransactionWithCAKResult", scope = GetTransactionWithCAKResponse.class)
    public JAXBElement<TransactionDetailsResponse> createGetTransactionWithCAKResponseGetTransactionWithCAKResult(TransactionDetailsResponse value) {
        return new JAXBElement<TransactionDetailsResponse>(_GetTransactionWithCAKResponseGetTransactionWithCAKResult_QNAME, TransactionDetailsResponse.class, GetTransactionWithCAKResponse.class, value);
    }

    /**
     * CaptureResponse is the content for both capture results: this one and
     * CaptureTransactionWithCAKResult at the end of the class.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CaptureTransactionResult", scope = CaptureTransactionResponse.class)
    public JAXBElement<CaptureResponse> createCaptureTransactionResponseCaptureTransactionResult(CaptureResponse value) {
        return new JAXBElement<CaptureResponse>(_CaptureTransactionResponseCaptureTransactionResult_QNAME, CaptureResponse.class, CaptureTransactionResponse.class, value);
    }

    /**
     * To send a CreateTransaction, build a CreateTransactionRequest and wrap it here. The result
     * is an element named transaction in the tempuri namespace, scoped to CreateTransaction, which
     * then goes to that wrapper's setter for the field.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "transaction", scope = CreateTransaction.class)
    public JAXBElement<CreateTransactionRequest> createCreateTransactionTransaction(CreateTransactionRequest value) {
        return new JAXBElement<CreateTransactionRequest>(_CreateVerificationTransactionTransaction_QNAME, CreateTransactionRequest.class, CreateTransaction.class, value);
    }

    /**
     * Token creation replies with the same checkoutservice CreateTransactionResponse content as
     * plain creation, under its own result name.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTokenTransactionResult", scope = CreateTokenTransactionResponse.class)
    public JAXBElement<si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse> createCreateTokenTransactionResponseCreateTokenTransactionResult(si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse value) {
        return new JAXBElement<si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse>(_CreateTokenTransactionResponseCreateTokenTransactionResult_QNAME, si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse.class, CreateTokenTransactionResponse.class, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CaptureTransactionWithCAKResult", scope = CaptureTransactionWithCAKResponse.class)
    public JAXBElement<CaptureResponse> createCaptureTransactionWithCAKResponseCaptureTransactionWithCAKResult(CaptureResponse value) {
        // Built from its own QName constant and not from the one on CaptureTransactionResult, so
        // the two capture replies stay distinct elements.
        return new JAXBElement<CaptureResponse>(_CaptureTransactionWithCAKResponseCaptureTransactionWithCAKResult_QNAME, CaptureResponse.class, CaptureTransactionWithCAKResponse.class, value);
    }

}
