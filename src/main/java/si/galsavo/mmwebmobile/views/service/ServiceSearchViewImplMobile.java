/*
 * Builds the mobile service search on two beans: a VStoritve bean for the filters and a separate
 * ServiceBrutoNetoValueSumData bean for two read-only price sums. init binds both forms and must
 * run before the other methods here, since nearly all of them reach the field groups, tabBarView
 * or searchResultTableContent it creates. addServiceTable then places the table under the sums,
 * and the column visibility setters act on that table afterwards. The typed setters cast each
 * bound field to the component type expected for its property. The selection-table hooks of the
 * view interface are empty, and addWorkOrdersTable returns null.
 */
package si.galsavo.mmwebmobile.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.DateField;
import com.vaadin.ui.TextField;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.utils.data.ServiceBrutoNetoValueSumData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.service.ServiceSearchView;
import si.galsavo.mmweb.views.service.ServiceTablePresenter;
import si.galsavo.mmweb.views.service.ServiceWorkOrderTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.form.FormSwitch;

/**
 * Mobile service search: a tab bar with the results tab, which opens selected and shows the price
 * sums above the table, and a filter form tab. The mobile screen has no service code selection
 * table or work order table.
 */
public class ServiceSearchViewImplMobile extends BaseViewNavigationImplMobile implements ServiceSearchView {

	/**
	 * The filters that clearAllFormFields resets; the location and the switches are not among them.
	 */
	private static final String[] CLEARABLE_PROPERTY_IDS = { "dateFromFilter", "dateToFilter", "serviceTypeFilter", "nnstomarFilter",
			"storitev", "plovilaIme", "ownerFilter", "boatCoowner", "kupciManager", "kupciVrsta", "idImportBatch" };
	/**
	 * These switches are shown after the clearable filters. clearAllFormFields leaves them alone,
	 * and two of them have typed setters below.
	 */
	private static final String[] SWITCH_PROPERTY_IDS = { "mStoritveInvoiced", "doNotfilterByOwner", "mStoritveHideCancelled" };

	/**
	 * Bound to the filter bean; every filter field lookup by property id in this class goes
	 * through this group.
	 */
	private BeanFieldGroup<VStoritve> serviceFilterForm;
	private FieldCreatorMobile<VStoritve> serviceFilterFieldCreator;
	/**
	 * A separate group for the two sum fields keeps their values apart from the filter bean.
	 */
	private BeanFieldGroup<ServiceBrutoNetoValueSumData> serviceSumValueForm;

	/**
	 * Set by addServiceTable; the column visibility setters read it.
	 */
	private ServiceTableViewImplMobile serviceTableViewImpl;
	private TabBarView tabBarView;
	/**
	 * Kept so that the enter shortcut can be added to its search button and removed again.
	 */
	private SearchButtonsLayoutMobile searchButtonsLayout;
	private CssLayout searchResultTableContent;

	public ServiceSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VStoritve storitveFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// createFormForBean binds storitveFilterData. The field creator below receives the same
		// group and the same bean.
		serviceFilterForm = getProxy().getWebUtilityManager().createFormForBean(VStoritve.class, storitveFilterData);
		serviceFilterFieldCreator = new FieldCreatorMobile<>(VStoritve.class, serviceFilterForm, dataSourceMap, getPresenterEventBus(),
				storitveFilterData, getProxy().getFieldCreatorProxyData());

		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		// The sums layout is the first child of the results tab, so the table added later sits
		// below it.
		searchResultTableContent = new CssLayout(createServiceSumValueLayout());
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		// createFormLayout runs here, after serviceFilterFieldCreator has been set, because it
		// builds every filter with that creator.
		tabBarView.addTab(createFormLayout(), null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		// The view opens on the results, not on the form.
		tabBarView.setSelectedTab(searchResultTableContent);
		setContent(tabBarView);
	}

