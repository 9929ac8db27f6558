package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mmweb.data.ProxyData;

/**
 * The contract manager for a given filter (usually one owner): the extended contract search with
 * insert and edit.
 */
public class ContractManagerPresenter extends ContractManagerExtendedPresenter {

	public ContractManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ContractManagerView view,
			VPogodbe pogodbeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, pogodbeFilterData);
	}
}
