/*
 * Mobile search screen for berth notes. init binds a filter form to the given VPrivezibelezke bean
 * and builds eight filter fields plus search buttons through a field creator. These go in the
 * second tab of an icon-only TabBarView, whose first tab holds the results and is selected at
 * start. addBerthNoteTable must follow init, since it fills the results tab created there with a
 * table driven by a new EventBus. The other methods act on the shared form and on the search
 * buttons kept from layout. showResultsOnSearch switches back to the results tab.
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

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.nnprivez.BerthNoteSearchView;
import si.galsavo.mmweb.views.nnprivez.BerthNoteTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

public class BerthNoteSearchViewImplMobile extends BaseViewNavigationImplMobile implements BerthNoteSearchView {

	/**
	 * Form bound to the filter bean. Clearing, enabling, hiding and select updates all look fields
	 * up here by property ID.
	 */
	private BeanFieldGroup<VPrivezibelezke> priveziBelezkeFilterForm;
	private FieldCreatorMobile<VPrivezibelezke> priveziBelezkeFilterFieldCreator;
	private TabBarView tabBarView;
	private VerticalComponentGroup primaryContentGroup;
	/**
	 * Kept so the Enter shortcut can be added to or removed from its search button after layout.
	 */
	private SearchButtonsLayoutMobile searchButtonsLayout;
	private CssLayout searchResultTableContent;
	/**
	 * Null until addBerthNoteTable runs, and getBerthNoteTableView returns it as it is.
	 */
	private BerthNoteTableViewImplMobile berthNoteTableViewImplMobile;
	
	public BerthNoteSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
		
	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(VPrivezibelezke priveziBelezkeFilterData, Map<String, ListDataSource<?>> listDataSourceMap) {
		// initLayout calls createFormLayout, which needs the field creator made just before.
		initFormsAndFieldCreators(priveziBelezkeFilterData, listDataSourceMap);
		initLayout();
	}				
	
	private void initFormsAndFieldCreators(VPrivezibelezke priveziBelezkeFilterData, Map<String, ListDataSource<?>> listDataSourceMap) {
		priveziBelezkeFilterForm = getProxy().getWebUtilityManager().createFormForBean(VPrivezibelezke.class, priveziBelezkeFilterData);
		// The creator is given the same form and bean the fields are read back from, along with
		// the presenter bus and the named list data sources.
		priveziBelezkeFilterFieldCreator = new FieldCreatorMobile(VPrivezibelezke.class, priveziBelezkeFilterForm,
				listDataSourceMap, getPresenterEventBus(), priveziBelezkeFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		searchResultTableContent = new CssLayout();
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		// The filter tab is not kept in a field, so this class has no way to remove it later.
		tabBarView.addTab(createFormLayout(), null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		// The screen opens on results. showResultsOnSearch selects the same tab again after a
		// search.
		tabBarView.setSelectedTab(searchResultTableContent);
		setContent(tabBarView);
	}
		
	private CssLayout createFormLayout() {
		CssLayout mainLayout = new CssLayout();
		primaryContentGroup = new VerticalComponentGroup();
		primaryContentGroup.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		
		Component nnlocationIdField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component nnprivezObjektField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("nnprivezObjekt");
		Component nnprivezKategorijaField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("nnprivezKategorija");
		Component nnprivezPrivezField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("nnprivezPrivez");
		Component dateFromFilterField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("dateFromFilter");
		Component dateToFilterField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("dateToFilter");	
		Component belezkaField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("belezka");	
		Component veljavnaField = priveziBelezkeFilterFieldCreator.createComponentByPropertyID("veljavna");	
		
		// The fields appear top to bottom in this argument order.
		primaryContentGroup.addComponents(nnlocationIdField, nnprivezObjektField, nnprivezKategorijaField, nnprivezPrivezField, 
				dateFromFilterField, dateToFilterField, belezkaField, veljavnaField);
		
		mainLayout.addComponent(primaryContentGroup);
		
		// The search buttons sit in their own full-width group below the filter fields, inside the
		// same tab.
		VerticalComponentGroup buttonsContentGroup = new VerticalComponentGroup();
		buttonsContentGroup.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		searchButtonsLayout = new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		
		buttonsContentGroup.addComponents(searchButtonsLayout);
		mainLayout.addComponent(buttonsContentGroup);
		
		return mainLayout;
	}
	
	@Override
	public BerthNoteTablePresenter addBerthNoteTable(ProxyData proxyData, VPrivezibelezke priveziBelezkeFilterData) {
		// This new bus carries table events. The table presenter also gets the search view's
		// presenter bus.
		EventBus berthNoteTableEventBus = new EventBus();
		berthNoteTableViewImplMobile = new BerthNoteTableViewImplMobile(berthNoteTableEventBus, getProxy());
		BerthNoteTablePresenter berthNoteTablePresenter = new BerthNoteTablePresenter(getPresenterEventBus(), 
				berthNoteTableEventBus, proxyData, berthNoteTableViewImplMobile, priveziBelezkeFilterData);
		// init must have run first, or searchResultTableContent is still null and this throws a
		// NullPointerException.
		searchResultTableContent.addComponent(berthNoteTableViewImplMobile.getLazyCustomTable());
		return berthNoteTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// There are no null checks here. Each of these six property IDs must have a field in the
		// form, or this throws a NullPointerException. nnlocationId and veljavna keep their
		// values.
		priveziBelezkeFilterForm.getField("nnprivezObjekt").setValue(null);
		priveziBelezkeFilterForm.getField("nnprivezKategorija").setValue(null);
		priveziBelezkeFilterForm.getField("nnprivezPrivez").setValue(null);
		priveziBelezkeFilterForm.getField("dateFromFilter").setValue(null);
		priveziBelezkeFilterForm.getField("dateToFilter").setValue(null);	
		priveziBelezkeFilterForm.getField("belezka").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
		tabBarView.setSelectedTab(searchResultTableContent);
	}

	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// searchButtonsLayout is only set by createFormLayout, so this needs init to have run.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();		
	}

	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeClickShortcut();		
	}

	@Override
	public void setFieldEnabledById(String propertyId, boolean enabled) {
		// There is no null check: an unknown property ID throws a NullPointerException. The same
		// holds for setFieldVisibleById.
		priveziBelezkeFilterForm.getField(propertyId).setEnabled(enabled);		
	}

	@Override
	public void setFieldVisibleById(String propertyId, boolean visible) {
		priveziBelezkeFilterForm.getField(propertyId).setVisible(visible);
	}

	/**
	 * The field must exist and be a BasicNativeSelect, or this throws a NullPointerException or
	 * ClassCastException.
	 */
	@Override
	public void setComboBoxFieldValueById(String propertyId, Object value) {
		((BasicNativeSelect) priveziBelezkeFilterForm.getField(propertyId)).selectValueById(value);
	}

	/**
	 * Replaces the options of the nnprivezKategorija select with the given Nnpomol list. The field
	 * must be a BasicNativeSelect.
	 */
	@Override
	public void updateDocks(List<Nnpomol> nnpriveziList) {
		((BasicNativeSelect) priveziBelezkeFilterForm.getField("nnprivezKategorija"))
				.updateBeanContainer(nnpriveziList, Nnpomol.class, String.class);		
	}

	/**
	 * Returns null until addBerthNoteTable has run.
	 */
	public BerthNoteTableViewImplMobile getBerthNoteTableView() {
		return berthNoteTableViewImplMobile;
	}
	

}
