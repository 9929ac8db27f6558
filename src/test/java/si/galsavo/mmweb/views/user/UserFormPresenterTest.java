/*
 * Opens UserFormPresenter for a user with ADMIN as the logged-in user and drives it through events
 * on its form bus. The pickers and the department list get the form bus as their first bus. After
 * each confirm, the test checks the result with EJB queries or em.find once changes are flushed.
 * Users are found by their code string ("ADMIN", "SIGTEST"), not by the numeric id set on them.
 * Settings switched on at the start of a test decide which buttons and required fields the form
 * shows.
 */
package si.galsavo.mmweb.views.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnlokaci;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Nuserdep;
import si.galsavo.mm.entities.VNuser;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.FiscalizationType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.location.LocationMultipleSelectionFormPresenter;
import si.galsavo.mmweb.views.location.LocationMultipleSelectionFormView;
import si.galsavo.mmweb.views.nnprivez.AreaMultipleSelectionFormPresenter;
import si.galsavo.mmweb.views.nnprivez.AreaMultipleSelectionFormView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * The user's settings: a partner user gets the sub-users button where the marina
 * uses sub-users; a drawn signature stays on the form's user, and a written e-mail signature is
 * linked to the stored user at once. It gives a user his areas, departments and, with the locations
 * module, his locations, and the workstation whose card terminal takes his POS card payments.
 */
@ExtendWith(EjbExtension.class)
class UserFormPresenterTest {

	/**
	 * The proxy behind every presenter and the EJB checks used for assertions.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;
	/**
	 * Switches on the marina settings the form reacts to.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	/**
	 * Seeds users, locations, areas, departments and workstations, and reads back stored users.
	 */
	@PersistenceContext
	private EntityManager em;