	private VerticalComponentGroup createServiceSumValueLayout() {
		// A fresh bean backs the sum fields. In this class their values arrive only through the
		// two sum setters below.
		ServiceBrutoNetoValueSumData serviceSumValueData = new ServiceBrutoNetoValueSumData();
		serviceSumValueForm = getProxy().getWebUtilityManager().createFormForBean(ServiceBrutoNetoValueSumData.class, serviceSumValueData);
		// Passes null for the data source map; both sum properties are then created as disabled
		// components.
		FieldCreatorMobile<ServiceBrutoNetoValueSumData> serviceSumValueFieldCreator = new FieldCreatorMobile<>(
				ServiceBrutoNetoValueSumData.class, serviceSumValueForm, null, getPresenterEventBus(), serviceSumValueData,
				getProxy().getFieldCreatorProxyData());
		// Disabled, so the sums can only be changed from code.
		Component sumBrutoDomacaVrednostField = serviceSumValueFieldCreator.createDisabledComponentByPropertyID("sumBrutoDomacaVrednost");
		// The captions replace those the field creator gave, using the PRICE_SUM and SUM_NS
		// translation keys.
		sumBrutoDomacaVrednostField.setCaption(getProxy().getTranslation("PRICE_SUM"));
		Component sumSelectedBrutoDomacaVrednostField = serviceSumValueFieldCreator.createDisabledComponentByPropertyID(
				"sumSelectedBrutoDomacaVrednost");
		sumSelectedBrutoDomacaVrednostField.setCaption(getProxy().getTranslation("SUM_NS"));
		VerticalComponentGroup serviceSumValueLayout = new VerticalComponentGroup();
		serviceSumValueLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		serviceSumValueLayout.addComponents(sumBrutoDomacaVrednostField, sumSelectedBrutoDomacaVrednostField);
		return serviceSumValueLayout;
	}

	private CssLayout createFormLayout() {
		CssLayout layout = new CssLayout();
		VerticalComponentGroup filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// The location filter comes first and is not in CLEARABLE_PROPERTY_IDS.
		filterContent.addComponent(serviceFilterFieldCreator.createComponentByPropertyID("nnlocationId"));
		for (String propertyId : CLEARABLE_PROPERTY_IDS) {
			filterContent.addComponent(serviceFilterFieldCreator.createComponentByPropertyID(propertyId));
		}
		for (String propertyId : SWITCH_PROPERTY_IDS) {
			filterContent.addComponent(serviceFilterFieldCreator.createComponentByPropertyID(propertyId));
		}
		// Stored in a field so the shortcut methods can reach the search button.
		searchButtonsLayout = new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		// The buttons go at the end of the same group, after the switches.
		filterContent.addComponent(searchButtonsLayout);
		layout.addComponent(filterContent);
		return layout;
	}

	@Override
	public void addMNnstomarSelectionTable(String propertySetId) {
	}

	/**
	 * Any list passed in is ignored.
	 */
	@Override
	public void updateMNnstomarSelectionTable(List<MNnstomar> mNnstomarList) {
	}

	/**
	 * setConvertedValue lets the field's converter turn the BigDecimal into display text. The cast
	 * holds only if a TextField was made for this property.
	 */
	@Override
	public void setSumBrutoDomacaVrednostFieldValue(BigDecimal value) {
		((TextField) serviceSumValueForm.getField("sumBrutoDomacaVrednost")).setConvertedValue(value);
	}

	/**
	 * Uses the same conversion path for the sum of the selected rows.
	 */
	@Override
	public void setSumSelectedBrutoDomacaVrednostFieldValue(BigDecimal value) {
		((TextField) serviceSumValueForm.getField("sumSelectedBrutoDomacaVrednost")).setConvertedValue(value);
	}

