package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mmweb.data.ProxyData;

/**
 * The berth files search, opened as a screen of its own (from the menu or a berth's info).
 */
public class BerthFileManagerPresenter extends BerthFileSearchPresenter {

	public BerthFileManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthFileManagerView view,
			VDatotekePrivezov datotekePrivezovFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, datotekePrivezovFilterData);
	}
}
