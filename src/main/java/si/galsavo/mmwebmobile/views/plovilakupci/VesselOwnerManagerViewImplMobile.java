/*
 * Builds a two-tab mobile search screen. One tab holds the results. The other holds a filter form
 * bound to a VKupciPlovila bean, followed by the search buttons. init must run first, because
 * addVesselOwnerTable puts the table into the results layout that init creates, and
 * clearAllFormFields resets fields of the group that init binds. Each table gets a presenter that
 * is wired to the outer presenter bus and to a new local bus. Owner and vessel detail views open
 * through the mobile view shower, which is given the outer bus.
 */
package si.galsavo.mmwebmobile.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.CssLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerManagerView;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

/**
 * Mobile search of vessels and their owners: a results tab with the table and a search tab with
 * the same filter fields as the desktop search. The view opens on the results.
 */
public class VesselOwnerManagerViewImplMobile extends BaseViewNavigationImplMobile implements VesselOwnerManagerView {

	private static final long serialVersionUID = 1L;
	/**
	 * Sets the order of the filter fields on the form. clearAllFormFields walks the same array, so
	 * every field that is shown is also reset.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { VKupciPlovila.KUPCI_PRIIMEK, VKupciPlovila.KUPCI_IME,
			VKupciPlovila.PLOVILA_IME, VKupciPlovila.PLOVILA_REGISTRSKA_N, "kupciEmail", "telephone", VKupciPlovila.KUPCI_NDRZAVA,
			VKupciPlovila.KUPCI_VRSTA, VKupciPlovila.PLOVILA_NTIP, "generalSearch" };

	private BeanFieldGroup<VKupciPlovila> kupciPlovilaFilterForm;
	private TabBarView tabBarView;
	private CssLayout searchResultTableContent;

	public VesselOwnerManagerViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void init(VKupciPlovila kupciPlovilaFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field group binds kupciPlovilaFilterData. clearAllFormFields later looks fields up
		// in this group by property id.
		kupciPlovilaFilterForm = getProxy().getWebUtilityManager().createFormForBean(VKupciPlovila.class, kupciPlovilaFilterData);
		FieldCreatorMobile<VKupciPlovila> fieldCreator = new FieldCreatorMobile<>(VKupciPlovila.class, kupciPlovilaFilterForm,
				dataSourceMap, getPresenterEventBus(), kupciPlovilaFilterData, getProxy().getFieldCreatorProxyData());

		VerticalComponentGroup filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100, Unit.PERCENTAGE);
		// Each id yields one component, added in array order.
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(fieldCreator.createComponentByPropertyID(propertyId));
		}
		VerticalComponentGroup buttonsContent = new VerticalComponentGroup();
		buttonsContent.setWidth(100, Unit.PERCENTAGE);
		// The search buttons sit in their own group below the filters and are given the outer
		// presenter bus and the locale.
		buttonsContent.addComponent(new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale()));
		CssLayout searchFormContent = new CssLayout(filterContent, buttonsContent);

		searchResultTableContent = new CssLayout();
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		// The tabs carry only an icon and no caption. The results tab is added first, then the
		// search tab.
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(searchFormContent, null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		// The screen opens on the results tab, not on the form.
		tabBarView.setSelectedTab(searchResultTableContent);
		setContent(tabBarView);
	}

	@Override
	public VesselOwnerTablePresenter addVesselOwnerTable(ProxyData proxyData, VKupciPlovila kupciPlovilaFilterData) {
		// A new bus for each table keeps the table view's events apart from the outer presenter
		// bus; the presenter is given both.
		EventBus localEventBus = new EventBus();
		VesselOwnerTableViewImplMobile vesselOwnerTableView = new VesselOwnerTableViewImplMobile(localEventBus, getProxy());
		VesselOwnerTablePresenter tablePresenter = new VesselOwnerTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				vesselOwnerTableView, kupciPlovilaFilterData);
		// Requires init to have run, since searchResultTableContent is created there.
		searchResultTableContent.addComponent(vesselOwnerTableView.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Sets each listed filter back to null. A field not in FILTER_PROPERTY_IDS would keep its
		// value.
		for (String propertyId : FILTER_PROPERTY_IDS) {
			kupciPlovilaFilterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		// Passes the outer presenter bus, together with the owner id, to the mobile view shower.
		getProxy().getViewShowerMobile().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila, boolean editMode) {
		getProxy().getViewShowerMobile().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila, editMode);
	}
}
