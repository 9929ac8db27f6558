/*
 * Mobile search screen for berth owners, built as a two-tab TabBarView that opens on the results
 * tab, with a second tab holding filter fields bound to a VBerthOwner filter bean. init must run
 * first, because it builds the form, the field creator and both tab layouts. addBerthOwnerTable
 * then puts a table view into the results tab and wires it to a new presenter. The other methods
 * let the presenter reset, enable, hide or refill single filter fields by property id, and switch
 * back to the results tab after a search.
 */
package si.galsavo.mmwebmobile.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.nnprivez.BerthOwnerSearchView;
import si.galsavo.mmweb.views.nnprivez.BerthOwnerTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

public class BerthOwnerSearchViewImplMobile extends BaseViewNavigationImplMobile implements BerthOwnerSearchView {

	/**
	 * Form that binds the filter fields to the VBerthOwner passed to init; every field lookup
	 * below goes through it by property id, and an id with no bound field makes getField return
	 * null.
	 */
	private BeanFieldGroup<VBerthOwner> berthOwnerFilterForm;
	/**
	 * Holds the form, data sources map, presenter bus and filter bean it was given;
	 * createFormLayout asks it for one component per filter property.
	 */
	private FieldCreatorMobile<VBerthOwner> berthOwnerFilterFieldCreator;
	
	/**
	 * Null until addBerthOwnerTable runs, and replaced by the newest table view on each call.
	 */
	private BerthOwnerTableViewImplMobile berthOwnerTableViewImpl;
	
	private TabBarView tabBarView;
    /**
     * Results tab body, created in initLayout, so addBerthOwnerTable throws NullPointerException
     * if called before init.
     */
    private CssLayout searchResultTableContent;
    
	public BerthOwnerSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}
	
	@Override
	public void init(VBerthOwner filterBerthOwnerData, Map<String, ListDataSource<?>> dataSourcesMap) {
		// Forms come first because createFormLayout, reached from initLayout, reads the field
		// creator.
		initFormsAndFieldCreators(filterBerthOwnerData, dataSourcesMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VBerthOwner filterBerthOwnerData, 
			Map<String, ListDataSource<?>> dataSourcesMap) {
		berthOwnerFilterForm = getProxy().getWebUtilityManager().createFormForBean(VBerthOwner.class, filterBerthOwnerData);
		berthOwnerFilterFieldCreator = new FieldCreatorMobile<>(VBerthOwner.class, berthOwnerFilterForm, 
				dataSourcesMap, getPresenterEventBus(), filterBerthOwnerData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();

		searchResultTableContent = new CssLayout();
		// Tabs carry only an icon and no caption; results are added first, the search form second.
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(createFormLayout(), null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		
		// This screen opens on the results tab rather than on the form.
		tabBarView.setSelectedTab(searchResultTableContent);
        setContent(tabBarView);
	}
	
	private CssLayout createFormLayout() {
		CssLayout layout = new CssLayout();
		
		VerticalComponentGroup filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100, Unit.PERCENTAGE);

		Component nnlocationIdField = berthOwnerFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component dateFromField = berthOwnerFilterFieldCreator.createComponentByPropertyID("dateFrom");
		Component dateToField = berthOwnerFilterFieldCreator.createComponentByPropertyID("dateTo");
		Component nnpomolSifraField = berthOwnerFilterFieldCreator.createComponentByPropertyID("nnpomolSifra");
		Component nnprivezObjektField = berthOwnerFilterFieldCreator.createComponentByPropertyID("nnprivezObjekt");
		Component nnprivezNPrivezaField = berthOwnerFilterFieldCreator.createComponentByPropertyID("nnprivezNPriveza");
		Component ownerField = berthOwnerFilterFieldCreator.createComponentByPropertyID("owner");
		
		// Fields are stacked in this order, and the search buttons are added last, below them.
		filterContent.addComponents(nnlocationIdField, dateFromField, dateToField, nnpomolSifraField, nnprivezObjektField, 
				nnprivezNPrivezaField, ownerField);
		
		SearchButtonsLayoutMobile searchButtonsLayout = new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		filterContent.addComponent(searchButtonsLayout);
		
		layout.addComponents(filterContent);
		return layout;
	}

	@Override
	public BerthOwnerTablePresenter addBerthOwnerTable(ProxyData proxyData, VBerthOwner filterBerthOwnerData) {
		// A fresh bus per table keeps table-level events off the view's presenter bus; the
		// presenter receives both buses.
		EventBus localEventBus = new EventBus();
		berthOwnerTableViewImpl = new BerthOwnerTableViewImplMobile(localEventBus, getProxy());
		BerthOwnerTablePresenter berthOwnerTablePresenter = new BerthOwnerTablePresenter(getPresenterEventBus(), localEventBus, proxyData, 
				berthOwnerTableViewImpl, filterBerthOwnerData);
		
		// Each call appends another table component to the results tab, while the field keeps only
		// the latest view.
		searchResultTableContent.addComponent(berthOwnerTableViewImpl.getLazyCustomTable());
		return berthOwnerTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Resets every filter except nnlocationId, which keeps its value; any of these ids without
		// a bound field would make this throw NullPointerException.
		berthOwnerFilterForm.getField("dateFrom").setValue(null);
		berthOwnerFilterForm.getField("dateTo").setValue(null);
		berthOwnerFilterForm.getField("nnpomolSifra").setValue(null);
		berthOwnerFilterForm.getField("nnprivezObjekt").setValue(null);
		berthOwnerFilterForm.getField("nnprivezNPriveza").setValue(null);
		berthOwnerFilterForm.getField("owner").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
		tabBarView.setSelectedTab(searchResultTableContent);
	}
	
	public BerthOwnerTableViewImplMobile getBerthOwnerTableView() {
		return berthOwnerTableViewImpl;
	}

	@Override
	public void clearFieldValueById(String fieldId) {
		// An unknown id makes getField return null, and setValue then throws NullPointerException.
		berthOwnerFilterForm.getField(fieldId).setValue(null);
	}
	
	@Override
	public void setNnlocationIdFieldEnabled(boolean nnlocationIdFieldEnabled) {
		berthOwnerFilterForm.getField("nnlocationId").setEnabled(nnlocationIdFieldEnabled);
	}
	
	@Override
	public void setNnlocationIdFieldVisible(boolean nnlocationIdFieldVisible) {
		// Hiding does not clear the field, so a value already chosen stays bound in the filter
		// bean.
		berthOwnerFilterForm.getField("nnlocationId").setVisible(nnlocationIdFieldVisible);
	}
	
	/**
	 * The cast throws ClassCastException if nnpomolSifra was built as another field type; the
	 * docks list is handed to updateBeanContainer with Nnpomol and String as its further
	 * arguments.
	 */
	@Override
	public void updateNnpomolSifraField(List<Nnpomol> docks) {
		((BasicNativeSelect) berthOwnerFilterForm.getField("nnpomolSifra"))
				.updateBeanContainer(docks, Nnpomol.class, String.class);
	}

	/**
	 * Same pattern as updateNnpomolSifraField, applied to the nnprivezObjekt select with Nnobjekt
	 * items.
	 */
	@Override
	public void updateNnprivezObjektField(List<Nnobjekt> areas) {
		((BasicNativeSelect) berthOwnerFilterForm.getField("nnprivezObjekt"))
				.updateBeanContainer(areas, Nnobjekt.class, String.class);
	}
}
