/*
 * Window holding the purchase order filter form, search buttons and a lazily loaded result table.
 * The constructor builds nothing. init must run before any field setter or clearAllFormFields,
 * because they look up fields in the form that init creates. The form is bound to the filter bean
 * the presenter passes in, and a FieldCreator builds each field by property id, taking dropdown
 * choices from the data source map. The table is added last, through addPurchaseOrderTable, and
 * gets an event bus of its own.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class PurchaseOrderSearchViewImpl extends BaseViewWindowImpl implements PurchaseOrderSearchView {

	private BeanFieldGroup<VPurchaseOrder> purchaseOrderFilterForm;
	private FieldCreator<VPurchaseOrder> purchaseOrderFilterFieldCreator;
	private PurchaseOrderTableViewImpl workOrderTableViewImpl;

	public PurchaseOrderSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(VPurchaseOrder purchaseOrderFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(purchaseOrderFilterData, dataSourceMap);
		initLayout();
	}

	/**
	 * The field creator gets the form, the same bean, the data source map and the presenter event
	 * bus. The fields themselves are created later, in initLayout.
	 */
	private void initFormsAndFieldCreators(VPurchaseOrder purchaseOrderFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		purchaseOrderFilterForm = getProxy().getWebUtilityManager().createFormForBean(VPurchaseOrder.class, purchaseOrderFilterData);
		purchaseOrderFilterFieldCreator = new FieldCreator<>(VPurchaseOrder.class, purchaseOrderFilterForm,
				dataSourceMap, getPresenterEventBus(), purchaseOrderFilterData, getProxy().getFieldCreatorProxyData());
	}

	/**
	 * The window shows the bordered filter block, then the search buttons, then the table that
	 * addPurchaseOrderTable appends. Supplier is created after status but shown before it in the
	 * first row, and profit center sits alone on a second row.
	 */
	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);

		Component nnlocationIdField = purchaseOrderFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component dateFromField = purchaseOrderFilterFieldCreator.createComponentByPropertyID("dateFrom");
		Component dateToField = purchaseOrderFilterFieldCreator.createComponentByPropertyID("dateTo");
		Component statusField = purchaseOrderFilterFieldCreator.createComponentByPropertyID("status");
		Component kupciPriimekField = purchaseOrderFilterFieldCreator.createComponentByPropertyID("supplier");
		Component profitCenterField = purchaseOrderFilterFieldCreator.createComponentByPropertyID("profitCenter");

		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(nnlocationIdField, dateFromField, dateToField, kupciPriimekField, statusField);
		content.addComponent(filtersLayout);

		HorizontalLayout secondFiltersLayout = new HorizontalLayout();
		secondFiltersLayout.setSpacing(true);
		secondFiltersLayout.addComponents(profitCenterField);
		content.addComponent(secondFiltersLayout);

		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public PurchaseOrderTablePresenter addPurchaseOrderTable(ProxyData proxyData, VPurchaseOrder purchaseOrderFilterData) {
		// A new bus links only this table view and its presenter. The presenter also receives the
		// window's presenter bus as its global bus, so table events stay local while the presenter
		// can still reach the window.
		EventBus localEventBus = new EventBus();
		workOrderTableViewImpl = new PurchaseOrderTableViewImpl(localEventBus, getProxy());
		PurchaseOrderTablePresenter weatherTablePresenter = new PurchaseOrderTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				workOrderTableViewImpl, purchaseOrderFilterData);
		getLayout().addComponent(workOrderTableViewImpl.getLazyCustomTable());
		return weatherTablePresenter;
	}

	public PurchaseOrderTableViewImpl getPurchaseOrderTableView() {
		return workOrderTableViewImpl;
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * Location is not cleared, so a default or chosen location keeps limiting the search.
	 */
	@Override
	public void clearAllFormFields() {
		purchaseOrderFilterForm.getField("dateFrom").setValue(null);
		purchaseOrderFilterForm.getField("dateTo").setValue(null);
		purchaseOrderFilterForm.getField("status").setValue(null);
		purchaseOrderFilterForm.getField("supplier").setValue(null);
		purchaseOrderFilterForm.getField("profitCenter").setValue(null);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setNnlocationIdFieldEnabled(boolean enabled) {
		purchaseOrderFilterForm.getField("nnlocationId").setEnabled(enabled);
	}

	@Override
	public void setNnlocationIdFieldVisible(boolean visible) {
		purchaseOrderFilterForm.getField("nnlocationId").setVisible(visible);
	}

	@Override
	public void setStatusFieldVisible(boolean visible) {
		purchaseOrderFilterForm.getField("status").setVisible(visible);
	}

}
