/*
 * Builds the dock search window: one name field bound to the filter bean, the search and clear
 * buttons, then a lazy table whose presenter gets an event bus of its own. The close listener
 * added in the constructor turns every close of the window into a DockSearchViewClosedEvent on the
 * presenter bus.
 */
package si.galsavo.mmweb.views.dock;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;

import java.util.HashMap;

import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.DockEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the dock's name filter, the search buttons and the table of the docks. Closing the
 * window is reported on the presenter's bus.
 */
public class DockSearchViewImpl extends BaseViewWindowImpl implements DockSearchView {

	private BeanFieldGroup<Nnpomol> filterForm;

	public DockSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		addCloseListener(event -> getPresenterEventBus().post(new DockEvents.DockSearchViewClosedEvent()));
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Nnpomol nnpomolFilterData) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(Nnpomol.class, nnpomolFilterData);
		// An empty data-source map is enough because the name field needs no list source.
		getLayout().addComponent(new FieldCreator<>(Nnpomol.class, filterForm, new HashMap<>(), getPresenterEventBus(), nnpomolFilterData,
				getProxy().getFieldCreatorProxyData()).createComponentByPropertyID(Nnpomol.NAZIV));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public DockTablePresenter addDockTable(ProxyData proxy, Nnpomol nnpomolFilterData) {
		// A fresh bus keeps the table's internal events apart, while this window's presenter bus
		// is given to the table presenter as its global bus.
		EventBus localEventBus = new EventBus();
		DockTableViewImpl dockTableViewImpl = new DockTableViewImpl(localEventBus, getProxy());
		DockTablePresenter dockTablePresenter = new DockTablePresenter(getPresenterEventBus(), localEventBus, proxy, dockTableViewImpl,
				nnpomolFilterData);
		getLayout().addComponent(dockTableViewImpl.getLazyCustomTable());
		return dockTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Name is the only filter field, so clearing it resets the whole form; the presenter then
		// searches again.
		filterForm.getField(Nnpomol.NAZIV).setValue(null);
	}
}
