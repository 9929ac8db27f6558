/*
 * Drives the form window for one training-centre event. The constructor settles the event bean
 * (new when null), fixes insertOperation from isNew, and for a stored event without an application
 * form loads one. init then fills the view, marks the required fields and, only for a stored
 * event, shows and loads participants and certificates. Enrolment is a loop: an owner pick calls
 * addNewEventParticipant with the answers so far, a UserInputRequiredException turns into a
 * question under its key, and a yes answer repeats the call. The two certificate handlers save
 * their bean and then bind a fresh one to the row.
 */
package si.galsavo.mmweb.views.event;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.mm.ejb.stc.STCUtilEJB;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nncertificate;
import si.galsavo.mm.entities.ScAppForm;
import si.galsavo.mm.entities.ScEvSub;
import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mm.entities.ScEventCertificate;
import si.galsavo.mm.entities.ScKupci;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.STCEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Inserts or edits one event of the training centre through STCEventEJB, which checks it first. A
 * stored event enrols owners as participants through STCEnrollEJB, whose questions (a full event,
 * a busy owner, missing certificates) are answered and the enrolment repeated; it also gets the
 * certificates it requires or grants, and new certificates go to the code list through STCCertEJB.
 */
public class STCEventFormPresenter extends BasePresenter {

	private STCEventFormView view;
	private ScEvent scEvent;
	/**
	 * Fixed once in the constructor; it decides the caption and whether participants and
	 * certificates are shown.
	 */
	private boolean insertOperation;
	/**
	 * Backs the add-certificate row; after each save it is replaced by a new bean linked to
	 * scEvent.
	 */
	private ScEventCertificate eventCertificate;
	private Nncertificate certificate;
	/**
	 * Set when the owner search opens; the Kupci selection handler closes it and assumes it is
	 * set.
	 */
	private Window ownerSearchWindow;
	private ScKupci customer;
	/**
	 * Answers gathered for the current enrolment; each new owner pick starts an empty set.
	 */
	private UserDecisions userDecisions = new UserDecisions();

