/*
 * Builds the window that edits one HikCamera: init binds a field group to the given bean and lays
 * out six fields in a two-column grid, with a test-connection button and the common buttons below.
 * Button clicks reach the presenter as events on the presenter event bus, and the presenter
 * answers through the HikCameraFormView methods. init must run first, since every field lookup
 * goes through the field group it creates.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.HikvisionEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.RefreshButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form of one camera: name, address and login, the access-control and active flags, a test
 * button and the confirm buttons.
 */
public class HikCameraFormViewImpl extends BaseViewWindowImpl implements HikCameraFormView {

	/**
	 * Created by init; setFieldInputRequiredById and focusByPropertyId read fields from it and
	 * throw NullPointerException if called before init.
	 */
	private BeanFieldGroup<HikCamera> cameraForm;

	public HikCameraFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(HikCamera camera, Map<String, ListDataSource<?>> dataSourceMap) {
		cameraForm = getProxy().getWebUtilityManager().createFormForBean(HikCamera.class, camera);
		FieldCreator<HikCamera> fieldCreator = new FieldCreator<>(HikCamera.class, cameraForm, dataSourceMap, getPresenterEventBus(), camera,
				getProxy().getFieldCreatorProxyData());
		// A grid of 2 columns by 3 rows, filled exactly by the six fields below at (column, row)
		// from (0,0) to (1,2); placing a seventh field needs a larger grid, or Vaadin rejects the
		// position.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 3, getProxy().getStyleGenerator());
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("name"), 0, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("baseUrl"), 1, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("username"), 0, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("password"), 1, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("accessControl"), 0, 2);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("act"), 1, 2);

		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Placed first among the common buttons; it carries a new TestConnectionEvent to the
		// presenter bus for the presenter to act on.
		commonButtonsLayout.addButtonOnFirstPlace(new RefreshButton(getPresenterEventBus(), getProxy().getTranslation("TEST_NS"),
				new HikvisionEvents.TestConnectionEvent()));
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showInfo(String info) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), info);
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
	public void setFieldInputRequiredById(String id) {
		// id must name a property bound in init; for any other id getField returns null and that
		// null is what reaches markInputRequiredForComponent.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(cameraForm.getField(id));
	}

	@Override
	public void focusByPropertyId(String propertyId) {
		// Throws NullPointerException when propertyId has no bound field, since getField then
		// returns null.
		cameraForm.getField(propertyId).focus();
	}

	@Override
	public void sendEventWithDelay(Object event, int delayMilliseconds) {
		// The delay is handled by the web utility manager, and the event is delivered on this
		// window's presenter bus once delayMilliseconds have passed.
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), event, delayMilliseconds);
	}
}
