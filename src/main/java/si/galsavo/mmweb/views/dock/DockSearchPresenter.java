/*
 * Wires the dock search window to its nested table presenter. The constructor builds the filter
 * form first, then the table on the same Nnpomol filter bean, and runs the first search. Search
 * and clear both restart at page one, so the table reads whatever the form has written into that
 * bean.
 */
package si.galsavo.mmweb.views.dock;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DockEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * The docks that the caller's filter gives, searched further by name. A clicked dock and the closing
 * of the window go on to the caller's bus, where a picker takes them.
 */
public class DockSearchPresenter extends BasePresenter {

	private DockSearchView view;
	private DockTablePresenter dockTablePresenter;

	public DockSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, DockSearchView view,
			Nnpomol nnpomolFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("DOCK_NS"));
		view.init(nnpomolFilterData);
		// The table is added after init so it sits below the filter. It shares nnpomolFilterData,
		// so edits made in the form reach the query without copying.
		dockTablePresenter = view.addDockTable(getProxy(), nnpomolFilterData);
		dockTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		dockTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		dockTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Passes on only clicks that carry a selection and whose target class is Nnpomol or a type
		// Nnpomol extends.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Nnpomol.class)) {
			getGlobalEventBus().post(event);
		}
	}

	@Subscribe
	public void handleEvent(DockEvents.DockSearchViewClosedEvent event) {
		getGlobalEventBus().post(event);
	}
}
