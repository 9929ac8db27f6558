/*
 * Walks an ScEvent through STCEventFormPresenter in two stages, using the EJB proxy and the test's
 * persistence context. The first presenter creates the event. Its subtype and application form
 * come from the data sources the view's init received. A confirm without a name must warn and
 * leave the view open; a confirm with a name must close it and assign an id. A second presenter
 * then opens the event as loaded from the database, and its form bus drives enrolling a persisted
 * customer, adding a certificate to the code list and attaching it to the event.
 */
package si.galsavo.mmweb.views.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Window;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nncertificate;
import si.galsavo.mm.entities.ScAppForm;
import si.galsavo.mm.entities.ScEvSub;
import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mm.entities.ScEventCertificate;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.STCEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Events and courses: an event of the subtype and application form that a new marina has
 * is recorded through STCEventEJB (one without a name is refused), then an owner is enrolled, a certificate is added to the code list and the event is
 * given it.
 */
@ExtendWith(EjbExtension.class)
class STCEventFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void anEventIsRecordedAndGetsAParticipantAndACertificate() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		STCEventFormPresenter presenter = new STCEventFormPresenter(new EventBus(), formEventBus, proxy,
				RecordingView.create(STCEventFormView.class, formView), new ScEvent());
		// The event is taken from the presenter, so the edits below reach the instance the
		// presenter works on.
		ScEvent event = presenter.getScEvent();
		// The subtype and the application form that seed.sql gives a new marina, as the form offers them.
		Map<?, ?> dataSources = (Map<?, ?>) formView.lastArguments("init")[3];
		// get(0) throws if the data source is empty, so the seed must offer at least one subtype
		// and one application form.
		event.setScEvSub((ScEvSub) ((ListDataSource<?>) dataSources.get(ScEvent.EVSUBTYPE)).getDataList().get(0));
		event.setScAppForm((ScAppForm) ((ListDataSource<?>) dataSources.get(ScEvent.SC_APP_FORM)).getDataList().get(0));
		event.setDateStart(LocalDate.of(2030, 6, 1));
		event.setDateEnd(LocalDate.of(2030, 6, 3));
		event.setPrice(new BigDecimal("100"));
		event.setPriceMember(new BigDecimal("80"));
		// This first confirm has no name set, so it must be refused.
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("showWarning"));
		assertFalse(formView.wasCalled("closeView"));

		event.setName("Keelboat I");
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("closeView"));
		assertNotNull(event.getId());
		// Flushing writes the new event, so later queries in the same transaction see it.
		em.flush();

		Kupci owner = new Kupci();
		owner.setPriimek("Course-Test");
		em.persist(owner);
		// The owner is flushed so it has an id to send in the selection event below.
		em.flush();
		EventBus editEventBus = new EventBus();
		// Adding a participant makes the presenter open an owner search; the answer returns a
		// plain Window so that call succeeds without a running UI.
		RecordingView editView = new RecordingView().answer("showOwnerSearchView", args -> new Window());
		new STCEventFormPresenter(new EventBus(), editEventBus, proxy, RecordingView.create(STCEventFormView.class, editView),
				ejbProxy.getUtils().findEntity(ScEvent.class, event.getId()));
		// The edit presenter must make the participant and certificate sections visible, and the
		// event given to init must have its application form loaded.
		assertEquals(true, editView.lastArguments("setParticipantsAndCertificatesVisible")[0]);
		assertNotNull(((ScEvent) editView.lastArguments("init")[0]).getScAppForm());

		editEventBus.post(new STCEvents.AddParticipantEvent());
		// The order matters: AddParticipantEvent opens the search, and the Kupci selection that
		// follows is what enrolls the owner, giving one participant row.
		editEventBus.post(new TableSelectionChangedEvent(null, Kupci.class, owner, owner.getId()));
		assertEquals(1, ((List<?>) editView.lastArguments("updateParticipantsTable")[0]).size());

		// The third init argument is the certificate the presenter offers for the code list; it is
		// filled in place before AddCertificateEvent saves it.
		Nncertificate certificate = (Nncertificate) editView.lastArguments("init")[2];
		certificate.setSifra("SK1");
		certificate.setOpis("Skipper");
		certificate.setInterniOpis("Skipper licence");
		editEventBus.post(new STCEvents.AddCertificateEvent());
		// After the certificate is added, the second init argument is the event-certificate to
		// fill; it is read only now, after the re-init.
		ScEventCertificate eventCertificate = (ScEventCertificate) editView.lastArguments("init")[1];
		// The lookup by code SK1 works only because the previous step saved that certificate.
		eventCertificate.setCertificate(em.find(Nncertificate.class, "SK1"));
		eventCertificate.setCertificateType(ScEventCertificate.CertificateType.Earned);
		editEventBus.post(new STCEvents.AddEventCertificateEvent());
		// One certificate row, the one just attached as Earned.
		assertEquals(1, ((List<?>) editView.lastArguments("updateEventCertificatesTable")[0]).size());
	}
}
