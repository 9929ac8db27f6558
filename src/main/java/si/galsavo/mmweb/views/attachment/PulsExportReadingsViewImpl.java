/*
 * Lays out the export window. init binds the filter bean to a BeanFieldGroup, builds six fields
 * for it in one row and adds the search buttons on the presenter bus. addPulsExportReadingsTable
 * then appends the paged table, whose presenter gets the same bean. Components are appended in
 * call order, and that order fixes the layout.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPlsReadingExp;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.search.LazyViewImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class PulsExportReadingsViewImpl extends BaseViewWindowImpl implements PulsExportReadingsView {

	/**
	 * Set in init; clearAllFormFields reads its fields from it.
	 */
	private BeanFieldGroup<VPlsReadingExp> filterForm;
	private LazyViewImpl<VPlsReadingExp> tableViewImpl;

	public PulsExportReadingsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 865);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VPlsReadingExp plsReadingExpFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VPlsReadingExp.class, plsReadingExpFilterData);
		FieldCreator<VPlsReadingExp> fieldCreator = new FieldCreator<>(VPlsReadingExp.class, filterForm, dataSourceMap, getPresenterEventBus(), plsReadingExpFilterData,
				getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		// Fields of differing heights line up along their bottom edge.
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("meterName"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("ip"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("deviceAddress"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("idPrivez"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("showAvailable"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("showUnavailable"));
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public PulsExportReadingsTablePresenter addPulsExportReadingsTable(ProxyData proxy, VPlsReadingExp plsReadingExpFilterData) {
		// A new bus, private to the table view and its presenter, keeps their events apart from
		// the filter form's bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new LazyViewImpl<>(localEventBus, getProxy());
		// The window's presenter bus goes in as the table presenter's global bus. The table view
		// uses this view's getProxy(), while the presenter uses the ProxyData passed in.
		PulsExportReadingsTablePresenter tablePresenter = new PulsExportReadingsTablePresenter(getPresenterEventBus(), localEventBus, proxy, tableViewImpl, plsReadingExpFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only these four fields are reset; showAvailable and showUnavailable keep their values.
		filterForm.getField("meterName").setValue(null);
		filterForm.getField("ip").setValue(null);
		filterForm.getField("deviceAddress").setValue(null);
		filterForm.getField("idPrivez").setValue(null);
	}

	public LazyViewImpl<VPlsReadingExp> getTableView() {
		// Null until addPulsExportReadingsTable has run.
		return tableViewImpl;
	}
}
