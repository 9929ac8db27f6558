/*
 * Builds the vessel-move window and carries out what its presenter asks. init binds the dates and
 * comment to the given PlovilaMovementData and stacks them above the common buttons.
 * addBerthSelectionMainPresenter then wires a berth picker with its own bus and slots it in above
 * those buttons, so it needs init to have run. Messages, questions and further forms go to the
 * shared window manager and view shower, with this window's bus passed along where answers must
 * come back.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.HashMap;
import java.util.List;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.nnprivez.BerthSelectionMainPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthSelectionMainViewImpl;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VPlovila;

/**
 * Window moving a vessel to another berth: the movement data, the berths to choose from and the buttons.
 */
public class VesselMoveViewImpl extends BaseViewWindowImpl implements VesselMoveView {

	private BeanFieldGroup<PlovilaMovementData> movementForm;
	private CommonButtonsLayout commonButtonsLayout;

	public VesselMoveViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 700);
	}

	@Override
	public void init(PlovilaMovementData plovilaMovementData) {
		movementForm = getProxy().getWebUtilityManager().createFormForBean(PlovilaMovementData.class, plovilaMovementData);
		// An empty data source map is passed, so no field here gets a list of entries to pick
		// from.
		FieldCreator<PlovilaMovementData> fieldCreator = new FieldCreator<>(PlovilaMovementData.class, movementForm, new HashMap<>(),
				getPresenterEventBus(), plovilaMovementData, getProxy().getFieldCreatorProxyData());
		// Two columns by three rows; the three fields fill the first row and the first cell of the
		// second.
		GridLayout grid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 3, getProxy().getStyleGenerator());
		grid.addComponent(fieldCreator.createComponentByPropertyID(PlovilaMovementData.DATE_FROM));
		grid.addComponent(fieldCreator.createComponentByPropertyID(PlovilaMovementData.DATE_TO));
		grid.addComponent(fieldCreator.createComponentByPropertyID(PlovilaMovementData.COMMENT));
		// Kept in a field because addBerthSelectionMainPresenter looks up its index, so init must
		// run before that call.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(grid, commonButtonsLayout);
	}

	/**
	 * The berths are placed between the movement data and the buttons.
	 */
	@Override
	public BerthSelectionMainPresenter addBerthSelectionMainPresenter(ProxyData proxyData, List<Long> selectedIdPrivezList, Nnprivez nnprivezFilterData,
			VRezervac rezervacFilterData) {
		// The berth picker's internal events stay on this new bus; its presenter also gets this
		// window's bus.
		EventBus berthSelectionEventBus = new EventBus();
		BerthSelectionMainViewImpl berthSelectionView = new BerthSelectionMainViewImpl(berthSelectionEventBus, getProxy());
		BerthSelectionMainPresenter berthSelectionPresenter = new BerthSelectionMainPresenter(getPresenterEventBus(), berthSelectionEventBus,
				proxyData, berthSelectionView, selectedIdPrivezList, nnprivezFilterData, rezervacFilterData);
		// With the grid at index 0 and the buttons at 1, the berth view takes index 1 and the
		// buttons move to 2.
		getLayout().addComponent(berthSelectionView, getLayout().getComponentIndex(commonButtonsLayout));
		return berthSelectionPresenter;
	}

	@Override
	public void showWarning(String warning) {
		// Warnings are given this window's bus, while plain notifications need none.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showQuestion(String senderId, String question) {
		// senderId travels with the dialog, so the answer arriving on this window's bus can be
		// matched to the question that asked it.
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), DialogType.YES_NO_CANCEL, Severity.QUESTION, question, true, senderId);
	}

	/**
	 * The vessel is picked in the vessel select form, which searches all vessels.
	 */
	@Override
	public void showVesselSelectionView(List<Plovila> vessels) {
		// An empty VPlovila is the starting filter of the select form.
		getProxy().getViewShower().showVesselSelectFormView(getPresenterEventBus(), new VPlovila());
	}

	@Override
	public void showServiceFormView(MStoritve mStoritve) {
		// The service form opens with this window's bus.
		getProxy().getViewShower().showServiceFormView(getPresenterEventBus(), mStoritve);
	}
}
