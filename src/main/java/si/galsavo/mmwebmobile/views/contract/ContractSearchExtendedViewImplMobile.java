/*
 * Shows a mobile contract search as a two-tab TabBarView: one tab holds the results table and the
 * other holds the filter fields and the search buttons. init must run first, because it builds the
 * field group over the VPogodbe filter bean and the field creator that every later method uses.
 * addContractTable then puts a table view into the results tab, driven by its own presenter on a
 * separate local event bus. The presenter controls the form through the field-level setters, and
 * the desktop-only hooks are left empty here.
 */
package si.galsavo.mmwebmobile.views.contract;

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
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.contract.ContractSearchExtendedView;
import si.galsavo.mmweb.views.contract.ContractTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

public class ContractSearchExtendedViewImplMobile extends BaseViewNavigationImplMobile implements ContractSearchExtendedView {

	/**
	 * Binds the filter fields to the VPogodbe filter bean. Every getField lookup by property name
	 * below goes through it, so it is null until init has run.
	 */
	private BeanFieldGroup<VPogodbe> contractFilterForm;
	private FieldCreatorMobile<VPogodbe> contractFilterFieldCreator;
	/**
	 * Set by addContractTable and null until then; getContractTableView returns it as it is.
	 */
	private ContractTableViewImplMobile contractTableViewImpl;

	private TabBarView tabBarView;
	private SearchButtonsLayoutMobile searchButtonsLayout;
	/**
	 * The results tab, which stays empty until addContractTable adds the table component to it.
	 */
	private CssLayout searchResultTableContent;
	
