/*
 * Defines the SOAP contract for a hosted checkout service: a proxy returned by
 * CheckoutService.getSoapEndPoint implements this interface, and each method call becomes one
 * request/response exchange. Before sending, the runtime places the arguments inside the request
 * wrapper element named in the method's annotations. On return it reads the result element named
 * by @WebResult out of the response wrapper and gives that back to the caller. Operations come in
 * pairs: a plain form, and a WithCAK form that adds a clientAuthenticationKey string as a second
 * argument. Create operations take a typed request object. Get, capture and cancel operations take
 * only a transactionId string. None of the methods declares a checked exception, so a SOAP fault
 * from the service reaches the caller as an unchecked SOAPFaultException.
 */
package si.galsavo.freedompay.hpp.main;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

import si.galsavo.freedompay.hpp.checkoutservice.CaptureResponse;
import si.galsavo.freedompay.hpp.checkoutservice.CreateCreditApplyTransactionRequest;
import si.galsavo.freedompay.hpp.checkoutservice.CreateTokenTransactionRequest;
import si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionRequest;
import si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse;
import si.galsavo.freedompay.hpp.checkoutservice.CreateVerificationTransactionRequest;
import si.galsavo.freedompay.hpp.checkoutservice.TransactionDetailsResponse;

/**
 * The namespace and name must match the portType in the service's WSDL. The Java interface name is
 * not sent on the wire.
 */
@WebService(targetNamespace = "http://tempuri.org/", name = "ICheckoutServiceSoap")
public interface ICheckoutServiceSoap {

