/*
 * Presenter of the F&B table reservation list. On construction it sets the caption, builds the
 * filter row with lookup lists for location and status and then adds the table, and it loads the
 * first page. Search goes back to page one; clear only empties the filter fields. Insert opens a
 * form on a new FbReservation. A left click on a row loads that reservation's entity and opens it
 * in the form. A RefreshViewEvent reruns the search.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbReservation;
import si.galsavo.mm.entities.FbReservationStatus;
import si.galsavo.mm.entities.VFbReservation;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * The reservations of the F&B tables in a period, in the order of their time, with their table, persons, owner and status.
 * Insert books a table; a click on a row opens its reservation to change or delete it.
 */
public class FbReservationTimelinePresenter extends BasePresenter {

	private FbReservationTimelineView view;
	/**
	 * The same bean is bound by the filter row and read by the table presenter's queries.
	 */
	private VFbReservation fbReservationFilterData;
	/**
	 * Null until the view has added the table in the constructor.
	 */
	private FbReservationTimelineTablePresenter fbReservationTimelineTablePresenter;

	public FbReservationTimelinePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbReservationTimelineView view, VFbReservation fbReservationFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.fbReservationFilterData = fbReservationFilterData;
		view.setViewCaption(getProxy().getTranslation("TABLE_RESERVATION_NP"));
		view.init(fbReservationFilterData, getDataSourceMap());
		fbReservationTimelineTablePresenter = view.addFbReservationTimelineTable(getProxy(), fbReservationFilterData);
		fbReservationTimelineTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Only active locations, ordered by description, can be chosen in the filter.
		dataSourceMap.put("idFbLocation", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(FbLocation.class, "active", YesNoKey.YES.engVal(), "description"), FbLocation.class));
		// All statuses, not only active ones, so reservations in any status can be filtered.
		dataSourceMap.put("idStatus", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(FbReservationStatus.class), FbReservationStatus.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Returns to the first page, since the changed filter may have fewer pages than the page
		// shown.
		fbReservationTimelineTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		// A new bean with no status or location; the form presenter fills in the OPEN status, and
		// the table list uses the proxy's location.
		view.showFbReservationFormView(new FbReservation());
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// instanceof is false for null and for any other row type, so those clicks open nothing.
		if (event.getSelectedBean() instanceof VFbReservation) {
			// Loads the FbReservation entity by the row's id, so the form edits the stored entity
			// and not the view row.
			view.showFbReservationFormView(getEjbProxy().getUtils().findEntity(FbReservation.class, ((VFbReservation) event.getSelectedBean()).getIdFbReservation()));
		}
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		// Calls search rather than goToFirstPageAndSearch, unlike the search button.
		fbReservationTimelineTablePresenter.search();
	}

	public FbReservationTimelineTablePresenter getFbReservationTimelineTablePresenter() {
		return fbReservationTimelineTablePresenter;
	}
}