	/**
	 * Call only after init, which creates the results tab the table goes into.
	 */
	@Override
	public ServiceTablePresenter addServiceTable(ProxyData proxyData, VStoritve storitveFilterData) {
		// One bus for each table, kept apart from the outer presenter bus; the presenter receives
		// both.
		EventBus localEventBus = new EventBus();
		// Kept so that the column visibility setters can reach this table later.
		serviceTableViewImpl = new ServiceTableViewImplMobile(localEventBus, getProxy());
		ServiceTablePresenter serviceTablePresenter = new ServiceTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				serviceTableViewImpl, storitveFilterData);
		// Appended after the sums layout in the results tab.
		searchResultTableContent.addComponent(serviceTableViewImpl.getLazyCustomTable());
		return serviceTablePresenter;
	}

	@Override
	public ServiceWorkOrderTablePresenter addWorkOrdersTable(ProxyData proxyData, VMDeNa mDeNaFilterData) {
		// Callers always get null here, never a presenter.
		return null;
	}

	@Override
	public void clearAllFormFields() {
		// Each of the eleven ids is reset to null, in array order.
		for (String propertyId : CLEARABLE_PROPERTY_IDS) {
			serviceFilterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void showResultsOnSearch() {
		// Brings the results tab to the front, so a search run from the form shows its rows.
		tabBarView.setSelectedTab(searchResultTableContent);
	}

	/**
	 * The cast expects a DateField to have been made for this property.
	 */
	@Override
	public void setDateFromFilterFieldValue(Date value) {
		((DateField) serviceFilterForm.getField("dateFromFilter")).setValue(value);
	}

	@Override
	public void setDateToFilterFieldValue(Date value) {
		((DateField) serviceFilterForm.getField("dateToFilter")).setValue(value);
	}

	/**
	 * setConvertedValue turns the Long into text through the field's converter, as the sum setters
	 * do.
	 */
	@Override
	public void setIdImportBatchFieldValue(Long value) {
		((TextField) serviceFilterForm.getField("idImportBatch")).setConvertedValue(value);
	}

	/**
	 * The cast expects a FormSwitch to have been made for this switch property.
	 */
	@Override
	public void setServiceInvoicedFieldValue(Boolean value) {
		((FormSwitch) serviceFilterForm.getField("mStoritveInvoiced")).setValue(value);
	}

	@Override
	public void setServiceHideStornoFieldValue(Boolean value) {
		((FormSwitch) serviceFilterForm.getField("mStoritveHideCancelled")).setValue(value);
	}

	/**
	 * Hides or shows the location filter; hiding does not clear its value.
	 */
	@Override
	public void setNnlocationIdFieldVisible(boolean visible) {
		serviceFilterForm.getField("nnlocationId").setVisible(visible);
	}

	@Override
	public void setStoritevFieldVisible(boolean visible) {
		serviceFilterForm.getField("storitev").setVisible(visible);
	}

	@Override
	public void setDoNotFilterByOwnerFieldVisible(boolean visible) {
		serviceFilterForm.getField("doNotfilterByOwner").setVisible(visible);
	}

	@Override
	public void setBoatCoownerFieldVisible(boolean visible) {
		serviceFilterForm.getField("boatCoowner").setVisible(visible);
	}

	@Override
	public void setKupciManagerFieldVisible(boolean visible) {
		serviceFilterForm.getField("kupciManager").setVisible(visible);
	}

	@Override
	public void setKupciVrstaFieldVisible(boolean visible) {
		serviceFilterForm.getField("kupciVrsta").setVisible(visible);
	}

	@Override
	public void setIdImportBatchFieldVisible(boolean visible) {
		serviceFilterForm.getField("idImportBatch").setVisible(visible);
	}

	@Override
	public void setServiceHideStornoFieldVisible(boolean visible) {
		serviceFilterForm.getField("mStoritveHideCancelled").setVisible(visible);
	}

	/**
	 * Reports the field's own visible flag as set by setServiceHideStornoFieldVisible; it does not
	 * check whether the enclosing tab is shown.
	 */
	@Override
	public boolean isServiceHideStornoFieldVisible() {
		return serviceFilterForm.getField("mStoritveHideCancelled").isVisible();
	}

	@Override
	public void setNnlocationIdFieldEnabled(boolean enabled) {
		// Disabling leaves the location visible but not editable.
		serviceFilterForm.getField("nnlocationId").setEnabled(enabled);
	}

	/**
	 * Requires addServiceTable first. A visible column is one that is not collapsed.
	 */
	@Override
	public void setMDeNaStevilkaColumnVisible(boolean visible) {
		serviceTableViewImpl.getLazyCustomTable().getCustomTable().setColumnCollapsed("mDeNaStevilka", !visible);
	}

	/**
	 * Works the same way for the owner column; a collapsed column stays in the table and can be
	 * shown again.
	 */
	@Override
	public void setOwnerColumnVisible(boolean visible) {
		serviceTableViewImpl.getLazyCustomTable().getCustomTable().setColumnCollapsed("owner", !visible);
	}

	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// Needs createFormLayout to have run during init, since that is where searchButtonsLayout
		// is set.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}

	@Override
	public void removeSearchButtonClickShortcut() {
		// Takes off the shortcut that setSearchButtonEnterKeyClickShortcut added.
		searchButtonsLayout.getSearchButton().removeClickShortcut();
	}

	/**
	 * Refills the storitev select with the given service codes. The cast requires a
	 * BasicNativeSelect to have been made for that property.
	 */
	@Override
	public void updateStoritevField(List<MNnstomar> serviceCodes) {
		((BasicNativeSelect) serviceFilterForm.getField("storitev")).updateBeanContainer(serviceCodes, MNnstomar.class, String.class);
	}

	/**
	 * Not part of the view interface; returns null before init.
	 */
	public CssLayout getSearchResultTableContent() {
		return searchResultTableContent;
	}

	/**
	 * Null until addServiceTable has run.
	 */
	public ServiceTableViewImplMobile getServiceTableViewImpl() {
		return serviceTableViewImpl;
	}
}
