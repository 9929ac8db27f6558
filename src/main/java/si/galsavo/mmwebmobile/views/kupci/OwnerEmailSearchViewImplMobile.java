/*
 * Searches owner emails through two tabs, one for the results table and one for the filter form.
 * init binds a field group to the filter bean and builds both tabs, with the results tab selected.
 * The presenter then adds any extra filter fields and attaches the table through
 * addOwnerEmailTable. The table gets its own presenter, which listens on a new local event bus as
 * well as on the parent's bus. Both filterContent and searchResultTableContent are created inside
 * init, so the add methods, showResultsOnSearch and clearAllFormFields must only be called after
 * it.
 */
package si.galsavo.mmwebmobile.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupciEmail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.kupci.OwnerEmailSearchView;
import si.galsavo.mmweb.views.kupci.OwnerEmailTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

public class OwnerEmailSearchViewImplMobile extends BaseViewNavigationImplMobile implements OwnerEmailSearchView{

	private BeanFieldGroup<VKupciEmail> kupciEmailFilterForm;
	private FieldCreatorMobile<VKupciEmail> kupciEmailFilterFieldCreator;
	
	/**
	 * Set only by addOwnerEmailTable and null until then; getOwnerEmailTableView returns it as it
	 * is.
	 */
	private OwnerEmailTableViewImplMobile ownerEmailTableViewImpl;
	
	private TabBarView tabBarView;
	/**
	 * Holds the filter fields; the add...Filter methods append to it after the fixed fields.
	 */
	private VerticalComponentGroup filterContent;
	private SearchButtonsLayoutMobile searchButtonsLayout;	
	/**
	 * Starts empty; addOwnerEmailTable puts the table into it later.
	 */
	private CssLayout searchResultTableContent;
	
