/*
 * Picking window for work orders. init builds a row with the three filter fields, bound to the
 * filter bean, plus the search and clear buttons, and addWorkOrderTable appends a 15-row table
 * under them. init must run before clearAllFormFields, which reads the form that init creates.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Number, owner and vessel filters above the work order table.
 */
public class WorkOrderSearchWithoutTabsViewImpl extends BaseViewWindowImpl implements WorkOrderSearchWithoutTabsView {

	/**
	 * These three are all that clearAllFormFields empties.
	 */
	private static final String[] FILTER_PROPERTY_IDS = { VMDeNa.STEVILKA, VMDeNa.KUPCI_PRIIMEK, VMDeNa.PLOVILA_IME };

	private BeanFieldGroup<VMDeNa> mDeNaFilterForm;

	public WorkOrderSearchWithoutTabsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VMDeNa mDeNaFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Unlike in the manager window, the field creator is not kept; only the form is.
		mDeNaFilterForm = getProxy().getWebUtilityManager().createFormForBean(VMDeNa.class, mDeNaFilterData);
		FieldCreator<VMDeNa> fieldCreator = new FieldCreator<>(VMDeNa.class, mDeNaFilterForm, dataSourceMap, getPresenterEventBus(),
				mDeNaFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filtersLayout.addComponent(fieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponents(filtersLayout, new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WorkOrderTablePresenter addWorkOrderTable(ProxyData proxyData, VMDeNa mDeNaFilterData) {
		// A fresh bus per table links the table presenter with its own view, apart from this
		// window's presenter bus.
		EventBus localEventBus = new EventBus();
		WorkOrderTableViewImpl workOrderTableViewImpl = new WorkOrderTableViewImpl(localEventBus, getProxy());
		// Uses the default property set and, unlike the manager window, adds no insert or edit
		// buttons, since this window only picks a row.
		WorkOrderTablePresenter tablePresenter = new WorkOrderTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				workOrderTableViewImpl, mDeNaFilterData, 15, "default");
		getLayout().addComponent(workOrderTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Expects getField to return a field for each listed property, as the result is used
			// without a check.
			mDeNaFilterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}
}
