/*
 * Builds the search window in init. A field group bound to the filter bean feeds six filter fields
 * placed in one row inside a full-width wrapper, followed by the search buttons. addFbOrderTable
 * later appends the lazy result table and keeps its view so subclasses can decorate it.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class FbOrderSearchViewImpl extends BaseViewWindowImpl implements FbOrderSearchView {

	private BeanFieldGroup<VFbOrder> filterForm;
	/**
	 * Set by addFbOrderTable and null before it. Subclasses reach it through getFbOrderTableView.
	 */
	private FbOrderTableViewImpl fbOrderTableViewImpl;

	public FbOrderSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VFbOrder fbOrderFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// filterForm is kept so clearAllFormFields can look fields up by property ID later.
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VFbOrder.class, fbOrderFilterData);
		FieldCreator<VFbOrder> fieldCreator = new FieldCreator<>(VFbOrder.class, filterForm, dataSourceMap, getPresenterEventBus(),
				fbOrderFilterData, getProxy().getFieldCreatorProxyData());
		Component idFbLocationField = fieldCreator.createComponentByPropertyID("idFbLocation");
		Component idStatusField = fieldCreator.createComponentByPropertyID("idStatus");
		Component idFbTableField = fieldCreator.createComponentByPropertyID("idFbTable");
		Component ownerField = fieldCreator.createComponentByPropertyID("owner");
		Component dateFromFilterField = fieldCreator.createComponentByPropertyID("dateFromFilter");
		Component dateToFilterField = fieldCreator.createComponentByPropertyID("dateToFilter");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		// Bottom alignment lines the fields up at their lower edge when they differ in height.
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(idFbLocationField, idStatusField, idFbTableField, ownerField, dateFromFilterField, dateToFilterField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public FbOrderTablePresenter addFbOrderTable(ProxyData proxy, VFbOrder fbOrderFilterData) {
		// Each table gets a fresh bus that its view and presenter share. The table presenter's
		// global bus is this window's presenter bus.
		EventBus localEventBus = new EventBus();
		fbOrderTableViewImpl = new FbOrderTableViewImpl(localEventBus, getProxy());
		FbOrderTablePresenter tablePresenter = new FbOrderTablePresenter(getPresenterEventBus(), localEventBus, proxy, fbOrderTableViewImpl,
				fbOrderFilterData);
		// Only the table component goes into the layout; the view object stays reachable through
		// the field.
		getLayout().addComponent(fbOrderTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Clears five of the six filters; the location filter keeps its value.
		filterForm.getField("idStatus").setValue(null);
		filterForm.getField("idFbTable").setValue(null);
		filterForm.getField("owner").setValue(null);
		filterForm.getField("dateFromFilter").setValue(null);
		filterForm.getField("dateToFilter").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	public FbOrderTableViewImpl getFbOrderTableView() {
		return fbOrderTableViewImpl;
	}
}
