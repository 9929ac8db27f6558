/*
 * Sends one create-transaction call to the checkout SOAP service with fixed store and terminal
 * ids, then prints the message from the reply.
 */
package si.galsavo.freedompay.hpp.tempuri;

import java.math.BigDecimal;

import si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionRequest;
import si.galsavo.freedompay.hpp.main.CheckoutService;
import si.galsavo.freedompay.hpp.main.ICheckoutServiceSoap;

public class Test {

    public static void main(String[] args) {
        CheckoutService checkoutService = new CheckoutService();
        // Every call made through this port object goes to the remote service.
        ICheckoutServiceSoap checkoutServiceSoap = checkoutService.getSoapEndPoint();
        si.galsavo.freedompay.hpp.checkoutservice.ObjectFactory objectFactory = new si.galsavo.freedompay.hpp.checkoutservice.ObjectFactory();
        CreateTransactionRequest createTransactionRequest = objectFactory.createCreateTransactionRequest();
        createTransactionRequest.setStoreId("test");
        createTransactionRequest.setTerminalId("test");
        // The total is exactly 1 with scale 0.
        createTransactionRequest.setTransactionTotal(new BigDecimal(1));
        si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse response = checkoutServiceSoap.createTransaction(createTransactionRequest);
        // getValue unwraps the JAXBElement holding the reply's response message.
        System.out.println(response.getResponseMessage().getValue());
    }
}
