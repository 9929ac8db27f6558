/*
 * Builds the temporary-exit window from two bound beans: a PlovilaMovementData form for the dates,
 * sublease, payment and comment, and a CommonBindData form for the day count alone. The presenter
 * must call init first, because every setter and visibility method reads form fields that init
 * creates; until then both form fields are null. The setters push values from the presenter into
 * those fields, the visibility methods hide movement fields, and messages go through the proxy's
 * window manager. The buttons row is given the presenter's bus.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;

import java.util.Date;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.CommonBindData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window of a vessel's temporary exit: from, to and number of days, the sublease of its berth and
 * its payment, the comment, and the cancel and confirm buttons.
 */
public class VesselTemporaryExitViewImpl extends BaseViewWindowImpl implements VesselTemporaryExitView {

	/**
	 * Bound to the caller's PlovilaMovementData by init.
	 */
	private BeanFieldGroup<PlovilaMovementData> movementForm;
	/**
	 * A separate form because the day count is a CommonBindData property, not a movement one.
	 */
	private BeanFieldGroup<CommonBindData> commonForm;

	public VesselTemporaryExitViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 600);
	}

	@Override
	public void init(PlovilaMovementData plovilaMovementData, CommonBindData commonBindData, Map<String, ListDataSource<?>> dataSourceMap) {
		movementForm = getProxy().getWebUtilityManager().createFormForBean(PlovilaMovementData.class, plovilaMovementData);
		FieldCreator<PlovilaMovementData> movementFieldCreator = new FieldCreator<>(PlovilaMovementData.class, movementForm, dataSourceMap,
				getPresenterEventBus(), plovilaMovementData, getProxy().getFieldCreatorProxyData());
		commonForm = getProxy().getWebUtilityManager().createFormForBean(CommonBindData.class, commonBindData);
		// Each FieldCreator creates fields only in its own form, so the days field must come from
		// this creator.
		FieldCreator<CommonBindData> commonFieldCreator = new FieldCreator<>(CommonBindData.class, commonForm, dataSourceMap,
				getPresenterEventBus(), commonBindData, getProxy().getFieldCreatorProxyData());
		// Three columns: the next five fields fill row 0 (from, to, days) and then row 1
		// (sublease, payment), left to right.
		GridLayout grid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 3, getProxy().getStyleGenerator());
		grid.addComponent(movementFieldCreator.createComponentByPropertyID(PlovilaMovementData.DATE_FROM));
		grid.addComponent(movementFieldCreator.createComponentByPropertyID(PlovilaMovementData.DATE_TO));
		grid.addComponent(commonFieldCreator.createComponentByPropertyID(CommonBindData.NUMBER_OF_DAYS));
		grid.addComponent(movementFieldCreator.createComponentByPropertyID(PlovilaMovementData.SUBLEASE));
		grid.addComponent(movementFieldCreator.createComponentByPropertyID(PlovilaMovementData.SUBLEASE_PAYMENT));
		// Placed explicitly from column 0 to column 2 of row 2, so the comment spans the full
		// width of the grid.
		grid.addComponent(movementFieldCreator.createComponentByPropertyID(PlovilaMovementData.COMMENT), 0, 2, 2, 2);
		getLayout().addComponents(grid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	/**
	 * The cast is unchecked, so the value must suit the field's own type.
	 */
	@SuppressWarnings("unchecked")
	private void setFieldValue(BeanFieldGroup<?> form, String propertyId, Object value) {
		((Field<Object>) form.getField(propertyId)).setValue(value);
	}

	@Override
	public void setDateFromValue(Date dateFrom) {
		setFieldValue(movementForm, PlovilaMovementData.DATE_FROM, dateFrom);
	}

	@Override
	public void setDateToValue(Date dateTo) {
		setFieldValue(movementForm, PlovilaMovementData.DATE_TO, dateTo);
	}

	/**
	 * The days field shows text, so the number is written through the bound property.
	 */
	@Override
	public void setNumberOfDaysValue(Integer numberOfDays) {
		commonForm.getItemDataSource().getItemProperty(CommonBindData.NUMBER_OF_DAYS).setValue(numberOfDays);
	}

	@Override
	public void setSubleaseFieldVisible(boolean visible) {
		movementForm.getField(PlovilaMovementData.SUBLEASE).setVisible(visible);
	}

	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		// Looks only in the movement form, so the days field cannot be hidden through this method.
		movementForm.getField(fieldId).setVisible(visible);
	}

	@Override
	public void showWarning(String warning) {
		// Unlike showNotification, the warning is given the presenter bus.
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
}
