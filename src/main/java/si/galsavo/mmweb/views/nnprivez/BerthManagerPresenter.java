/*
 * Extends the berth search presenter with selection, insert, edit and confirm handling for berths.
 * Table selection events update selectedBerth, and button enabled states are recomputed from it
 * after each change. The constructor runs init only after super and its own fields are set, so
 * view.initView builds the buttons before their states are applied. Confirming posts the selected
 * berth on the global bus and closes the view.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class BerthManagerPresenter extends BerthSearchPresenter {

	private BerthManagerView view;

	private Nnprivez selectedBerth;
	/**
	 * Starts false but is always overwritten by the constructor argument.
	 */
	private boolean showConfirmSelectionOption = false;

	public BerthManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthManagerView view,
			boolean showConfirmSelectionOption, Nnprivez nnprivezFilterData, Nnpomol nnpomolFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, nnprivezFilterData, nnpomolFilterData);
		this.view = view;
		this.showConfirmSelectionOption = showConfirmSelectionOption;
		// init must follow the assignment to view and showConfirmSelectionOption, since both are
		// read inside it.
		init();
	}

	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private void setFieldsEnabledOrDisabled() {
		// Confirm and edit need a selected berth; insert is always possible.
		view.setConfirmSelectionButtonEnabled(selectedBerth != null);
		view.setInsertBerthButtonEnabled(true);
		view.setEditBerthButtonEnabled(selectedBerth != null);
	}

	private void setFieldsVisibility() {
		view.setConfirmSelectionButtonVisible(showConfirmSelectionOption);
	}

	@Subscribe
	public void handleEvent(LocationEvents.ConfirmLocationSelectionEvent event) {
		// Sends the current selection to global-bus listeners, then closes this view.
		getGlobalEventBus().post(new BerthEvents.BerthSelectionSuccessEvent().setEntity(selectedBerth));
		view.closeView();
	}

	@Subscribe
	public void handleEvent(BerthEvents.ShowBerthInfoEvent event) {
		view.showBerthInfoView(selectedBerth.getIdPrivez());
	}

	@Subscribe
	public void handleEvent(BerthEvents.InsertBerthEvent event) {
		// Inserting opens the berth form on a fresh, empty Nnprivez.
		view.showBerthFormView(new Nnprivez());
	}

	@Subscribe
	public void handleEvent(BerthEvents.EditBerthEvent event) {
		showBerthFormViewFromSelectedObject();
	}

	private void showBerthFormViewFromSelectedObject() {
		// The berth is reloaded by id instead of reusing the table bean, and its attachments are
		// fetched separately and set on it before the form opens.
		Nnprivez berth = getEjbProxy().getUtils().findEntity(Nnprivez.class, selectedBerth.getIdPrivez());
		berth.setAttachments(getEjbProxy().getAttachments().getBerthAttachments(berth.getIdPrivez()));
		view.showBerthFormView(berth);
	}

	@Subscribe
	public void handleEvent(BerthEvents.BerthWriteToDBSuccessEvent event) {
		// After a successful save the table returns to page one and searches again, so the written
		// berth is reflected.
		getBerthTablePresenter().goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A non-null bean whose target class is assignable from Nnprivez becomes the selection. A
		// null bean or any other class clears it.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Nnprivez.class)) {
			selectedBerth = (Nnprivez) event.getSelectedBean();
		} else {
			selectedBerth = null;
		}
		setFieldsEnabledOrDisabled();
		// Outside selection mode, a click on a berth opens the click-options view with a freshly
		// loaded entity. In selection mode a click only selects.
		if (selectedBerth != null && !showConfirmSelectionOption) {
			Nnprivez berth = getEjbProxy().getUtils().findEntity(Nnprivez.class, selectedBerth.getIdPrivez());
			view.showBerthClickOptionsView(getClass(), berth);
		}
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// A right-click opens the quick-options view with the translated BERTH_NP caption and
		// leaves selectedBerth unchanged.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Nnprivez.class)) {
			view.showCodebookQuickOptionsView(getProxy().getTranslation("BERTH_NP"), (Nnprivez) event.getSelectedBean());
		}
	}
}
