/*
 * Runs the vessel files search: a filter bean is handed to both the view's form and the table
 * presenter, and the first search runs at once. The bean comes from the caller or from the vessel
 * a web call names. Search and clear clicks rerun the search from the first page. A selected file
 * row is reposted on the global bus.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The files of vessels.
 */
public class VesselFilesManagerPresenter extends BasePresenter {

	private VesselFilesManagerView view;
	private VesselFilesTablePresenter tablePresenter;
	/**
	 * The same object backs the filter form and the table queries.
	 */
	private VDatotekePlovil datotekePlovilFilterData;

	/**
	 * The files of the vessel that a web call names.
	 */
	public VesselFilesManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselFilesManagerView view, Long idWebCall) {
		// The filter is built in a static helper because this(...) must be the first statement,
		// before any instance method can be used.
		this(globalEventBus, presenterEventBus, proxy, view, getFilterDataForVessel(proxy, idWebCall));
	}

	private static VDatotekePlovil getFilterDataForVessel(ProxyData proxy, Long idWebCall) {
		VDatotekePlovil filterData = new VDatotekePlovil();
		// The web call's parameter for the BOAT group is read as a Long and placed in the filter's
		// id.
		filterData.setId(
				proxy.getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.BOAT.getCode()));
		return filterData;
	}

	public VesselFilesManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselFilesManagerView view,
			VDatotekePlovil datotekePlovilFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty bean, so the view and table always get an object.
		this.datotekePlovilFilterData = datotekePlovilFilterData == null ? new VDatotekePlovil() : datotekePlovilFilterData;
		view.setViewCaption(getProxy().getTranslation("FILE_NP"));
		view.init(this.datotekePlovilFilterData, getDataSourceMap());
		// addTable must follow init, so the table is added after the form.
		tablePresenter = view.addTable(getProxy(), this.datotekePlovilFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The location list holds only the locations active for the current user, keyed by
		// "nnlocationId".
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clearing first means the search that follows runs with no filter values set.
		view.clearAllFormFields();
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Only events with a bean whose target class is VDatotekePlovil or a supertype of it pass;
		// events from other tables are ignored.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VDatotekePlovil.class)) {
			VDatotekePlovil row = (VDatotekePlovil) event.getSelectedBean();
			// The event object itself is reposted, unchanged.
			getGlobalEventBus().post(event);

		}
	}

	public VesselFilesTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VDatotekePlovil getDatotekePlovilFilterData() {
		return datotekePlovilFilterData;
	}
}
