/*
 * Lays out the price list form in init: a field group bound to the FbPriceList, seven fields in a
 * two-column grid, then the common buttons layout, whose confirm and cancel clicks the presenter
 * handles. The presenter's later calls, such as setFieldInputRequiredById, depend on init having
 * set form.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form: the fields in two columns and the confirm buttons below them.
 */
public class FbPriceListFormViewImpl extends BaseViewWindowImpl implements FbPriceListFormView {

	/**
	 * Null until init. setFieldInputRequiredById looks fields up in it by property ID.
	 */
	private BeanFieldGroup<FbPriceList> form;

	public FbPriceListFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(FbPriceList fbPriceList, Map<String, ListDataSource<?>> dataSourceMap) {
		form = getProxy().getWebUtilityManager().createFormForBean(FbPriceList.class, fbPriceList);
		FieldCreator<FbPriceList> fieldCreator = new FieldCreator<>(FbPriceList.class, form, dataSourceMap, getPresenterEventBus(), fbPriceList,
				getProxy().getFieldCreatorProxyData());
		// addComponent takes the column, then the row. Name and area share row 0, the dates row 1
		// and the hours row 2, and active sits alone in column 0 of row 3.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 4, getProxy().getStyleGenerator());
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("name"), 0, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("idFbLocation"), 1, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("dateFrom"), 0, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("dateTo"), 1, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("hourFrom"), 0, 2);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("hourTo"), 1, 2);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("active"), 0, 3);
		// The common buttons go below the grid, in the order added.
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
		// The presenter marks name here; an id without a bound field gives null from getField.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(form.getField(id));
	}
}
