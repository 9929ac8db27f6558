/*
 * Lays out the current readings window. init binds the filter bean to a BeanFieldGroup, builds
 * seven fields in one row and adds the search buttons on the presenter bus. addPulsReadingsTable
 * then appends the paged table, whose presenter gets the same bean. Components are appended in
 * call order, and that order fixes their placement.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPlsReading;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.search.LazyViewImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class PulsReadingsViewImpl extends BaseViewWindowImpl implements PulsReadingsView {

	/**
	 * Set in init; clearAllFormFields reads its fields from it.
	 */
	private BeanFieldGroup<VPlsReading> filterForm;
	private LazyViewImpl<VPlsReading> tableViewImpl;

	public PulsReadingsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 865);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VPlsReading plsReadingFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VPlsReading.class, plsReadingFilterData);
		FieldCreator<VPlsReading> fieldCreator = new FieldCreator<>(VPlsReading.class, filterForm, dataSourceMap, getPresenterEventBus(), plsReadingFilterData,
				getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		// Fields of differing heights line up along their bottom edge.
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("meterName"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("ip"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("deviceAddress"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("idPrivez"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("showAvailableOnly"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("showOffline"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("showInactive"));
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public PulsReadingsTablePresenter addPulsReadingsTable(ProxyData proxy, VPlsReading plsReadingFilterData) {
		// A new bus, private to the table view and its presenter, keeps their events apart from
		// the filter form's bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new LazyViewImpl<>(localEventBus, getProxy());
		// The window's presenter bus goes in as the table presenter's global bus. The table view
		// uses this view's getProxy(), while the presenter uses the ProxyData passed in.
		PulsReadingsTablePresenter tablePresenter = new PulsReadingsTablePresenter(getPresenterEventBus(), localEventBus, proxy, tableViewImpl, plsReadingFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only these four fields are reset; showAvailableOnly, showOffline and showInactive keep
		// their values.
		filterForm.getField("meterName").setValue(null);
		filterForm.getField("ip").setValue(null);
		filterForm.getField("deviceAddress").setValue(null);
		filterForm.getField("idPrivez").setValue(null);
	}

	public LazyViewImpl<VPlsReading> getTableView() {
		// Null until addPulsReadingsTable has run.
		return tableViewImpl;
	}
}
