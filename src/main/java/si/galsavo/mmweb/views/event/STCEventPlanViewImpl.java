/*
 * Builds the event plan window as a date field and a search button above one event table. The
 * presenter calls init once with the first day of the plan. On each search it reads the chosen day
 * back through getDateFrom and hands the loaded events to updateEventTable. The search button
 * posts its click on the presenter bus, where the plan presenter handles it.
 */
package si.galsavo.mmweb.views.event;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.DateField;
import com.vaadin.ui.HorizontalLayout;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.SearchButton;

/**
 * Window with the first day of the plan, the search button and the table of the events.
 */
public class STCEventPlanViewImpl extends BaseViewWindowImpl implements STCEventPlanView {

	private DateField dateFromField;
	private CustomTable<ScEvent> eventTable;

	public STCEventPlanViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 865);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(LocalDate dateFrom) {
		dateFromField = new DateField(getProxy().getTranslation("DATE_FROM"));
		dateFromField.setDateFormat(getProxy().getDateFormat());
		// The field holds a java.util.Date, so the LocalDate becomes midnight in the server's
		// default zone. getDateFrom converts back with the same zone, so the chosen day survives
		// the round trip unchanged.
		dateFromField.setValue(Date.from(dateFrom.atStartOfDay(ZoneId.systemDefault()).toInstant()));
		SearchButton searchButton = new SearchButton(getPresenterEventBus(), getProxy().getLocale());
		HorizontalLayout filterRow = new HorizontalLayout(dateFromField, searchButton);
		filterRow.setSpacing(true);
		filterRow.setComponentAlignment(searchButton, Alignment.BOTTOM_LEFT);
		// Rows are keyed by ScEvent.ID, and the table shows a page length of 15 rows.
		eventTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), ScEvent.class, ScEvent.ID);
		eventTable.setPageLength(15);
		getLayout().addComponents(filterRow, eventTable);
	}

	@Override
	public LocalDate getDateFrom() {
		Date value = dateFromField.getValue();
		// A cleared field yields null here, and the plan presenter then falls back to today.
		return Objects.isNull(value) ? null : value.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	@Override
	public void updateEventTable(List<ScEvent> events) {
		// Called after each search with the events of the whole plan period.
		eventTable.getTcHelper().updateData(events);
	}
}
