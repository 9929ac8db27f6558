/*
 * Window form for one QueryParameter. init binds a form to the given bean, creates fields for
 * name, type and act with the supplied list sources, and appends the common buttons layout, whose
 * clicks reach the presenter through the presenter bus. Warnings go through the window manager,
 * success notices appear as a Vaadin tray notification, and closeView closes the window itself.
 */
package si.galsavo.mmweb.views.query;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Notification;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class QueryParameterFormViewImpl extends BaseViewWindowImpl implements QueryParameterFormView {

	private BeanFieldGroup<QueryParameter> queryParameterForm;
	private FieldCreator<QueryParameter> queryParameterFieldCreator;

	public QueryParameterFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void init(QueryParameter queryParameter, Map<String, ListDataSource<?>> dataSourceMap) {
		queryParameterForm = getProxy().getWebUtilityManager().createFormForBean(QueryParameter.class, queryParameter);
		queryParameterFieldCreator = new FieldCreator<>(QueryParameter.class, queryParameterForm, dataSourceMap,
				getPresenterEventBus(), queryParameter, getProxy().getFieldCreatorProxyData());
		// This order is the order in which the fields appear; only these three properties get
		// fields.
		for (String propertyId : new String[] { QueryParameter.NAME, QueryParameter.TYPE, QueryParameter.ACT }) {
			getLayout().addComponent(queryParameterFieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// Both fields are null until init runs, so calling this first throws NullPointerException.
		queryParameterFieldCreator.setInputRequiredForField(queryParameterForm.getField(id));
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		// A tray notification shows in a corner of the screen and fades by itself, so the window
		// can close right after it.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		close();
	}
}
