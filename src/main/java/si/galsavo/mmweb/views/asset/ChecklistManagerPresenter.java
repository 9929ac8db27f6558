/*
 * Extends the checklist search with insert and edit. Selecting a table row remembers the
 * checklist, enables the edit button and opens its form at once. The insert button opens a form on
 * a new Checklist. A RefreshViewEvent reruns the table search on its current page.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Checklist;
import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of checklists to their search; the table reloads after a save.
 */
public class ChecklistManagerPresenter extends ChecklistSearchPresenter {

	private ChecklistManagerView view;
	private VChecklist selectedVChecklist;

	public ChecklistManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ChecklistManagerView view,
			VChecklist checklistFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, checklistFilterData);
		this.view = view;
		// Must follow super, because initView puts its buttons into the table's paging bar, and
		// the table exists only once the parent's init has added it.
		view.initView();
		// Runs after initView, which creates the edit button; with nothing selected yet, edit
		// starts disabled.
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditChecklistButtonEnabled(Objects.nonNull(selectedVChecklist));
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showChecklistFormView(new Checklist());
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		showChecklistFormViewFromSelectedObject();
	}

	/**
	 * Needs a non-null selection, since the full Checklist entity is looked up by the selected
	 * row's idChecklist.
	 */
	private void showChecklistFormViewFromSelectedObject() {
		view.showChecklistFormView(getEjbProxy().getUtils().findEntity(Checklist.class, selectedVChecklist.getIdChecklist()));
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		getChecklistTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Any other target class, or an empty selection, clears the choice, which also disables
		// edit.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VChecklist.class)) {
			selectedVChecklist = (VChecklist) event.getSelectedBean();
		} else {
			selectedVChecklist = null;
		}
		setFieldsEnabledOrDisabled();
		if (Objects.nonNull(selectedVChecklist)) {
			showChecklistFormViewFromSelectedObject();
		}
	}
}
