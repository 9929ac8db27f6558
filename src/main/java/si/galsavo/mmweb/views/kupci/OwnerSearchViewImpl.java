/*
 * Builds the owner search window: init lays out the filter fields for the caller's Kupci filter
 * bean in a grid and adds the search buttons below it, and addOwnerTable then appends the lazy
 * owner table under them. The form and the table presenter receive the same bean, so the table's
 * searches filter by whatever the form holds. clearAllFormFields and setFieldVisibleById work on
 * the field group that init creates, so they can only be called after init.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window stacking the owner filter, the search buttons and the owner table, in that order.
 */
public class OwnerSearchViewImpl extends BaseViewWindowImpl implements OwnerSearchView {

	/**
	 * The filter fields, in their order on the form.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { Kupci.PRIIMEK, Kupci.IME, Kupci.NASLOV, Kupci.EMAIL,
			Kupci.TELEX, Kupci.DAVCNA_STEVILKA, Kupci.VRSTA, Kupci.NDRZAVA };

	private BeanFieldGroup<Kupci> kupciFilterForm;
	private FieldCreator<Kupci> kupciFilterFieldCreator;
	private SearchButtonsLayout searchButtonsLayout;
	private OwnerTableViewImpl ownerTableViewImpl;

	public OwnerSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(Kupci kupciFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		kupciFilterForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, kupciFilterData);
		kupciFilterFieldCreator = new FieldCreator<>(Kupci.class, kupciFilterForm, dataSourceMap, getPresenterEventBus(), kupciFilterData,
				getProxy().getFieldCreatorProxyData());

		// The eight filter properties fill the four columns and two rows exactly, row by row: the
		// first four constants on the top row, the last four below.
		GridLayout filterContent = new GridLayout(4, 2);
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(kupciFilterFieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public OwnerTablePresenter addOwnerTable(ProxyData proxyData, Kupci kupciFilterData) {
		// The table gets its own bus; its presenter passes the table's events on to this window's
		// bus, where the search presenter and the caller's presenter hear them.
		EventBus localEventBus = new EventBus();
		ownerTableViewImpl = new OwnerTableViewImpl(localEventBus, getProxy());
		// The window's bus is passed in the global slot and the table's own bus in the presenter
		// slot, so the table presenter listens on the local bus and reports upward to this window.
		OwnerTablePresenter ownerTablePresenter = new OwnerTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				ownerTableViewImpl, kupciFilterData);
		getLayout().addComponent(ownerTableViewImpl.getLazyCustomTable());
		return ownerTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Only the listed filter fields are reset, each to null, and the bean they edit is the
			// one the table searches with.
			kupciFilterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		kupciFilterForm.getField(fieldId).setVisible(visible);
	}

	public OwnerTableViewImpl getOwnerTableView() {
		return ownerTableViewImpl;
	}

	public SearchButtonsLayout getSearchButtonsLayout() {
		return searchButtonsLayout;
	}
}
