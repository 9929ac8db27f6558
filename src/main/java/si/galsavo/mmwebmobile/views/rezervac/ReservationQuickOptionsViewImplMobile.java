/*
 * Shows a touch popover of reservation actions: a full-width group of five buttons, each built
 * with the presenter bus and a ReservationEvents event object. The presenter shapes the popover
 * through the setters, which hide or show buttons and can disable Delete. Calls that open other
 * screens are handed to the proxy's mobile view shower, and messages go to its mobile window
 * manager. Interface methods for actions this popover has no button or screen for have empty
 * bodies, so those calls change nothing.
 */
package si.galsavo.mmwebmobile.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.server.Sizeable;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.rezervac.ReservationQuickOptionsView;
import si.galsavo.mmwebmobile.views.base.BaseViewPopoverImplMobile;
import si.galsavo.webcommon.uiutils.button.NormalButton;

/**
 * Mobile popover of quick actions for one reservation. Each button posts its own ReservationEvents
 * event on the presenter bus; the presenter decides which buttons are visible or enabled.
 */
public class ReservationQuickOptionsViewImplMobile extends BaseViewPopoverImplMobile implements ReservationQuickOptionsView {

	/**
	 * These five fields are assigned once in initLayout and never reassigned, so each setter below
	 * works on the same button that was added to the group.
	 */
	private NormalButton changeToStandaloneReservationButton;
	private NormalButton reservationAgreementButton;
	private NormalButton showReservationAgreementButton;
	private NormalButton deleteReservationButton;
	private NormalButton reverseReservationButton;
	
