/*
 * Extends the assistance search with insert and edit. A new bean is seeded from the shared filter,
 * while an existing one is loaded as a full Assistance entity by the selected row's id; either way
 * it goes to the assistance form. selectedAssistance follows the table selection and gates the
 * edit button, and a RefreshViewEvent reruns the table search.
 */
package si.galsavo.mmweb.views.assistance;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of assistances to their search. A new assistance takes the owner, boat and
 * location of the filter; the table reloads after a save.
 */
public class AssistanceManagerPresenter extends AssistanceSearchPresenter {

	private AssistanceManagerView view;
	/**
	 * Null when no VAssistance row is selected; the edit button is enabled only while it is set.
	 */
	private VAssistance selectedAssistance;

	public AssistanceManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AssistanceManagerView view,
			Class<?> callerClass, VAssistance assistanceFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, callerClass, assistanceFilterData);
		this.view = view;
		// initView creates the edit button, so it must run before the enable call that follows.
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditAssistanceButtonEnabled(Objects.nonNull(selectedAssistance));
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		Assistance assistance = new Assistance();
		assistance.setIdLastnika(getAssistanceFilterData().getIdLastnika());
		assistance.setIdPlovila(getAssistanceFilterData().getIdPlovila());
		assistance.setNnlocationId(getAssistanceFilterData().getNnlocationId());
		view.showAssistanceFormView(assistance);
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		showAssistanceFormViewFromSelectedObject();
	}

	private void showAssistanceFormViewFromSelectedObject() {
		// Table rows are VAssistance beans, but the form needs the Assistance entity. This needs a
		// selection, which is also the only time the edit button is enabled.
		Assistance assistance = getEjbProxy().getUtils().findEntity(Assistance.class, selectedAssistance.getId());
		view.showAssistanceFormView(assistance);
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		getAssistanceTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Any other bean type or a cleared selection resets the selection. Selecting a row also
		// opens its form at once, without a click on edit.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VAssistance.class)) {
			selectedAssistance = (VAssistance) event.getSelectedBean();
		} else {
			selectedAssistance = null;
		}
		setFieldsEnabledOrDisabled();
		if (Objects.nonNull(selectedAssistance)) {
			showAssistanceFormViewFromSelectedObject();
		}
	}
}
