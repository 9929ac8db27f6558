/*
 * Reuses the owner activity search window and adds what the manager presenter needs: an insert
 * button before the table's page navigation, and calls that open the activity form or a row's
 * quick options. Both open on this window's presenter bus, so the save and delete events they post
 * reach the manager presenter, which then searches again.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class OwnerActivityManagerViewImpl extends OwnerActivitySearchViewImpl implements OwnerActivityManagerView {

	public OwnerActivityManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Needs the table, so it runs after addOwnerActivityTable. A click posts
	 * ButtonInsertClickedEvent.
	 */
	@Override
	public void addInsertButton() {
		getOwnerActivityTableView().getLazyCustomTable().getPageNavigationComponent()
				.addComponentBeforeNavigation(new InsertButton(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showOwnerActivityFormView(Long idKupca, Activity activity) {
		getProxy().getViewShower().showOwnerActivityFormView(getPresenterEventBus(), idKupca, activity);
	}

	@Override
	public void showOwnerActivityQuickOptionsView(Long idKupca, VKupciActivity kupciActivity) {
		getProxy().getViewShower().showOwnerActivityQuickOptionsView(getPresenterEventBus(), idKupca, kupciActivity);
	}
}
