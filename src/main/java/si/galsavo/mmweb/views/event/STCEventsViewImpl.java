/*
 * Builds the event list window. It shows a filter row of subtype, start, end and status fields
 * bound to the shared filter bean, then the search and clear buttons, then the lazy table. The
 * table view and its presenter talk over a fresh local bus. The table presenter gets this window's
 * presenter bus as its global bus, so the window presenter hears from the table without seeing its
 * internal traffic.
 */
package si.galsavo.mmweb.views.event;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.search.LazyViewImpl;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class STCEventsViewImpl extends BaseViewWindowImpl implements STCEventsView {

	/**
	 * Bound to the filter bean, so field edits end up in the bean that the table presenter
	 * queries.
	 */
	private BeanFieldGroup<ScEvent> filterForm;
	private LazyViewImpl<ScEvent> tableViewImpl;

	public STCEventsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 865);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(ScEvent scEventFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(ScEvent.class, scEventFilterData);
		FieldCreator<ScEvent> fieldCreator = new FieldCreator<>(ScEvent.class, filterForm, dataSourceMap, getPresenterEventBus(), scEventFilterData,
				getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		// These property ids match keys of the data source map for the subtype and status fields.
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("scEvSub"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("dateStart"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("dateEnd"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("eventStatus"));
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public STCEventsTablePresenter addSTCEventsTable(ProxyData proxy, ScEvent scEventFilterData) {
		// A new bus for each table keeps the table's own paging and clicks off the window bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new LazyViewImpl<>(localEventBus, getProxy());
		// The window's presenter bus is passed in the global bus position.
		STCEventsTablePresenter tablePresenter = new STCEventsTablePresenter(getPresenterEventBus(), localEventBus, proxy, tableViewImpl, scEventFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Nulling each bound field clears that filter value in the bean. The table itself changes
		// only at the next search.
		filterForm.getField("scEvSub").setValue(null);
		filterForm.getField("dateStart").setValue(null);
		filterForm.getField("dateEnd").setValue(null);
		filterForm.getField("eventStatus").setValue(null);
	}

	/**
	 * Needs the table, so it runs after addSTCEventsTable. A click posts ButtonInsertClickedEvent.
	 */
	@Override
	public void addInsertButton() {
		tableViewImpl.getLazyCustomTable().getPageNavigationComponent()
				.addComponentBeforeNavigation(new InsertButton(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showSTCEventFormView(ScEvent scEvent) {
		// Opens the form on this window's presenter bus.
		getProxy().getViewShower().showSTCEventFormView(getPresenterEventBus(), scEvent);
	}

	public LazyViewImpl<ScEvent> getTableView() {
		return tableViewImpl;
	}
}
