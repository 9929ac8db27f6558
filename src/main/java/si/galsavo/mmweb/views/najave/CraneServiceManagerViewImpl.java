/*
 * Builds the crane service search window. init binds a form to the filter bean, puts one field per
 * listed property in a left-aligned row and adds the search buttons. addTable then appends a lazy
 * table that works on the same bean. init must come before clearAllFormFields, which reads the
 * form, and before addTable so that the table lands below the buttons.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class CraneServiceManagerViewImpl extends BaseViewWindowImpl implements CraneServiceManagerView {

	/**
	 * These are the filter fields, in display order. Each id gets a field in init and is reset by
	 * clearAllFormFields, so any id added here must be a property of VNajaveService.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] {  };

	private BeanFieldGroup<VNajaveService> filterForm;
	private CraneServiceTableViewImpl tableViewImpl;

	public CraneServiceManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VNajaveService najaveServiceFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VNajaveService.class, najaveServiceFilterData);
		FieldCreator<VNajaveService> filterFieldCreator = new FieldCreator<>(VNajaveService.class, filterForm, dataSourceMap, getPresenterEventBus(),
				najaveServiceFilterData, getProxy().getFieldCreatorProxyData());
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
	public CraneServiceTablePresenter addTable(ProxyData proxyData, VNajaveService najaveServiceFilterData) {
		// A new bus for each table keeps its view's events for its own presenter. That presenter
		// receives this window's bus as its global bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new CraneServiceTableViewImpl(localEventBus, getProxy());
		CraneServiceTablePresenter tablePresenter = new CraneServiceTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				najaveServiceFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// FieldGroup.getField returns null for an id with no bound field, and this call would
			// then throw.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	public CraneServiceTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
