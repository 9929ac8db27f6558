/*
 * Builds a window for filtering customer balance records (VKupciBalance) and showing the matching
 * rows in a table below the filter. init must run first. It binds the filter bean into a form,
 * then builds a bordered panel of six filter fields and a search-button bar, both placed inside
 * filterLayout. addOwnerBalanceTable gives a new table view and its presenter one shared local
 * event bus, while the presenter also gets the window's presenter bus. The setters and
 * clearAllFormFields look fields up in the bound form by property id, so they rely on init having
 * run.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class OwnerBalanceSearchViewImpl extends BaseViewWindowImpl implements OwnerBalanceSearchView {

	/**
	 * Bound to the bean passed to init and null until then, so every field setter below would
	 * dereference null if called earlier.
	 */
	private BeanFieldGroup<VKupciBalance> kupciBalanceFilterForm;
	private FieldCreator<VKupciBalance> kupciBalanceFilterFieldCreator;
	private VerticalLayout filterLayout;
	/**
	 * Assigned only in addOwnerBalanceTable; the getter returns null until that has been called.
	 */
	private OwnerBalanceTableViewImpl ownerBalanceTableViewImpl;
	
	public OwnerBalanceSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VKupciBalance kupciBalanceFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters: initLayout draws its fields from the field creator, which needs the form
		// built first.
		initFormsAndFieldCreators(kupciBalanceFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VKupciBalance kupciBalanceFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		kupciBalanceFilterForm = getProxy().getWebUtilityManager().createFormForBean(VKupciBalance.class, kupciBalanceFilterData);
		kupciBalanceFilterFieldCreator = new FieldCreator<>(VKupciBalance.class, kupciBalanceFilterForm, dataSourceMap, getPresenterEventBus(), kupciBalanceFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		filterLayout = new VerticalLayout();
		filterLayout.setSpacing(true);
		filterLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Added to the window layout before any table, so a table added later appears below the
		// filter, and hiding this layout hides the fields and buttons together.
		getLayout().addComponent(filterLayout);
		
		VerticalLayout filterFieldsLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		filterLayout.addComponent(filterFieldsLayout);
		
		// The same property ids are used later for form lookups, so renaming one here means
		// renaming it there too.
		Component nnlocationIdField = kupciBalanceFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component kupciImeField = kupciBalanceFilterFieldCreator.createComponentByPropertyID("kupciIme");
		Component kupciPriimekField = kupciBalanceFilterFieldCreator.createComponentByPropertyID("kupciPriimek");
		Component onlyContractField = kupciBalanceFilterFieldCreator.createComponentByPropertyID("onlyContracts");
		Component onlyTransitField = kupciBalanceFilterFieldCreator.createComponentByPropertyID("onlyTransit");
		Component onlyOutstandingField =kupciBalanceFilterFieldCreator.createComponentByPropertyID("onlyOutstanding");
		
		HorizontalLayout firstRowFilterLayout = new HorizontalLayout();
		firstRowFilterLayout.setSpacing(true);
		firstRowFilterLayout.addComponents(nnlocationIdField, kupciImeField, kupciPriimekField, onlyContractField, onlyTransitField, onlyOutstandingField);
		filterFieldsLayout.addComponent(firstRowFilterLayout);
		firstRowFilterLayout.setComponentAlignment(onlyContractField, Alignment.BOTTOM_LEFT);
		firstRowFilterLayout.setComponentAlignment(onlyTransitField, Alignment.BOTTOM_LEFT);
		
		HorizontalLayout secondRowFilterLayout = new HorizontalLayout();
		secondRowFilterLayout.setSpacing(true);
		// A Vaadin component has one parent, so adding onlyOutstanding here moves it out of the
		// first row and it shows only in this row.
		secondRowFilterLayout.addComponents(onlyOutstandingField);
		filterFieldsLayout.addComponent(secondRowFilterLayout);
		secondRowFilterLayout.setComponentAlignment(onlyOutstandingField, Alignment.BOTTOM_LEFT);
		
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		filterLayout.addComponent(searchButtonsLayout);
	}

	@Override
	public OwnerBalanceTablePresenter addOwnerBalanceTable(ProxyData proxyData, VKupciBalance kupciBalanceFilterData) {
		// A fresh bus carries messages only between this table view and its presenter, separate
		// from the window's presenter bus.
		EventBus localEventBus = new EventBus();
		ownerBalanceTableViewImpl = new OwnerBalanceTableViewImpl(localEventBus, getProxy());
		OwnerBalanceTablePresenter tablePresenter = new OwnerBalanceTablePresenter(getPresenterEventBus(), localEventBus, 
				proxyData, ownerBalanceTableViewImpl, kupciBalanceFilterData);
		
		// Each call appends one more table to the layout and replaces the stored table view
		// reference.
		getLayout().addComponent(ownerBalanceTableViewImpl.getLazyCustomTable());
		
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only the three text-style filters are reset; the onlyContracts, onlyTransit and
		// onlyOutstanding values stay as they were.
		kupciBalanceFilterForm.getField("nnlocationId").setValue(null);
		kupciBalanceFilterForm.getField("kupciIme").setValue(null);
		kupciBalanceFilterForm.getField("kupciPriimek").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {
		
	}
	
	public OwnerBalanceTableViewImpl getOwnerBalanceTableView(){
		return ownerBalanceTableViewImpl;
	}
	
	@Override
	public void setNnlocationIdFieldEnabled(boolean isEnabled) {
		kupciBalanceFilterForm.getField("nnlocationId").setEnabled(isEnabled);
	}
	
	@Override
	public void setFilterLayoutVisible(boolean isVisible) {
		filterLayout.setVisible(isVisible);
	}
	
	@Override
	public void setNnlocationIdFieldVisible(boolean isVisible) {
		kupciBalanceFilterForm.getField("nnlocationId").setVisible(isVisible);
	}
	
	@Override
	public void setKupciImeFieldVisible(boolean isVisible) {
		kupciBalanceFilterForm.getField("kupciIme").setVisible(isVisible);
	}
	
	@Override
	public void setKupciPriimekFieldVisible(boolean isVisible) {
		kupciBalanceFilterForm.getField("kupciPriimek").setVisible(isVisible);
	}
	
}
