/*
 * Window where a vessel is received. init binds a PlovilaMovementData bean into a two-column grid
 * of dates, ports and comment, and adds the shared buttons. addBerthSelectionMainPresenter later
 * slips the berth chooser in above those buttons. Dialogs and follow-up screens are opened through
 * the window manager or the view shower, mostly with the presenter's bus, so their events come
 * back to the receive presenter. The alarm window for event situations is built here directly; its
 * confirm button posts the confirm event and also closes the window.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import si.galsavo.mm.entities.EventSituation;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.SituationEvents;
import si.galsavo.mmweb.views.attachment.AttachmentDetailManagerPresenter;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.nnprivez.BerthSelectionMainPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthSelectionMainViewImpl;
import si.galsavo.mmweb.views.service.ServiceManagerPresenter;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window receiving a vessel: the movement data (period, ports, comment), the berths to choose
 * from and the cancel and confirm buttons.
 */
public class VesselReceiveViewImpl extends BaseViewWindowImpl implements VesselReceiveView {

	/**
	 * Kept so addBerthSelectionMainPresenter can find where the buttons sit and insert the berths
	 * above them.
	 */
	private CommonButtonsLayout commonButtonsLayout;

	public VesselReceiveViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 700);
	}

	@Override
	public void init(PlovilaMovementData plovilaMovementData) {
		BeanFieldGroup<PlovilaMovementData> movementForm = getProxy().getWebUtilityManager().createFormForBean(PlovilaMovementData.class,
				plovilaMovementData);
		// An empty data source map, so no movement field gets a selection list from here.
		FieldCreator<PlovilaMovementData> fieldCreator = new FieldCreator<>(PlovilaMovementData.class, movementForm, new HashMap<>(),
				getPresenterEventBus(), plovilaMovementData, getProxy().getFieldCreatorProxyData());
		// Two columns and three rows: the four fields below fill row 0 (date from, date to) and
		// row 1 (last port, next port), leaving row 2 free.
		GridLayout grid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 3, getProxy().getStyleGenerator());
		grid.addComponent(fieldCreator.createComponentByPropertyID(PlovilaMovementData.DATE_FROM));
		grid.addComponent(fieldCreator.createComponentByPropertyID(PlovilaMovementData.DATE_TO));
		grid.addComponent(fieldCreator.createComponentByPropertyID(PlovilaMovementData.LAST_PORT));
		grid.addComponent(fieldCreator.createComponentByPropertyID(PlovilaMovementData.NEXT_PORT));
		// The comment spans both columns of the last row, from cell (0, 2) to cell (1, 2).
		grid.addComponent(fieldCreator.createComponentByPropertyID(PlovilaMovementData.COMMENT), 0, 2, 1, 2);
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(grid, commonButtonsLayout);
	}

	/**
	 * The berths are placed between the movement data and the buttons.
	 */
	@Override
	public BerthSelectionMainPresenter addBerthSelectionMainPresenter(ProxyData proxyData, List<Long> selectedIdPrivezList, Nnprivez nnprivezFilterData,
			VRezervac rezervacFilterData) {
		// The berth view and its presenter talk over this new bus of their own; this window's
		// presenter bus is passed to the presenter as well.
		EventBus berthSelectionEventBus = new EventBus();
		BerthSelectionMainViewImpl berthSelectionView = new BerthSelectionMainViewImpl(berthSelectionEventBus, getProxy());
		BerthSelectionMainPresenter berthSelectionPresenter = new BerthSelectionMainPresenter(getPresenterEventBus(), berthSelectionEventBus,
				proxyData, berthSelectionView, selectedIdPrivezList, nnprivezFilterData, rezervacFilterData);
		// Inserting at the buttons' current index pushes them down one place, so the order becomes
		// grid, berths, buttons; init must have run first so commonButtonsLayout is set.
		getLayout().addComponent(berthSelectionView, getLayout().getComponentIndex(commonButtonsLayout));
		return berthSelectionPresenter;
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showYesNoDialog(String question, String callerId) {
		// A yes/no dialog with question severity; callerId goes along with it to the window
		// manager.
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), DialogType.YES_NO, Severity.QUESTION, question, callerId);
	}

	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}

	/**
	 * The services to invoice open in the service manager, with the new service's values.
	 */
	@Override
	public void showInvoiceServiceProxyView(VStoritve storitveFilterData, VStoritve newStoritveParamData) {
		getProxy().getViewShower().showServiceManagerView(getPresenterEventBus(), storitveFilterData, newStoritveParamData);
	}

	@Override
	public ServiceManagerPresenter showServiceManagerView(VStoritve storitveFilterData, VStoritve storitveParamData) {
		// Unlike showInvoiceServiceProxyView, this returns the service manager presenter to the
		// caller.
		return getProxy().getViewShower().showServiceManagerView(getPresenterEventBus(), storitveFilterData, storitveParamData);
	}

	/**
	 * The alarming situations of the vessel or owner are listed in a window; its confirm button
	 * lets the receive go on.
	 */
	@Override
	public void showEventSituationAlarmView(List<EventSituation> eventSituations) {
		// Modal, so the user has to confirm it before going on with the receive.
		Window situationsWindow = new Window(getProxy().getTranslation("ALARM_NP"));
		situationsWindow.setModal(true);
		VerticalLayout content = new VerticalLayout();
		content.setMargin(true);
		content.setSpacing(true);
		// Descriptions are joined one per line, and preformatted mode keeps the breaks: two
		// situations "A" and "B" show as two lines.
		content.addComponent(new Label(eventSituations.stream().map(EventSituation::getSituationDescription).collect(Collectors.joining("\n")),
				ContentMode.PREFORMATTED));
		// A click posts ConfirmAlarmingEventSituationsEvent on the presenter bus.
		ConfirmButton confirmButton = new ConfirmButton(getPresenterEventBus(), getProxy().getLocale(),
				new SituationEvents.ConfirmAlarmingEventSituationsEvent());
		// A second listener on the same click closes the alarm window.
		confirmButton.addClickListener(event -> situationsWindow.close());
		content.addComponent(confirmButton);
		situationsWindow.setContent(content);
		getProxy().getWindowManager().showWindow(situationsWindow);
	}

	@Override
	public AttachmentDetailManagerPresenter showAttachmentDetailManagerView(VPriklj prikljFilterData) {
		return getProxy().getViewShower().showAttachmentDetailManagerView(getPresenterEventBus(), prikljFilterData);
	}

	@Override
	public void showAttachmentManagerView(VNnpriklj nnprikljFilterData) {
		// The third argument of the work attachment manager is passed as null.
		getProxy().getViewShower().showWorkAttachmentManagerView(getPresenterEventBus(), nnprikljFilterData, null);
	}
}
