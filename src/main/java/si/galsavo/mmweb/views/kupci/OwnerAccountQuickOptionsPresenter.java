/*
 * Sets the caption and shows the edit button only to users with the bank-account edit right. Both
 * actions work from the row's idRacuna. Edit loads the full entity, and delete calls the
 * owner-account back end with the current marina. The options window closes after either action,
 * so a second click cannot act on a stale row.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerAccountEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;

/**
 * The actions on one owner's bank account: edit it in the account form, or delete it. A delete is
 * reported to the caller, which searches again.
 */
public class OwnerAccountQuickOptionsPresenter extends BasePresenter {

	private OwnerAccountQuickOptionsView view;
	private VRacuniKupcev racuniKupcev;

	public OwnerAccountQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			OwnerAccountQuickOptionsView view, VRacuniKupcev racuniKupcev) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.racuniKupcev = racuniKupcev;
		view.setViewCaption(proxy.getTranslation("OPTION_NP") + " - " + proxy.getTranslation("ACCOUNT_NP"));
		view.setEditOwnerAccountButtonVisible(getProxy().doesUserHaveRight(RightsPravica.EDIT_BANK_ACCOUNT));
	}

	@Subscribe
	public void handleEvent(OwnerAccountEvents.EditOwnerAccountEvent event) {
		// The row is a VRacuniKupcev view bean, so the editable RacuniKupcev is looked up by its
		// id. The form opens on this presenter's bus, which is why its save event reaches the
		// handler below.
		view.showOwnerAccountFormView(getEjbProxy().getUtils().findEntity(RacuniKupcev.class, racuniKupcev.getIdRacuna()));
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		getEjbProxy().getOwnerAccount().deleteRacuniKupcev(getMarinaProxy(), racuniKupcev.getIdRacuna());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new OwnerAccountEvents.OwnerAccountDeleteFromDBSuccessEvent());
	}

	/**
	 * A saved edit is passed on to the caller.
	 */
	@Subscribe
	public void handleEvent(OwnerAccountEvents.OwnerAccountWriteToDBSuccessEvent event) {
		getGlobalEventBus().post(event);
	}
}
