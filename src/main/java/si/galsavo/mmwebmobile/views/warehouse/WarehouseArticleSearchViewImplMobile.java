/*
 * Mobile search screen for warehouse articles, laid out as a tab bar with a results tab and a
 * filter tab. Callers must run init first: it binds the filter bean to a form, builds the filter
 * field components from the data source map, and builds both tabs with the results tab selected.
 * addWarehouseArticleTable then places the article table into the results tab. The remaining
 * methods enable, hide, fill or clear filter fields by property id, and switch back to the results
 * tab after a search.
 */
package si.galsavo.mmwebmobile.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Field;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleSearchView;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

public class WarehouseArticleSearchViewImplMobile extends BaseViewNavigationImplMobile implements WarehouseArticleSearchView {

	/**
	 * Form bound to the filter bean; every field lookup by property id goes through it, so it
	 * stays null until init has run.
	 */
	private BeanFieldGroup<VSArtikli> artikliFilterForm;

	private FieldCreatorMobile<VSArtikli> artikliFilterFieldCreator;

	private WarehouseArticleTableViewImplMobile warehouseArticleTableViewImpl;

	private TabBarView tabBarView;
	private SearchButtonsLayoutMobile searchButtonsLayout;

	private CssLayout searchResultTableContent;

	public WarehouseArticleSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VSArtikli artikliFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(artikliFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VSArtikli artikliFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is built before the field creator because the creator takes it as an argument.
		artikliFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSArtikli.class, artikliFilterData);

		artikliFilterFieldCreator = new FieldCreatorMobile<>(VSArtikli.class, artikliFilterForm, dataSourceMap,
				getPresenterEventBus(), artikliFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
	
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();

		searchResultTableContent = new CssLayout();
		// Tabs show only icons, with a null caption. The results tab is added first and selected,
		// so the view opens on the results rather than on the filter.
		tabBarView.addTab(searchResultTableContent , null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(createFormLayout(), null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		tabBarView.setSelectedTab(searchResultTableContent);
		
		setContent(tabBarView);
	}
	
	private CssLayout createFormLayout() {
		CssLayout layout = new CssLayout();
		VerticalComponentGroup filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		
		// The order in which these components are created and then added below is the order in
		// which the filter fields appear.
		Component nnlocationIdField = artikliFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component idGrupaField = artikliFilterFieldCreator.createComponentByPropertyID("idGrupa");
		Component idFbViewGroupField = artikliFilterFieldCreator.createComponentByPropertyID("idFbViewGroup");
		Component nazivField = artikliFilterFieldCreator.createComponentByPropertyID("naziv");
		Component barKodaField = artikliFilterFieldCreator.createComponentByPropertyID("barKoda");
		Component naziv1Field = artikliFilterFieldCreator.createComponentByPropertyID("naziv1");
		Component stocksField = artikliFilterFieldCreator.createComponentByPropertyID("stocks");
		Component vUporabiField = artikliFilterFieldCreator.createComponentByPropertyID("VUporabi");
		
		filterContent.addComponents(nnlocationIdField,idGrupaField,idFbViewGroupField,nazivField,barKodaField,naziv1Field,
				stocksField,vUporabiField);

		// The search buttons share the presenter event bus rather than having a bus of their own.
		searchButtonsLayout = new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		filterContent.addComponent(searchButtonsLayout);
		layout.addComponents(filterContent);
		return layout;
	}

	@Override
	public WarehouseArticleTablePresenter addWarehouseArticleTable(ProxyData proxyData, VSArtikli artikliFilterData) {
		// Each call creates a new bus shared only by the new table view and its presenter, which
		// also receives the presenter bus. A second call replaces the stored table view and adds
		// another table to the results tab without removing the earlier one.
		EventBus localEventBus = new EventBus();
		warehouseArticleTableViewImpl = new WarehouseArticleTableViewImplMobile(localEventBus, getProxy());
		WarehouseArticleTablePresenter warehouseArticleTablePresenter = new WarehouseArticleTablePresenter(
				getPresenterEventBus(), localEventBus, proxyData, warehouseArticleTableViewImpl, artikliFilterData);
		searchResultTableContent.addComponent(warehouseArticleTableViewImpl.getLazyCustomTable());
		return warehouseArticleTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only these five fields are cleared; nnlocationId, stocks and VUporabi keep their values.
		// Each id must be bound in the form, because the result of getField is used without a null
		// check.
		artikliFilterForm.getField("idGrupa").setValue(null);
		artikliFilterForm.getField("idFbViewGroup").setValue(null);
		artikliFilterForm.getField("naziv").setValue(null);
		artikliFilterForm.getField("barKoda").setValue(null);
		artikliFilterForm.getField("naziv1").setValue(null);
		
	}

	@Override
	public void showResultsOnSearch() {
		tabBarView.setSelectedTab(searchResultTableContent);
	}

	public WarehouseArticleTableViewImplMobile getWarehouseArticleTableView() {
		return warehouseArticleTableViewImpl;
	}

	@Override
	public void closeView() {
		// Closing goes back through the navigation manager instead of removing this view itself.
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// An id with no bound field is skipped, so callers can pass ids that this form does not
		// contain.
		Field<?> field = artikliFilterForm.getField(id);
		if (Objects.nonNull(field)) {
			field.setEnabled(enabled);
		}
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		Field<?> field = artikliFilterForm.getField(id);
		if (Objects.nonNull(field)) {
			field.setVisible(visible);
		}
	}

	@Override
	public void setTextFieldValueById(String id, String value) {
		// The cast happens before the null check. A missing field is skipped, but a bound field of
		// another type throws ClassCastException.
		BasicTextField field = (BasicTextField) artikliFilterForm.getField(id);
		if (Objects.nonNull(field)) {
			field.setValue(value);
		}
	}

	@Override
	public void setComboboxValueById(String id, Object value) {
		BasicNativeSelect field = (BasicNativeSelect) artikliFilterForm.getField(id);
		if (Objects.nonNull(field)) {
			// The value is matched by id through the select rather than set directly as the field
			// value.
			field.selectValueById(value);
		}
	}

	/**
	 * Replaces the options of the group select with the given groups, passing SGrupe as the bean
	 * type and String as the second type argument.
	 */
	@Override
	public void updateIdGrupaFieldData(List<SGrupe> materialGroups) {
		((BasicNativeSelect) artikliFilterForm.getField("idGrupa")).updateBeanContainer(materialGroups,
				SGrupe.class, String.class);
	}
	
	@Override
	public OwnerManagerPresenter showOwnerManagerView(Kupci kupciFilterData, Kupci kupciFormData,
			boolean closeViewAfterOwnerInsert) {
		// Delegates to the mobile view shower with the presenter bus, passing false and two nulls
		// for its last three arguments.
		return getProxy().getViewShowerMobile().showOwnerManagerView(getPresenterEventBus(), kupciFilterData,
				kupciFormData, closeViewAfterOwnerInsert, false, null, null);
	}

	
}
