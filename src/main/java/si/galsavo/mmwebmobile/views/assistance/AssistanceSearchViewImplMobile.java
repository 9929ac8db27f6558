/*
 * Shows a mobile search screen for VAssistance records as two icon-only tabs: a results table and
 * a filter form. init binds the filter bean, then builds both tabs and selects the results tab
 * first. addAssistanceTable makes a table view with its own event bus and a presenter linked to
 * both buses, then puts the table into the results tab. An extra boatName filter can be added at
 * run time, and clearing the form checks whether that field exists.
 */
package si.galsavo.mmwebmobile.views.assistance;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.assistance.AssistanceSearchView;
import si.galsavo.mmweb.views.assistance.AssistanceTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

public class AssistanceSearchViewImplMobile extends BaseViewNavigationImplMobile implements AssistanceSearchView {

	private BeanFieldGroup<VAssistance> assistanceFilterForm;
	private FieldCreatorMobile<VAssistance> assistanceFilterFieldCreator;
	/**
	 * Null until addAssistanceTable runs; each call replaces it with the newest table view.
	 */
	private AssistanceTableViewImplMobile assistanceTableView;

	private TabBarView tabBarView;
	private VerticalComponentGroup filterContent;
	/**
	 * Created in createFormLayout, so the shortcut methods need init to have run.
	 */
	private SearchButtonsLayoutMobile searchButtonsLayout;
	private CssLayout searchResultTableContent;
	
	public AssistanceSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxyMobileViewData) {
		super(presenterEventBus, proxyMobileViewData);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(VAssistance assistanceFilterData, Map<String, ListDataSource<?>> listDataSources) {
		initFormsAndFieldCreators(assistanceFilterData, listDataSources);
		initLayout();
	}

	private void initFormsAndFieldCreators(VAssistance assistanceFilterData, Map<String, ListDataSource<?>> listDataSources) {
		assistanceFilterForm = getProxy().getWebUtilityManager().createFormForBean(VAssistance.class, assistanceFilterData);
		assistanceFilterFieldCreator = new FieldCreatorMobile<>(VAssistance.class, assistanceFilterForm, 
				listDataSources, getPresenterEventBus(), assistanceFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		
		searchResultTableContent = new CssLayout();
		// The null caption leaves each tab marked only by its theme icon.
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		
		CssLayout searchFormContent = createFormLayout();
		tabBarView.addTab(searchFormContent, null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		
		// Results open first, so the user sees the table before the filters.
		tabBarView.setSelectedTab(searchResultTableContent);
		setContent(tabBarView);
	}

	private CssLayout createFormLayout() {
		CssLayout formLayout = new CssLayout();
		// Kept as a field so addBoatNameFilter can append to this group after the layout is built.
		filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100, Unit.PERCENTAGE);
		
		Component assistanceDateFrom = assistanceFilterFieldCreator.createComponentByPropertyID("assistanceDateFrom");
		Component assistanceDateTo = assistanceFilterFieldCreator.createComponentByPropertyID("assistanceDateTo");
		Component assistanceType = assistanceFilterFieldCreator.createComponentByPropertyID("assistanceType");
		Component status = assistanceFilterFieldCreator.createComponentByPropertyID("status");
		Component kupciManager = assistanceFilterFieldCreator.createComponentByPropertyID("kupciManager");
		Component kupciVrsta = assistanceFilterFieldCreator.createComponentByPropertyID("kupciVrsta");
		
		// Filters show in this order, with any boatName field added later going below kupciVrsta.
		filterContent.addComponents(assistanceDateFrom, assistanceDateTo, assistanceType, status, kupciManager, kupciVrsta);
		formLayout.addComponent(filterContent);
		
		VerticalComponentGroup buttonsContent = new VerticalComponentGroup();
		buttonsContent.setWidth(100, Unit.PERCENTAGE);
		// The search buttons post to the presenter's bus, so search and reset are handled there,
		// not in this class.
		searchButtonsLayout = new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		buttonsContent.addComponent(searchButtonsLayout);
		formLayout.addComponent(buttonsContent);
		return formLayout;
	}

	@Override
	public AssistanceTablePresenter addAssistanceTable(ProxyData proxy, Class<?> caller, VAssistance assistanceFilterData) {
		// A new bus for each table keeps the table's own events apart from this view's bus; the
		// presenter gets both so it can link them.
		EventBus assistanceTableEventBus = new EventBus();
		assistanceTableView = new AssistanceTableViewImplMobile(assistanceTableEventBus, getProxy());
		AssistanceTablePresenter assistanceTablePresenter = new AssistanceTablePresenter(getPresenterEventBus(), 
				assistanceTableEventBus, proxy, assistanceTableView, caller, assistanceFilterData);
		// Needs initLayout to have created the results tab; a second call adds a second table
		// beside the first.
		searchResultTableContent.addComponent(assistanceTableView.getLazyCustomTable());
		return assistanceTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Resets the six fixed filters to null, which updates the bound VAssistance bean.
		assistanceFilterForm.getField("assistanceDateFrom").setValue(null);
		assistanceFilterForm.getField("assistanceDateTo").setValue(null);
		assistanceFilterForm.getField("assistanceType").setValue(null);
		assistanceFilterForm.getField("status").setValue(null);
		assistanceFilterForm.getField("kupciManager").setValue(null);
		assistanceFilterForm.getField("kupciVrsta").setValue(null);
		
		// getField returns null for a property that has no field, and boatName has one only after
		// addBoatNameFilter, so it is cleared only if present.
		if(Objects.nonNull(assistanceFilterForm.getField("boatName"))) {
			assistanceFilterForm.getField("boatName").setValue(null);
		}
	}
	
	@Override
	public void showResultsOnSearch() {
		// Moves back to the results tab so the user sees what a search returned.
		tabBarView.setSelectedTab(searchResultTableContent);
	}

	@Override
	public void addBoatNameFilter() {
		// Creates a field bound to the boatName property of the filter bean, so clearAllFormFields
		// and setFieldVisibleById can reach it afterwards.
		Component boatNameField = assistanceFilterFieldCreator.createComponentByPropertyID("boatName");
		filterContent.addComponent(boatNameField);
	}
	
	public AssistanceTableViewImplMobile getAssistanceTableView() {
		return assistanceTableView;
	}

	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// Makes Enter press the search button; removeSearchButtonClickShortcut below undoes it,
		// for example while another view has focus.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}
	
	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeClickShortcut();
	}

	@Override
	public void setFieldVisibleById(String propertyId, boolean visible) {
		// Acts only on filter fields already built; a property id with no field has nothing to
		// call setVisible on.
		assistanceFilterForm.getField(propertyId).setVisible(visible);
	}
}
