/*
 * Either constructor fills the movement data and then calls init, which captions the window with
 * the vessel's name, defaults the date, builds the form, marks the date required and lists the
 * situations. Cancel, confirm and the reason-manager event arrive on the presenter bus. Confirm
 * checks the inputs, reads the reservation, runs the departure, completes any web call, closes the
 * window, posts a success event on the global bus and may open the e-mail template tester.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.EventSituation;
import si.galsavo.mm.entities.NndepartureReason;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DepartureEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Records the final departure of a vessel through the reservation EJB. The departure date is
 * required, and the reason too when the setting asks for it. The vessel's alarming situations for
 * a final departure are listed above the form. Opened from a web call, the call's boat parameter
 * names the vessel and the call is completed after the departure.
 */
public class VesselFinalDeparturePresenter extends BasePresenter {

	private VesselFinalDepartureView view;
	/**
	 * The same object is bound to the view's form in init; confirm reads the date and comment from
	 * it.
	 */
	private PlovilaMovementData plovilaMovementData;
	/**
	 * Null unless opened from a web call; only then is a call completed after the departure.
	 */
	private Long idWebCall;

	public VesselFinalDeparturePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselFinalDepartureView view,
			PlovilaMovementData plovilaMovementData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.plovilaMovementData = plovilaMovementData;
		// init runs last, since it reads the view and the movement data set just above.
		init();
	}

	public VesselFinalDeparturePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselFinalDepartureView view,
			Long idWebCall) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idWebCall = idWebCall;
		this.plovilaMovementData = new PlovilaMovementData();
		// The vessel id comes from the call's BOAT parameter; if it is null the caption has no
		// name and no situations are looked up.
		plovilaMovementData.setIdPlovila(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall,
				WebCall.WebCallIdGroupType.BOAT.getCode()));
		init();
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		// The departure is dated today unless the caller gave a date.
		if (Objects.isNull(plovilaMovementData.getDateTo())) {
			plovilaMovementData.setDateTo(getEjbProxy().getUtils().getCurrentDBDateWithoutTime());
		}
		view.init(plovilaMovementData);
		// Marked after view.init, which creates the date field.
		view.setDateToFieldInputRequired();
		// Runs after the default date is set, because the lookup takes the date.
		showAlarmingSituations();
	}

	private String getViewCaption() {
		String caption = getProxy().getTranslation("FINAL_DEPARTURE");
		// With a vessel named Aurora the caption becomes the translation plus " - Aurora"; a
		// missing vessel or a blank name leaves the translation alone.
		Plovila boat = Objects.isNull(plovilaMovementData.getIdPlovila()) ? null
				: getEjbProxy().getUtils().findEntity(Plovila.class, plovilaMovementData.getIdPlovila());
		if (Objects.nonNull(boat) && StringUtils.isNotBlank(boat.getIme())) {
			caption = caption + " - " + boat.getIme();
		}
		return caption;
	}

	private void showAlarmingSituations() {
		// Cleared first so that labels from an earlier call do not remain.
		view.removeAllSituationLabels();
		List<EventSituation> situations = Objects.isNull(plovilaMovementData.getIdPlovila()) ? null
				: getEjbProxy().getVesselSituation().getVesselSituationsToBeResolved(getMarinaProxy(), NdogodekType.FINAL_DEPARTURE,
						plovilaMovementData.getIdPlovila(), plovilaMovementData.getDateTo());
		// A null or empty list hides the whole situations area.
		view.setSituationsLabelVisible(Utils.isNotNullOrEmpty(situations));
		if (Utils.isNotNullOrEmpty(situations)) {
			situations.forEach(situation -> view.addSituationLabel(situation.getSituationDescription()));
		}
	}

	@Subscribe
	public void handleEvent(DepartureEvents.ShowDepartureReasonManagerViewEvent event) {
		// An empty reason serves as the filter; the desktop view implementation leaves this call
		// empty.
		view.showDepartureReasonManagerView(new NndepartureReason(), true);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
		view.showNotification(getProxy().getTranslation("OPERATION_ABORTED"));
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// Checked again here, since the user may clear the date that init filled in.
		if (Objects.isNull(plovilaMovementData.getDateTo())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("DEPARTURE_DATE")));
			return;
		}
		// Boolean.TRUE.equals treats a null setting as not mandatory.
		if (Boolean.TRUE.equals(getEjbProxy().getSettings().isMandatoryFinalDepartureReason(false))
				&& StringUtils.isBlank(plovilaMovementData.getComment())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("REASON_FOR_DEPARTURE")));
			return;
		}
		// The checked-in reservation is read before the departure ends it, for the e-mail below.
		Rezervac rezervac = Objects.isNull(plovilaMovementData.getIdPlovila()) ? null
				: getEjbProxy().getRezervac().getUniqueCheckinRezervacFromBoat(getMarinaProxy(), plovilaMovementData.getIdPlovila());
		// A CheckException shows its message and returns with the window still open; nothing after
		// it runs.
		try {
			getEjbProxy().getRezervac().finalDepartureFromPlovilaMovementData(getMarinaProxy(), plovilaMovementData);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return;
		}
		if (Objects.nonNull(idWebCall)) {
			// Only reached after a successful departure, so the web call is never completed for a
			// failed one.
			getEjbProxy().getWebcall().completeWebcall(idWebCall);
		}
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		// Posted on the global bus so that listeners outside this window learn of the departure.
		getGlobalEventBus().post(new VesselEvents.VesselFinalDepartureSuccessEvent());
		// Gets the reservation read before the departure; with none, nothing opens.
		showEmailTemplateTesterProxyViewIfNeeded(rezervac);
	}

	private void showEmailTemplateTesterProxyViewIfNeeded(Rezervac rezervac) {
		// Opens only when there was a checked-in reservation and the marina's location has at
		// least one active final-departure template.
		if (Objects.nonNull(rezervac) && Utils.isNotNullOrEmpty(getEjbProxy().getEmailTemplate()
				.getAllActiveEmailTemplatesByTypeAndLocation(EmailTemplateType.BOAT_FINAL_DEPARTURE.getCode(), getMarinaProxy().getLocationId()))) {
			// The reservation id reaches the template as its ID_REZERVAC query parameter.
			QueryParameterData queryParam = new QueryParameterData("ID_REZERVAC", rezervac.getId());
			view.showEmailTemplateTesterProxyView(new EmailTemplateData(EmailTemplateType.BOAT_FINAL_DEPARTURE.getCode(), Arrays.asList(queryParam)));
		}
	}

	public PlovilaMovementData getPlovilaMovementData() {
		return plovilaMovementData;
	}
}
