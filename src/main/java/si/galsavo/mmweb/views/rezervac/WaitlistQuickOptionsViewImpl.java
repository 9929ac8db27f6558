/*
 * Builds the waitlist options window as a column of five buttons, each 200 points wide with icon
 * and caption aligned left. A horizontal rule sits before the status button. Each button is bound
 * to the presenter event bus and an event object, and the presenter's handlers react to those
 * events; this class holds no waitlist data. The presenter calls the visibility setters after
 * construction. The status button has no setter and stays as built. The show methods pass the
 * presenter bus and the prepared data to the shared view shower.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class WaitlistQuickOptionsViewImpl extends BaseViewWindowImpl implements WaitlistQuickOptionsView {

	private InfoButton showVesselOwnerInfoButton;
	private TableButton showLogButton;
	private InsertButton makeReservationButton;
	private EmailButton sendEmailButton;
	/**
	 * No visibility setter exists for this button, so the presenter cannot hide it.
	 */
	private EditButton updateWaitlistStatusButton;

	public WaitlistQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	private void initLayout() {
		showVesselOwnerInfoButton = new InfoButton(getPresenterEventBus(),
				getProxy().getTranslation("SHOW_VESSEL_OWNER_INFORMATION"), new VesselOwnerEvents.ShowVesselOwnerInfoViewEvent());
		showVesselOwnerInfoButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showVesselOwnerInfoButton, getProxy().getStyleGenerator());

		// "WAITLIST" is the table name the presenter reads from this event to filter the log.
		showLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"),
				new ActEvents.ShowActManagerViewEvent("WAITLIST"));
		showLogButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showLogButton, getProxy().getStyleGenerator());
		
		makeReservationButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("MAKE_RESERVATION"),
				new ReservationEvents.InsertReservationEvent());
		makeReservationButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(makeReservationButton, getProxy().getStyleGenerator());
		
		sendEmailButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_EMAIL"),
				new EmailEvents.ShowEmailTemplateTesterView());
		sendEmailButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendEmailButton, getProxy().getStyleGenerator());
		
		// The caption joins two translations with a space.
		updateWaitlistStatusButton = new EditButton(getPresenterEventBus(), new StringBuilder(String.valueOf(getProxy().getTranslation("UPDATE_V")))
				.append(" ").append(getProxy().getTranslation("STATUS_NP")).toString(), new WaitlistEvents.UpdateWaitlistStatusesEvent());
		updateWaitlistStatusButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(updateWaitlistStatusButton, getProxy().getStyleGenerator());
		
		// Components are added in this order, with the rule between the email button and the
		// status button.
		getLayout().addComponents(showVesselOwnerInfoButton, showLogButton, makeReservationButton,
				sendEmailButton, getProxy().getWebUtilityManager().createHorizontalRuleLabel(),
				updateWaitlistStatusButton);
	}

	@Override
	public void closeView() {
		// The presenter calls this before opening any follow-up view.
		close();
	}
		
	@Override
	public void setShowVesselOwnerInfoButtonVisible(boolean visible) {
		showVesselOwnerInfoButton.setVisible(visible);
	}
	
	@Override
	public void setShowLogButtonVisible(boolean visible) {
		showLogButton.setVisible(visible);
	}

	@Override
	public void setMakeReservationButtonVisible(boolean visible) {
		makeReservationButton.setVisible(visible);
	}

	@Override
	public void setSendEmailButtonVisible(boolean visible) {
		sendEmailButton.setVisible(visible);
	}
	
	@Override
	public boolean isReservationTimelineViewAlreadyOnViewStack() {
		// The check is by class alone, so any open timeline window counts, whatever data it shows.
		return getProxy().getWebUtilityManager().isWindowClassAlreadyOnViewStack(ReservationTimelineViewImpl.class);
	}
	
	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		// Follow-up views get this window's presenter bus, not the global bus.
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}
	
	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}
	
	@Override
	public void showReservationTimelineView(VRezervac rezervacFilterData, Nnprivez nnprivezFilterData, Rezervac reservationParamData) {
		// All three filter and parameter objects are handed on unchanged.
		getProxy().getViewShower().showReservationTimelineView(getPresenterEventBus(), 
				rezervacFilterData, nnprivezFilterData, reservationParamData);
	}
	
	@Override
	public void showReservationFormView(Rezervac rezervac) {
		getProxy().getViewShower().showReservationFormView(getPresenterEventBus(), rezervac);
	}
	
	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}
	
	@Override
	public void showWaitlistStatusFormView() {
		getProxy().getViewShower().showWaitlistStatusFormView(getPresenterEventBus());
	}
}
