/*
 * Each test builds a ServiceCodeFormPresenter on a recorded view and an MNnstomar, fills the
 * code's fields on that object after construction, and confirms through the form's bus. The choice
 * lists the form offers come from the second argument of its init call, a map of ListDataSource
 * keyed by name. Anything those lists must show is persisted before the presenter is built.
 * Results are checked through the EJBs: the tax values a service gets from its code, the vouchers
 * created from an invoice's services, and the work types stored for a code.
 */
package si.galsavo.mmweb.views.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnsklopi;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Tipservis;
import si.galsavo.mm.entities.Voucher;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Vouchers: the service-code form offers the voucher types, and a paid invoice line of a
 * code saved with one issues a voucher of that type to the invoice's customer. Prices: a
 * code saved with a tax rate gives its rate to its services; the form offers the category groups
 * that price a code by category and by time category. Work orders: a work type picked in the form is
 * saved with the code (once however often it is picked); a comment keyword picked is added to the end
 * of the comment.
 */
@ExtendWith(EjbExtension.class)
class ServiceCodeFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	void aCodeSavedWithATaxRateGivesThatRateToItsServices() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		SDavek vat = new SDavek();
		vat.setOpis("VAT");
		vat.setStopnja(new BigDecimal("22"));
		// The tax rate is persisted first, so its generated id can be put on the code.
		em.persist(vat);
		MNnstomar serviceCode = new MNnstomar();
		EventBus formEventBus = new EventBus();
		new ServiceCodeFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(ServiceCodeFormView.class, new RecordingView()), serviceCode);
		serviceCode.setSifra("TBERTH");
		serviceCode.setOpis("Berth");
		// The code points to the tax rate by id only.
		serviceCode.setIdDavek(vat.getIdDavek());
		formEventBus.post(new ButtonConfirmClickedEvent());

		MStoritve service = new MStoritve();
		service.setStoritev("TBERTH");
		// The service names only its code; setTaxValuesForService fills in its tax id and rate
		// from the saved code.
		ejbProxy.getServices().setTaxValuesForService(service);
		assertEquals(vat.getIdDavek(), service.getIdDavek());
		// compareTo ignores scale, so 22 and 22.00 count as equal where BigDecimal.equals would
		// not.
		assertEquals(0, new BigDecimal("22").compareTo(service.getDavek()));
	}

	@Test
	void theFormOffersTheCategoryGroupsOfEachKindInTheirOwnList() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// One group of each kind, persisted before the presenter builds its lists.
		MNnsklopi lengths = categoryGroup("TLEN", MNnsklopi.CategoryType.KAT);
		MNnsklopi seasons = categoryGroup("TSEAS", MNnsklopi.CategoryType.TIMEKAT);
		RecordingView formView = new RecordingView();
		new ServiceCodeFormPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(ServiceCodeFormView.class, formView), new MNnstomar());

		// The second init argument maps list names to their data sources.
		Map<?, ?> lists = (Map<?, ?>) formView.lastArguments("init")[1];
		List<?> categories = ((ListDataSource<?>) lists.get("kat")).getDataList();
		List<?> timeCategories = ((ListDataSource<?>) lists.get("timekat")).getDataList();
		// Each group must appear only in the list of its own kind.
		assertTrue(categories.contains(lengths) && !categories.contains(seasons));
		assertTrue(timeCategories.contains(seasons) && !timeCategories.contains(lengths));
	}

	@Test
	void aCodeSavedWithAVoucherTypeIssuesThatVoucherFromItsInvoiceLine() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		VoucherType voucherType = new VoucherType();
		voucherType.setDescription("Gift night");
		voucherType.setType(VoucherType.Type.VOUCHER.getCode());
		voucherType.setActive(YesNoKey.YES.engVal());
		// Persisted before the presenter is built, so the form's idVoucherType list must already
		// contain it.
		em.persist(voucherType);

		MNnstomar serviceCode = new MNnstomar();
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new ServiceCodeFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(ServiceCodeFormView.class, formView), serviceCode);
		Map<?, ?> lists = (Map<?, ?>) formView.lastArguments("init")[1];
		assertTrue(((ListDataSource<?>) lists.get("idVoucherType")).getDataList().contains(voucherType));
		serviceCode.setSifra("VNIGHT");
		serviceCode.setOpis("Night voucher");
		serviceCode.setIdVoucherType(voucherType.getIdVoucherType());
		serviceCode.setVoucherAmount(new BigDecimal("40"));
		formEventBus.post(new ButtonConfirmClickedEvent());
		// closeView shows the confirm saved the code.
		assertTrue(formView.wasCalled("closeView"));

		Kupci customer = new Kupci();
		customer.setPriimek("Guest");
		em.persist(customer);
		// The service uses code VNIGHT and belongs to the customer, who is also the invoice's
		// customer.
		MStoritve service = new MStoritve();
		service.setStoritev("VNIGHT");
		service.setIdLastnika(customer.getId());
		em.persist(service);
		Saldkont invoice = new Saldkont();
		invoice.setIdKupca(customer.getId());
		em.persist(invoice);
		RacunData line = new RacunData();
		line.setIdSaldkont(invoice.getIdSaldkont());
		line.setIdStoritve(service.getIdStoritve());
		// The line ties the invoice to that service as its first position.
		line.setZapSt(1);
		em.persist(line);
		// Flushing writes the rows before the EJB looks up the invoice's services.
		em.flush();
		ejbProxy.getVoucher().createVouchersFromInvoiceServices(proxy.getMarinaProxy(), invoice.getIdSaldkont());

		List<Voucher> vouchers = em.createQuery("SELECT V FROM Voucher V WHERE V.idLastnika = :id", Voucher.class)
				.setParameter("id", customer.getId()).getResultList();
		// One voucher for the customer, with the code's voucher type and its amount of 40.
		assertEquals(1, vouchers.size());
		assertEquals(voucherType.getIdVoucherType(), vouchers.get(0).getIdType());
		assertEquals(0, new BigDecimal("40").compareTo(vouchers.get(0).getAmount()));
	}

	@Test
	void aPickedWorkTypeIsSavedWithTheCodeAndAPickedKeywordEndsItsComment() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Tipservis electrical = new Tipservis();
		electrical.setSifra("TELEC");
		electrical.setOpis("Electrical");
		electrical.setActive(YesNoKey.YES.engVal());
		em.persist(electrical);
		MNnstomar serviceCode = new MNnstomar();
		EventBus formEventBus = new EventBus();
		// The view answers the comment field with "Lift " and the keyword picker with
		// "%DATEFROM%"; the presenter reads both when the keyword field changes.
		RecordingView formView = new RecordingView().answer("getKomentarBuildValue", a -> "Lift ").answer("getKomentarBuilderTypeValue", a -> "%DATEFROM%");
		new ServiceCodeFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(ServiceCodeFormView.class, formView), serviceCode);
		Map<?, ?> lists = (Map<?, ?>) formView.lastArguments("init")[1];
		assertTrue(((ListDataSource<?>) lists.get("workType")).getDataList().contains(electrical));

		formEventBus.post(new FormFieldValueChangedEvent("commentBuilderType"));
		// The keyword is appended to the comment: "Lift " + "%DATEFROM%" gives "Lift %DATEFROM%",
		// which is written into komentarBuild.
		assertArrayEquals(new Object[] { "komentarBuild", "Lift %DATEFROM%" }, formView.lastArguments("setTextFieldConvertedValueById"));
		serviceCode.setWorkType("TELEC");
		formEventBus.post(new FormFieldValueChangedEvent("workType"));
		// The same work type is picked twice before the save.
		formEventBus.post(new FormFieldValueChangedEvent("workType"));
		serviceCode.setSifra("TLIFT");
		serviceCode.setOpis("Lift");
		formEventBus.post(new ButtonConfirmClickedEvent());
		// A single entry shows the repeated pick was stored once with the code.
		assertEquals(List.of(electrical), ejbProxy.getServiceCode().getWorkTypesForService("TLIFT"));
	}

	/**
	 * Persists a category group whose code and description are both the given code, with
	 * kategorija set to the type's code.
	 */
	private MNnsklopi categoryGroup(String code, MNnsklopi.CategoryType type) {
		MNnsklopi group = new MNnsklopi();
		group.setSifraSklopa(code);
		group.setOpis(code);
		group.setKategorija(type.getCode());
		em.persist(group);
		return group;
	}
}
