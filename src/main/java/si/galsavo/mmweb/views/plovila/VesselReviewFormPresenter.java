/*
 * Drives the vessel review dialog. The constructor treats a review with no id as a new insert,
 * fills defaults for it, gives the view the review and a list of boat states, and then sets which
 * fields are required, enabled and visible. After that, events on the presenter bus drive the
 * dialog. A state change refills the comment and the notification checkbox. Confirm saves through
 * the vessel review service. Archive marks the review archived. Both of these post a success event
 * on the global bus. A close event completes any web call the review came from. Editing and saving
 * are open only to a marina master working on a new review.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.NotificationTemplateType;
import si.galsavo.mm.entities.Nstanje;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselReviewEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class VesselReviewFormPresenter extends BasePresenter {
	
	private VesselReviewFormView view;
	
	private Pregledi pregledi;
	/**
	 * Loaded in getDataSourceMap during init and searched again on each state change, so it holds
	 * the same entries the state field offers.
	 */
	private List<Nstanje> boatStates;
	
	/**
	 * Set only as the last step of init, so field change events fired while the view builds and
	 * configures its fields are ignored.
	 */
	private boolean viewInitialized;
	/**
	 * Fixed at construction; setDefaultValues, the enabled flags, the confirm button and the save
	 * path all branch on it.
	 */
	private boolean insertOperation;

	public VesselReviewFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			VesselReviewFormView view, Pregledi pregledi) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.pregledi = pregledi;
		// Must be set before init runs, since init already reads it.
		this.insertOperation = pregledi.getIdPregledi() == null;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("REVIEW_NS"));
		// Runs before view.init, so the review already carries its defaults when the form is built
		// for it.
		setDefaultValues();
		view.init(pregledi, getDataSourceMap());
		// These three steps look fields up in the view, so they must follow view.init, which
		// creates them.
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		viewInitialized = true;
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Reloaded on each call. The map key matches the property id of the state field the view
		// creates.
		boatStates = getProxy().getEjbProxy().getSifranti().getAllEntries(Nstanje.class, false);
		dataSourceMap.put("nstanje", new ListDataSource<Nstanje>(boatStates, Nstanje.class));
		return dataSourceMap;
	}
	
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		// Only new reviews get defaults, so an existing review keeps its stored values.
		getEjbProxy().getVesselReview().setDefaultPreglediValues(getMarinaProxy(), pregledi);
	}
	
	private void setRequiredFields() {
		view.setNStanjeFieldInputRequired();
		view.setKomentarFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		// A marina master opening an existing review gets false here too, so stored reviews are
		// read-only for everyone.
		view.setNStanjeFieldEnabled(getProxy().isMarinaMaster() && insertOperation);
		view.setDatumFieldEnabled(getProxy().isMarinaMaster() && insertOperation);
		view.setKomentarFieldEnabled(getProxy().isMarinaMaster() && insertOperation);
	}
	
	private void setFieldsVisibility() {
		// Both tests must pass: an active boat-review-insert template for the marina, and at least
		// one device token for the review's owner. If either fails, the checkbox stays hidden.
		view.setSendNotificationFieldVisible(getEjbProxy().getNotificationTemplate()
				.isAnyNotificationTemplateActiveByType(getMarinaProxy(), NotificationTemplateType.TemplateType.BOAT_REVIEW_INSERT.getCode())
				&& getEjbProxy().getOwnerDevice().doesCustomerHaveAnyDeviceToken(pregledi.getIdLastnika()));
		// Hidden every time, and nothing in this presenter shows it again.
		view.setArchiveButtonVisible(false);
		view.setCreateActivityFromReviewButtonVisible(getProxy().isMarinaMaster());
		view.setConfirmButtonVisible(getProxy().isMarinaMaster() && insertOperation);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		// emptyIfNull lets an event with a null property id fall through without a null pointer.
		if(StringUtils.emptyIfNull(event.getPropertyID()).equals("nstanje")) {
			doActionOnNstanjeFieldChange();
		}
	}
	
	private void doActionOnNstanjeFieldChange() {
		// Matches the code held in pregledi against each state after trimming both, so a code
		// stored with padding still finds its state. No match gives null.
		Nstanje currentState = boatStates.stream()
				.filter(s -> StringUtils.areTrimmedStrEql(pregledi.getNstanje(), s.getNstanje()))
				.findFirst()
				.orElse(null);
		
		// With no matching state, the comment is cleared to null rather than left with the old
		// text.
		view.setCommentValue(Objects.nonNull(currentState) ? currentState.getDefaultComment() : null);
		
		// The checkbox is ticked only when a state matched, its notification flag reads as true,
		// and the checkbox is visible. For example, a state with the flag set, for an owner with
		// no device token, leaves the box unticked.
		view.setCheckboxFieldValueById("sendNotification", Objects.nonNull(currentState)
				&& StringUtils.getBoolFromEngStr(currentState.getNotification())
				&& view.isSendNotificationFieldVisible());
	}
	
	@Subscribe
	public void handleEvent(VesselReviewEvents.SendReviewInArchiveEvent event) {
		// Archives by the stored review id. The dialog then closes and posts the same success
		// event as a save.
		getEjbProxy().getVesselReview().markVesselReviewAsArchived(getMarinaProxy(), pregledi.getIdPregledi());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new VesselReviewEvents.VesselReviewWriteToDBSuccessEvent().setEntity(pregledi));
	}
	
	@Subscribe
	public void handleEvent(VesselReviewEvents.CreateActivityFromReviewEvent event) {
		showOwnerActivityFormView();
	}
	
	private void showOwnerActivityFormView() {
		// The new activity gets the vessel id, the boat review source and the review comment as
		// its description. The owner id is passed separately to the activity form.
		Activity activity = new Activity();
		activity.setIdPlovila(pregledi.getIdPlovila());
		activity.setSource(Activity.SourceType.BOAT_REVIEW.getCode());
		activity.setDescription(pregledi.getKomentar());
		
		view.showOwnerActivityFormView(pregledi.getIdLastnika(), activity);
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	/**
	 * Returns true after a successful save and false when the service's check fails. On failure
	 * the dialog stays open with the warning, so the user can correct the input and confirm again.
	 */
	private boolean doActionOnButtonConfirmClick() {
		try {
			if(insertOperation) {
				// For a new review, the id is forced back to null before each attempt, so the call
				// always treats it as a new record.
				pregledi.setIdPregledi(null);
			}
			getProxy().getEjbProxy().getVesselReview().checkAndInsertOrUpdatePregledi(getProxy().getMarinaProxy(), pregledi);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted after the view is closed, carrying the saved review, so listeners on the
			// global bus can react to the write.
			getGlobalEventBus().post(new VesselReviewEvents.VesselReviewWriteToDBSuccessEvent().setEntity(pregledi));
			return true;
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return false;
		}
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselReviewFormViewCloseEvent event) {//po zaprtju forme preverimo, ali je šlo iz WebCall-a
		// Runs on each close event of the form, saved or cancelled. Only reviews that carry a web
		// call id trigger completion.
		if(pregledi.getIdWebCall() != null) {
			getEjbProxy().getWebcall().completeWebcall(pregledi.getIdWebCall());
		}
	}
}
