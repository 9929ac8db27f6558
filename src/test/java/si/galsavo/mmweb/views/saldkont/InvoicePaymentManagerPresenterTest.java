package si.galsavo.mmweb.views.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;

/**
 * Payments (job 28): the open received invoices of the debtor refund payments are listed from the
 * database; paying with none ticked is refused, and the ticked invoice is paid through
 * InvoicePaymentEJB, which closes it with the new payment.
 */
@ExtendWith(EjbExtension.class)
class InvoicePaymentManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	void aTickedReceivedInvoiceIsPaidAndClosed() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Kupci owner = new Kupci();
		owner.setPriimek("Subleaser");
		em.persist(owner);
		Saldkont invoice = receivedInvoice(owner, "120");

		RecordingView tableView = new RecordingView();
		RecordingView managerView = new RecordingView().answer("addInvoicesTable", args -> new InvoiceTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(InvoiceTableView.class, tableView), (Class<?>) args[1],
				(VSaldkont) args[2], (Integer) args[3], (String) args[4], true));
		EventBus managerEventBus = new EventBus();
		VSaldkont filterData = new VSaldkont();
		filterData.setSaldkontIdKupca(owner.getId());
		filterData.setShowOpenDocuments(true);
		filterData.setAssignPaymentDate(true);
		new InvoicePaymentManagerPresenter(new EventBus(), managerEventBus, proxy,
				RecordingView.create(InvoicePaymentManagerView.class, managerView), filterData, null);
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());

		managerEventBus.post(new InvoiceEvents.PaymentEvent());
		assertTrue(managerView.wasCalled("showWarning"));

		managerEventBus.post(new ColumnCheckBoxCheckedEvent("INVOICE_COLUMN_ID", rows.get(0), true));
		managerEventBus.post(new InvoiceEvents.PaymentEvent());
		assertTrue(managerView.wasCalled("showNotification"));
		em.flush();
		em.clear();
		assertTrue(em.find(Saldkont.class, invoice.getIdSaldkont()).isClosed());
		assertTrue(((List<?>) tableView.lastArguments("updateResultTable")[0]).isEmpty());
	}

	private Saldkont receivedInvoice(Kupci owner, String amount) {
		for (SdkRnPlType kind : new SdkRnPlType[] {SdkRnPlType.INVOICE, SdkRnPlType.PAYMENT}) {
			Nknjizba recordType = new Nknjizba();
			recordType.setSaldkont((kind == SdkRnPlType.INVOICE ? Nknjizba.NknjizbaType.SUPPLIER_INVOICE : Nknjizba.NknjizbaType.SUPPLIER_PAYMENT).getCode());
			recordType.setSdkRnTip(SdkRnTipType.RECEIVED.getCode());
			recordType.setSdkRnPl(kind.getCode());
			em.persist(recordType);
		}
		Saldkont saldkont = new Saldkont();
		saldkont.setIdKupca(owner.getId());
		saldkont.setSdkRnPl(SdkRnPlType.INVOICE.getCode());
		saldkont.setSdkRnTip(SdkRnTipType.RECEIVED.getCode());
		saldkont.setVrstaRacuna(Nknjizba.NknjizbaType.SUPPLIER_INVOICE.getCode());
		saldkont.setNRacuna("DOF-" + amount);
		saldkont.setDatum(DateUtils.convertLocalDateToDate(LocalDate.of(2030, 3, 1)));
		saldkont.setZnesek(new BigDecimal(amount));
		saldkont.setZaPlacilo(new BigDecimal(amount));
		saldkont.setProtivrednost(new BigDecimal(amount));
		saldkont.setPorabljeno(BigDecimal.ZERO);
		saldkont.setZaprto("0");
		saldkont.setValutaRn("EUR");
		saldkont.setValutaPl("EUR");
		saldkont.setTecajValute(BigDecimal.ONE);
		saldkont.setTecajPreracun(BigDecimal.ONE);
		em.persist(saldkont);
		em.flush();
		return saldkont;
	}
}
