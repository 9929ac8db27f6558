/*
 * Builds the mobile asset rental search screen as two icon-only tabs. One tab holds filter fields
 * bound to a VAssetRental filter bean, and the other holds the result table. `init` must run
 * first, because every other method uses the form, the tab bar or the result container that it
 * creates. The presenter then calls `addAssetRentalTable` to fill the result tab and
 * `showResultsOnSearch` to switch back to it. The table gets its own local event bus, while its
 * presenter also gets this view's presenter bus.
 */
package si.galsavo.mmwebmobile.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.CssLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.asset.AssetRentalSearchView;
import si.galsavo.mmweb.views.asset.AssetRentalTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

/**
 * Mobile asset rental search: a results tab with the table and a search tab with the filter
 * fields and the search buttons. The view opens on the results.
 */
public class AssetRentalSearchViewImplMobile extends BaseViewNavigationImplMobile implements AssetRentalSearchView {

	private static final long serialVersionUID = 1L;
	/**
	 * The order of these ids is the top-to-bottom order of the filter fields on the search tab.
	 * Each id must be a property that the field creator can build a component for.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "dateFromFilter", "dateToFilter", "assetName", "boatName",
			"owner", "status" };

	private BeanFieldGroup<VAssetRental> assetRentalFilterForm;
	private FieldCreatorMobile<VAssetRental> assetRentalFilterFieldCreator;
	private TabBarView tabBarView;
	private CssLayout searchResultTableContent;

	public AssetRentalSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void init(VAssetRental assetRentalFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and the field creator below are both built on the same assetRentalFilterData
		// instance that the caller passes in.
		assetRentalFilterForm = getProxy().getWebUtilityManager().createFormForBean(VAssetRental.class, assetRentalFilterData);
		// dataSourceMap is handed on unchanged to the field creator, which uses it for the fields
		// it builds.
		assetRentalFilterFieldCreator = new FieldCreatorMobile<>(VAssetRental.class, assetRentalFilterForm, dataSourceMap,
				getPresenterEventBus(), assetRentalFilterData, getProxy().getFieldCreatorProxyData());

		VerticalComponentGroup filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100, Unit.PERCENTAGE);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(assetRentalFilterFieldCreator.createComponentByPropertyID(propertyId));
		}
		VerticalComponentGroup buttonsContent = new VerticalComponentGroup();
		buttonsContent.setWidth(100, Unit.PERCENTAGE);
		// The search buttons get the presenter bus, not a table's local bus.
		buttonsContent.addComponent(new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale()));
		CssLayout searchFormContent = new CssLayout(filterContent, buttonsContent);

		// Stays empty until `addAssetRentalTable` adds the lazy table into it.
		searchResultTableContent = new CssLayout();
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		// Tabs get a null caption and show only a theme icon. The first tab added is the results
		// tab.
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(searchFormContent, null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		// Selecting the results tab here makes the view open on the (still empty) table instead of
		// on the filters.
		tabBarView.setSelectedTab(searchResultTableContent);
		// Replaces the CssLayout that the base constructor set as content, so `getLayout()` is no
		// longer what the view shows.
		setContent(tabBarView);
	}

	@Override
	public void closeView() {
		// Closing leaves through the navigation manager's back navigation rather than removing the
		// view directly.
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public AssetRentalTablePresenter addAssetRentalTable(ProxyData proxyData, VAssetRental assetRentalFilterData) {
		// The new bus keeps traffic between this table view and its presenter separate from the
		// search view's presenter bus.
		EventBus localEventBus = new EventBus();
		AssetRentalTableViewImplMobile assetRentalTableView = new AssetRentalTableViewImplMobile(localEventBus, getProxy());
		AssetRentalTablePresenter assetRentalTablePresenter = new AssetRentalTablePresenter(getPresenterEventBus(), localEventBus,
				proxyData, assetRentalTableView, assetRentalFilterData);
		// Only the view's lazy table component goes into the tab. Each call adds one more table to
		// the same container.
		searchResultTableContent.addComponent(assetRentalTableView.getLazyCustomTable());
		return assetRentalTablePresenter;
	}

	@Override
	public void showResultsOnSearch() {
		// Switches back to the results tab, for example after a search started from the filter
		// tab.
		tabBarView.setSelectedTab(searchResultTableContent);
	}

	@Override
	public void clearFieldValueById(String id) {
		// `getField` returns null for an id with no bound field, so id must name a bound filter
		// property.
		assetRentalFilterForm.getField(id).setValue(null);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		// Hides or shows the bound field itself. The field keeps its value while hidden.
		assetRentalFilterForm.getField(id).setVisible(visible);
	}
}
