/*
 * Shows the queries linked to the timer record idTimerData and adds or removes links. The
 * constructor captions and builds the view, then loads the rows. Each reload clears the selection
 * and disables delete, so delete only acts on a row picked from the current list. Table selection
 * events set selectedTimerDataQuery; the insert event opens the query manager, whose selection
 * event writes the link and reloads.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.VTimerDataQuery;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.events.main.TimerDataEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The SQL queries assigned to one timer, which the timer runs at each timeout. A query is added
 * by picking it in the query manager; a selected one is removed.
 */
public class TimerDataQueryPresenter extends BasePresenter {

	private TimerDataQueryView view;
	private Long idTimerData;
	/**
	 * Null when no matching row is selected; the delete handler then does nothing.
	 */
	private VTimerDataQuery selectedTimerDataQuery;

	public TimerDataQueryPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TimerDataQueryView view,
			Long idTimerData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idTimerData = idTimerData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("QUERY_NP"));
		// view.init creates the table, so it must run before refreshTable calls updateTable.
		view.init();
		refreshTable();
	}

	private void refreshTable() {
		selectedTimerDataQuery = null;
		view.setDeleteButtonEnabled(false);
		view.updateTable(getEjbProxy().getTimerData().getTimerDataQueriesByIdTimerData(idTimerData));
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Only a non-null bean whose target class is VTimerDataQuery or one of its supertypes
		// counts; any other event clears the selection.
		if (Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(VTimerDataQuery.class)) {
			selectedTimerDataQuery = (VTimerDataQuery) event.getSelectedBean();
		} else {
			selectedTimerDataQuery = null;
		}
		view.setDeleteButtonEnabled(Objects.nonNull(selectedTimerDataQuery));
	}

	@Subscribe
	public void handleEvent(TimerDataEvents.InsertTimerDataQueryEvent event) {
		view.showQueryManagerView(new QueryDB());
	}

	@Subscribe
	public void handleEvent(QueryEvents.QuerySelectionSuccessEvent event) {
		// A selection event with no entity inserts nothing and leaves the table unchanged.
		if (Objects.nonNull(event.getEntity())) {
			getEjbProxy().getTimerData().insertTimerDataQuery(getMarinaProxy(), idTimerData, event.getEntity().getIdQuery());
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			refreshTable();
		}
	}

	@Subscribe
	public void handleEvent(TimerDataEvents.DeleteTimerDataQueryEvent event) {
		if (Objects.nonNull(selectedTimerDataQuery)) {
			getEjbProxy().getTimerData().deleteTimerDataQuery(getMarinaProxy(), selectedTimerDataQuery.getId());
			refreshTable();
		}
	}
}
