package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form: the fields in two columns and the confirm buttons below them.
 */
public class FbOrderFormViewImpl extends BaseViewWindowImpl implements FbOrderFormView {

	private BeanFieldGroup<FbOrder> form;

	public FbOrderFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(FbOrder fbOrder, Map<String, ListDataSource<?>> dataSourceMap) {
		form = getProxy().getWebUtilityManager().createFormForBean(FbOrder.class, fbOrder);
		FieldCreator<FbOrder> fieldCreator = new FieldCreator<>(FbOrder.class, form, dataSourceMap, getPresenterEventBus(), fbOrder,
				getProxy().getFieldCreatorProxyData());
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 5, getProxy().getStyleGenerator());
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("idFbTable"), 0, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("tableName"), 1, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("idStatus"), 0, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("owner"), 1, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("dateFrom"), 0, 2);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("dateTo"), 1, 2);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("profitCenter"), 0, 3);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("tabLimit"), 1, 3);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("comment"), 0, 4);
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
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
	public void closeView() {
		close();
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(form.getField(id));
	}
}
