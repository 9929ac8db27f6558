/*
 * Builds the event search window in order: a filter row of camera, period start and end, name and
 * card number bound to the shared HikEvent bean, the search and clear buttons, then the lazy table
 * of VHikEvent rows. addEventTable wires the table presenter to a new table-local bus, with this
 * window's bus as its global bus, and returns that presenter. HikEventManagerViewImpl reaches the
 * table through getEventTableView to add its buttons.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.HikEvent;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the event filter (camera, period, name, card), the search buttons and the table.
 */
public class HikEventSearchViewImpl extends BaseViewWindowImpl implements HikEventSearchView {

	/**
	 * Created in init; clearAllFormFields needs init to have run.
	 */
	private BeanFieldGroup<HikEvent> filterForm;
	private HikEventTableViewImpl eventTableViewImpl;

	public HikEventSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(HikEvent filterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(HikEvent.class, filterData);
		FieldCreator<HikEvent> fieldCreator = new FieldCreator<>(HikEvent.class, filterForm, dataSourceMap, getPresenterEventBus(),
				filterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		// dataSourceMap, passed to FieldCreator above, holds the camera list under the key
		// hikCameraId, the same property that is created first here.
		filterRow.addComponents(fieldCreator.createComponentByPropertyID("hikCameraId"), fieldCreator.createComponentByPropertyID("dateTimeFrom"),
				fieldCreator.createComponentByPropertyID("dateTimeTo"), fieldCreator.createComponentByPropertyID("name"),
				fieldCreator.createComponentByPropertyID("cardNo"));
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public HikEventTablePresenter addEventTable(ProxyData proxy, HikEvent filterData) {
		// A separate bus for the table, so its own events are not posted on the window's presenter
		// bus.
		EventBus localEventBus = new EventBus();
		eventTableViewImpl = new HikEventTableViewImpl(localEventBus, getProxy());
		HikEventTablePresenter tablePresenter = new HikEventTablePresenter(getPresenterEventBus(), localEventBus, proxy, eventTableViewImpl,
				filterData);
		// Appended after init's components, which puts the table below the search buttons.
		getLayout().addComponent(eventTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Clears all five filter fields created in init; any field added to the filter row has to
		// be cleared here as well.
		filterForm.getField("hikCameraId").setValue(null);
		filterForm.getField("dateTimeFrom").setValue(null);
		filterForm.getField("dateTimeTo").setValue(null);
		filterForm.getField("name").setValue(null);
		filterForm.getField("cardNo").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * Returns null until addEventTable has run.
	 */
	public HikEventTableViewImpl getEventTableView() {
		return eventTableViewImpl;
	}
}
