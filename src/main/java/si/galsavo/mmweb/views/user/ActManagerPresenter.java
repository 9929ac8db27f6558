package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyData;

/**
 * The user log (Tools > User log, and the log of one record from the quick options): the search
 * over ActEJB with its table.
 */
public class ActManagerPresenter extends ActSearchPresenter {

	private ActManagerView view;

	public ActManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ActManagerView view, VAct actFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, actFilterData);
		this.view = view;
		this.view.initView();
	}
}
