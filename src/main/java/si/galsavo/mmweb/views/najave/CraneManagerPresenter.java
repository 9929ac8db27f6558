/*
 * Runs the crane booking search. The constructor sets the view's caption, binds the filter form,
 * adds the table presenter over the same filter bean and runs a first search. Search and clear
 * both restart from the first page, and a selected booking row is forwarded as the same event to
 * the global bus.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The crane bookings in a table; a chosen booking is passed on to the caller.
 */
public class CraneManagerPresenter extends BasePresenter {

	private CraneManagerView view;
	private CraneTablePresenter tablePresenter;
	private VNajave najaveFilterData;

	public CraneManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CraneManagerView view,
			VNajave najaveFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty VNajave, so the form and the table share one non-null
		// bean.
		this.najaveFilterData = najaveFilterData == null ? new VNajave() : najaveFilterData;
		view.setViewCaption(getProxy().getTranslation("CRANE_NP"));
		view.init(this.najaveFilterData, getDataSourceMap());
		tablePresenter = view.addTable(getProxy(), this.najaveFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Only the location list is supplied, under the same key as the nnlocationId filter field.
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// The event is forwarded only when a bean is selected and the event's target class is
		// VNajave or one of its supertypes; a cleared selection is not passed on.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VNajave.class)) {
			VNajave row = (VNajave) event.getSelectedBean();
			getGlobalEventBus().post(event);

		}
	}

	public CraneTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VNajave getNajaveFilterData() {
		return najaveFilterData;
	}
}
