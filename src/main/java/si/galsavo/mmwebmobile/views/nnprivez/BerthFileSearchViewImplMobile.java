/*
 * Mobile search screen for berth file records. init binds a filter form to the given
 * VDatotekePrivezov bean and builds a TabBarView with two icon-only tabs: results first, filters
 * second, with results selected. The presenter must call init before addBerthFileTable, because
 * the table goes into the results tab created there. Once the table is added it runs on its own
 * EventBus, while its presenter also gets this view's presenter bus. The other methods let the
 * presenter clear, enable, hide or refill filter fields through the shared form.
 */
package si.galsavo.mmwebmobile.views.nnprivez;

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

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.nnprivez.BerthFileSearchView;
import si.galsavo.mmweb.views.nnprivez.BerthFileTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

public class BerthFileSearchViewImplMobile extends BaseViewNavigationImplMobile implements BerthFileSearchView {

	/**
	 * Form bound to the filter bean. Every field lookup in this class goes through it by property
	 * ID.
	 */
	private BeanFieldGroup<VDatotekePrivezov> datotekePrivezovFilterForm;
	private FieldCreatorMobile<VDatotekePrivezov> datotekePrivezovFilterFieldCreator;
	
	/**
	 * Set only by addBerthFileTable and null until then, which getBerthFileTableView passes on.
	 */
	private BerthFileTableViewImplMobile berthFileTableViewImpl;
	
	private TabBarView tabBarView;
	/**
	 * Kept as a field so that setFiltersVisible can remove this tab after layout.
	 */
	private CssLayout filtersTableContent;
	private CssLayout searchResultTableContent;
	
	public BerthFileSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(VDatotekePrivezov datotekePrivezovFilterData, Map<String, ListDataSource<?>> listDataSourceMap) {
		// Order matters: initLayout builds the filter tab from the field creator, which must
		// already be set here.
		initFormsAndFieldCreators(datotekePrivezovFilterData, listDataSourceMap);
		initLayout();
	}	
	
	private void initFormsAndFieldCreators(VDatotekePrivezov datotekePrivezovFilterData, Map<String, ListDataSource<?>> listDataSourceMap) {
		datotekePrivezovFilterForm = getProxy().getWebUtilityManager().createFormForBean(VDatotekePrivezov.class, datotekePrivezovFilterData);
		
		// The creator gets the same form and bean that the fields are read back from later, plus
		// the presenter bus and the named list data sources.
		datotekePrivezovFilterFieldCreator = new FieldCreatorMobile<VDatotekePrivezov>(VDatotekePrivezov.class, datotekePrivezovFilterForm,
				listDataSourceMap, getPresenterEventBus(), datotekePrivezovFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		searchResultTableContent = new CssLayout();
		filtersTableContent = createFormLayout();
		// A null caption leaves only the icon. The table tab is added first, so it is the first
		// tab.
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(filtersTableContent, null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		// The screen opens on the results tab, not the filters.
		tabBarView.setSelectedTab(searchResultTableContent);
		setContent(tabBarView);
	}
	
	private CssLayout createFormLayout() {
		CssLayout mainLayout = new CssLayout();
		VerticalComponentGroup primaryContentGroup = new VerticalComponentGroup();
		primaryContentGroup.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		
		Component imeDatotekeField = datotekePrivezovFilterFieldCreator.createComponentByPropertyID("imeDatoteke");
		Component validField = datotekePrivezovFilterFieldCreator.createComponentByPropertyID("valid");
		
		primaryContentGroup.addComponents(imeDatotekeField, validField);
		
		// The search buttons are built with the presenter bus and the proxy's locale.
		SearchButtonsLayoutMobile searchButtonsLayout = new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		primaryContentGroup.addComponent(searchButtonsLayout);
		mainLayout.addComponents(primaryContentGroup);
		
		return mainLayout;
	}

	@Override
	public BerthFileTablePresenter addBerthFileTable(ProxyData proxyData, VDatotekePrivezov datotekePrivezovFilterData) {
		// Each table gets a new bus of its own. The presenter receives both this bus and the
		// search view's presenter bus.
		EventBus eventBus = new EventBus();
		berthFileTableViewImpl = new BerthFileTableViewImplMobile(eventBus, getProxy());
		BerthFileTablePresenter berthFileTablePresenter = new BerthFileTablePresenter(getPresenterEventBus(), eventBus, 
				proxyData, berthFileTableViewImpl, datotekePrivezovFilterData);
		// init must have run first, or searchResultTableContent is still null and this throws a
		// NullPointerException.
		searchResultTableContent.addComponent(berthFileTableViewImpl.getLazyCustomTable());
		return berthFileTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Property IDs that have no field in the form are skipped by clearFormField rather than
		// failing.
		clearFormField("nnprivezObjekt");
		clearFormField("nnprivezKategorija");
		clearFormField("nnprivezNPriveza");
		clearFormField("dateFromFilter");
		clearFormField("dateToFilter");
		clearFormField("imeDatoteke");
	}

	private void clearFormField(String propertyId) {
		Field<?> field = datotekePrivezovFilterForm.getField(propertyId);
		if (field != null) {
			field.setValue(null);
		}
	}

	@Override
	public void showResultsOnSearch() {
		tabBarView.setSelectedTab(searchResultTableContent);
	}

	public BerthFileTableViewImplMobile getBerthFileTableView() {
		return berthFileTableViewImpl;
	}

	@Override
	public void refreshImage(byte[] imageData) {
		
	}

	/**
	 * Unlike the setters below, there is no null check. The field must exist and be a
	 * BasicNativeSelect, or this throws a NullPointerException or ClassCastException.
	 */
	@Override
	public void setComboBoxFieldValueById(String propertyId, Object value) {
		((BasicNativeSelect) datotekePrivezovFilterForm.getField(propertyId)).selectValueById(value);
	}

	@Override
	public void setKomentarFieldValue(String komentar) {
		
	}

	@Override
	public void setFiltersVisible(boolean visible) {
		// Only false acts: it removes the filter tab. True leaves the tab bar as it is, so this
		// method never puts a removed tab back.
		if(!visible) {
			tabBarView.removeTab(filtersTableContent);
		}
	}

	@Override
	public void setFieldEnabledById(String propertyId, boolean enabled) {
		// An unknown property ID is ignored here, the same as in clearFormField.
		Field<?> field = datotekePrivezovFilterForm.getField(propertyId);
		if (field != null) {
			field.setEnabled(enabled);
		}
	}

	@Override
	public void setFieldVisibleById(String propertyId, boolean visible) {
		Field<?> field = datotekePrivezovFilterForm.getField(propertyId);
		if (field != null) {
			field.setVisible(visible);
		}
	}

	@Override
	public void setFilterButtonsVisible(boolean visible) {
		
	}

	/**
	 * Replaces the options of the nnprivezKategorija select with the given Nnpomol list. That
	 * field must exist and be a BasicNativeSelect.
	 */
	@Override
	public void updateDocks(List<Nnpomol> nnpriveziList) {
		((BasicNativeSelect) datotekePrivezovFilterForm.getField("nnprivezKategorija"))
				.updateBeanContainer(nnpriveziList, Nnpomol.class, String.class);	
	}

	@Override
	public void showImagePreviewView(byte[] imageData, String fileExtension) {
		
	}

}
