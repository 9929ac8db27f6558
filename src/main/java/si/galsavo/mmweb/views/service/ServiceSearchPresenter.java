/*
 * Drives the service search screen. The constructor fills in default filter values, then builds
 * the form and the service table on one VStoritve filter bean. For a known owner on the
 * marina-master version it also adds a work-order table, whose own VMDeNa filter takes the owner
 * and boat ids. Each search reloads the tables from the first page and then sums the
 * BrutoDomacaVrednost of every filtered service, not only the shown page. Search and clear clicks
 * arrive as events on the presenter bus.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search of the services (VStoritve): the filter form and the service table share one filter
 * bean. For a known owner the owner's work orders are listed below the services. The price sum of
 * the filtered services is shown beside the search buttons.
 */
public class ServiceSearchPresenter extends BasePresenter {

	private ServiceSearchView view;
	private VStoritve storitveFilterData;
	private VMDeNa mDeNaFilterData;
	private ServiceTablePresenter serviceTablePresenter;
	private ServiceWorkOrderTablePresenter workOrderTablePresenter;

	public ServiceSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceSearchView view,
			VStoritve storitveFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter falls back to an empty VStoritve, so the form and tables always have a
		// bean to bind to.
		this.storitveFilterData = Objects.isNull(storitveFilterData) ? new VStoritve() : storitveFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("SERVICES_NS"));
		// Defaults are set before view.init, so the bound form starts with them.
		setDefaultFilterValues();
		view.init(storitveFilterData, getDataSourceMap());
		setFieldsVisibility();
		// The table presenter is handed the same filter bean as the form.
		serviceTablePresenter = view.addServiceTable(getProxy(), storitveFilterData);
		view.setOwnerColumnVisible(!storitveFilterData.isOwnerKnown());
		if (isShowWorkOrders()) {
			// The work-order filter is a separate bean that takes the owner and boat ids once;
			// later edits to the service filter do not change it.
			mDeNaFilterData = new VMDeNa();
			mDeNaFilterData.setIdLastnika(storitveFilterData.getIdLastnika());
			mDeNaFilterData.setIdPlovila(storitveFilterData.getIdPlovila());
			workOrderTablePresenter = view.addWorkOrdersTable(getProxy(), mDeNaFilterData);
		}
		// The first search runs at once, so the screen opens with results.
		search();
	}

	private void setDefaultFilterValues() {
		// A preset location is kept; otherwise, with the locations module on, the filter starts at
		// the user's current location.
		if (Objects.isNull(storitveFilterData.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			storitveFilterData.setNnlocationId(getProxy().getLocationId());
		}
		// Hiding cancelled services is the default only when the caller left the value null; an
		// explicit FALSE is kept.
		if (Objects.isNull(storitveFilterData.getmStoritveHideCancelled())) {
			storitveFilterData.setmStoritveHideCancelled(Boolean.TRUE);
		}
		// The price column and the sums show the prices, which are calculated only on request.
		storitveFilterData.setCalculatePrices(Boolean.TRUE);
	}

	/**
	 * Option lists for the selection fields, keyed by the VStoritve property that each field
	 * edits.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(VStoritve.NNLOCATION_ID, new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(
				getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put(VStoritve.SERVICE_TYPE_FILTER, new ListDataSource<>(MStoritve.ServiceTypeFilter.getAvailableTypes(getMarinaProxy(), true),
				NameValueData.class));
		dataSourceMap.put(VStoritve.NNSTOMAR_FILTER, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnstofilter.class),
				Nnstofilter.class));
		dataSourceMap.put(VStoritve.STORITEV, new ListDataSource<>(getEjbProxy().getServiceCode().getAllActiveServiceCodes(), MNnstomar.class));
		dataSourceMap.put(VStoritve.KUPCI_MANAGER, new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nuser.class, "akt",
				YesNoKey.YES.engVal(), "user", true), Nuser.class));
		dataSourceMap.put(VStoritve.KUPCI_VRSTA, new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnvrskup.class,
				"active", YesNoKey.YES.engVal(), "opis", true), Nnvrskup.class));
		return dataSourceMap;
	}

	private void setFieldsVisibility() {
		boolean ownerKnown = storitveFilterData.isOwnerKnown();
		view.setNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
		view.setNnlocationIdFieldEnabled(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
		// With a known owner only the switch to stop filtering by owner is offered and the
		// owner-related filters are hidden; without one it is the reverse.
		view.setDoNotFilterByOwnerFieldVisible(ownerKnown);
		view.setBoatCoownerFieldVisible(!ownerKnown);
		view.setKupciManagerFieldVisible(!ownerKnown);
		view.setKupciVrstaFieldVisible(!ownerKnown);
		// The import batch field shows only when the caller preset a batch id.
		view.setIdImportBatchFieldVisible(Objects.nonNull(storitveFilterData.getIdImportBatch()));
	}

	/**
	 * The owner's work orders are listed only for a known owner on the marina-master version.
	 */
	public boolean isShowWorkOrders() {
		return getProxy().isMarinaMaster() && storitveFilterData.isOwnerKnown();
	}

	/**
	 * Searches the services (and the work orders) and shows the price sum of all filtered services.
	 */
	public void search() {
		// The work-order table exists only when isShowWorkOrders was true at init.
		serviceTablePresenter.goToFirstPageAndSearch();
		if (Objects.nonNull(workOrderTablePresenter)) {
			workOrderTablePresenter.goToFirstPageAndSearch();
		}
		// getAllResultList runs its own unpaged query; null values are skipped and an empty result
		// sums to BigDecimal.ZERO.
		view.setSumBrutoDomacaVrednostFieldValue(serviceTablePresenter.getAllResultList().stream().map(VStoritve::getBrutoDomacaVrednost)
				.filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add));
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		search();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// The form is cleared first, so the search that follows runs on the cleared fields.
		view.clearAllFormFields();
		search();
	}

	public ServiceSearchView getServiceSearchView() {
		return view;
	}

	public VStoritve getStoritveFilterData() {
		return storitveFilterData;
	}

	public ServiceTablePresenter getServiceTablePresenter() {
		return serviceTablePresenter;
	}

	public ServiceWorkOrderTablePresenter getWorkOrderTablePresenter() {
		return workOrderTablePresenter;
	}
}
