/*
 * Shows a window of reservation actions as a column of six buttons of equal width, each built with
 * the presenter's event bus and a fixed event object. The presenter picks which actions apply by
 * switching each button's visibility through the setters. It answers those events by calling the
 * show methods, which open follow-up views through the proxy. Caption, closing and warnings are
 * also set by the presenter, so this class only holds layout and forwarding code.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.BackButton;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.MoneyButton;
import si.galsavo.webcommon.uiutils.button.MoveButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class ReservationManagementOptionsViewImpl extends BaseViewWindowImpl implements ReservationManagementOptionsView {

	private MoveButton receiveButton;
	private MoveButton finalDepartureButton;
	private DeleteButton deletePlannedMovementButton;
	private MoneyButton invoiceButton;
	private BackButton reactivateButton;
	private TableButton showReservationLogButton;
	
	/**
	 * Building the layout inside the constructor means every button field is set before the
	 * presenter can reach any visibility setter; a setter called on an unbuilt button would throw
	 * a NullPointerException.
	 */
	public ReservationManagementOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	/**
	 * Each button goes through the same three steps: it is created with a caption looked up by key
	 * in the proxy's translations and with the event it carries. It then gets a width of 200
	 * points so the column lines up. Finally its icon and caption are aligned left using the
	 * proxy's style generator. A new action should follow the same steps to match the others.
	 */
	private void initLayout(){
		receiveButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("RECEIVE_V"),
				new VesselEvents.VesselReceiveStartEvent());
		receiveButton.setWidth(200.0F, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(receiveButton, getProxy().getStyleGenerator());
		
		finalDepartureButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("FINAL_DEPARTURE"),
				new VesselEvents.VesselFinalDepartureStartEvent());
		finalDepartureButton.setWidth(200.0F, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(finalDepartureButton, getProxy().getStyleGenerator());
		
		deletePlannedMovementButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_PLANNED_MOVEMENT"),
				new ReservationEvents.DeletePlannedMovementEvent());
		deletePlannedMovementButton.setWidth(200.0F, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(deletePlannedMovementButton, getProxy().getStyleGenerator());
		
		invoiceButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("INVOICE_V"),
				new ServiceEvents.ShowServiceFormViewEvent());
		invoiceButton.setWidth(200.0F, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(invoiceButton, getProxy().getStyleGenerator());
		
		reactivateButton = new BackButton(getPresenterEventBus(), getProxy().getTranslation("REACTIVATE_V"),
				new ReservationEvents.ReactivateReservationEvent());
		reactivateButton.setWidth(200.0F, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(reactivateButton, getProxy().getStyleGenerator());
		
		showReservationLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"),
				new ActEvents.ShowActManagerViewEvent("REZERVAC"));
		showReservationLogButton.setWidth(200.0F, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showReservationLogButton, getProxy().getStyleGenerator());
		
		// The order of the arguments here is the order in which the buttons appear in the layout.
		getLayout().addComponents(receiveButton, finalDepartureButton, deletePlannedMovementButton,
				invoiceButton, reactivateButton, showReservationLogButton);
	}
	
	@Override
	public void closeView() {
		close();
	}

	/**
	 * The visibility setters only show or hide a button that is already in the layout. Vaadin does
	 * not render hidden components, so the visible buttons close up without gaps.
	 */
	@Override
	public void setReceiveButtonVisible(boolean visible) {
		receiveButton.setVisible(visible);
	}

	@Override
	public void setFinalDepartureButtonVisible(boolean visible) {
		finalDepartureButton.setVisible(visible);
	}
	
	@Override
	public void setDeletePlannedMovementButtonVisible(boolean visible) {
		deletePlannedMovementButton.setVisible(visible);
	}
	
	@Override
	public void setInvoiceButtonVisible(boolean visible) {
		invoiceButton.setVisible(visible);
	}
	
	@Override
	public void setReactivateButtonVisible(boolean visible) {
		reactivateButton.setVisible(visible);
	}

	@Override
	public void setShowReservationLogButtonVisible(boolean visible) {
		showReservationLogButton.setVisible(visible);
	}
	
	@Override
	public void showActManagerView(VAct actFilterData) {
		// Each show method passes the presenter's event bus on, so the view it opens publishes to
		// the same presenter that drives this window.
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}

	@Override
	public void showVesselReceiveView(Long idRezervac) {
		// Only the reservation id reaches the receive view; the middle argument is always null
		// from here.
		getProxy().getViewShower().showVesselReceiveView(getPresenterEventBus(), null, idRezervac);
	}

	@Override
	public void showVesselFinalDepartureView(PlovilaMovementData departureParam) {
		getProxy().getViewShower().showVesselFinalDepartureView(getPresenterEventBus(), departureParam);
	}

	@Override
	public void showServiceFormView(MStoritve service) {
		getProxy().getViewShower().showServiceFormView(getPresenterEventBus(), service);
	}

	@Override
	public void showWarning(String message) {
		// Warnings go through the proxy's window manager rather than this window, and they use the
		// same event bus.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

}
