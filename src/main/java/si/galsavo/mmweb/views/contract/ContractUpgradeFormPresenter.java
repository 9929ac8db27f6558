/*
 * The constructor loads the contract's active samples once, builds the window, and adds either a
 * vessel choice or a berth choice depending on the upgrade type. On confirm, the chosen samples,
 * vessel or berths are written into the shared ContractUpgradeData and passed to the contract EJB.
 * An IrmException leaves the window open with a warning so the user can correct the input and try
 * again. On success the presenter shows a notice, posts RefreshViewEvent on the global bus and
 * closes the window, while cancel simply closes it.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.ContractUpgradeData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * Upgrades or downgrades a contract to another berth or vessel from a date: the samples chosen
 * move to a new contract and the old one is cancelled the day before, through ContractEJB, which
 * rejects a missing date, no samples, and no vessel or berth for its kind of upgrade.
 */
public class ContractUpgradeFormPresenter extends BasePresenter {

	private ContractUpgradeFormView view;
	private ContractUpgradeData contractUpgradeData;
	/**
	 * Loaded once in the constructor; confirm maps the selected ids back to these objects.
	 */
	private List<VMVzorciPs> contractSamples;

	public ContractUpgradeFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ContractUpgradeFormView view,
			ContractUpgradeData contractUpgradeData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.contractUpgradeData = contractUpgradeData;
		// The lookup takes a list of contract ids, so the single id is wrapped.
		contractSamples = getEjbProxy().getSample().getAllActiveSamplesByIdPogodbeListForContractExtension(
				Arrays.asList(contractUpgradeData.getIdPogodbe()));
		view.setViewCaption(getProxy().getTranslation(contractUpgradeData.getUpgradeType().isBoatUpgrade()
				? "UPGRADE_OR_DOWNGRADE_BOAT" : "UPGRADE_OR_DOWNGRADE_BERTH"));
		view.init(contractUpgradeData, contractSamples);
		// An upgrade type that is neither boat nor berth adds no choice, and confirm then sets
		// neither the vessel nor the berths.
		if (contractUpgradeData.getUpgradeType().isBoatUpgrade()) {
			view.addBoatSelection(getOwnerBoats());
		} else if (contractUpgradeData.getUpgradeType().isBerthUpgrade()) {
			view.addBerthSelection(getBerths());
		}
	}

	private Map<Long, String> getOwnerBoats() {
		MPogodbe contract = getEjbProxy().getUtils().findEntity(MPogodbe.class, contractUpgradeData.getIdPogodbe());
		Map<Long, String> boats = new LinkedHashMap<>();
		// Vessels of the contract's owner. The LinkedHashMap keeps the EJB's order for the combo
		// box, and a repeated id would keep the last name.
		for (Plovila boat : getEjbProxy().getPlovila().getAllActiveVesselsForOwner(contract.getIdLastnika())) {
			boats.put(boat.getId(), boat.getIme());
		}
		return boats;
	}

	private Map<Long, String> getBerths() {
		Map<Long, String> berths = new LinkedHashMap<>();
		// Active berths, with the YES value and NPriveza passed as filter and order arguments. The
		// berth name becomes the caption.
		for (Nnprivez berth : getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnprivez.class, "active", YesNoKey.YES.engVal(), "NPriveza")) {
			berths.put(berth.getIdPrivez(), berth.getNPriveza());
		}
		return berths;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		List<Long> selectedSampleIds = view.getSelectedSampleIds();
		// Keeps the sample objects whose idVps was selected, in contractSamples order. For
		// example, samples 10, 11, 12 with [12, 10] selected give [10, 12]. Ids that are not among
		// the loaded samples are dropped.
		contractUpgradeData.setSelectedSamples(contractSamples.stream().filter(sample -> selectedSampleIds.contains(sample.getIdVps()))
				.collect(Collectors.toList()));
		if (contractUpgradeData.getUpgradeType().isBoatUpgrade()) {
			contractUpgradeData.setSelectedBoatId(view.getSelectedBoatId());
		} else if (contractUpgradeData.getUpgradeType().isBerthUpgrade()) {
			contractUpgradeData.setSelectedBerthIds(view.getSelectedBerthIds());
		}
		try {
			getEjbProxy().getContract().createUpgradeOrDowngradeForContract(getMarinaProxy(), contractUpgradeData);
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
			// The return skips the refresh and the close. The selections stay in
			// contractUpgradeData, and the next confirm overwrites them.
			return;
		}
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		// Posted on the global bus before closing, so that views outside this window can reload.
		getGlobalEventBus().post(new RefreshViewEvent());
		view.closeView();
	}
}
