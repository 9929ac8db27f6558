/*
 * Chooses which vessel dialog to open once a vessel, and optionally a berth, is known. Starting
 * from a berth, it opens an owner search filtered by the berth's contract number and object, and
 * by its location when the locations module is on. Starting from a vessel, it skips the search
 * unless the id is null. A click on a VKupciPlovila row closes the search and continues with that
 * vessel. A vessel on temporary exit gets the contract return view, and any other vessel gets the
 * receive view.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.data.RangeData;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class VesselContractReturnProxyPresenter extends BasePresenter {
	
	private VesselContractReturnProxyView view;
	/**
	 * Set only by the berth constructor; it is null on the vessel path, where no berth is
	 * preselected.
	 */
	private Long selectedBerthId;

	public VesselContractReturnProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, 
			ProxyData proxy, VesselContractReturnProxyView view, Long idPrivez) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		selectedBerthId = idPrivez;
		initOnBerthSelectedFirst(idPrivez);
	}
	
	public VesselContractReturnProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, 
			ProxyData proxy, VesselContractReturnProxyView view, Long idPlovila, boolean dummyBoolBecauseOfIdenticalConstructor) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		initOnVesselSelectedFirst(idPlovila);
	}
	
	private void initOnBerthSelectedFirst(Long idPrivez) {
		Nnprivez berth = getProxy().getEjbProxy().getEntityManager().find(Nnprivez.class, idPrivez);
		VKupciPlovila kupciPlovilaFilterData = new VKupciPlovila();
		kupciPlovilaFilterData.setPogodbenaNPriveza(berth.getNPriveza());
		kupciPlovilaFilterData.setPogodbeniObjektPriveza(berth.getObjekt());		
		if (getEjbProxy().getSettings().isMarinaLocationsModule(true)) {
			kupciPlovilaFilterData.setIdLocationContract(getEjbProxy().getLocation().getLocationIdForBerth(berth.getIdPrivez()));
		}
		view.showVesselOwnerSearchView(kupciPlovilaFilterData);
	}
		
	private void initOnVesselSelectedFirst(Long idPlovila) {
		if (idPlovila == null) {
			view.showVesselOwnerSearchView(new VKupciPlovila());
		} else {
			doActionOnSuccesfullySelectedVessel(idPlovila);
		}
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Reacts only to selections whose target class is VKupciPlovila or one of its supertypes.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VKupciPlovila.class)) {
			VKupciPlovila kupciPlovilaData = (VKupciPlovila) event.getSelectedBean();
			view.closeVesselOwnerSearchView();
			doActionOnSuccesfullySelectedVessel(kupciPlovilaData.getPlovilaId());
		}
	}
		
	private void doActionOnSuccesfullySelectedVessel(Long idPlovila) {
		// Wrapped in a new ArrayList so the receiving view gets a modifiable list.
		List<Long> selectedIdPrivezList = Objects.nonNull(selectedBerthId) ? new ArrayList<>(Arrays.asList(selectedBerthId)) : null;
		if (getEjbProxy().getPlovila().isVesselCurrentlyOnTempExit(idPlovila)) {
			List<Long> returnBerthIds = getEjbProxy().getPlovila().getReturnBerthsForBoat(getMarinaProxy(), idPlovila);
			// Return berths are kept only if they include the chosen berth. Return berths [5, 7]
			// with berth 7 give [5, 7], with berth 9 give [9], and with no berth give null.
			List<Long> finalReturnBerthIds = Utils.isNotNullOrEmpty(returnBerthIds) && returnBerthIds.contains(selectedBerthId) ? new ArrayList<>(returnBerthIds) : selectedIdPrivezList;
			view.showVesselContractReturnView(idPlovila, finalReturnBerthIds);
		} else {
			showVesselReceiveView(idPlovila, selectedIdPrivezList);
		}
	}
	
	private void showVesselReceiveView(Long idPlovila, List<Long> selectedIdPrivezList) {		
		Plovila plovila = getEjbProxy().getUtils().findEntity(Plovila.class, idPlovila);
		Long idLastnika = Objects.nonNull(plovila) ? plovila.getIdLastnika() : null;
		Date dateFrom = getDateFromWithTimesFilledForBoatReceive();
		// dateTo is passed as null, and the owner comes from the vessel; the owner is null if the
		// vessel is not found.
		view.showVesselReceiveView(dateFrom, null, selectedIdPrivezList, idLastnika, idPlovila);
	}
	
	private Date getDateFromWithTimesFilledForBoatReceive() {
		// Today's date without time is given as both ends of a one-day range built from the
		// check-in/check-out times, and the start of that range is returned.
		Date currentDate = getEjbProxy().getUtils().getCurrentDBDateWithoutTime();
		RangeData checkinCheckoutTimes = getEjbProxy().getRezervac().getRangeDataFromCheckinCheckoutTimes(currentDate, currentDate);
		return checkinCheckoutTimes.getDateFrom();
	}
}