	public ReservationQuickOptionsViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxyData) {
		super(presenterEventBus, proxyData, true, 400);
		// Buttons are created here, after the base constructor. The button fields stay null until
		// this returns, so the presenter's visibility and enable setters must not be called during
		// construction.
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		// The caption is set on the navigation view returned by the base class, not on this
		// component itself.
		getNavigationView().setCaption(caption);
	}

	private void initLayout() {
		// The group is sized to 100 percent so that the buttons' own 100 percent widths span the
		// whole popover.
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		getLayout().addComponent(contentGroup);
		
		// Buttons appear in the order they are added, and each fills the full width of the group.
		reservationAgreementButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("GUEST_ARRIVAL_AGREEMENT"), new ReservationEvents.ReservationAgreementEvent());
		reservationAgreementButton.setWidth(100, Sizeable.Unit.PERCENTAGE);
		contentGroup.addComponent(reservationAgreementButton);
		
		showReservationAgreementButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_GUEST_ARRIVAL_AGREEMENT"), new ReservationEvents.ShowReservationAgreementEvent());
		showReservationAgreementButton.setWidth(100, Sizeable.Unit.PERCENTAGE);
		contentGroup.addComponent(showReservationAgreementButton);
		
		changeToStandaloneReservationButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("CHANGE_TO_STANDALONE_RESERVATION"), new ReservationEvents.ChangeToStandaloneReservationEvent());
		changeToStandaloneReservationButton.setWidth(100, Sizeable.Unit.PERCENTAGE);
		contentGroup.addComponent(changeToStandaloneReservationButton);
		
		// Delete is the only button that can be disabled as well as hidden. The other buttons only
		// toggle visibility.
		deleteReservationButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_V"), new ReservationEvents.DeleteReservationEvent());
		deleteReservationButton.setWidth(100, Sizeable.Unit.PERCENTAGE);
		contentGroup.addComponent(deleteReservationButton);
		
		reverseReservationButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("CANCEL_V"), new ReservationEvents.ReservationReversalEvent());
		reverseReservationButton.setWidth(100, Sizeable.Unit.PERCENTAGE);
		contentGroup.addComponent(reverseReservationButton);
	}

	@Override
	public void showNotification(String message) {
		// Notifications are delegated to the proxy's mobile window manager without the presenter
		// bus.
		getProxy().getWindowManagerMobile().showNotification(message);
	}

	@Override
	public void showWarning(String warning) {
		// Unlike showNotification, the warning call also passes the presenter bus to the window
		// manager.
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		// Closes this popover itself rather than navigating back in the view stack.
		close();
	}

	@Override
	public void setDeleteReservationButtonEnabled(boolean enabled) {
		// Disabling keeps the Delete button on screen but stops it from being pressed. Its
		// visibility is set separately through setDeleteReservationButtonVisible.
		deleteReservationButton.setEnabled(enabled);
	}

	/**
	 * This popover holds no confirmation button, so the presenter's request is ignored and nothing
	 * on screen changes.
	 */
	@Override
	public void setCreateReservationConfirmationButtonVisible(boolean enabled) {
	}

	@Override
	public void setShowReservationConfirmationButtonVisible(boolean enabled) {
	}

	@Override
	public void setChangeToStandaloneReservationButtonVisible(boolean enabled) {
		// Although the parameter is named enabled, its value sets visibility. Passing false
		// removes the button from the group's layout rather than greying it out.
		changeToStandaloneReservationButton.setVisible(enabled);
	}

	/**
	 * No crane plan button is created in initLayout, so this setter and
	 * setShowCranePlanButtonVisible have no effect.
	 */
	@Override
	public void setCreateCranePlanButtonVisible(boolean enabled) {
	}

	/**
	 * The questionnaire and original-reservation buttons do not exist here, so both visibility
	 * requests are ignored.
	 */
	@Override
	public void setShowQuestionnaireButtonVisible(boolean visible) {
	}

	@Override
	public void setShowOriginalReservationButtonVisible(boolean visible) {
	}

	/**
	 * Not supported in the mobile version.
	 */
	@Override
	public void showPageInNewTab(String url) {
	}

	@Override
	public void setShowCranePlanButtonVisible(boolean enabled) {
	}

	@Override
	public void setReservationAgreementButtonVisible(boolean enabled) {
		reservationAgreementButton.setVisible(enabled);
	}

	@Override
	public void setShowReservationAgreementButtonVisible(boolean enabled) {
		showReservationAgreementButton.setVisible(enabled);
	}

	/**
	 * No edit-detail button exists in this popover, so the call does nothing.
	 */
	@Override
	public void setEditReservationDetailButtonVisible(boolean enabled) {
	}

	@Override
	public void setDeleteReservationButtonVisible(boolean enabled) {
		// Hiding Delete works independently of its enabled state. A hidden button stays disabled
		// or enabled as last set.
		deleteReservationButton.setVisible(enabled);		
	}

	@Override
	public void setReverseReservationButtonVisible(boolean enabled) {
		reverseReservationButton.setVisible(enabled);
	}

	/**
	 * No reservation log button is built here, so the request is ignored.
	 */
	@Override
	public void setShowReservationLogButtonVisible(boolean enabled) {
	}

	@Override
	public void showCraneFormView(Najave reservationCranePlan) {
		// The crane plan is passed unchanged to the mobile view shower together with the presenter
		// bus and a false flag.
		getProxy().getViewShowerMobile().showCraneFormView(getPresenterEventBus(), reservationCranePlan, false);
	}

	@Override
	public void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerData) {
		// Both questionnaire methods forward the answer data with the presenter bus. Only this one
		// adds the false flag.
		getProxy().getViewShowerMobile().showQuestionnaireAnswerFormView(getPresenterEventBus(), questionnaireAnswerData, false);
	}

	@Override
	public void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		getProxy().getViewShowerMobile().showQuestionnaireAnswerFormProxyView(getPresenterEventBus(), questionnaireAnswerMaster);
	}

	@Override
	public void showBatchPrintFormView(BatchPrint batchPrintData) {
		getProxy().getViewShowerMobile().showBatchPrintFormView(getPresenterEventBus(), batchPrintData);
	}

	@Override
	public void showFileShowView(FileByteData fileByteData) {
		getProxy().getViewShowerMobile().showFileShowView(getPresenterEventBus(), fileByteData);
	}

	@Override
	public void showActManagerView(VAct vActFilterData) {
	}

	@Override
	public void showOwnerFileManagerView(VDatotekeKupcev vDatotekeKupcevFilterData) {
		// The owner file filter data is forwarded as is, together with the presenter bus.
		getProxy().getViewShowerMobile().showOwnerFileManagerView(getPresenterEventBus(), vDatotekeKupcevFilterData);
	}

	@Override
	public void showReservationDetailFormView(RezervacDetail rezervacDetailData) {
	}

	@Override
	public void showReservationFormView(Rezervac rezervacData) {
		// Unlike the detail form, the reservation form is opened through the mobile view shower
		// with the presenter bus.
		getProxy().getViewShowerMobile().showReservationFormView(getPresenterEventBus(), rezervacData);
	}
}
