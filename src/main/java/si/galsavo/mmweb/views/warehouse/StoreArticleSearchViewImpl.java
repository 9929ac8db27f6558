/*
 * Lays out the store search vertically: barcode and name fields bound to the filter bean, search
 * buttons, then the article table. The table's view gets a new bus of its own, and its presenter
 * gets this view's presenter bus as its global bus. init must run before the field lookups.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * The filter fields are bound to the presenter's filter bean; the article table sits below them.
 */
public class StoreArticleSearchViewImpl extends BaseViewVerticalLayoutImpl implements StoreArticleSearchView {

	private BeanFieldGroup<VSArtikli> articleFilterForm;

	public StoreArticleSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, false, true);
	}

	@Override
	public void init(VSArtikli articleFilterData) {
		// Kept for clearFieldValueById and focusBarKodaField, both of which need init to have set
		// it.
		articleFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSArtikli.class, articleFilterData);
		FieldCreator<VSArtikli> fieldCreator = new FieldCreator<>(VSArtikli.class, articleFilterForm, null, getPresenterEventBus(),
				articleFilterData, getProxy().getFieldCreatorProxyData());
		// Only barcode and name are shown; these are the two fields the presenter clears.
		HorizontalLayout filtersLayout = new HorizontalLayout(fieldCreator.createComponentByPropertyID(VSArtikli.BAR_KODA),
				fieldCreator.createComponentByPropertyID("naziv1"));
		filtersLayout.setSpacing(true);
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		searchButtonsLayout.setHeightUndefined();
		getLayout().addComponents(filtersLayout, searchButtonsLayout);
	}

	@Override
	public WarehouseArticleTablePresenter addWarehouseArticleTable(ProxyData proxyData, VSArtikli articleFilterData) {
		// A new bus for each table, used by the table's view; the table presenter is given both
		// this bus and this view's presenter bus.
		EventBus localEventBus = new EventBus();
		WarehouseArticleTableViewImpl articleTableViewImpl = new WarehouseArticleTableViewImpl(localEventBus, getProxy());
		WarehouseArticleTablePresenter tablePresenter = new WarehouseArticleTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				articleTableViewImpl, articleFilterData);
		// The table takes the height the filters leave, so it stays inside the store's first row.
		articleTableViewImpl.getLazyCustomTable().setSizeFull();
		getLayout().addComponent(articleTableViewImpl.getLazyCustomTable());
		// The table must already be in the layout, since Vaadin refuses an expand ratio for a
		// component it does not contain.
		getLayout().setExpandRatio(articleTableViewImpl.getLazyCustomTable(), 1);
		return tablePresenter;
	}

	@Override
	public void clearFieldValueById(String propertyId) {
		// propertyId must be a field bound in init, BAR_KODA or naziv1; any other id finds no
		// field.
		articleFilterForm.getField(propertyId).setValue(null);
	}

	@Override
	public void focusBarKodaField() {
		articleFilterForm.getField(VSArtikli.BAR_KODA).focus();
	}
}
