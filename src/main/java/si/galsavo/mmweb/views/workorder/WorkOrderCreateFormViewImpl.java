/*
 * Form window where the user picks the template for a new work order. The combo edits the given
 * MDeNa bean, and cancel and confirm post events on the presenter bus for the presenter to handle.
 * The presenter can then open the full work order form with showWorkOrderFormView.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * A template combo bound to the work order bean, with cancel and confirm.
 */
public class WorkOrderCreateFormViewImpl extends BaseViewWindowImpl implements WorkOrderCreateFormView {

	public WorkOrderCreateFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(MDeNa mDeNa, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator stay local, so once built the fields are reached only through
		// the bound bean.
		BeanFieldGroup<MDeNa> workOrderForm = getProxy().getWebUtilityManager().createFormForBean(MDeNa.class, mDeNa);
		FieldCreator<MDeNa> workOrderFieldCreator = new FieldCreator<>(MDeNa.class, workOrderForm, dataSourceMap, getPresenterEventBus(),
				mDeNa, getProxy().getFieldCreatorProxyData());
		// Only idWorkOrderTemplate is shown; its choices come from the data source map the
		// presenter passes in.
		getLayout().addComponents(workOrderFieldCreator.createComponentByPropertyID("idWorkOrderTemplate"),
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.CANCEL, CommonButtonType.CONFIRM));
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
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public WorkOrderFormPresenter showWorkOrderFormView(MDeNa workOrder) {
		// Returns the presenter of the opened form, which also receives this window's presenter
		// bus.
		return getProxy().getViewShower().showWorkOrderFormView(getPresenterEventBus(), workOrder);
	}
}
