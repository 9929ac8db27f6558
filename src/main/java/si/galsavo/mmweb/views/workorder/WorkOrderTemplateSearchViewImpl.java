/*
 * Builds a window with a bordered row of name, filter and comment fields, a search-buttons bar
 * under it, and a lazy VWorkOrderTemplate table that addWorkOrderTemplateTable appends last. init
 * has to run before anything else, because it creates the form and field creator that initLayout
 * and clearAllFormFields read. addWorkOrderTemplateTable creates the table view and its presenter,
 * links them through a fresh bus, and hands the presenter back to the caller.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window: the filter form is bound to the presenter's filter bean, the table sits below the
 * search buttons.
 */
public class WorkOrderTemplateSearchViewImpl extends BaseViewWindowImpl implements WorkOrderTemplateSearchView {

	/**
	 * Bound to the bean passed to init; it stays null until init runs, so clearAllFormFields must
	 * not be called earlier.
	 */
	private BeanFieldGroup<VWorkOrderTemplate> workOrderTemplateFilterForm;
	private FieldCreator<VWorkOrderTemplate> workOrderTemplateFilterFieldCreator;
	/**
	 * Set by addWorkOrderTemplateTable; the getter returns null before that call.
	 */
	private WorkOrderTemplateTableViewImpl workOrderTemplateTableViewImpl;

	public WorkOrderTemplateSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VWorkOrderTemplate workOrderTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and the field creator are tied to the same filter bean object, so every
		// component created below belongs to that bean.
		workOrderTemplateFilterForm = getProxy().getWebUtilityManager().createFormForBean(VWorkOrderTemplate.class, workOrderTemplateFilterData);
		workOrderTemplateFilterFieldCreator = new FieldCreator<>(VWorkOrderTemplate.class, workOrderTemplateFilterForm, dataSourceMap, getPresenterEventBus(),
				workOrderTemplateFilterData, getProxy().getFieldCreatorProxyData());
		// initLayout reads the field creator, so it can only run once both objects exist.
		initLayout();
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		// The filter box goes in first and the buttons next, so a table added later lands
		// underneath both.
		getLayout().addComponent(filterLayout);
		Component nameField = workOrderTemplateFilterFieldCreator.createComponentByPropertyID("name");
		Component filterField = workOrderTemplateFilterFieldCreator.createComponentByPropertyID("filter");
		Component commentField = workOrderTemplateFilterFieldCreator.createComponentByPropertyID("comment");
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(nameField, filterField, commentField);
		filterLayout.addComponent(filtersLayout);
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WorkOrderTemplateTablePresenter addWorkOrderTemplateTable(ProxyData proxyData, VWorkOrderTemplate workOrderTemplateFilterData) {
		// Each table gets a new bus that the table view and its presenter share, while the search
		// window's bus fills the table presenter's global-bus slot.
		EventBus localEventBus = new EventBus();
		workOrderTemplateTableViewImpl = new WorkOrderTemplateTableViewImpl(localEventBus, getProxy());
		WorkOrderTemplateTablePresenter tablePresenter = new WorkOrderTemplateTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				workOrderTemplateTableViewImpl, workOrderTemplateFilterData);
		getLayout().addComponent(workOrderTemplateTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	public WorkOrderTemplateTableViewImpl getWorkOrderTemplateTableView() {
		return workOrderTemplateTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Clears exactly the three properties initLayout created fields for, so a new filter field
		// needs a matching line here to be reset.
		workOrderTemplateFilterForm.getField("name").setValue(null);
		workOrderTemplateFilterForm.getField("filter").setValue(null);
		workOrderTemplateFilterForm.getField("comment").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}
}