	public OwnerEmailSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(VKupciEmail kupciEmailFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(kupciEmailFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VKupciEmail kupciEmailFilterData, 
			Map<String, ListDataSource<?>> dataSourceMap) {
		// The filter bean becomes the data source of the form, and the field creator below builds
		// its fields against this same group.
		kupciEmailFilterForm = getProxy().getWebUtilityManager().createFormForBean(VKupciEmail.class, kupciEmailFilterData);
		kupciEmailFilterFieldCreator = new FieldCreatorMobile<VKupciEmail>(VKupciEmail.class, kupciEmailFilterForm, 
				dataSourceMap, getPresenterEventBus(), kupciEmailFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		
		searchResultTableContent = new CssLayout();
		
		// Both tabs have a null caption and show only a theme icon, with the table tab first and
		// the search tab second.
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(createFormLayout(), null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		// The results tab is shown first, even though no table is attached until
		// addOwnerEmailTable runs.
		tabBarView.setSelectedTab(searchResultTableContent);
		
		setContent(tabBarView);
	}
	
	private CssLayout createFormLayout() {
		CssLayout layout = new CssLayout();
		
		filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100, Unit.PERCENTAGE);
		
		// Each of these six filters is always present; the ones added by the add...Filter methods
		// are optional.
		Component emailNnlocationIdField = kupciEmailFilterFieldCreator.createComponentByPropertyID("emailNnlocationId");
		Component datumPosiljanjaOdField = kupciEmailFilterFieldCreator.createComponentByPropertyID("emailDatumPosiljanjaOd");
		Component datumPosiljanjaDoField = kupciEmailFilterFieldCreator.createComponentByPropertyID("emailDatumPosiljanjaDo");
		Component emailZadevaField = kupciEmailFilterFieldCreator.createComponentByPropertyID("emailZadeva");
		Component emailTekstField = kupciEmailFilterFieldCreator.createComponentByPropertyID("emailTekst");
		Component emailStatusField = kupciEmailFilterFieldCreator.createComponentByPropertyID("emailStatus");
		
		filterContent.addComponents(emailNnlocationIdField, datumPosiljanjaOdField, datumPosiljanjaDoField, 
				emailZadevaField, emailTekstField, emailStatusField);
		layout.addComponent(filterContent);
		
		VerticalComponentGroup buttonsContent = new VerticalComponentGroup();
		buttonsContent.setWidth(100, Unit.PERCENTAGE);
		
		// The search buttons use the presenter's event bus, so clicks go to this view's presenter
		// and not to the table's.
		searchButtonsLayout = new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		buttonsContent.addComponent(searchButtonsLayout);
		layout.addComponent(buttonsContent);
		
		return layout;
	}
	
	@Override
	public void addBoatNameFilter() {
		// Appends to filterContent, so it needs init to have run; each call creates a new field
		// for the property.
		Component boatNameField = kupciEmailFilterFieldCreator.createComponentByPropertyID("boatName");
		filterContent.addComponent(boatNameField);
	}

	@Override
	public void addKupciIdMemberFilter() {
		Component idMemberField = kupciEmailFilterFieldCreator.createComponentByPropertyID("kupciIdMember");
		filterContent.addComponent(idMemberField);
	}

	@Override
	public void addKupciPriimekFilter() {
		Component priimekField = kupciEmailFilterFieldCreator.createComponentByPropertyID("kupciPriimek");
		filterContent.addComponent(priimekField);
	}

	@Override
	public void addKupciImeFilter() {
		Component imeField = kupciEmailFilterFieldCreator.createComponentByPropertyID("kupciIme");
		filterContent.addComponent(imeField);
	}

	@Override
	public void addKupciManagerFilter() {
		Component kupciManagerField = kupciEmailFilterFieldCreator.createComponentByPropertyID("kupciManager");
		filterContent.addComponent(kupciManagerField);
	}

	@Override
	public void addKupciVrstaFilter() {
		Component kupciVrstaField = kupciEmailFilterFieldCreator.createComponentByPropertyID("kupciVrsta");
		filterContent.addComponent(kupciVrstaField);
	}

	@Override
	public OwnerEmailTablePresenter addOwnerEmailTable(ProxyData proxyData, Class<?> callerClass,
			VKupciEmail kupciEmailFilterData) {
		// A new local bus keeps the table view's events apart from the parent's bus; the table
		// presenter gets both so it can listen locally and still post to the parent.
		EventBus localEventBus = new EventBus();
		ownerEmailTableViewImpl = new OwnerEmailTableViewImplMobile(localEventBus, getProxy());
		OwnerEmailTablePresenter ownerEmailTablePresenter = new OwnerEmailTablePresenter(getPresenterEventBus(), localEventBus, 
				proxyData, ownerEmailTableViewImpl, callerClass, kupciEmailFilterData);
		// Each call builds another table and adds it to the results tab, and the field keeps only
		// the latest view.
		searchResultTableContent.addComponent(ownerEmailTableViewImpl.getLazyCustomTable());
		return ownerEmailTablePresenter;
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// The id must name a field bound to the form, because getField returns null otherwise and
		// the setEnabled call would then fail.
		kupciEmailFilterForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		kupciEmailFilterForm.getField(id).setVisible(visible);
	}

	@Override
	public void clearAllFormFields() {
		// The five fixed filters are cleared directly; emailNnlocationId is not reset here.
		kupciEmailFilterForm.getField("emailDatumPosiljanjaOd").setValue(null);
		kupciEmailFilterForm.getField("emailDatumPosiljanjaDo").setValue(null);
		kupciEmailFilterForm.getField("emailZadeva").setValue(null);
		kupciEmailFilterForm.getField("emailTekst").setValue(null);
		kupciEmailFilterForm.getField("emailStatus").setValue(null);
		
		// The optional filters may not be bound to the form, because they exist only after their
		// add...Filter method ran, so each one is checked for null before it is cleared.
		if(kupciEmailFilterForm.getField("boatName") != null) {
			kupciEmailFilterForm.getField("boatName").setValue(null);
		}
		
		if(kupciEmailFilterForm.getField("kupciIdMember") != null) {
			kupciEmailFilterForm.getField("kupciIdMember").setValue(null);
		}
		
		if(kupciEmailFilterForm.getField("kupciPriimek") != null) {
			kupciEmailFilterForm.getField("kupciPriimek").setValue(null);
		}
		
		if(kupciEmailFilterForm.getField("kupciIme") != null) {
			kupciEmailFilterForm.getField("kupciIme").setValue(null);
		}
		
		if(kupciEmailFilterForm.getField("kupciManager") != null) {
			kupciEmailFilterForm.getField("kupciManager").setValue(null);
		}
		
		if(kupciEmailFilterForm.getField("kupciVrsta") != null) {
			kupciEmailFilterForm.getField("kupciVrsta").setValue(null);
		}
	}

	@Override
	public void showResultsOnSearch() {
		// Switches to the results tab, for example after a search has run.
		tabBarView.setSelectedTab(searchResultTableContent);
	}

	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// The presenter toggles the Enter shortcut with this method and
		// removeSearchButtonClickShortcut, for example while the search tab has focus.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}

	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeClickShortcut();
	
	}

	public OwnerEmailTableViewImplMobile getOwnerEmailTableView() {
		return ownerEmailTableViewImpl;
	}

}
