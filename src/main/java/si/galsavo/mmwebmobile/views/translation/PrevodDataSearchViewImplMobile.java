/*
 * Builds the mobile translation search on a VPrevodData filter bean. The filter tab holds six
 * fields followed by the search buttons, and the results tab receives the table. init must run
 * before addPrevodDataTable and clearAllFormFields, because they use the results layout and the
 * field group it creates. The table view is kept so getPrevodDataTableView can hand it out. Its
 * presenter is wired to both the outer presenter bus and a new local bus.
 */
package si.galsavo.mmwebmobile.views.translation;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.CssLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.translation.PrevodDataSearchView;
import si.galsavo.mmweb.views.translation.PrevodDataTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

/**
 * Mobile translation search: a tab bar with the results tab, which opens selected, and a filter
 * form tab.
 */
public class PrevodDataSearchViewImplMobile extends BaseViewNavigationImplMobile implements PrevodDataSearchView {

	/**
	 * Sets the order of the filter fields on the form. clearAllFormFields resets the same ids, so
	 * every field shown is also cleared.
	 */
	private static final String[] FILTER_PROPERTY_IDS = { VPrevodData.ID_PREVODA, VPrevodData.KODA_JEZIKA, VPrevodData.NAME,
			VPrevodData.TRANSLTEXT, VPrevodData.TRANSLATED, VPrevodData.UNTRANSLATED };

	private BeanFieldGroup<VPrevodData> prevodDataFilterForm;
	private PrevodDataTableViewImplMobile prevodDataTableViewImpl;
	private TabBarView tabBarView;
	private CssLayout searchResultTableContent;

	public PrevodDataSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VPrevodData prevodDataFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Binds prevodDataFilterData. clearAllFormFields later finds the fields here by property
		// id.
		prevodDataFilterForm = getProxy().getWebUtilityManager().createFormForBean(VPrevodData.class, prevodDataFilterData);
		FieldCreatorMobile<VPrevodData> prevodDataFilterFieldCreator = new FieldCreatorMobile<>(VPrevodData.class, prevodDataFilterForm,
				dataSourceMap, getPresenterEventBus(), prevodDataFilterData, getProxy().getFieldCreatorProxyData());

		VerticalComponentGroup filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100, Sizeable.Unit.PERCENTAGE);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(prevodDataFilterFieldCreator.createComponentByPropertyID(propertyId));
		}
		// The buttons join the same group after the filters and are given the outer presenter bus
		// and the locale.
		filterContent.addComponent(new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale()));
		CssLayout filterFormLayout = new CssLayout(filterContent);

		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		searchResultTableContent = new CssLayout();
		// The tabs carry only an icon, with the results first. The view opens on the results, not
		// on the form.
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(filterFormLayout, null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		tabBarView.setSelectedTab(searchResultTableContent);
		setContent(tabBarView);
	}

	/**
	 * Call only after init, which creates the results tab the table goes into.
	 */
	@Override
	public PrevodDataTablePresenter addPrevodDataTable(ProxyData proxy, VPrevodData prevodDataFilterData) {
		// A fresh bus for each table keeps its events apart from the outer presenter bus; the
		// presenter receives both.
		EventBus localEventBus = new EventBus();
		prevodDataTableViewImpl = new PrevodDataTableViewImplMobile(localEventBus, getProxy());
		// The proxy argument goes to the presenter, while the table view was built with the mobile
		// proxy from getProxy().
		PrevodDataTablePresenter presenter = new PrevodDataTablePresenter(getPresenterEventBus(), localEventBus, proxy, prevodDataTableViewImpl,
				prevodDataFilterData);
		searchResultTableContent.addComponent(prevodDataTableViewImpl.getLazyCustomTable());
		return presenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Each filter goes back to null, in array order.
			prevodDataFilterForm.getField(propertyId).setValue(null);
		}
	}

	/**
	 * Null until addPrevodDataTable has run.
	 */
	public PrevodDataTableViewImplMobile getPrevodDataTableView() {
		return prevodDataTableViewImpl;
	}
}
