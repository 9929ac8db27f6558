/*
 * A mobile email search screen with two icon-only tabs: one for results, holding the lazy email
 * table, and one for filters, holding the filter fields above the search buttons. The presenter
 * calls init first, which builds the bean form, its field creator and the tabs. It then calls
 * addEmailTable to attach a table with its own presenter, and addFieldById once per filter field.
 * Every by-id setter reads from the shared emailFilterForm. They therefore work only after init,
 * and only for property ids that the form binds.
 */
package si.galsavo.mmwebmobile.views.email;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.email.EmailSearchView;
import si.galsavo.mmweb.views.email.EmailTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

public class EmailSearchViewImplMobile extends BaseViewNavigationImplMobile implements EmailSearchView {

	private BeanFieldGroup<VEmail> emailFilterForm;
	private FieldCreatorMobile<VEmail> emailFilterFieldCreator;
	
	/**
	 * Set by addEmailTable and replaced on each call, so getEmailTableView returns null before the
	 * first call and the latest table afterwards.
	 */
	private EmailTableViewImplMobile emailTableViewImpl;
	
	private TabBarView tabBarView;
	private SearchButtonsLayoutMobile searchButtonsLayout;
	private CssLayout searchResultTableContent;
	private VerticalComponentGroup filterContent;

	public EmailSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VEmail emailFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(emailFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VEmail emailFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		emailFilterForm = getProxy().getWebUtilityManager().createFormForBean(VEmail.class, emailFilterData);
		// The creator gets the same form instance that the getField lookups below query, plus the
		// filter bean and the data source map for list-backed fields.
		emailFilterFieldCreator = new FieldCreatorMobile<>(VEmail.class, emailFilterForm, dataSourceMap,
				getPresenterEventBus(), emailFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		
		searchResultTableContent = new CssLayout();
		// Results are added as the first tab and filters as the second; both pass a null caption
		// and show only a theme icon.
		tabBarView.addTab(searchResultTableContent, null,
				new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		CssLayout filterFormContent = createFormLayout();
		tabBarView.addTab(filterFormContent, null,
				new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		
		// The results tab starts selected, so the table is what the user sees first.
		tabBarView.setSelectedTab(searchResultTableContent);
		
		setContent(tabBarView);
	}
	
	private CssLayout createFormLayout() {
		CssLayout layout = new CssLayout();
		
		filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100, Sizeable.Unit.PERCENTAGE);
		
		searchButtonsLayout = new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		
		layout.addComponents(filterContent, searchButtonsLayout);
		
		return layout;
	}
	
	@Override
	public EmailTablePresenter addEmailTable(ProxyData proxyData, VEmail emailFilterData) {
		// Each table gets a fresh bus shared only by its view and its presenter; the presenter
		// also receives the outer presenter bus.
		EventBus localEventBus = new EventBus();
		emailTableViewImpl = new EmailTableViewImplMobile(localEventBus, getProxy());
		
		EmailTablePresenter emailTablePresenter = new EmailTablePresenter(getPresenterEventBus(), localEventBus, 
				proxyData, emailTableViewImpl, emailFilterData);
		
		// Calling this again adds a second table to the results tab, while the field keeps only
		// the newest one.
		searchResultTableContent.addComponent(emailTableViewImpl.getLazyCustomTable());
		return emailTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only these four filter fields are cleared, so showOnlyUnread and any other added fields
		// keep their values.
		emailFilterForm.getField("posiljatelj").setValue(null);
		emailFilterForm.getField("prejemnik").setValue(null);
		emailFilterForm.getField("zadeva").setValue(null);
		emailFilterForm.getField("tekst").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {
		// Switching back to results after a search takes the user off the filter tab without a
		// manual tap.
		tabBarView.setSelectedTab(searchResultTableContent);
	}
	
	@Override
	public void selectTabById(String fieldId) { }
	
	@Override
	public void addFieldById(String fieldId) {
		// Fields are appended in the order of the calls, so the sequence of presenter calls sets
		// the on-screen order of the filters.
		Component field = emailFilterFieldCreator.createComponentByPropertyID(fieldId);
		filterContent.addComponent(field);
	}
	
	@Override
	public void addShowOnlyUnreadField() {
		Component field = emailFilterFieldCreator.createComponentByPropertyID("showOnlyUnread");
		filterContent.addComponent(field);
	}
	
	@Override
	public void setFieldEnabledById(String fieldId, boolean isEnabled) {
		emailFilterForm.getField(fieldId).setEnabled(isEnabled);
	}
	
	@Override
	public void setFieldVisibleById(String fieldId, boolean isVisible) {
		emailFilterForm.getField(fieldId).setVisible(isVisible);
	}
	
	@Override
	public void setShowOnlyUnreadFieldVisible(boolean isVisible) {
		emailFilterForm.getField("showOnlyUnread").setVisible(isVisible);
	}
	
	@Override
	public void setCheckboxConvertedValueById(String fieldId, Boolean value) {
		((BasicNativeSelect)emailFilterForm.getField(fieldId)).setValue(value);
	}
	
	public EmailTableViewImplMobile getEmailTableView() {
		return emailTableViewImpl;
	}
}
