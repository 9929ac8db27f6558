/*
 * Checks that SaldkontTablePresenter, built on an InvoiceTableViewImpl and a VSaldkont filter
 * holding one owner's id, lists that owner's entries together with data joined from other tables.
 * Each test persists its rows through the EntityManager and flushes them. It then builds the view
 * and the presenter and reads the first page through getResultList. The first test switches the
 * locations module on and checks both the location column and the location text. The second books
 * two entries under one document number and checks that an item description follows the entry's
 * own lines, not the number they share.
 */
package si.galsavo.mmweb.views.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Statement lists and the invoice generator's invoices with the locations module on: the
 * table shows the location column, and each entry carries its location's description.
 */
@ExtendWith(EjbExtension.class)
class SaldkontTablePresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	void withTheLocationsModuleOnAnEntryShowsItsLocation() {
		// The setting is written and loadSettings is called before ProxyData, the view and the
		// presenter are built, so everything created below runs with the module on.
		ejbProxy.getSettings().setMarinaMarinaSetting(null, SNastavitveNaziv.MARINA_LOCATIONS_MODULE, "1");
		ejbProxy.getSettings().loadSettings();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Nnlocation location = new Nnlocation();
		location.setOpis("North marina");
		em.persist(location);
		Kupci owner = new Kupci();
		owner.setPriimek("Located");
		em.persist(owner);
		Saldkont invoice = new Saldkont();
		// The owner and location ids are read right after their persist calls, so both must be
		// persisted before the entry that points to them.
		invoice.setIdKupca(owner.getId());
		invoice.setNnlocationId(location.getId());
		invoice.setVrstaRacuna(Nknjizba.NknjizbaType.BY_POST.getCode());
		invoice.setSdkRnPl(SdkRnPlType.INVOICE.getCode());
		invoice.setSdkRnTip(SdkRnTipType.ISSUED.getCode());
		invoice.setDatum(new Date());
		invoice.setZaPlacilo(new BigDecimal("61"));
		em.persist(invoice);
		// Flushing writes the pending inserts before the presenter runs its query through the EJB,
		// so the rows above can be found.
		em.flush();
		VSaldkont filterData = new VSaldkont();
		// The filter names only this owner, who has a single entry, so rows.get(0) below is the
		// entry booked here.
		filterData.setSaldkontIdKupca(owner.getId());

		InvoiceTableViewImpl view = new InvoiceTableViewImpl(new EventBus(), new ProxyViewData(Locale.UK, new WebUtilityManager(), null,
				new StyleGenerator(), null, new WindowManager(Locale.UK, null)));
		SaldkontTablePresenter presenter = new SaldkontTablePresenter(new EventBus(), new EventBus(), proxy, view, filterData);

		// Checked before any rows are read, so the column state must already be set once the view
		// and presenter are built.
		assertFalse(view.getLazyCustomTable().getCustomTable().isColumnCollapsed(VSaldkont.NNLOCATION_OPIS));
		// Asks for the first page, offset 0 and at most 10 rows, with an empty map.
		List<VSaldkont> rows = presenter.getResultList(0, 10, new LinkedHashMap<>());
		assertEquals("North marina", rows.get(0).getNnlocationOpis());
	}

	@Test
	void anEntryShowsTheItemOfItsOwnLines() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Kupci owner = new Kupci();
		owner.setPriimek("Numbered");
		em.persist(owner);
		// Both calls give document number T-77; the invoice is a REGISTER invoice and the payment
		// an ADVANCE_PAYMENT payment.
		Saldkont invoice = entry(owner, Nknjizba.NknjizbaType.REGISTER, SdkRnPlType.INVOICE);
		Saldkont payment = entry(owner, Nknjizba.NknjizbaType.ADVANCE_PAYMENT, SdkRnPlType.PAYMENT);
		SObracun material = new SObracun();
		material.setOpis("Rope");
		// The material carries the invoice's document number, which the payment shares as well.
		material.setnRacuna(invoice.getNRacuna());
		em.persist(material);
		RacunData line = new RacunData();
		// The RacunData line ties the material to the invoice's id only; the payment gets no line.
		line.setIdSaldkont(invoice.getIdSaldkont());
		line.setIdObracun(material.getIdObracun());
		em.persist(line);
		em.flush();
		VSaldkont filterData = new VSaldkont();
		filterData.setSaldkontIdKupca(owner.getId());

		InvoiceTableViewImpl view = new InvoiceTableViewImpl(new EventBus(), new ProxyViewData(Locale.UK, new WebUtilityManager(), null,
				new StyleGenerator(), null, new WindowManager(Locale.UK, null)));
		List<VSaldkont> rows = new SaldkontTablePresenter(new EventBus(), new EventBus(), proxy, view, filterData).getResultList(0, 10,
				new LinkedHashMap<>());

		// Rows are picked by entry id because their order on the page is not asserted; only the
		// invoice has a line, so only it shows "Rope".
		assertEquals("Rope", rows.stream().filter(r -> r.getSaldkontIdSaldkont().equals(invoice.getIdSaldkont())).findFirst().get().getItemDescription());
		assertNull(rows.stream().filter(r -> r.getSaldkontIdSaldkont().equals(payment.getIdSaldkont())).findFirst().get().getItemDescription());
	}

	// Entries of two record types under one document number.
	private Saldkont entry(Kupci owner, Nknjizba.NknjizbaType recordType, SdkRnPlType invoiceOrPayment) {
		// Each call fixes the number T-77, the issued type, today's date and an amount of 12, so
		// two calls differ only in record type and invoice or payment kind; nothing is flushed
		// here, because the caller flushes after adding lines.
		Saldkont entry = new Saldkont();
		entry.setIdKupca(owner.getId());
		entry.setNRacuna("T-77");
		entry.setVrstaRacuna(recordType.getCode());
		entry.setSdkRnPl(invoiceOrPayment.getCode());
		entry.setSdkRnTip(SdkRnTipType.ISSUED.getCode());
		entry.setDatum(new Date());
		entry.setZaPlacilo(new BigDecimal("12"));
		em.persist(entry);
		return entry;
	}
}