	public STCEventFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, STCEventFormView view, ScEvent scEvent) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null argument means a new event, and so an insert.
		this.scEvent = Objects.isNull(scEvent) ? new ScEvent() : scEvent;
		this.insertOperation = this.scEvent.isNew();
		// A stored event keeps the copy of the application form that its first save made.
		if (!insertOperation && Objects.isNull(this.scEvent.getScAppForm())) {
			this.scEvent.setScAppForm(getEjbProxy().getSTCEnroll().getAppFormForEvent(getMarinaProxy(), this.scEvent));
		}
		// Created after scEvent is settled, because newEventCertificate links the new row bean to
		// scEvent.
		this.eventCertificate = newEventCertificate();
		this.certificate = new Nncertificate();
		// init comes last; it reads insertOperation and the beans assigned above.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("EVENT_NS") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		view.init(scEvent, eventCertificate, certificate, getDataSourceMap());
		// Marks these fields as required; event status, service and description are shown but not
		// marked.
		Arrays.asList(ScEvent.EVSUBTYPE, ScEvent.NAME, ScEvent.SC_APP_FORM, ScEvent.DATE_START, ScEvent.DATE_END, ScEvent.PRICE,
				ScEvent.PRICE_MEMBER, ScEvent.MIN_PARTICIPANTS, ScEvent.MAX_PARTICIPANTS).forEach(view::setFieldInputRequiredById);
		view.setParticipantsAndCertificatesVisible(!insertOperation);
		if (!insertOperation) {
			// Only a stored event loads its participants and certificates; for a new one the block
			// stays hidden.
			updateParticipants();
			updateEventCertificates();
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(ScEvent.EVSUBTYPE, new ListDataSource<>(getEjbProxy().getSTCEvent().getAllEvSubTypes(), ScEvSub.class));
		List<ScAppForm> appForms = getEjbProxy().getSTCEnroll().getAllAppForms(getMarinaProxy(), new ScAppForm());
		// The event's current application form is appended, so its present choice is among the
		// options.
		if (Objects.nonNull(scEvent.getScAppForm())) {
			appForms.add(scEvent.getScAppForm());
		}
		dataSourceMap.put(ScEvent.SC_APP_FORM, new ListDataSource<>(appForms, ScAppForm.class));
		dataSourceMap.put(ScEvent.EVENT_STATUS, new ListDataSource<>(Arrays.asList(ScEvent.EventStatus.values()), ScEvent.EventStatus.class));
		dataSourceMap.put(ScEvent.SERVICE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(MNnstomar.class), MNnstomar.class));
		dataSourceMap.put(ScEventCertificate.CERTIFICATE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nncertificate.class),
				Nncertificate.class));
		dataSourceMap.put(ScEventCertificate.CERTIFICATE_TYPE, new ListDataSource<>(Arrays.asList(ScEventCertificate.CertificateType.values()),
				ScEventCertificate.CertificateType.class));
		return dataSourceMap;
	}

	private ScEventCertificate newEventCertificate() {
		ScEventCertificate newEventCertificate = new ScEventCertificate();
		newEventCertificate.setEvent(scEvent);
		return newEventCertificate;
	}

	private void updateParticipants() {
		// Fetches every participant at once (FETCH_ALL from index 0), passing an empty list and an
		// empty sort map.
		view.updateParticipantsTable(getEjbProxy().getSTCEnroll().getEvParticipantsResultList(scEvent, new ArrayList<>(), 0,
				STCUtilEJB.FETCH_ALL, new LinkedHashMap<>(), getMarinaProxy()));
	}

	private void updateEventCertificates() {
		view.updateEventCertificatesTable(getEjbProxy().getSTCEvent().getEventCertificatesResultList(scEvent, null, 0, STCUtilEJB.FETCH_ALL,
				new LinkedHashMap<>()));
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// The check runs before the save. A CheckException from either call becomes a warning,
			// and the window stays open for correction.
			getEjbProxy().getSTCEvent().doCheckEvent(getMarinaProxy(), scEvent);
			getEjbProxy().getSTCEvent().saveEvent(getMarinaProxy(), scEvent);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		// Posted after the window closes, on the global bus, so presenters subscribed there can
		// reload.
		getGlobalEventBus().post(new STCEvents.EventWriteToDBSuccessEvent());
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(STCEvents.AddParticipantEvent event) {
		// The returned window is kept so the selection handler can close it.
		ownerSearchWindow = view.showOwnerSearchView(new Kupci());
	}

	/**
	 * The owner picked in the owner search is enrolled.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Only owner picks count; selections of other bean types arriving on this bus are ignored.
		if (event.getSelectedBean() instanceof Kupci) {
			ownerSearchWindow.close();
			// The owner is loaded again as ScKupci under the same id.
			customer = getEjbProxy().getUtils().findEntity(ScKupci.class, ((Kupci) event.getSelectedBean()).getId());
			// Answers given for a previous owner must not carry over to this one.
			userDecisions = new UserDecisions();
			enrollCustomer();
		}
	}

	private void enrollCustomer() {
		try {
			// Each call passes every answer given so far. When another answer is needed, the
			// backend throws UserInputRequiredException with a key. Example: the first call stops
			// on one question, a yes records its key, and the second call carries that answer and
			// either saves or stops on the next question.
			getEjbProxy().getSTCEnroll().addNewEventParticipant(getMarinaProxy(), customer, scEvent, new HashMap<>(), userDecisions);
		} catch (UserInputRequiredException e) {
			view.showQuestion(e.getKey(), e.getMessage());
			return;
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		updateParticipants();
	}

	/**
	 * The answer to an enrolment question is recorded under its key, and the enrolment is repeated
	 * unless the user said no.
	 */
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Dialog events without a sender id or a button type are ignored.
		if (Objects.isNull(event.getSenderID()) || Objects.isNull(event.getDialogButtonType())) {
			return;
		}
		if (event.getDialogButtonType().isYes()) {
			userDecisions.makeYesDecision(event.getSenderID());
			enrollCustomer();
		} else if (event.getDialogButtonType().isNo()) {
			// A no is recorded but the enrolment is not repeated, so the owner stays unenrolled.
			userDecisions.makeNoDecision(event.getSenderID());
		}
	}

	@Subscribe
	public void handleEvent(STCEvents.AddEventCertificateEvent event) {
		try {
			// Checked before saving; on failure the row keeps its values for correction.
			getEjbProxy().getSTCEvent().doCheckEventCertificate(getMarinaProxy(), eventCertificate);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return;
		}
		getEjbProxy().getSTCEvent().saveEventCertificate(getMarinaProxy(), eventCertificate);
		// A fresh bean linked to scEvent is bound to the row, so the next add starts empty.
		eventCertificate = newEventCertificate();
		view.setEventCertificate(eventCertificate);
		updateEventCertificates();
	}

	@Subscribe
	public void handleEvent(STCEvents.AddCertificateEvent event) {
		try {
			getEjbProxy().getSTCCert().saveCertificate(getMarinaProxy(), certificate, true);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		// Same reset for the code-list row once the certificate is saved.
		certificate = new Nncertificate();
		view.setCertificate(certificate);
		// The event-certificate combo box is refilled, so the new certificate can be picked at
		// once.
		view.updateCertificateFieldData(getEjbProxy().getSifranti().getAllEntries(Nncertificate.class));
	}

	public ScEvent getScEvent() {
		return scEvent;
	}
}
