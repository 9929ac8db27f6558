/*
 * Pop-up window that lists the actions a user can start on a clicked vessel, one fixed-width
 * button per action. Each button gets the presenter event bus and its own event object, so the
 * window itself holds no action logic. After construction the presenter shows or hides each button
 * through the visibility setters and closes the window through closeView.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.uiutils.button.IconizedButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.MoveButton;
import si.galsavo.webcommon.uiutils.button.RefreshButton;

/**
 * Window part of the vessel click menu; the seven button fields are created once in initLayout and
 * never replaced.
 */
public class VesselClickOptionsViewImpl extends BaseViewWindowImpl implements VesselClickOptionsView {

	private InfoButton showVesselInfoButton;
	private RefreshButton resetPositionTuningButton;
	private IconizedButton positionTuneButton;
	private MoveButton moveVesselButton;
	private MoveButton temporaryExitButton;
	private MoveButton finalDepartureButton;
	private EmailButton sendEmailButton;
	
	/**
	 * The true and -1 arguments are handed to the base window unchanged; their meaning is defined
	 * there.
	 */
	public VesselClickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Must run after super, because initLayout reads the event bus, proxy and layout that the
		// base class sets up.
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	private void initLayout() {
		// Every button follows the same three steps: build it with a translated caption, the
		// presenter bus and the event to raise, fix its width at 200 points, then left-align its
		// icon and caption with the shared style generator.
		showVesselInfoButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_INFORMATION"), new MarinaEvents.ShowVesselInfoEvent());
		showVesselInfoButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showVesselInfoButton, getProxy().getStyleGenerator());
		
		resetPositionTuningButton = new RefreshButton(getPresenterEventBus(), getProxy().getTranslation("RESET_POSITION_TUNING"), new MarinaEvents.ResetPositionTuneEvent());
		resetPositionTuningButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(resetPositionTuningButton, getProxy().getStyleGenerator());
		
		positionTuneButton = new IconizedButton(getPresenterEventBus(), getProxy().getTranslation("TUNE_POSITION"), ThemeResourceType.POSITION_TUNE_ICON, new MarinaEvents.PositionTuneEvent());
		positionTuneButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(positionTuneButton, getProxy().getStyleGenerator());
		
		// Unlike the others, this button gets the locale rather than a translated caption, so its
		// text is resolved inside MoveButton.
		moveVesselButton = new MoveButton(getPresenterEventBus(), getProxy().getLocale(), new VesselEvents.VesselMoveStartEvent());
		moveVesselButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(moveVesselButton, getProxy().getStyleGenerator());
		
		temporaryExitButton = new MoveButton(getPresenterEventBus(),getProxy().getTranslation("TEMPORARY_EXIT"), new VesselEvents.VesselTemporaryExitStartEvent());
		temporaryExitButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(temporaryExitButton, getProxy().getStyleGenerator());
		
		finalDepartureButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("FINAL_DEPARTURE"), new VesselEvents.VesselFinalDepartureStartEvent());
		finalDepartureButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(finalDepartureButton, getProxy().getStyleGenerator());
		
		sendEmailButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_EMAIL"), new VesselEvents.SendEmailFromBoatEvent());
		sendEmailButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendEmailButton, getProxy().getStyleGenerator());
		
		// The argument order sets the order in which the buttons appear in the window.
		getLayout().addComponents(showVesselInfoButton, resetPositionTuningButton, positionTuneButton, 
				moveVesselButton, temporaryExitButton, finalDepartureButton, sendEmailButton);
	}

	@Override
	public void closeView() {
		close();
	}

	/**
	 * Each visibility setter only toggles its button; initLayout has already run in the
	 * constructor, so the fields are set by the time the presenter calls these.
	 */
	@Override
	public void setShowVesselInfoButtonVisible(boolean visible) {
		showVesselInfoButton.setVisible(visible);
	}

	@Override
	public void setResetPositionTuningButtonVisible(boolean visible) {
		resetPositionTuningButton.setVisible(visible);
	}

	@Override
	public void setPositionTuneButtonVisible(boolean visible) {
		positionTuneButton.setVisible(visible);
	}
	
	@Override
	public void setTakeVesselPhotoButtonVisible(boolean visible) {
	}

	@Override
	public void setMoveVesselButtonVisible(boolean visible) {
		moveVesselButton.setVisible(visible);
	}

	@Override
	public void setTemporaryExitButtonVisible(boolean visible) {
		temporaryExitButton.setVisible(visible);
	}

	@Override
	public void setFinalDepartureButtonVisible(boolean visible) {
		finalDepartureButton.setVisible(visible);
	}
	
	@Override
	public void setSendEmailButtonVisible(boolean visible) {
		sendEmailButton.setVisible(visible);
	}
}
