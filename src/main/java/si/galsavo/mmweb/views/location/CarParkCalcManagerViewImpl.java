/*
 * Builds the car park window. init binds a filter row of three fields to the shared VCarparkCalc
 * bean and adds the search buttons; addTable then adds the lazy table with its presenter on a
 * fresh bus. The filter form is kept so clearing reaches the same fields.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VCarparkCalc;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class CarParkCalcManagerViewImpl extends BaseViewWindowImpl implements CarParkCalcManagerView {

	/**
	 * VCarparkCalc property names in display order; both init and clearAllFormFields walk this
	 * list.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "registrationNumber", "kupciIme", "kupciPriimek" };

	private BeanFieldGroup<VCarparkCalc> filterForm;
	/**
	 * Assigned in addTable; getTableView returns null before that.
	 */
	private CarParkCalcTableViewImpl tableViewImpl;

	public CarParkCalcManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VCarparkCalc carParkFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VCarparkCalc.class, carParkFilterData);
		FieldCreator<VCarparkCalc> filterFieldCreator = new FieldCreator<>(VCarparkCalc.class, filterForm, dataSourceMap, getPresenterEventBus(),
				carParkFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(filterFieldCreator.createComponentByPropertyID(propertyId));
		}
		// The filter row is wrapped full size and aligned middle left, then followed by the search
		// buttons.
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public CarParkCalcTablePresenter addTable(ProxyData proxyData, VCarparkCalc carParkFilterData) {
		// The table view lives on this bus; its presenter also gets this window's presenter bus as
		// the global one.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new CarParkCalcTableViewImpl(localEventBus, getProxy());
		CarParkCalcTablePresenter tablePresenter = new CarParkCalcTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				carParkFilterData);
		// Added after the filter row and search buttons, so the table stands below them.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Setting each bound field to null clears the filter; every id was bound in init, so
			// each lookup finds a field.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	public CarParkCalcTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
