package si.galsavo.mmweb.views.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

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

/**
 * POS > Store for an unknown owner: the sale is the POS customer's (the one of seed.sql,
 * as a new marina has it), whom the invoice shows as its payer.
 */
@ExtendWith(EjbExtension.class)
class StoreInvoicePayerTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aStoreSaleIsInvoicedToThePosCustomer() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// What MainPresenter gives the store for POS > Store, owner unknown.
		PaymentData paramData = new PaymentData();
		paramData.setIdLastnika(ejbProxy.getKupci().getPosCustomerId(proxy.getMarinaProxy()));
		PaymentData storeData = ejbProxy.getSaldkont().getPaymentDataForForInvoice(proxy.getMarinaProxy(), Nknjizba.NknjizbaType.REGISTER, paramData);
		RecordingView invoiceView = new RecordingView();

		new InvoiceServicePresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(InvoiceServiceView.class, invoiceView),
				StoreInvoicePayerTest.class, storeData);

		assertEquals("POS customer", ((PaymentData) invoiceView.lastArguments("init")[0]).getOwner());
	}
}
