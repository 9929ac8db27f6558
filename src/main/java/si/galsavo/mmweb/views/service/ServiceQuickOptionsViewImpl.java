/*
 * Shows the options for one service as a stack of equal-width buttons, all built in the
 * constructor. Every button posts its event on the presenter bus when clicked. The setters hide
 * single buttons or change two captions, and each non-empty show... method opens another window
 * through the view shower, passing the same presenter bus.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;

import java.time.LocalDate;
import java.util.List;

import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

/**
 * A column of option buttons for one service; each posts the event its presenter handles.
 */
public class ServiceQuickOptionsViewImpl extends BaseViewWindowImpl implements ServiceQuickOptionsView {

	/**
	 * Five of the buttons are TableButtons and five are ControlButtons; initLayout sizes and adds
	 * all ten the same way.
	 */
	private TableButton createServiceReportButton;
	private TableButton showServiceReportsButton;
	private TableButton showVesselInformationButton;
	private TableButton showWorkOrderButton;
	private ControlButton createDepositButton;
	private ControlButton refundServiceButton;
	private ControlButton divideServiceByAmountButton;
	private ControlButton sendQualtricsSurveyButton;
	/**
	 * No setter in this class changes this button, so once added it stays visible.
	 */
	private ControlButton editServiceGroupButton;
	private TableButton showServiceLogButton;

	public ServiceQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// The buttons exist as soon as the constructor returns, so the setters can be called on a
		// new view at once.
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	private void initLayout() {
		createServiceReportButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("REPORT_NS"), new ServiceEvents.CreateServiceReportEvent());
		showServiceReportsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("REPORTS_NP"), new ServiceEvents.ShowServiceReportsEvent());
		showVesselInformationButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("VESSEL_NS"), new VesselOwnerEvents.ShowVesselOwnerInfoViewEvent());
		showWorkOrderButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_WORK_ORDER"), new WorkOrderEvents.ShowWorkOrderFormViewEvent());
		createDepositButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("DEPOSIT_NS"), new ServiceEvents.CreateServiceDepositEvent());
		refundServiceButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("REFUND_NS"), new ServiceEvents.RefundServiceEvent());
		divideServiceByAmountButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("DIVIDE_SERVICE_BY_AMOUNT"), new ServiceEvents.DivideServiceByAmountEvent());
		sendQualtricsSurveyButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("SEND_SURVEY"), new ServiceEvents.SendSurveyEvent());
		editServiceGroupButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("SERVICE_GROUP"), new ServiceEvents.EditServiceGroupEvent());
		// The log button's event is the only one here built with an argument, the literal
		// "M_STORITVE".
		showServiceLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent("M_STORITVE"));
		// The array fixes the order in which the buttons are added to the layout.
		for (Button button : new Button[] {createServiceReportButton, showServiceReportsButton, showVesselInformationButton, showWorkOrderButton,
				createDepositButton, refundServiceButton, divideServiceByAmountButton, sendQualtricsSurveyButton, editServiceGroupButton, showServiceLogButton}) {
			// A fixed 200-point width gives every button the same size whatever its caption
			// length.
			button.setWidth(200f, Sizeable.Unit.POINTS);
			getLayout().addComponent(button);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void showInfo(String message) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	/**
	 * Only the report and work order buttons have caption setters; the others keep the translated
	 * captions from initLayout.
	 */
	@Override
	public void setCreateServiceReportButtonCaption(String caption) {
		createServiceReportButton.setCaption(caption);
	}

	@Override
	public void setShowWorkOrderButtonCaption(String caption) {
		showWorkOrderButton.setCaption(caption);
	}

	@Override
	public void setCreateServiceReportButtonVisible(boolean visible) {
		createServiceReportButton.setVisible(visible);
	}

	@Override
	public void setShowServiceReportsButtonVisible(boolean visible) {
		showServiceReportsButton.setVisible(visible);
	}

	@Override
	public void setShowVesselInformationButtonVisible(boolean visible) {
		showVesselInformationButton.setVisible(visible);
	}

	@Override
	public void setShowWorkOrderButtonVisible(boolean visible) {
		showWorkOrderButton.setVisible(visible);
	}

	@Override
	public void setCreateDepositButtonVisible(boolean visible) {
		createDepositButton.setVisible(visible);
	}

	@Override
	public void setRefundServiceButtonVisible(boolean visible) {
		refundServiceButton.setVisible(visible);
	}

	@Override
	public void setDivideServiceByAmountButtonVisible(boolean visible) {
		divideServiceByAmountButton.setVisible(visible);
	}

	@Override
	public void setSendQualtricsSurveyButtonVisible(boolean visible) {
		sendQualtricsSurveyButton.setVisible(visible);
	}

	@Override
	public void setShowServiceLogButtonVisible(boolean visible) {
		showServiceLogButton.setVisible(visible);
	}

	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShower().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}

	@Override
	public void showOwnerFileManagerView(VDatotekeKupcev filterData) {
		getProxy().getViewShower().showOwnerFileManagerView(getPresenterEventBus(), filterData);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showOwnerInfoView(Long idKupca) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idKupca);
	}

	/**
	 * Passes caption and message to the view shower's showSimpleDateInsertFormView as its second
	 * and third arguments.
	 */
	@Override
	public void showSimpleDateInsertView(String id, String caption, String message, LocalDate date) {
		getProxy().getViewShower().showSimpleDateInsertFormView(getPresenterEventBus(), id, caption, message, date);
	}

	/**
	 * No form for dividing a service exists in the program, so nothing opens.
	 */
	@Override
	public void showServiceDivideFormView(MStoritve mStoritve) {}

	@Override
	public void showActManagerView(VAct entity) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), entity);
	}

	@Override
	public void showWorkOrderFormView(MDeNa mDeNa) {
		getProxy().getViewShower().showWorkOrderFormView(getPresenterEventBus(), mDeNa);
	}

	@Override
	public void showPaymentFormView(PaymentData paymentData) {
		getProxy().getViewShower().showPaymentFormView(getPresenterEventBus(), paymentData);
	}

	@Override
	public void showServiceGroupFormView(MStoritve mStoritve, List<VStoritve> selectedServicesList) {
		// Passes the selected service list through to the group form together with the service.
		getProxy().getViewShower().showServiceGroupFormView(getPresenterEventBus(), mStoritve, selectedServicesList);
	}
}