    /**
     * Each action string is sent as the SOAPAction for its operation and must match the service's
     * contract exactly. The wrapper className values are looked up by name, so they must name the
     * si.galsavo.freedompay.hpp.tempuri classes as they stand.
     */
    @WebMethod(operationName = "CreateTransaction", action = "http://tempuri.org/ICheckoutServiceSoap/CreateTransaction")
    @RequestWrapper(localName = "CreateTransaction", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CreateTransaction")
    @ResponseWrapper(localName = "CreateTransactionResponse", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CreateTransactionResponse")
    @WebResult(name = "CreateTransactionResult", targetNamespace = "http://tempuri.org/")
    public CreateTransactionResponse createTransaction(
        @WebParam(name = "transaction", targetNamespace = "http://tempuri.org/")
        CreateTransactionRequest transaction
    );

    /**
     * Returns the same TransactionDetailsResponse type as getTransactionWithCAK. Every element in
     * it may be null or nil, so callers check each one before reading its value.
     */
    @WebMethod(operationName = "GetTransaction", action = "http://tempuri.org/ICheckoutServiceSoap/GetTransaction")
    @RequestWrapper(localName = "GetTransaction", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.GetTransaction")
    @ResponseWrapper(localName = "GetTransactionResponse", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.GetTransactionResponse")
    @WebResult(name = "GetTransactionResult", targetNamespace = "http://tempuri.org/")
    public TransactionDetailsResponse getTransaction(
        @WebParam(name = "transactionId", targetNamespace = "http://tempuri.org/")
        java.lang.String transactionId
    );

    @WebMethod(operationName = "GetTransactionWithCAK", action = "http://tempuri.org/ICheckoutServiceSoap/GetTransactionWithCAK")
    @RequestWrapper(localName = "GetTransactionWithCAK", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.GetTransactionWithCAK")
    @ResponseWrapper(localName = "GetTransactionWithCAKResponse", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.GetTransactionWithCAKResponse")
    @WebResult(name = "GetTransactionWithCAKResult", targetNamespace = "http://tempuri.org/")
    public TransactionDetailsResponse getTransactionWithCAK(
        @WebParam(name = "transactionId", targetNamespace = "http://tempuri.org/")
        java.lang.String transactionId,
        @WebParam(name = "clientAuthenticationKey", targetNamespace = "http://tempuri.org/")
        java.lang.String clientAuthenticationKey
    );

    /**
     * Capture returns the same CaptureResponse type that TransactionDetailsResponse uses for its
     * auth and capture elements, so one reader can handle all three.
     */
    @WebMethod(operationName = "CaptureTransaction", action = "http://tempuri.org/ICheckoutServiceSoap/CaptureTransaction")
    @RequestWrapper(localName = "CaptureTransaction", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CaptureTransaction")
    @ResponseWrapper(localName = "CaptureTransactionResponse", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CaptureTransactionResponse")
    @WebResult(name = "CaptureTransactionResult", targetNamespace = "http://tempuri.org/")
    public CaptureResponse captureTransaction(
        @WebParam(name = "transactionId", targetNamespace = "http://tempuri.org/")
        java.lang.String transactionId
    );

    /**
     * Same result type and meaning as captureTransaction, plus the clientAuthenticationKey
     * element. The operation name, action and both wrapper names must change together. A proxy
     * built from this interface uses the annotated action and wrapper names, not the method name,
     * to pick which operation it sends.
     */
    @WebMethod(operationName = "CaptureTransactionWithCAK", action = "http://tempuri.org/ICheckoutServiceSoap/CaptureTransactionWithCAK")
    @RequestWrapper(localName = "CaptureTransactionWithCAK", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CaptureTransactionWithCAK")
    @ResponseWrapper(localName = "CaptureTransactionWithCAKResponse", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CaptureTransactionWithCAKResponse")
    @WebResult(name = "CaptureTransactionWithCAKResult", targetNamespace = "http://tempuri.org/")
    public CaptureResponse captureTransactionWithCAK(
        @WebParam(name = "transactionId", targetNamespace = "http://tempuri.org/")
        java.lang.String transactionId,
        @WebParam(name = "clientAuthenticationKey", targetNamespace = "http://tempuri.org/")
        java.lang.String clientAuthenticationKey
    );

    /**
     * Token, verification and credit-apply requests all return CreateTransactionResponse, so one
     * result handler serves all four create operations.
     */
    @WebMethod(operationName = "CreateTokenTransaction", action = "http://tempuri.org/ICheckoutServiceSoap/CreateTokenTransaction")
    @RequestWrapper(localName = "CreateTokenTransaction", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CreateTokenTransaction")
    @ResponseWrapper(localName = "CreateTokenTransactionResponse", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CreateTokenTransactionResponse")
    @WebResult(name = "CreateTokenTransactionResult", targetNamespace = "http://tempuri.org/")
    public CreateTransactionResponse createTokenTransaction(
        @WebParam(name = "transaction", targetNamespace = "http://tempuri.org/")
        CreateTokenTransactionRequest transaction
    );

    /**
     * Its argument uses the same element name, transaction, as the other create operations. Each
     * one sits inside its own request wrapper, CreateVerificationTransaction here, so the names do
     * not clash. The service tells these operations apart by action and wrapper, not by the child
     * element. The request class fixes which fields can be sent inside that element.
     */
    @WebMethod(operationName = "CreateVerificationTransaction", action = "http://tempuri.org/ICheckoutServiceSoap/CreateVerificationTransaction")
    @RequestWrapper(localName = "CreateVerificationTransaction", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CreateVerificationTransaction")
    @ResponseWrapper(localName = "CreateVerificationTransactionResponse", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CreateVerificationTransactionResponse")
    @WebResult(name = "CreateVerificationTransactionResult", targetNamespace = "http://tempuri.org/")
    public CreateTransactionResponse createVerificationTransaction(
        @WebParam(name = "transaction", targetNamespace = "http://tempuri.org/")
        CreateVerificationTransactionRequest transaction
    );

    /**
     * Returns a boxed Boolean. If the result element is absent or nil, the value is null, and
     * unboxing it to boolean throws NullPointerException. The same holds for
     * cancelTransactionWithCAK.
     */
    @WebMethod(operationName = "CancelTransaction", action = "http://tempuri.org/ICheckoutServiceSoap/CancelTransaction")
    @RequestWrapper(localName = "CancelTransaction", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CancelTransaction")
    @ResponseWrapper(localName = "CancelTransactionResponse", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CancelTransactionResponse")
    @WebResult(name = "CancelTransactionResult", targetNamespace = "http://tempuri.org/")
    public java.lang.Boolean cancelTransaction(
        @WebParam(name = "transactionId", targetNamespace = "http://tempuri.org/")
        java.lang.String transactionId
    );

    /**
     * Apart from the extra clientAuthenticationKey element, the request matches cancelTransaction,
     * with its own action and wrapper names. Every WithCAK method here follows the same pattern:
     * the key comes second, after transactionId. Adding a new paired operation means repeating
     * that pattern in all four annotations.
     */
    @WebMethod(operationName = "CancelTransactionWithCAK", action = "http://tempuri.org/ICheckoutServiceSoap/CancelTransactionWithCAK")
    @RequestWrapper(localName = "CancelTransactionWithCAK", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CancelTransactionWithCAK")
    @ResponseWrapper(localName = "CancelTransactionWithCAKResponse", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CancelTransactionWithCAKResponse")
    @WebResult(name = "CancelTransactionWithCAKResult", targetNamespace = "http://tempuri.org/")
    public java.lang.Boolean cancelTransactionWithCAK(
        @WebParam(name = "transactionId", targetNamespace = "http://tempuri.org/")
        java.lang.String transactionId,
        @WebParam(name = "clientAuthenticationKey", targetNamespace = "http://tempuri.org/")
        java.lang.String clientAuthenticationKey
    );

    /**
     * This is the fourth create operation. It takes a CreateCreditApplyTransactionRequest inside
     * the CreateCreditApplyTransaction wrapper and reads CreateCreditApplyTransactionResult from
     * the response. Like every operation here, its response wrapper name is the operation name
     * followed by Response, and its result element name is the operation name followed by Result.
     */
    @WebMethod(operationName = "CreateCreditApplyTransaction", action = "http://tempuri.org/ICheckoutServiceSoap/CreateCreditApplyTransaction")
    @RequestWrapper(localName = "CreateCreditApplyTransaction", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CreateCreditApplyTransaction")
    @ResponseWrapper(localName = "CreateCreditApplyTransactionResponse", targetNamespace = "http://tempuri.org/", className = "si.galsavo.freedompay.hpp.tempuri.CreateCreditApplyTransactionResponse")
    @WebResult(name = "CreateCreditApplyTransactionResult", targetNamespace = "http://tempuri.org/")
    public CreateTransactionResponse createCreditApplyTransaction(
        @WebParam(name = "transaction", targetNamespace = "http://tempuri.org/")
        CreateCreditApplyTransactionRequest transaction
    );
}
