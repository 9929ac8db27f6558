package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mmweb.data.ProxyData;

/**
 * View log search opened from the main menu; it only adds an initView call after construction.
 */
public class ViewLogManagerPresenter extends ViewLogSearchPresenter {

	private ViewLogManagerView view;

	public ViewLogManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ViewLogManagerView view, ViewLog viewLogFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, viewLogFilterData);
		this.view = view;
		init();
	}

	private void init() {
		view.initView();
	}
}
