/*
 * Builds the mobile owner search screen as two icon-only tabs. One tab holds filter fields bound
 * to a Kupci filter bean, and the other holds the result table that the presenter adds through
 * `addOwnerTable`. `init` must run before any other method, since each one uses the form or the
 * result container it creates. A single list of property ids drives both which fields are built
 * and which fields `clearAllFormFields` empties.
 */
package si.galsavo.mmwebmobile.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.CssLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.kupci.OwnerSearchView;
import si.galsavo.mmweb.views.kupci.OwnerTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

/**
 * Mobile owner search: a results tab with the table and a search tab with the same filter fields
 * as the desktop search. The view opens on the results.
 */
public class OwnerSearchViewImplMobile extends BaseViewNavigationImplMobile implements OwnerSearchView {

	private static final long serialVersionUID = 1L;
	/**
	 * One list serves both building and clearing the fields. An id added here is therefore both
	 * shown and cleared, in the order given.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { Kupci.PRIIMEK, Kupci.IME, Kupci.NASLOV, Kupci.EMAIL,
			Kupci.TELEX, Kupci.DAVCNA_STEVILKA, Kupci.VRSTA, Kupci.NDRZAVA };

	private BeanFieldGroup<Kupci> kupciFilterForm;
	private FieldCreatorMobile<Kupci> kupciFilterFieldCreator;
	private TabBarView tabBarView;
	private CssLayout searchResultTableContent;

	public OwnerSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void init(Kupci kupciFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and the field creator below are both built on the same kupciFilterData instance
		// that the caller passes in.
		kupciFilterForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, kupciFilterData);
		kupciFilterFieldCreator = new FieldCreatorMobile<>(Kupci.class, kupciFilterForm, dataSourceMap, getPresenterEventBus(),
				kupciFilterData, getProxy().getFieldCreatorProxyData());

		VerticalComponentGroup filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100, Unit.PERCENTAGE);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(kupciFilterFieldCreator.createComponentByPropertyID(propertyId));
		}
		VerticalComponentGroup buttonsContent = new VerticalComponentGroup();
		buttonsContent.setWidth(100, Unit.PERCENTAGE);
		// The search buttons get the presenter bus, not the table's local bus.
		buttonsContent.addComponent(new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale()));
		CssLayout searchFormContent = new CssLayout(filterContent, buttonsContent);

		// Stays empty until `addOwnerTable` puts the lazy table into it.
		searchResultTableContent = new CssLayout();
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(searchFormContent, null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		// The results tab, added first, is selected, so the view opens on the table rather than
		// the filters.
		tabBarView.setSelectedTab(searchResultTableContent);
		// Replaces the CssLayout that the base constructor set as content, so `getLayout()` is no
		// longer shown.
		setContent(tabBarView);
	}

	@Override
	public OwnerTablePresenter addOwnerTable(ProxyData proxyData, Kupci kupciFilterData) {
		// The new bus keeps table events between OwnerTableViewImplMobile and its presenter off
		// the search view's presenter bus.
		EventBus localEventBus = new EventBus();
		OwnerTableViewImplMobile ownerTableView = new OwnerTableViewImplMobile(localEventBus, getProxy());
		OwnerTablePresenter ownerTablePresenter = new OwnerTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				ownerTableView, kupciFilterData);
		// Each call adds one more lazy table to the same results container.
		searchResultTableContent.addComponent(ownerTableView.getLazyCustomTable());
		return ownerTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Clears exactly the fields built in `init`. `getField` returns null for an unbound id, so
		// each id must have a bound field.
		for (String propertyId : FILTER_PROPERTY_IDS) {
			kupciFilterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		// fieldId must name a bound field, or `getField` yields null. A hidden field keeps its
		// value.
		kupciFilterForm.getField(fieldId).setVisible(visible);
	}
}
