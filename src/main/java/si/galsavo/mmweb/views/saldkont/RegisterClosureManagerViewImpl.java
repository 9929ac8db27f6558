/*
 * A window holding one lazily paged closure table, built together with its presenter by
 * addRegisterClosureTable.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

public class RegisterClosureManagerViewImpl extends BaseViewWindowImpl implements RegisterClosureManagerView {

	private RegisterClosureTableViewImpl tableViewImpl;

	public RegisterClosureManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public RegisterClosureTablePresenter addRegisterClosureTable(ProxyData proxy, VZakljucekBlagajne filterData) {
		// The table part gets a bus of its own, so its events stay apart from this window's. This
		// window's presenter bus becomes the table presenter's global bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new RegisterClosureTableViewImpl(localEventBus, getProxy());
		RegisterClosureTablePresenter tablePresenter = new RegisterClosureTablePresenter(getPresenterEventBus(), localEventBus, proxy, tableViewImpl,
				filterData);
		// Only the table component goes into the layout; the presenter is returned to the caller.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
}
