/*
 * Builds the owner file search from three parts: a filter form over a VDatotekeKupcev bean, the
 * search buttons, and a lazy table that queries with the same bean. The web-call constructor
 * presets the owner id on a new bean before delegating. Search reruns from page one. Clear empties
 * the form fields and reruns too. A selected VDatotekeKupcev row is forwarded to the global bus.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The files of owners.
 */
public class OwnerFileManagerPresenter extends BasePresenter {

	private OwnerFileManagerView view;
	private OwnerFileTablePresenter tablePresenter;
	private VDatotekeKupcev datotekeKupcevFilterData;

	/**
	 * The files of the owner that a web call names.
	 */
	public OwnerFileManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerFileManagerView view, Long idWebCall) {
		// The filter bean must exist before this() delegates, hence the static helper.
		this(globalEventBus, presenterEventBus, proxy, view, getFilterDataForOwner(proxy, idWebCall));
	}

	private static VDatotekeKupcev getFilterDataForOwner(ProxyData proxy, Long idWebCall) {
		VDatotekeKupcev filterData = new VDatotekeKupcev();
		// Reads the owner id stored on the web call under the owner group code. The other filters
		// stay empty.
		filterData.setIdKupca(
				proxy.getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.OWNER.getCode()));
		return filterData;
	}

	public OwnerFileManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerFileManagerView view,
			VDatotekeKupcev datotekeKupcevFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty bean.
		this.datotekeKupcevFilterData = datotekeKupcevFilterData == null ? new VDatotekeKupcev() : datotekeKupcevFilterData;
		view.setViewCaption(getProxy().getTranslation("FILE_NP"));
		view.init(this.datotekeKupcevFilterData, getDataSourceMap());
		// The same bean as the form, so form edits become the table's filter.
		tablePresenter = view.addTable(getProxy(), this.datotekeKupcevFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The key must match the nnlocationId property that the view creates a field for.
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
		// Reruns at once so the table matches the cleared form. idKupca is not a form field, so an
		// owner preset by a web call survives the clear.
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom passes when the event's target class is VDatotekeKupcev or a supertype
		// of it. Selections from other tables and empty selections are dropped.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VDatotekeKupcev.class)) {
			VDatotekeKupcev row = (VDatotekeKupcev) event.getSelectedBean();
			// The whole event goes on to the global bus unchanged.
			getGlobalEventBus().post(event);

		}
	}

	public OwnerFileTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VDatotekeKupcev getDatotekeKupcevFilterData() {
		return datotekeKupcevFilterData;
	}
}
