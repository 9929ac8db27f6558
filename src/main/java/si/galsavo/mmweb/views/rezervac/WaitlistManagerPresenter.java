/*
 * Runs the waitlist manager window on top of the search presenter it extends, handling
 * presenter-bus events through Guava @Subscribe methods. It keeps two pieces of state. The first
 * is the row last selected in the table, which editing and the getter use. The second is the list
 * of rows whose check box is ticked, which the view's check box column and the owner actions
 * share. Every change to either one is followed by setButtonsEnabled, and a successful save or
 * status update runs the table search again.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.MailChimpEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.SmsEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds to the waitlist search the actions on its entries: a new entry, editing the selected one
 *, its quick options (right click), and e-mail, SMS, Mailchimp and
 * duplicate handling for the owners of the checked entries.
 */
public class WaitlistManagerPresenter extends WaitlistSearchPresenter {

	/**
	 * Property ID of the extra check box column; init sets its header caption to an empty string.
	 */
	private static final String SELECTED_COLUMN = "selected";

	private WaitlistManagerView view;
	private VWaitlist selectedWaitlist;
	/**
	 * init hands this same list object to the view's check box column, so it is changed in place
	 * and never replaced.
	 */
	private List<VWaitlist> checkedWaitlists = new ArrayList<>();

	public WaitlistManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WaitlistManagerView view,
			VWaitlist waitlistFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, waitlistFilterData);
		this.view = view;
		// init runs only after the view field is set, because it calls the view through that
		// field.
		init();
	}

	private void init() {
		view.initView();
		view.addTableCheckBoxExtraColumnForWaitlist(SELECTED_COLUMN, checkedWaitlists);
		view.setTableHeaderCaption(SELECTED_COLUMN, "");
		view.setInsertWaitlistButtonVisible(true);
		// The Mailchimp button is shown only when the EJB proxy reports a Mailchimp setup.
		view.setSendToMailchimpButtonVisible(getEjbProxy().getMailChimp().hasMailChimp());
		setButtonsEnabled();
	}

	private void setButtonsEnabled() {
		// Insert is set enabled on every call; edit needs a selected row, and the four owner
		// actions need at least one checked row.
		boolean anyChecked = !checkedWaitlists.isEmpty();
		view.setInsertWaitlistButtonEnabled(true);
		view.setEditWaitlistButtonEnabled(Objects.nonNull(selectedWaitlist));
		view.setSendEmailButtonEnabled(anyChecked);
		view.setSendSmsButtonEnabled(anyChecked);
		view.setSendToMailchimpButtonEnabled(anyChecked);
		view.setManageDuplicatesButtonEnabled(anyChecked);
	}

	/**
	 * The distinct owners of the checked entries.
	 */
	private List<Long> getCheckedOwnerIds() {
		// Entries without an owner are dropped and repeats removed, keeping first-seen order:
		// checked entries with owners 7, null, 7 and 3 give [7, 3].
		return checkedWaitlists.stream().map(VWaitlist::getIdLastnika).filter(Objects::nonNull).distinct().collect(Collectors.toList());
	}

	private void showWaitlistFormViewForSelected() {
		// The full Waitlist entity is reloaded by ID rather than built from the table row; if
		// nothing is found, no window opens.
		Waitlist waitlist = getEjbProxy().getUtils().findEntity(Waitlist.class, selectedWaitlist.getIdWaitlist());
		if (Objects.nonNull(waitlist)) {
			view.showWaitlistFormView(waitlist);
		}
	}

	@Subscribe
	public void handleEvent(WaitlistEvents.InsertWaitlistEvent event) {
		Waitlist waitlist = new Waitlist();
		// Only the location is set here, copied from the current filter.
		waitlist.setNnlocationId(getWaitlistFilterData().getNnlocationId());
		view.showWaitlistFormView(waitlist);
	}

	@Subscribe
	public void handleEvent(WaitlistEvents.EditWaitlistEvent event) {
		if (Objects.nonNull(selectedWaitlist)) {
			showWaitlistFormViewForSelected();
		}
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Any selected bean that is not a VWaitlist, null included, clears the selection.
		selectedWaitlist = event.getSelectedBean() instanceof VWaitlist ? (VWaitlist) event.getSelectedBean() : null;
		setButtonsEnabled();
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if (event.getSelectedBean() instanceof VWaitlist) {
			view.showWaitlistQuickOptionsView((VWaitlist) event.getSelectedBean());
		}
	}

	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		if (!(event.getBean() instanceof VWaitlist)) {
			return;
		}
		VWaitlist waitlist = (VWaitlist) event.getBean();
		// The entry is removed by waitlist ID first. Ticking a row twice leaves one entry, and
		// unticking removes the earlier entry even when the event carries a different object for
		// the same row.
		checkedWaitlists.removeIf(w -> NumberUtils.isEqualTo(w.getIdWaitlist(), waitlist.getIdWaitlist()));
		if (event.isChecked()) {
			checkedWaitlists.add(waitlist);
		}
		setButtonsEnabled();
	}

	@Subscribe
	public void handleEvent(EmailEvents.InsertEmailEvent event) {
		// The e-mail starts blank, with null attachments and not created from a template; it goes
		// to the checked owners' IDs.
		view.showEmailFormView(new Email(), null, false, getCheckedOwnerIds());
	}

	@Subscribe
	public void handleEvent(SmsEvents.InsertSmsEvent event) {
		view.showSmsFormView(new Sms(), getCheckedOwnerIds());
	}

	@Subscribe
	public void handleEvent(MailChimpEvents.SyncContactsEvent event) {
		view.showSendToMailchimpFormView(getCheckedOwnerIds());
	}

	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerDuplicatesViewEvent event) {
		view.showOwnerDuplicatesView(getCheckedOwnerIds());
	}

	@Subscribe
	public void handleEvent(WaitlistEvents.WaitlistWriteToDBSuccessEvent event) {
		// Re-runs the table search; the selected row and the checked list are left as they are.
		getWaitlistTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(WaitlistEvents.WaitlistStatusUpdateSuccessEvent event) {
		getWaitlistTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		// The shortcut is built from this view type and the window's current caption.
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(getMarinaProxy(),
				MarinaViewType.WAITLIST_MANAGER_VIEW, view.getViewCaption());
		view.showUserShortcutFormView(userShortcut);
	}

	/**
	 * Null when no VWaitlist row is selected.
	 */
	public VWaitlist getSelectedWaitlist() {
		return selectedWaitlist;
	}
}
