package si.galsavo.mmweb.views.marina;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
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
 * Small non-modal window, so the map stays usable: the step, the arrows in a cross with the two
 * rotations above it, and the cancel and confirm buttons.
 */
public class PositionTunerViewImpl extends BaseViewWindowImpl implements PositionTunerView {

	public PositionTunerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, false);
	}

	@Override
	public void init(PositionTuneBindData positionTuneBindData) {
		BeanFieldGroup<PositionTuneBindData> form = getProxy().getWebUtilityManager().createFormForBean(PositionTuneBindData.class,
				positionTuneBindData);
		FieldCreator<PositionTuneBindData> fieldCreator = new FieldCreator<>(PositionTuneBindData.class, form, new HashMap<>(),
				getPresenterEventBus(), positionTuneBindData, getProxy().getFieldCreatorProxyData());

		GridLayout movements = new GridLayout(3, 3);
		movements.setSpacing(true);
		movements.addComponent(new MovementButton(getPresenterEventBus(), Movement.ROTATE_LEFT), 0, 0);
		movements.addComponent(new MovementButton(getPresenterEventBus(), Movement.MOVE_UP), 1, 0);
		movements.addComponent(new MovementButton(getPresenterEventBus(), Movement.ROTATE_RIGHT), 2, 0);
		movements.addComponent(new MovementButton(getPresenterEventBus(), Movement.MOVE_LEFT), 0, 1);
		movements.addComponent(new MovementButton(getPresenterEventBus(), Movement.MOVE_RIGHT), 2, 1);
		movements.addComponent(new MovementButton(getPresenterEventBus(), Movement.MOVE_DOWN), 1, 2);

		getLayout().addComponents(fieldCreator.createComponentByPropertyID(PositionTuneBindData.STEP), movements,
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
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
