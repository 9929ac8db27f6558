/*
 * Lays out the search window in two steps. init binds a field group to the shared filter bean,
 * creates the title, date-from, date-to and active fields through FieldCreator in one row, and
 * adds the search and clear buttons below it. addMarinaEventTable then appends the table, creating
 * its view and presenter on a new bus of their own. The table presenter also gets this window's
 * presenter bus where it expects a global bus. clearAllFormFields and getMarinaEventTableView rely
 * on state that these two steps set.
 */
package si.galsavo.mmweb.views.event;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class MarinaEventSearchViewImpl extends BaseViewWindowImpl implements MarinaEventSearchView {

	/**
	 * Set by init; clearAllFormFields reads it, so init must run first.
	 */
	private BeanFieldGroup<MarinaEvent> filterForm;
	private MarinaEventTableViewImpl marinaEventTableViewImpl;

	public MarinaEventSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(MarinaEvent marinaEventFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Bound to the caller's bean, so values typed into the fields land in the filter that the
		// table presenter reads.
		filterForm = getProxy().getWebUtilityManager().createFormForBean(MarinaEvent.class, marinaEventFilterData);
		FieldCreator<MarinaEvent> fieldCreator = new FieldCreator<>(MarinaEvent.class, filterForm, dataSourceMap, getPresenterEventBus(),
				marinaEventFilterData, getProxy().getFieldCreatorProxyData());
		Component titleField = fieldCreator.createComponentByPropertyID("title");
		Component dateFromField = fieldCreator.createComponentByPropertyID("dateFrom");
		Component dateToField = fieldCreator.createComponentByPropertyID("dateTo");
		Component activeField = fieldCreator.createComponentByPropertyID("active");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(titleField, dateFromField, dateToField, activeField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public MarinaEventTablePresenter addMarinaEventTable(ProxyData proxy, MarinaEvent marinaEventFilterData) {
		// A new bus for each table, shared only by the table view and its presenter.
		EventBus localEventBus = new EventBus();
		marinaEventTableViewImpl = new MarinaEventTableViewImpl(localEventBus, getProxy());
		// The window's presenter bus is passed in the global-bus position, so whatever the table
		// presenter posts to its global bus goes to this window's bus.
		MarinaEventTablePresenter tablePresenter = new MarinaEventTablePresenter(getPresenterEventBus(), localEventBus, proxy, marinaEventTableViewImpl,
				marinaEventFilterData);
		getLayout().addComponent(marinaEventTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only the title and the two dates are cleared; the active field keeps its value.
		filterForm.getField("title").setValue(null);
		filterForm.getField("dateFrom").setValue(null);
		filterForm.getField("dateTo").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * Null until addMarinaEventTable has run; the manager view reads it in initView.
	 */
	public MarinaEventTableViewImpl getMarinaEventTableView() {
		return marinaEventTableViewImpl;
	}
}
