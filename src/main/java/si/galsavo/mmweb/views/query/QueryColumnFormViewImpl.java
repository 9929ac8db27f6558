/*
 * Window form for one QueryColumn. init builds a form bound to the given bean and creates one
 * field per listed property, using the supplied data sources for list fields. It then appends the
 * common buttons layout, whose clicks reach the presenter through the presenter bus. Required
 * flags go through the field creator, warnings through the window manager, success notices through
 * a Vaadin tray notification, and closeView closes the window itself.
 */
package si.galsavo.mmweb.views.query;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Notification;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class QueryColumnFormViewImpl extends BaseViewWindowImpl implements QueryColumnFormView {

	private BeanFieldGroup<QueryColumn> queryColumnForm;
	private FieldCreator<QueryColumn> queryColumnFieldCreator;

	public QueryColumnFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void init(QueryColumn queryColumn, Map<String, ListDataSource<?>> dataSourceMap) {
		queryColumnForm = getProxy().getWebUtilityManager().createFormForBean(QueryColumn.class, queryColumn);
		queryColumnFieldCreator = new FieldCreator<>(QueryColumn.class, queryColumnForm, dataSourceMap,
				getPresenterEventBus(), queryColumn, getProxy().getFieldCreatorProxyData());
		// The array order is the order in which the fields appear in the layout; only these six
		// properties get a field.
		for (String propertyId : new String[] { QueryColumn.NAME, QueryColumn.DESCRIPTION, QueryColumn.TYPE, QueryColumn.POSITION, QueryColumn.ID_TYPE, QueryColumn.ACT }) {
			getLayout().addComponent(queryColumnFieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// Valid only after init, which assigns both the form and the field creator; before that,
		// this throws NullPointerException.
		queryColumnFieldCreator.setInputRequiredForField(queryColumnForm.getField(id));
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		close();
	}
}
