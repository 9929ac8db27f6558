/*
 * Builds the tuner window: one step field bound to the PositionTuneBindData bean, six movement
 * buttons laid out from the MOVEMENTS table, and the common confirm and cancel buttons. Because
 * the step field and the presenter share that bean, a step typed in the window is the step the
 * presenter reads on the next move. Every button posts to the presenter event bus, where the
 * presenter's handlers receive the events.
 */
package si.galsavo.mmweb.views.marina;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.HashMap;

import si.galsavo.mmweb.data.PositionTuneBindData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.Movement;
import si.galsavo.webcommon.uiutils.button.MovementButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window of the position tuner: the step, the arrows that move and the buttons that turn the object,
 * and confirm and cancel. It is not modal, so the map stays in sight.
 */
public class PositionTunerViewImpl extends BaseViewWindowImpl implements PositionTunerView {

	/**
	 * The grid cell and the caption of each movement's button.
	 */
	private static final Object[][] MOVEMENTS = { { Movement.ROTATE_LEFT, 0, 0, "\u27F2" }, { Movement.MOVE_UP, 1, 0, "\u2191" },
			{ Movement.ROTATE_RIGHT, 2, 0, "\u27F3" }, { Movement.MOVE_LEFT, 0, 1, "\u2190" }, { Movement.MOVE_RIGHT, 2, 1, "\u2192" },
			{ Movement.MOVE_DOWN, 1, 2, "\u2193" } };

	public PositionTunerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, false, 250);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(PositionTuneBindData positionTuneBindData) {
		BeanFieldGroup<PositionTuneBindData> form = getProxy().getWebUtilityManager().createFormForBean(PositionTuneBindData.class,
				positionTuneBindData);
		Component stepField = new FieldCreator<>(PositionTuneBindData.class, form, new HashMap<>(), getPresenterEventBus(),
				positionTuneBindData, getProxy().getFieldCreatorProxyData()).createComponentByPropertyID(PositionTuneBindData.STEP);
		// A grid of 3 columns by 3 rows holds every column and row index used in MOVEMENTS, from 0
		// to 2.
		GridLayout movementsGrid = new GridLayout(3, 3);
		movementsGrid.setSpacing(true);
		for (Object[] movement : MOVEMENTS) {
			// These casts depend on the column types of MOVEMENTS; a row built with other types
			// would throw a ClassCastException here.
			MovementButton button = new MovementButton(getPresenterEventBus(), (Movement) movement[0]);
			button.setCaption((String) movement[3]);
			movementsGrid.addComponent(button, (Integer) movement[1], (Integer) movement[2]);
		}
		getLayout().addComponents(stepField, movementsGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}
}
