/*
 * Builds the search window in three layers. init adds the filter row from four properties of the
 * shared bean, with list choices from the data source map, and then the search buttons. When the
 * presenter asks, addOwnerCreditCardTable appends the lazy table together with its own presenter.
 * FILTER_PROPERTY_IDS drives both building and clearing, so a property added there is created and
 * cleared together. The table view is kept so OwnerCreditCardManagerViewImpl can reach its paging
 * bar and selection.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window stacking the filter row, the search buttons and the table, in that order.
 */
public class OwnerCreditCardSearchViewImpl extends BaseViewWindowImpl implements OwnerCreditCardSearchView {

	/**
	 * The order here is the left-to-right order of the filter fields. nnlocationId and idCards
	 * need matching entries in the data source map.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "nnlocationId", "idCards", "cardIssuerOpis", "active" };

	private BeanFieldGroup<VKupciCreditCard> filterForm;
	private SearchButtonsLayout searchButtonsLayout;
	private OwnerCreditCardTableViewImpl ownerCreditCardTableViewImpl;

	public OwnerCreditCardSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VKupciCreditCard kupciCreditCardFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Kept in a field because clearAllFormFields reads the fields back from it.
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VKupciCreditCard.class, kupciCreditCardFilterData);
		FieldCreator<VKupciCreditCard> filterFieldCreator = new FieldCreator<>(VKupciCreditCard.class, filterForm, dataSourceMap, getPresenterEventBus(),
				kupciCreditCardFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(filterFieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public OwnerCreditCardTablePresenter addOwnerCreditCardTable(ProxyData proxyData, VKupciCreditCard kupciCreditCardFilterData) {
		// The table gets its own bus; its presenter passes the table's events on to this window's
		// bus.
		EventBus localEventBus = new EventBus();
		ownerCreditCardTableViewImpl = new OwnerCreditCardTableViewImpl(localEventBus, getProxy());
		// Argument order matters: the window's bus goes in as the table presenter's global bus,
		// and localEventBus goes in as its presenter bus, the same bus the table view was built
		// with.
		OwnerCreditCardTablePresenter tablePresenter = new OwnerCreditCardTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				ownerCreditCardTableViewImpl, kupciCreditCardFilterData);
		// Appended after the filter row and search buttons, so the table sits below them only when
		// init has already run.
		getLayout().addComponent(ownerCreditCardTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Sets every filter field to null. filterForm is created in init, so this needs init
			// to have run first.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void showResultsOnSearch() {
	}

	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// Enter clicks the search button from this call until removeSearchButtonClickShortcut is
		// called.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}

	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}

	@Override
	public void closeView() {
		close();
	}

	public OwnerCreditCardTableViewImpl getOwnerCreditCardTableView() {
		return ownerCreditCardTableViewImpl;
	}
}