	@Test
	void signaturesStayOnTheUserAndAPartnerUserManagesSubusers() throws CheckException {
		// Sub-users are enabled before the form opens, so the presenter can show the sub-users
		// button.
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.ENABLE_SUBUSERS, "1");
		settingsEJB.getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ENABLE_SUBUSERS, true);
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		Nuser user = new Nuser();
		// The id is fixed by hand, while em.find below looks the user up by its code "SIGTEST".
		user.setId(9901L);
		user.setNuser("SIGTEST");
		user.setUser("Signature Test");
		user.setAkt("Y");
		em.persist(user);
		em.flush();

		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new UserFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(UserFormView.class, formView), user);
		assertEquals(true, formView.lastArguments("setSubusersButtonVisible")[0]);
		formEventBus.post(new UserEvents.ShowSubuserManagerViewEvent());
		// The sub-user manager is opened for the user being edited.
		assertEquals(user, formView.lastArguments("showSubuserManagerView")[0]);

		// The signature write reports id 55, and the presenter sets it on the form's user object.
		formEventBus.post(new SignatureEvents.SignatureWriteSuccessEvent(null, 55L));
		assertEquals(55L, user.getIdSignature());

		formEventBus.post(new UserEvents.ShowEmailSignatureEvent());
		// The view is handed a new, unsaved template (its id is null) for the e-mail signature.
		WebPageTemplate emailSignature = (WebPageTemplate) formView.lastArguments("showWebPageTemplateFormView")[0];
		assertNull(emailSignature.getIdWebPageTemplate());
		emailSignature.setContent("Best regards");
		// The test saves the template itself, then posts the success event with the saved entity
		// so the presenter can link its id to the user.
		ejbProxy.getWebPageTemplate().checkAndInsertOrUpdateWebPageTemplate(proxy.getMarinaProxy(), emailSignature);
		formEventBus.post(new WebPageTemplateEvents.WebPageTemplateWriteToDBSuccessEvent().setEntity(emailSignature));
		em.flush();
		// Cleared so the find below reads the stored user, not the managed instance.
		em.clear();

		assertNotNull(emailSignature.getIdWebPageTemplate());
		// The stored user now refers to the template by the id the save gave it.
		assertEquals(emailSignature.getIdWebPageTemplate(), em.find(Nuser.class, "SIGTEST").getIdTemplateEmailSignature());
	}

	@Test
	void aPartnerUserTicksTheLocationsAndAreasOfAUser() {
		// The locations module is stored and loaded before the form opens; with it, the
		// user-locations button becomes visible.
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.MARINA_LOCATIONS_MODULE, "1");
		settingsEJB.loadSettings();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		Nuser user = new Nuser();
		user.setId(9902L);
		user.setNuser("LOCTEST");
		user.setAkt("Y");
		em.persist(user);
		Nnlocation pier = new Nnlocation();
		pier.setOpis("North pier");
		pier.setAkt("Y");
		em.persist(pier);
		em.flush();
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new UserFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(UserFormView.class, formView), user);
		assertEquals(true, formView.lastArguments("setUserLocationsButtonVisible")[0]);
		formEventBus.post(new UserEvents.ShowUserLocationViewEvent());
		assertEquals(user, formView.lastArguments("showUserLocationView")[0]);

		// The picker offers every active location; the ticked ones become the user's at once.
		EventBus pickerEventBus = new EventBus();
		// The picker's view reports the new pier as the only ticked location.
		RecordingView pickerView = new RecordingView().answer("getSelectedLocationIds", args -> List.of(pier.getId()));
		new LocationMultipleSelectionFormPresenter(formEventBus, pickerEventBus, proxy,
				RecordingView.create(LocationMultipleSelectionFormView.class, pickerView), user);
		// The first argument of init lists the offered locations, and the new active pier must be
		// among them.
		assertTrue(((List<?>) pickerView.lastArguments("init")[0]).contains(pier));
		pickerEventBus.post(new ButtonConfirmClickedEvent());
		em.flush();

		// The user's active locations are exactly the ticked pier, and nothing else.
		assertEquals(List.of(pier.getId()), ejbProxy.getLocation().getActiveLocationsForUser(user).stream().map(Nnlocation::getId).collect(Collectors.toList()));
		// The picker's confirm, sent through the form bus, makes the form refresh its
		// current-location field data.
		assertTrue(formView.wasCalled("updateCurrentNnlocationIdFieldData"));

		Nnobjekt area = new Nnobjekt();
		area.setSifra("UA");
		area.setOpis("User area");
		area.setActive("Y");
		em.persist(area);
		em.flush();
		// No new form is opened here, so this reads the last areas-button visibility the form
		// already sent.
		assertEquals(true, formView.lastArguments("setUserAreasButtonVisible")[0]);
		RecordingView areaPickerView = new RecordingView().answer("getSelectedAreaCodes", args -> List.of("UA"));
		// A fresh bus is used, so this confirm cannot reach the location picker built on the
		// earlier bus.
		new AreaMultipleSelectionFormPresenter(formEventBus, pickerEventBus = new EventBus(), proxy,
				RecordingView.create(AreaMultipleSelectionFormView.class, areaPickerView), user);
		pickerEventBus.post(new ButtonConfirmClickedEvent());
		em.flush();
		// The area codes stored for the user are exactly the ticked "UA".
		assertEquals(List.of("UA"), ejbProxy.getBerthLocation().getAreaCodesForUser(user, false));
	}

	@Test
	void aPartnerUserTicksTheDepartmentsOfAUser() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		Nuser user = new Nuser();
		user.setId(9903L);
		user.setNuser("DEPTEST");
		user.setUser("Department Test");
		user.setAkt("Y");
		em.persist(user);
		for (String code : List.of("DA", "DB")) {
			Ndepartment department = new Ndepartment();
			department.setSifra(code);
			department.setOpis("Department " + code);
			department.setActive("Y");
			em.persist(department);
		}
		em.flush();
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new UserFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(UserFormView.class, formView), user);
		formEventBus.post(new UserEvents.ShowUserDepartmentViewEvent());
		// The department list is opened with a Nuserdep and a VNuser, which are passed on
		// unchanged to the department presenter.
		Object[] shown = formView.lastArguments("showUserDepartmentView");

		// The ticked departments are stored at once and come back ticked when the list reopens.
		RecordingView departmentsView = new RecordingView().answer("getSelectedDepartmentCodes", args -> List.of("DA", "DB"));
		EventBus departmentsEventBus = new EventBus();
		new UserDepartmentPresenter(formEventBus, departmentsEventBus, proxy, RecordingView.create(UserDepartmentView.class, departmentsView),
				(Nuserdep) shown[0], (VNuser) shown[1]);
		// Confirming stores both ticked codes, DA and DB, for the user.
		departmentsEventBus.post(new ButtonConfirmClickedEvent());
		em.flush();
		assertEquals(Set.of("DA", "DB"), ejbProxy.getDepartment().getAllDepartmentsForUserInSet(user));
		RecordingView reopenedView = new RecordingView();
		new UserDepartmentPresenter(formEventBus, new EventBus(), proxy, RecordingView.create(UserDepartmentView.class, reopenedView),
				(Nuserdep) shown[0], (VNuser) shown[1]);
		// A second presenter over the same user gets the stored codes as the second argument of
		// init. Set.copyOf makes the check ignore their order.
		assertEquals(Set.of("DA", "DB"), Set.copyOf((Collection<?>) reopenedView.lastArguments("init")[1]));
	}

	@Test
	void withTheLocationsModuleAUserSavesHisRegisterWithTheMarkedLocation() {
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.MARINA_LOCATIONS_MODULE, "1");
		settingsEJB.loadSettings();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Nuser admin = ejbProxy.getUtils().findEntity(Nuser.class, "ADMIN");
		proxy.getMarinaProxy().setNuser(admin);
		Nnlocation marina = new Nnlocation();
		marina.setAkt("Y");
		em.persist(marina);
		em.flush();
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new UserFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(UserFormView.class, formView), admin);
		// With the module on, the current-location field becomes required.
		assertTrue(formView.wasCalled("setCurrentNnlocationIdFieldInputRequired"));

		// Three registers are entered while no current location is set.
		admin.setnBlagajne(3);
		formEventBus.post(new ButtonConfirmClickedEvent());
		// Without a location the confirm is refused with a warning.
		assertTrue(formView.wasCalled("showWarning"));
		admin.setCurrentNnlocationId(marina.getId());
		// With the location set, the same confirm saves.
		formEventBus.post(new ButtonConfirmClickedEvent());
		em.flush();
		em.clear();
		// After clear, the value 3 is read from the stored row.
		assertEquals(3, em.find(Nuser.class, "ADMIN").getnBlagajne());
	}

	@Test
	void aUserPicksTheWorkstationOfHisCardTerminal() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Nuser admin = ejbProxy.getUtils().findEntity(Nuser.class, "ADMIN");
		proxy.getMarinaProxy().setNuser(admin);
		Workstation desk = new Workstation();
		desk.setDescription("Front desk");
		// Only an active workstation is expected among the choices.
		desk.setStatus(Workstation.Status.ACTIVE.getCode());
		em.persist(desk);
		em.flush();
		RecordingView formView = new RecordingView();
		new UserFormPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(UserFormView.class, formView), admin);
		Map<?, ?> dataSources = (Map<?, ?>) formView.lastArguments("init")[1];
		// The workstation choices are the data source under Nuser.ID_WORKSTATION, and the new desk
		// is among them.
		assertTrue(((ListDataSource<?>) dataSources.get(Nuser.ID_WORKSTATION)).getDataList().contains(desk));
	}

	/**
	 * With fiscalization an invoice is refused to a user without a computer location, which the form
	 * offers from the code list; once it is saved, the invoice is made.
	 */
	@Test
	void withFiscalizationAnInvoiceNeedsTheComputerLocationThatTheFormGives() {
		// Slovenian fiscalization is stored and loaded, which makes a computer location necessary
		// before invoicing.
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.FISCALIZATION_TYPE, FiscalizationType.SLOVENIA.getCode());
		settingsEJB.loadSettings();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Nuser admin = ejbProxy.getUtils().findEntity(Nuser.class, "ADMIN");
		proxy.getMarinaProxy().setNuser(admin);
		Nnlokaci reception = new Nnlokaci();
		reception.setSifra("REC");
		reception.setNaziv("Reception");
		em.persist(reception);
		// A by-post record type, so the helper's invoice has a record type that exists in the
		// data.
		Nknjizba recordType = new Nknjizba();
		recordType.setSaldkont(Nknjizba.NknjizbaType.BY_POST.getCode());
		em.persist(recordType);
		em.flush();
		// Before the form, ADMIN has no computer location and the invoice is refused.
		assertNotNull(getInvoiceByPostRefusal(proxy));

		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new UserFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(UserFormView.class, formView), admin);
		Map<?, ?> dataSources = (Map<?, ?>) formView.lastArguments("init")[1];
		// The computer-location choices come from the code list, including "REC".
		assertTrue(((ListDataSource<?>) dataSources.get(Nuser.COMPUTER_LOCATION)).getDataList().contains(reception));
		// The location is given by its code, and the confirm saves it.
		admin.setComputerLocation("REC");
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("closeView"));
		// With a computer location stored, the same invoice is now accepted.
		assertNull(getInvoiceByPostRefusal(proxy));
	}

	/**
	 * Builds a by-post invoice for 25, dated and due today, with no detail lines. It returns the
	 * IrmException that the check raises, or null when the call completes without one.
	 */
	private IrmException getInvoiceByPostRefusal(ProxyData proxy) {
		PaymentData invoice = new PaymentData();
		invoice.setRecordType(Nknjizba.NknjizbaType.BY_POST.getCode());
		invoice.setDate(new Date());
		invoice.setMaturityDate(new Date());
		invoice.setWholeAmount(new BigDecimal("25"));
		invoice.setInvoiceDataDetails(List.of());
		try {
			ejbProxy.getSaldkont().checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(proxy.getMarinaProxy(), invoice);
			return null;
		} catch (IrmException e) {
			return e;
		}
	}
}
