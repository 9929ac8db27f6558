package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mmweb.data.ContextClickData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ContextClickEvents;

/**
 * Options of a view's context menu (right click). Creating a shortcut is answered on the
 * caller's bus, where the view that was clicked creates it; translations open the translation
 * manager. Without ContextClickData only the shortcut option is offered.
 */
public class ContextClickOptionsPresenter extends BasePresenter {

	private ContextClickOptionsView view;
	private ContextClickData contextClickData;

	public ContextClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ContextClickOptionsView view) {
		this(globalEventBus, presenterEventBus, proxy, view, null);
	}

	public ContextClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ContextClickOptionsView view,
			ContextClickData contextClickData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.contextClickData = Objects.isNull(contextClickData) ? new ContextClickData(true, false) : contextClickData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP"));
		view.setCreateShortcutButtonVisible(contextClickData.isCreateShortcutOptionVisible());
		view.setTranslationButtonVisible(contextClickData.isTranslationOptionVisible());
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(TranslationEvents.ShowPrevodDataManagerViewEvent event) {
		view.closeView();
		view.showPrevodDataManagerView(new VPrevodData());
	}
}
