/*
 * Builds the search window for vessel files in two calls: init binds the filter bean to a field
 * group, lays out a row of filter fields and adds the search buttons, and addTable then appends a
 * lazy table under them. The table's presenter gets this window's presenter bus as its global bus
 * and a new bus shared only with the table view. clearAllFormFields needs init to have run,
 * because filterForm is null until then.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class VesselFilesManagerViewImpl extends BaseViewWindowImpl implements VesselFilesManagerView {

	/**
	 * Filter fields, left to right in the row; clearAllFormFields resets exactly these ids, so a
	 * field added here is cleared too.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "nnlocationId", "plovilaIme", "datoteka", "komentar" };

	/**
	 * Set by init and used by clearAllFormFields to look fields up by property id.
	 */
	private BeanFieldGroup<VDatotekePlovil> filterForm;
	/**
	 * Set by addTable; getTableView returns null until then.
	 */
	private VesselFilesTableViewImpl tableViewImpl;

	public VesselFilesManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VDatotekePlovil datotekePlovilFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VDatotekePlovil.class, datotekePlovilFilterData);
		FieldCreator<VDatotekePlovil> filterFieldCreator = new FieldCreator<>(VDatotekePlovil.class, filterForm, dataSourceMap, getPresenterEventBus(),
				datotekePlovilFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		// Each id yields one component, appended in array order.
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(filterFieldCreator.createComponentByPropertyID(propertyId));
		}
		// The row is wrapped to full width and aligned middle-left, above the search buttons; a
		// table added later goes below both.
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public VesselFilesTablePresenter addTable(ProxyData proxyData, VDatotekePlovil datotekePlovilFilterData) {
		// The window's presenter bus becomes the table presenter's global bus, and this new bus is
		// its presenter bus, shared with the table view.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new VesselFilesTableViewImpl(localEventBus, getProxy());
		VesselFilesTablePresenter tablePresenter = new VesselFilesTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				datotekePlovilFilterData);
		// Added after init, the lazy table lands last in the layout.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// getField must return a field for every id here, which holds once init has created
			// them.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	public VesselFilesTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
