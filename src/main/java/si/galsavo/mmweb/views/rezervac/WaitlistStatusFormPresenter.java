/*
 * Runs a one-field status chooser. The constructor sets the caption and passes the active
 * statuses, ordered by description, to the view. Confirm either warns and keeps the window open
 * when nothing is chosen, or closes the window and posts the chosen status on the global bus.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Lets the user choose one of the active waitlist statuses. The choice goes back to the caller, who
 * knows the waitlist entry, in a WaitlistStatusSelectionSuccessEvent; confirming without a choice is
 * refused.
 */
public class WaitlistStatusFormPresenter extends BasePresenter {

	private WaitlistStatusFormView view;

	public WaitlistStatusFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WaitlistStatusFormView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		init();
	}

	private void init() {
		// String.valueOf turns a null translation into the text "null" instead of failing when the
		// caption is joined.
		view.setViewCaption(new StringBuilder(String.valueOf(getProxy().getTranslation("UPDATE_V")))
				.append(" ").append(getProxy().getTranslation("STATUS_NP")).toString());
		view.init(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(WaitlistStatus.class, "active",
				YesNoKey.YES.engVal(), "description"));
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// Read on each confirm, so the value is whatever the combo holds at the moment of the
		// click.
		WaitlistStatus waitlistStatus = view.getSelectedWaitlistStatus();
		if (Objects.isNull(waitlistStatus)) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("STATUS_NP")));
			return;
		}
		view.closeView();
		// The window is closed before the event is posted, so subscribers on the global bus run
		// after it is gone.
		getGlobalEventBus().post(new WaitlistEvents.WaitlistStatusSelectionSuccessEvent().setEntity(waitlistStatus));
	}
}
