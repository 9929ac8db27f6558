/*
 * Builds the location files window. init binds a form to the filter bean and lays out its two
 * fields and the search buttons, and addTable then appends a lazily paged table. The table view
 * and its presenter get a new private EventBus, while this window's presenter bus serves as the
 * table presenter's outward bus; that is how table events reach the manager presenter. init must
 * run before clearAllFormFields, because init creates the form.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NnlocationFiles;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class LocationFilesManagerViewImpl extends BaseViewWindowImpl implements LocationFilesManagerView {

	/**
	 * The filter fields, in the order they are added. clearAllFormFields walks the same array, so
	 * a field added here is also cleared.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "nnlocationId", "type" };

	private BeanFieldGroup<NnlocationFiles> filterForm;
	private LocationFilesTableViewImpl tableViewImpl;

	public LocationFilesManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(NnlocationFiles locationFilesFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(NnlocationFiles.class, locationFilesFilterData);
		// dataSourceMap supplies the choice lists, keyed by property id; for example, it holds the
		// location list for nnlocationId.
		FieldCreator<NnlocationFiles> filterFieldCreator = new FieldCreator<>(NnlocationFiles.class, filterForm, dataSourceMap, getPresenterEventBus(),
				locationFilesFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(filterFieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public LocationFilesTablePresenter addTable(ProxyData proxyData, NnlocationFiles locationFilesFilterData) {
		// The table view and its presenter talk on this private bus. The window's presenter bus is
		// passed as the table presenter's global bus, so whatever the table presenter posts
		// outward reaches LocationFilesManagerPresenter.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new LocationFilesTableViewImpl(localEventBus, getProxy());
		LocationFilesTablePresenter tablePresenter = new LocationFilesTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				locationFilesFilterData);
		// Added last, so the table sits below the filter row and the search buttons.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// filterForm is null until init has run, so init must come first.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	/**
	 * Returns null until addTable has run.
	 */
	public LocationFilesTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
