package si.galsavo.freedompay.utils;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionRequest;
import si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse;
import si.galsavo.freedompay.hpp.checkoutservice.CreateVerificationTransactionRequest;
import si.galsavo.freedompay.hpp.checkoutservice.ObjectFactory;
import si.galsavo.freedompay.hpp.checkoutservice.TransactionDetailsResponse;

public class FreedompayUtils {

	private FreedompayUtils() {}

	/**
	 * Marshals a root element object to indented XML, for logs and the stored request and reply
	 * contents. A marshalling failure is printed and gives null.
	 */
	public static <T> String getObjectStringInJaxbFormat(Class<T> rootClass, T object) {
		try {
			return marshalToString(JAXBContext.newInstance(rootClass), object);
		} catch (JAXBException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void logCreateTransactionRequest(CreateTransactionRequest request) {
		logCheckoutServiceElement("Freeway HPP CreateTransaction request:", ObjectFactory.getInstance().createCreateTransactionRequest(request));
	}

	public static void logCreateTransactionResponse(CreateTransactionResponse response) {
		logCheckoutServiceElement("Freeway HPP CreateTransaction response:", ObjectFactory.getInstance().createCreateTransactionResponse(response));
	}

	public static void logCreateVerificationTransactionRequest(CreateVerificationTransactionRequest request) {
		logCheckoutServiceElement("Freeway HPP CreateVerificationTransaction request:", ObjectFactory.getInstance().createCreateVerificationTransactionRequest(request));
	}

	public static void logTransactionDetailsResponse(TransactionDetailsResponse response) {
		logCheckoutServiceElement("Freeway HPP transaction details:", ObjectFactory.getInstance().createTransactionDetailsResponse(response));
	}

	/**
	 * Prints the title and the element as indented XML; a null value prints only the title, and a
	 * marshalling failure prints its stack trace. Nothing is thrown.
	 */
	private static void logCheckoutServiceElement(String title, JAXBElement<?> element) {
		System.out.println(title);
		if (element.getValue() == null) {
			return;
		}
		try {
			System.out.println(marshalToString(JAXBContext.newInstance(ObjectFactory.class), element));
		} catch (JAXBException e) {
			e.printStackTrace();
		}
	}

	private static String marshalToString(JAXBContext context, Object object) throws JAXBException {
		Marshaller marshaller = context.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		StringWriter writer = new StringWriter();
		marshaller.marshal(object, writer);
		return writer.toString();
	}

}
