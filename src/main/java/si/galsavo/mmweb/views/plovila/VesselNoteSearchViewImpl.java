/*
 * Builds the notes search window. init creates one field per FILTER_PROPERTY_IDS entry, bound to
 * the filter bean, in a full-width row, then adds the search buttons. addVesselNoteTable appends
 * the lazy table with its own bus, so init must come first for the layout order to hold.
 * clearAllFormFields empties the same fields.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window stacking the filter row, the search buttons and the table, in that order.
 */
public class VesselNoteSearchViewImpl extends BaseViewWindowImpl implements VesselNoteSearchView {

	/**
	 * Filter fields in display order; clearAllFormFields resets exactly these, so a field added
	 * here is both shown and cleared.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "dateFromFilter", "dateToFilter", "belezka", "plovilaIme", "ownerFilter" };

	private BeanFieldGroup<VPlovilabelezke> filterForm;
	private SearchButtonsLayout searchButtonsLayout;
	/**
	 * Set by addVesselNoteTable; null until then.
	 */
	private VesselNoteTableViewImpl vesselNoteTableViewImpl;

	public VesselNoteSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VPlovilabelezke plovilabelezkeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VPlovilabelezke.class, plovilabelezkeFilterData);
		FieldCreator<VPlovilabelezke> filterFieldCreator = new FieldCreator<>(VPlovilabelezke.class, filterForm, dataSourceMap, getPresenterEventBus(),
				plovilabelezkeFilterData, getProxy().getFieldCreatorProxyData());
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
	public VesselNoteTablePresenter addVesselNoteTable(ProxyData proxyData, VPlovilabelezke plovilabelezkeFilterData) {
		// The table gets its own bus; its presenter passes the table's events on to this window's
		// bus.
		EventBus localEventBus = new EventBus();
		vesselNoteTableViewImpl = new VesselNoteTableViewImpl(localEventBus, getProxy());
		VesselNoteTablePresenter tablePresenter = new VesselNoteTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				vesselNoteTableViewImpl, plovilabelezkeFilterData);
		// Appended last, so it sits below whatever init added.
		getLayout().addComponent(vesselNoteTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// getField needs the fields bound in init; each field is set to null.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void showResultsOnSearch() {
	}

	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// Lets Enter trigger the search button; removeSearchButtonClickShortcut takes that
		// listener off again.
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

	/**
	 * Lets subclasses reach the table, as the manager view does to place its insert button.
	 */
	public VesselNoteTableViewImpl getVesselNoteTableView() {
		return vesselNoteTableViewImpl;
	}
}
