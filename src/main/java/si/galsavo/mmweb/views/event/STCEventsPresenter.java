/*
 * Drives the event list window. One ScEvent bean serves as the filter: the view binds the filter
 * fields to it, and the table presenter reads it on every query, so a search sees whatever the
 * user has entered without any copying. The constructor builds the filter row first, then the
 * table, and only then the insert button. Search, clear, insert, table selection and save-success
 * events arrive on the presenter bus and become table reloads or an opened event form.
 */
package si.galsavo.mmweb.views.event;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ScEvSub;
import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.STCEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The events of the training centre (courses and the like) of an event subtype, a period and a status.
 * An event is inserted or edited in the event form.
 */
public class STCEventsPresenter extends BasePresenter {

	private STCEventsView view;
	/**
	 * Used only as a filter holder and never saved; the view binds its subtype, start, end and
	 * status fields.
	 */
	private ScEvent scEventFilterData;
	private STCEventsTablePresenter sTCEventsTablePresenter;

	/**
	 * A given event subtype limits the list to its events.
	 */
	public STCEventsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, STCEventsView view, Long idScEvSub) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.scEventFilterData = new ScEvent();
		// Without an id the subtype filter stays unset.
		if (Objects.nonNull(idScEvSub)) {
			scEventFilterData.setScEvSub(getEjbProxy().getUtils().findEntity(ScEvSub.class, idScEvSub));
		}
		view.setViewCaption(getProxy().getTranslation("EVENT_NP"));
		view.init(scEventFilterData, getDataSourceMap());
		sTCEventsTablePresenter = view.addSTCEventsTable(getProxy(), scEventFilterData);
		// The first load runs in the constructor, so the window opens already filled.
		sTCEventsTablePresenter.goToFirstPageAndSearch();
		view.addInsertButton();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The keys must match the property ids of the filter fields, so FieldCreator finds the
		// options for the subtype and status fields.
		dataSourceMap.put("scEvSub", new ListDataSource<>(getEjbProxy().getSTCEvent().getAllEvSubTypes(), ScEvSub.class));
		dataSourceMap.put("eventStatus", new ListDataSource<>(Arrays.asList(ScEvent.EventStatus.values()), ScEvent.EventStatus.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Returning to the first page keeps a narrower filter from leaving the table on a page
		// past the end of the new results.
		sTCEventsTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		// A fresh bean, not the filter bean, so that editing in the form never changes the filter.
		view.showSTCEventFormView(new ScEvent());
	}

	/**
	 * A selected event is opened in its form, with its participants and certificates.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// The instanceof test also skips a null selection, as when a row is deselected.
		if (event.getSelectedBean() instanceof ScEvent) {
			// The event is reloaded by its id, so the form edits the stored entity and not the
			// table row object.
			view.showSTCEventFormView(getEjbProxy().getUtils().findEntity(ScEvent.class, ((ScEvent) event.getSelectedBean()).getId()));
		}
	}

	@Subscribe
	public void handleEvent(STCEvents.EventWriteToDBSuccessEvent event) {
		// Unlike the search click, this reload stays on the current page.
		sTCEventsTablePresenter.search();
	}

	public STCEventsTablePresenter getSTCEventsTablePresenter() {
		return sTCEventsTablePresenter;
	}
}
