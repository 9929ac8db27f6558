/*
 * Sets up the merge window on a blank Kupci with no data sources; the target-name field is
 * required and disabled, so a target can only be picked through the owner search. A Kupci
 * selection closes the search, stores its id and shows its name. Confirm refuses to run without a
 * target, then merges. A CheckException is shown as a warning and the window stays open. On
 * success the window shows a notice, closes and posts OwnerDuplicatesMergeSuccessEvent on the
 * global bus.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Merges one owner (the current owner) into another (the target owner), which the user picks in
 * the owner search; the merge is done by KupciEJB.joinTwoOwnersIntoOne.
 */
public class OwnerMergeFormPresenter extends BasePresenter {

	private OwnerMergeFormView view;
	private Long targetOwnerId;
	private Long currentOwnerId;

	public OwnerMergeFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerMergeFormView view,
			Long targetOwnerId, Long currentOwnerId) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.targetOwnerId = targetOwnerId;
		this.currentOwnerId = currentOwnerId;
		view.setViewCaption(getProxy().getTranslation("MERGE_OWNERS"));
		view.init(new Kupci(), null);
		view.setOwnerToFullNameFieldInputRequired();
		// The user cannot type a name; it only changes through refreshTargetOwnerName.
		view.setOwnerToFullNameFieldEnabled(false);
		refreshTargetOwnerName();
	}

	private void refreshTargetOwnerName() {
		// A null id gives a null name without any lookup.
		Kupci ownerTo = Objects.isNull(targetOwnerId) ? null : getEjbProxy().getUtils().findEntity(Kupci.class, targetOwnerId);
		view.setOwnerToFullNameFieldValue(Objects.nonNull(ownerTo) ? CommonUtils.getOwnerFromNameAndSurname(ownerTo.getIme(), ownerTo.getPriimek()) : null);
	}

	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerSearchViewEvent event) {
		view.showOwnerSearchView(new Kupci());
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// instanceof also rejects a null bean, so other selections leave the target unchanged.
		if (event.getSelectedBean() instanceof Kupci) {
			view.closeOwnerSearchView();
			targetOwnerId = ((Kupci) event.getSelectedBean()).getId();
			refreshTargetOwnerName();
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		if (Objects.isNull(targetOwnerId)) {
			view.showError(getProxy().getTranslation("PLEASE_SELECT_OWNER"));
			return;
		}
		try {
			// The target id is passed first and the current owner second.
			getEjbProxy().getKupci().joinTwoOwnersIntoOne(getMarinaProxy(), targetOwnerId, currentOwnerId);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			// Returns before closing, so the user can pick another target and try again.
			return;
		}
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		// Posted only after a merge that threw no CheckException.
		getGlobalEventBus().post(new OwnerEvents.OwnerDuplicatesMergeSuccessEvent());
	}
}
