/*
 * Builds an invoice of two rows, hands it to an InvoiceServicePresenter, posts a confirm on that
 * presenter's view bus, and then reads the result from the calls the RecordingView kept and from
 * the invoice data itself. Both cases share one proxy, but each gets its own view bus and its own
 * recorder, so the register case cannot see calls made in the by-post case. getInvoiceData builds
 * each invoice, calling getRow once per row.
 */
package si.galsavo.mmweb.views.saldkont;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * POS sale: the invoice screen sums its rows into the invoice and books it through
 * SaldkontEJB, whose checks reject an invoice by post without its maturity date; a register
 * invoice goes on to the payment form instead.
 */
@ExtendWith(EjbExtension.class)
class InvoiceServicePresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void anInvoiceByPostWithoutMaturityDateIsRejectedAndARegisterInvoiceGoesToPayment() {
		// No user is set on this proxy, and its last argument is null.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);

		EventBus invoiceEventBus = new EventBus();
		RecordingView invoiceView = new RecordingView();
		PaymentData invoiceByPost = getInvoiceData(Nknjizba.NknjizbaType.BY_POST);
		// The presenter is built before the confirm is posted, because Guava's EventBus delivers
		// only to subscribers registered at the moment of the post.
		new InvoiceServicePresenter(new EventBus(), invoiceEventBus, proxy, RecordingView.create(InvoiceServiceView.class, invoiceView),
				InvoiceServicePresenterTest.class, invoiceByPost);
		invoiceEventBus.post(new ButtonConfirmClickedEvent());

		// The rows of 10 and 15 must have been summed into the invoice itself: 10 + 15 = 25.
		// compareTo is used so that a scale such as 25.00 still matches, which equals would
		// reject.
		assertTrue(invoiceByPost.getWholeAmount().compareTo(new BigDecimal("25")) == 0);
		// Either kind of message counts as the rejection, so the test does not fix which one the
		// presenter uses.
		assertTrue(invoiceView.wasCalled("showWarning") || invoiceView.wasCalled("showError"));
		assertFalse(invoiceView.wasCalled("closeView"));
		// No id on the invoice means nothing was booked for it.
		assertNull(invoiceByPost.getIdSaldkont());

		EventBus registerEventBus = new EventBus();
		RecordingView registerView = new RecordingView();
		// A fresh PaymentData comes from getInvoiceData, so this case starts from the same two
		// rows and no state left by the rejected one.
		new InvoiceServicePresenter(new EventBus(), registerEventBus, proxy, RecordingView.create(InvoiceServiceView.class, registerView),
				InvoiceServicePresenterTest.class, getInvoiceData(Nknjizba.NknjizbaType.REGISTER));
		registerEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(registerView.wasCalled("showPaymentFormView"));
	}

	/**
	 * Each call returns a new invoice dated now, with the given record type code and the same two
	 * rows. No maturity date is set, and the by-post case relies on that.
	 */
	private PaymentData getInvoiceData(Nknjizba.NknjizbaType recordType) {
		PaymentData invoiceData = new PaymentData();
		invoiceData.setRecordType(recordType.getCode());
		invoiceData.setDate(new Date());
		List<PaymentData> rows = new ArrayList<>();
		rows.add(getRow("Mooring", "10"));
		rows.add(getRow("Electricity", "15"));
		invoiceData.setToBeInvoicedDataDetails(rows);
		return invoiceData;
	}

	/**
	 * Each row has quantity one and its whole amount set directly from the given string.
	 */
	private PaymentData getRow(String description, String amount) {
		PaymentData row = new PaymentData();
		row.setDescription(description);
		row.setQuantity(BigDecimal.ONE);
		row.setWholeAmount(new BigDecimal(amount));
		return row;
	}
}
