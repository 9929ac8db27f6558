package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Owner search extended with inserting a new owner through the owner form. Opened as a picker, it
 * passes the selected owner on to the caller, which closes it; opened from the menu, a selection
 * can open the owner's info instead.
 */
public class OwnerManagerPresenter extends OwnerSearchPresenter {

	private OwnerManagerView view;
	/**
	 * The values a new owner starts with; may be null.
	 */
	private Kupci kupciFormData;
	private boolean closeViewAfterOwnerInsert;
	private boolean shortcutEnabled;
	private Long idWebCall;
	private boolean insertEnabled;
	private boolean showOwnerInfoViewOnTableSelection;

	public OwnerManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerManagerView view,
			Kupci kupciFilterData, Kupci kupciFormData, boolean closeViewAfterOwnerInsert, boolean shortcutEnabled, Long idWebCall,
			Long idRelated) {
		this(globalEventBus, presenterEventBus, proxy, view, kupciFilterData, kupciFormData, closeViewAfterOwnerInsert,
				shortcutEnabled, idWebCall, idRelated, false);
	}

	/**
	 * Insert is offered when the caller asks for it (insertEnabled) or wants the window closed
	 * after an insert. idRelated is the caller's context and does not narrow the search.
	 */
	public OwnerManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerManagerView view,
			Kupci kupciFilterData, Kupci kupciFormData, boolean closeViewAfterOwnerInsert, boolean shortcutEnabled, Long idWebCall,
			Long idRelated, boolean insertEnabled) {
		super(globalEventBus, presenterEventBus, proxy, view, kupciFilterData);
		this.view = view;
		this.kupciFormData = kupciFormData;
		this.closeViewAfterOwnerInsert = closeViewAfterOwnerInsert;
		this.shortcutEnabled = shortcutEnabled;
		this.idWebCall = idWebCall;
		this.insertEnabled = insertEnabled || closeViewAfterOwnerInsert;
		init();
	}

	private void init() {
		if (insertEnabled) {
			view.addInsertButton();
		}
	}

	public void setShowOwnerInfoViewOnTableSelection(boolean showOwnerInfoViewOnTableSelection) {
		this.showOwnerInfoViewOnTableSelection = showOwnerInfoViewOnTableSelection;
	}

	/**
	 * Opens the owner form for a new owner, filled with a copy of the caller's form data, so a
	 * cancelled insert leaves nothing for the next one.
	 */
	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showOwnerInsertFormView(Objects.nonNull(kupciFormData) ? new Kupci(kupciFormData) : new Kupci());
	}

	/**
	 * A saved owner is searched again. A new owner opened from a caller that closes after insert
	 * is handed to it as the selection, and a web call gets the owner's id as its result.
	 */
	@Subscribe
	public void handleEvent(OwnerEvents.KupciWriteToDBSuccessEvent event) {
		getOwnerTablePresenter().search();
		Kupci kupci = event.getKupci();
		if (Objects.isNull(kupci)) {
			return;
		}
		if (Objects.nonNull(idWebCall)) {
			getEjbProxy().getWebcall().fillFirstIdAndCompleteWebcall(idWebCall, String.valueOf(kupci.getId()));
			idWebCall = null;
		}
		if (closeViewAfterOwnerInsert) {
			getGlobalEventBus().post(new TableSelectionChangedEvent(null, Kupci.class, kupci, kupci.getId()));
			if (view.isViewVisible()) {
				view.closeView();
			}
		}
	}

	@Override
	protected void doActionOnOwnerSelection(Kupci kupci, TableSelectionChangedEvent event) {
		if (showOwnerInfoViewOnTableSelection) {
			view.showOwnerInfoView(kupci.getId());
		} else {
			super.doActionOnOwnerSelection(kupci, event);
		}
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		if (shortcutEnabled) {
			view.showContextClickOptionsView();
		}
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(getMarinaProxy(),
				MarinaViewType.OWNER_MANAGER_VIEW, getProxy().getTranslation("OWNER_NP"));
		view.showUserShortcutFormView(userShortcut);
	}

	public OwnerManagerView getView() {
		return view;
	}
}
