/*
 * Vaadin window for the owner file search. init binds a field group to the filter bean and creates
 * one field per listed property. It wraps that row in a full-size wrapper aligned middle left,
 * then adds the search buttons. addTable appends the table after these, on its own bus. The same
 * property list drives clearing.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class OwnerFileManagerViewImpl extends BaseViewWindowImpl implements OwnerFileManagerView {

	/**
	 * One list for both creating and clearing fields, so any filter added here is cleared too.
	 * Each id must be a VDatotekeKupcev property, and nnlocationId needs its list in the data
	 * source map.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "nnlocationId", "owner", "imeDatoteke", "komentar" };

	private BeanFieldGroup<VDatotekeKupcev> filterForm;
	private OwnerFileTableViewImpl tableViewImpl;

	public OwnerFileManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VDatotekeKupcev datotekeKupcevFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VDatotekeKupcev.class, datotekeKupcevFilterData);
		FieldCreator<VDatotekeKupcev> filterFieldCreator = new FieldCreator<>(VDatotekeKupcev.class, filterForm, dataSourceMap, getPresenterEventBus(),
				datotekeKupcevFilterData, getProxy().getFieldCreatorProxyData());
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
	public OwnerFileTablePresenter addTable(ProxyData proxyData, VDatotekeKupcev datotekeKupcevFilterData) {
		// A separate bus for the table view. The window's presenter bus is handed to the table
		// presenter as its first bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new OwnerFileTableViewImpl(localEventBus, getProxy());
		OwnerFileTablePresenter tablePresenter = new OwnerFileTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				datotekeKupcevFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Requires init first; each listed field is set to null.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	/**
	 * Null before addTable has run.
	 */
	public OwnerFileTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
