/*
 * Mobile search screen for berths shown with their vessels, made of a results tab and a filter
 * form tab, where every filter, including the optional idLocation, is bound to one Nnprivez bean.
 * init builds the form, the field creator and both tabs and must precede all other calls.
 * addBerthWithVesselsTable then places a table view in the results tab, driven by a new presenter
 * that also receives a VRezervac vessel filter. The presenter-facing setters pre-fill or enable
 * fields, and setShowResultsOnViewOpen chooses which tab is visible.
 */
package si.galsavo.mmwebmobile.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.TextField;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.nnprivez.BerthWithVesselsSearchView;
import si.galsavo.mmweb.views.nnprivez.BerthWithVesselsTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.BasicSwitch;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

public class BerthWithVesselsSearchViewImplMobile extends BaseViewNavigationImplMobile implements BerthWithVesselsSearchView {

	/**
	 * Single form for every filter here, idLocation included; unlike the berth search, location
	 * has no separate form.
	 */
	private BeanFieldGroup<Nnprivez> nnprivezFilterDataForm;
	private FieldCreatorMobile<Nnprivez> nnprivezFilterDataFieldCreator;
	
    private TabBarView tabBarView;
    private CssLayout searchResultTableContent;
	private BerthWithVesselsTableViewImplMobile berthWithVesselsTableViewImplMobile;
	/**
	 * Kept so setShowResultsOnViewOpen can switch back to the form tab.
	 */
	private CssLayout formLayout;
	/**
	 * Kept so addLocationField can insert at index 0 after the layout is built.
	 */
	private VerticalComponentGroup contentGroup;

	public BerthWithVesselsSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}
	
	@Override
	public void init(Nnprivez filterBerthData, Map<String, ListDataSource<?>> dataSourcesMap) {
		initFormsAndFieldCreators(filterBerthData, dataSourcesMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(Nnprivez filterBerthData, Map<String, ListDataSource<?>> dataSourcesMap) {
		nnprivezFilterDataForm = getProxy().getWebUtilityManager().createFormForBean(Nnprivez.class, filterBerthData);
		nnprivezFilterDataFieldCreator = new FieldCreatorMobile<>(Nnprivez.class, nnprivezFilterDataForm, 
				dataSourcesMap, getPresenterEventBus(), filterBerthData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();

		searchResultTableContent = new CssLayout();
		formLayout = createFormLayout();
		
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(formLayout, null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		// Starts on the form; setShowResultsOnViewOpen can change this afterwards.
		tabBarView.setSelectedTab(formLayout);
		
		setContent(tabBarView);
	}
	
	private CssLayout createFormLayout() {
		CssLayout layout = new CssLayout();

		contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100, Unit.PERCENTAGE);
		
		Component kategorijaField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("kategorija");
		Component objektField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("objekt");
		Component nPrivezaField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("NPriveza");
		Component berthTypeField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("berthType");
		Component freeField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("free");
		
		// Order is kategorija, objekt, NPriveza, berthType, free, then the buttons; idLocation is
		// added later above all of them.
		contentGroup.addComponents(kategorijaField, objektField, nPrivezaField, berthTypeField, freeField,
				new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale()));
		layout.addComponent(contentGroup);
		
		return layout;
	}
	
	@Override
	public BerthWithVesselsTablePresenter addBerthWithVesselsTable(ProxyData proxyData, Nnprivez filterBerthData, VRezervac filterVesselData) {
		// A fresh bus keeps table events off the presenter bus; the vessel filter bean is not
		// bound to any form field here and goes straight to the presenter.
		EventBus localEventBus = new EventBus();
		berthWithVesselsTableViewImplMobile = new BerthWithVesselsTableViewImplMobile(localEventBus, getProxy());		
		BerthWithVesselsTablePresenter berthTablePresenter = new BerthWithVesselsTablePresenter(getPresenterEventBus(), localEventBus, proxyData, 
				berthWithVesselsTableViewImplMobile, filterBerthData, filterVesselData, 15);
		// Appended to the results tab, so repeated calls stack tables while the field holds the
		// newest view.
		searchResultTableContent.addComponent(berthWithVesselsTableViewImplMobile.getLazyCustomTable());
		return berthTablePresenter;
	}

	@Override
	public void showResultsOnSearch() {
		tabBarView.setSelectedTab(searchResultTableContent);
	}
	
	public BerthWithVesselsTableViewImplMobile getBerthWithVesselsTableView() {
		return berthWithVesselsTableViewImplMobile;
	}
	
	@Override
	public void setShowResultsOnViewOpen(boolean showResults) {
		// True shows the results tab, false the form; both tabs exist only after init.
		if(showResults) {
			tabBarView.setSelectedTab(searchResultTableContent);
		} else {
			tabBarView.setSelectedTab(formLayout);
		}
	}

	@Override
	public void setKategorijaFieldValue(String value) {
		((BasicNativeSelect) nnprivezFilterDataForm.getField("kategorija"))
				.selectValueById(value);
	}

	@Override
	public void setObjektFieldValue(String value) {
		((BasicNativeSelect) nnprivezFilterDataForm.getField("objekt"))
				.selectValueById(value);
	}

	@Override
	public void setNPrivezaFieldValue(String value) {
		((TextField) nnprivezFilterDataForm.getField("NPriveza"))
				.setValue(value);
	}
	
	@Override
	public void setBerthTypeFieldValue(String value) {
		((BasicNativeSelect) nnprivezFilterDataForm.getField("berthType"))
				.selectValueById(value);
	}

	/**
	 * free is a BasicSwitch, and setConvertedValue passes the Boolean through its converter
	 * instead of setting the value directly.
	 */
	@Override
	public void setFreeFieldValue(Boolean free) {
		((BasicSwitch) nnprivezFilterDataForm.getField("free"))
				.setConvertedValue(free);
	}

	/**
	 * Requires addLocationField first; otherwise getField returns null and this throws
	 * NullPointerException.
	 */
	@Override
	public void setLocationFieldValue(Long idLocationFilter) {
		((BasicNativeSelect) nnprivezFilterDataForm.getField("idLocation"))
				.selectValueById(idLocationFilter);
	}

	@Override
	public void addLocationField() {
		// Each call adds another component at index 0; isLocationFieldInitialized reports whether
		// idLocation is already bound.
		Component locationField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("idLocation", true);
		contentGroup.addComponent(locationField, 0);
	}
	
	@Override
	public boolean isLocationFieldInitialized() {
		// getField returns null when no field is bound under idLocation.
		if(nnprivezFilterDataForm.getField("idLocation") != null) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void setLocationFieldEnabled(boolean locationFieldEnabled) {
		// No null check, so this throws if the location field has not been added.
		nnprivezFilterDataForm.getField("idLocation").setEnabled(locationFieldEnabled);
	}

	/**
	 * The Nnpomol list becomes the kategorija options; updateContainer gets null as its second
	 * argument.
	 */
	@Override
	public void updateKategorijaList(List<Nnpomol> kategorijaList) {
		((BasicNativeSelect) nnprivezFilterDataForm.getField("kategorija"))
				.updateContainer(kategorijaList, null);
	}
}