	public ContractSearchExtendedViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(VPogodbe pogodbeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist before initLayout, because createFormLayout asks
		// the creator for every filter component.
		initFormsAndFieldCreators(pogodbeFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VPogodbe pogodbeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		contractFilterForm = getProxy().getWebUtilityManager().createFormForBean(VPogodbe.class, pogodbeFilterData);
		contractFilterFieldCreator = new FieldCreatorMobile<>(VPogodbe.class, contractFilterForm, dataSourceMap,
				getPresenterEventBus(), pogodbeFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();

		searchResultTableContent = new CssLayout();
		// The tabs carry icons but no captions. The results tab is added first and also selected,
		// so the view opens on the table, which may still be empty, rather than on the filters.
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(createFormLayout(), null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		tabBarView.setSelectedTab(searchResultTableContent);
		
		setContent(tabBarView);
	}
	
	private CssLayout createFormLayout() {
		CssLayout layout = new CssLayout();
		VerticalComponentGroup filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		
		// Each property ID must name a VPogodbe property known to the form, since the same names
		// are later looked up with getField. The order of creation does not set the screen order;
		// the addComponents call below does, and it puts the four date fields before nPogodbe.
		Component nnlocationIdField = contractFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component nPogodbeField = contractFilterFieldCreator.createComponentByPropertyID("nPogodbe");
		Component datumZacetkaOdField = contractFilterFieldCreator.createComponentByPropertyID("datumZacetkaOd");
		Component datumZacetkaDoField = contractFilterFieldCreator.createComponentByPropertyID("datumZacetkaDo");
		Component predvideniDatumKoncaOdField = contractFilterFieldCreator.createComponentByPropertyID("predvideniDatumKoncaOd");
		Component predvideniDatumKoncaDoField = contractFilterFieldCreator.createComponentByPropertyID("predvideniDatumKoncaDo");
		Component statusField = contractFilterFieldCreator.createComponentByPropertyID("status");
		Component tipPogodbeField = contractFilterFieldCreator.createComponentByPropertyID("tipPogodbe");
		Component kupciVrstaField = contractFilterFieldCreator.createComponentByPropertyID("kupciVrsta");
		Component kupciKodeJezikaField = contractFilterFieldCreator.createComponentByPropertyID("kupciKodaJezika");
		Component kupciLoyaltyCodeField = contractFilterFieldCreator.createComponentByPropertyID("kupciLoyaltyCode");
		Component kupciLoyaltyField = contractFilterFieldCreator.createComponentByPropertyID("kupciLoyalty");
		Component plovilaImeField = contractFilterFieldCreator.createComponentByPropertyID("plovilaIme");
		Component lastnikFilterField = contractFilterFieldCreator.createComponentByPropertyID("lastnikFilter");
		Component nnprivezKategorijaField = contractFilterFieldCreator.createComponentByPropertyID("nnprivezKategorija");
		Component objektField = contractFilterFieldCreator.createComponentByPropertyID("nnprivezObjekt");
		Component nPrivezaField = contractFilterFieldCreator.createComponentByPropertyID("nnprivezPrivez");

		filterContent.addComponents(nnlocationIdField, datumZacetkaOdField, datumZacetkaDoField, predvideniDatumKoncaOdField, predvideniDatumKoncaDoField,
				nPogodbeField, statusField, tipPogodbeField, kupciVrstaField, kupciKodeJezikaField, kupciLoyaltyCodeField, kupciLoyaltyField,
				plovilaImeField, lastnikFilterField, nnprivezKategorijaField, objektField, nPrivezaField);
		
		// The buttons post to the presenter bus, so search and clear clicks reach the presenter
		// rather than this view.
		searchButtonsLayout  = new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		filterContent.addComponent(searchButtonsLayout);

		layout.addComponents(filterContent);
		return layout;
	}
	
	@Override
	public ContractTablePresenter addContractTable(ProxyData proxyData, VPogodbe pogodbeFilterData) {
		// A new bus on each call keeps traffic between the table view and its presenter apart from
		// the presenter bus. A second call would add another table to the results tab and replace
		// the stored table view.
		EventBus localEventBus = new EventBus();
		contractTableViewImpl = new ContractTableViewImplMobile(localEventBus, getProxy());
		ContractTablePresenter tablePresenter = 
						new ContractTablePresenter(getPresenterEventBus(), localEventBus, proxyData, 
								contractTableViewImpl, pogodbeFilterData);
		searchResultTableContent.addComponent(contractTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	public ContractTableViewImplMobile getContractTableView() {
		return contractTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Resets sixteen filters to null. nnlocationId is the only created field left untouched,
		// so the location choice survives a clear.
		contractFilterForm.getField("datumZacetkaOd").setValue(null);
		contractFilterForm.getField("datumZacetkaDo").setValue(null);
		contractFilterForm.getField("predvideniDatumKoncaOd").setValue(null);
		contractFilterForm.getField("predvideniDatumKoncaDo").setValue(null);
		contractFilterForm.getField("status").setValue(null);
		contractFilterForm.getField("tipPogodbe").setValue(null);
		contractFilterForm.getField("kupciVrsta").setValue(null);
		contractFilterForm.getField("kupciKodaJezika").setValue(null);
		contractFilterForm.getField("kupciLoyaltyCode").setValue(null);
		contractFilterForm.getField("kupciLoyalty").setValue(null);
		contractFilterForm.getField("plovilaIme").setValue(null);
		contractFilterForm.getField("lastnikFilter").setValue(null);
		contractFilterForm.getField("nnprivezKategorija").setValue(null);
		contractFilterForm.getField("nnprivezObjekt").setValue(null);
		contractFilterForm.getField("nnprivezPrivez").setValue(null);
		contractFilterForm.getField("nPogodbe").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {
		// Switches back to the results tab after a search, because the filters sit on the other
		// tab.
		tabBarView.setSelectedTab(searchResultTableContent);
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		Component component = contractFilterForm.getField(id);
		// IDs that the form does not know are ignored instead of failing, so the presenter can
		// pass IDs of fields this mobile form never builds.
		if(Objects.nonNull(component)) {
			contractFilterForm.getField(id).setVisible(visible);
		}
	}
	
	@Override
	public void setKupciLoyaltyFieldVisible(boolean visible) {
		// The field is looked up with no null check, so kupciLoyalty must exist in the form.
		contractFilterForm.getField("kupciLoyalty").setVisible(visible);	
	}
	
	@Override
	public void setListOnlyUnapprovedByUserFieldVisible(boolean visible) {
		//not used on mobile
	}
	
	@Override
	public void setListOnlyApprovedByUserFieldVisible(boolean visible) {
		//not used on mobile
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// Uses the same null guard as setFieldVisibleById, here to enable or disable a field.
		Component component = contractFilterForm.getField(id);
		if(Objects.nonNull(component)) {
			contractFilterForm.getField(id).setEnabled(enabled);
		}
	}
	
	@Override
	public void setCheckboxValueById(String id, Boolean value) {
		//not used on mobile
	}
	
	@Override
	public void setSampleServiceCodeFieldValue(String value) {
		//not used on mobile
	}
	
	@Override
	public void setSampleTimeCategoryFieldValue(String value) {
		//not used on mobile
	}

	/**
	 * The nnprivezKategorija field must be a BasicNativeSelect; the call selects the entry whose
	 * ID equals value.
	 */
	@Override
	public void setNnprivezKategorijaFieldValue(String value) {
		((BasicNativeSelect)contractFilterForm.getField("nnprivezKategorija")).selectValueById(value);
	}
	
	@Override
	public void setSampleServiceCodeDataSource(List<MNnstomar> serviceCodeList) {
		//not used on mobile
	}
	
	@Override
	public void setSampleTimeCategoryFieldDataSource(List<MNnkateg> categoryList) {
		//not used on mobile
	}
	
	/**
	 * Replaces the options of the nnprivezKategorija select with dockList. It passes Nnpomol,
	 * String and the sifra property to the select's container setup, and the field must be a
	 * BasicNativeSelect.
	 */
	@Override
	public void setNnprivezKategorijaFieldDataSource(List<Nnpomol> dockList) {
		((BasicNativeSelect)contractFilterForm.getField("nnprivezKategorija")).setContainerFromDataSourceList(
				dockList, Nnpomol.class, String.class, "sifra");
	}
	
}
