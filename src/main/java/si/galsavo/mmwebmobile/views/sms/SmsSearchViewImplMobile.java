/*
 * Provides the mobile SMS search screen as a TabBarView with two tabs: a results tab and a
 * filter-form tab. init binds the VSms filter bean and builds the fixed filters. The presenter may
 * then add optional filters and call addSmsTable, which creates a table view and its own presenter
 * on a private event bus. clearAllFormFields resets the filters, and showResultsOnSearch switches
 * back to the results tab. Everything after init depends on the fields it creates.
 */
package si.galsavo.mmwebmobile.views.sms;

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
import si.galsavo.mm.entities.VSms;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.sms.SmsSearchView;
import si.galsavo.mmweb.views.sms.SmsTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

public class SmsSearchViewImplMobile extends BaseViewNavigationImplMobile implements SmsSearchView {

	private BeanFieldGroup<VSms> smsFilterForm;
	private FieldCreatorMobile<VSms> smsFilterFieldCreator;
	/**
	 * Null until addSmsTable runs, and getSmsTableView returns it as it is.
	 */
	private SmsTableViewImplMobile smsTableViewImpl;
	
	private TabBarView tabBarView;
	private VerticalComponentGroup filterContent;
	private SearchButtonsLayoutMobile searchButtonsLayout;
	private CssLayout searchResultTableContent;

	/**
	 * Kept as a field so that setNnlocationIdVisible can toggle it after the form is built.
	 */
	private Component nnlocationIdField;
	
	public SmsSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(VSms smsFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(smsFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VSms smsFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		smsFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSms.class, smsFilterData);
		smsFilterFieldCreator = new FieldCreatorMobile<>(VSms.class, smsFilterForm, dataSourceMap, getPresenterEventBus(), smsFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	/**
	 * initLayout needs the field creator from initFormsAndFieldCreators, because createFormLayout
	 * builds every filter component through it.
	 */
	private void initLayout() {
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();

		searchResultTableContent = new CssLayout();
		// The results tab is added first and has no caption, only an icon; the filter tab also
		// shows only an icon.
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(createFormLayout(), null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		// The screen opens on the results tab, not on the filter form.
		tabBarView.setSelectedTab(searchResultTableContent);
		
		setContent(tabBarView);
	}

	private CssLayout createFormLayout() {
		CssLayout layout = new CssLayout();
		
		filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100, Unit.PERCENTAGE);
		
		// Every filter component comes from the field creator and is bound to smsFilterForm under
		// the same property id, which clearAllFormFields relies on.
		nnlocationIdField = smsFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component dateCreatedFromField = smsFilterFieldCreator.createComponentByPropertyID("dateCreatedFrom");
		Component dateCreatedToField = smsFilterFieldCreator.createComponentByPropertyID("dateCreatedTo");
		Component receiverField = smsFilterFieldCreator.createComponentByPropertyID("receiver");
		Component contentField = smsFilterFieldCreator.createComponentByPropertyID("content");
		Component statusField = smsFilterFieldCreator.createComponentByPropertyID("status");
		
		filterContent.addComponents(nnlocationIdField, dateCreatedFromField, dateCreatedToField, receiverField, 
				contentField, statusField);
		layout.addComponent(filterContent);
		
		VerticalComponentGroup buttonsContent = new VerticalComponentGroup();
		buttonsContent.setWidth(100, Unit.PERCENTAGE);
		
		// The search buttons sit in their own group below the filters; the enter-key shortcut
		// methods act on its search button.
		searchButtonsLayout = new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		buttonsContent.addComponent(searchButtonsLayout);
		layout.addComponent(buttonsContent);

		return layout;
	}
	
	@Override
	public void addBoatNameFilter() {
		Component boatNameField = smsFilterFieldCreator.createComponentByPropertyID("boatName");
		// The optional filters are appended to filterContent after the fixed filters, so they need
		// init to have run first.
		filterContent.addComponent(boatNameField);
	}
	
	@Override
	public void addKupciManagerFilter() {
		Component kupciManagerField = smsFilterFieldCreator.createComponentByPropertyID("kupciManager");
		filterContent.addComponent(kupciManagerField);
	}

	@Override
	public void addKupciVrstaFilter() {
		Component kupciVrstaField = smsFilterFieldCreator.createComponentByPropertyID("kupciVrsta");
		filterContent.addComponent(kupciVrstaField);
	}
	
	@Override
	public SmsTablePresenter addSmsTable(ProxyData proxyData, Class<?> callerClass, VSms smsFilterData) {
		// The table view and its presenter share a new private bus. The presenter also receives
		// this view's presenter bus, which keeps table-internal events apart from search-view
		// events.
		EventBus localEventBus = new EventBus();
		
		smsTableViewImpl = new SmsTableViewImplMobile(localEventBus, getProxy());
		SmsTablePresenter smsTablePresenter = new SmsTablePresenter(getPresenterEventBus(), localEventBus, proxyData, smsTableViewImpl, callerClass, smsFilterData);
		// Only the lazy table component is placed in the results tab, and addSmsTable returns the
		// table presenter to the caller.
		searchResultTableContent.addComponent(smsTableViewImpl.getLazyCustomTable());
		return smsTablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		// Resets the five fixed filters to null; nnlocationId is left untouched.
		smsFilterForm.getField("dateCreatedFrom").setValue(null);
		smsFilterForm.getField("dateCreatedTo").setValue(null);
		smsFilterForm.getField("receiver").setValue(null);
		smsFilterForm.getField("content").setValue(null);
		smsFilterForm.getField("status").setValue(null);
		
		// The three optional fields are bound only if their add method was called, so getField can
		// return null and each one is checked first.
		if (Objects.nonNull(smsFilterForm.getField("boatName"))) {
			smsFilterForm.getField("boatName").setValue(null);
		}
		if (Objects.nonNull(smsFilterForm.getField("kupciManager"))) {
			smsFilterForm.getField("kupciManager").setValue(null);
		}
		if (Objects.nonNull(smsFilterForm.getField("kupciVrsta"))) {
			smsFilterForm.getField("kupciVrsta").setValue(null);
		}
	}
	
	@Override
	public void showResultsOnSearch() {
		// Called after a search so the user sees the results without switching tabs by hand.
		tabBarView.setSelectedTab(searchResultTableContent);
	}
	
	@Override
	public void setNnlocationIdVisible(boolean visible) {
		nnlocationIdField.setVisible(visible);
	}

	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// The enter shortcut is added to the search button, and removeSearchButtonClickShortcut
		// takes it off again.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}

	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeClickShortcut();
	}

	public SmsTableViewImplMobile getSmsTableView() {
		return smsTableViewImpl;
	}
	
}
