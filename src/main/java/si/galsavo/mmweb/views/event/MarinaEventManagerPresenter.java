/*
 * Adds insert and edit on top of the search presenter by tracking the bean selected in the result
 * table. The edit button is enabled only while a selection exists. The form view opens either with
 * a new empty MarinaEvent or with the selected event loaded again by its id. A save-success event
 * re-runs the table search with the shared filter. The superclass constructor builds the view and
 * its table before view.initView runs, so the button row has a table to attach to.
 */
package si.galsavo.mmweb.views.event;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.MarinaEventEvents;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of external events to their search; the table reloads after an event is saved.
 */
public class MarinaEventManagerPresenter extends MarinaEventSearchPresenter {

	private MarinaEventManagerView view;
	/**
	 * Null while nothing is selected; the edit button's enabled state follows it.
	 */
	private MarinaEvent selectedMarinaEvent;

	public MarinaEventManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MarinaEventManagerView view,
			MarinaEvent marinaEventFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, marinaEventFilterData);
		this.view = view;
		// initView must come before setFieldsEnabledOrDisabled because it creates the edit button.
		// With no selection yet, that button starts disabled.
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditMarinaEventButtonEnabled(Objects.nonNull(selectedMarinaEvent));
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showMarinaEventFormView(new MarinaEvent());
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		showMarinaEventFormViewFromSelectedObject();
	}

	private void showMarinaEventFormViewFromSelectedObject() {
		// Loads the entity again by id instead of using the table's bean. Precondition:
		// selectedMarinaEvent is not null.
		view.showMarinaEventFormView(getEjbProxy().getUtils().findEntity(MarinaEvent.class, selectedMarinaEvent.getId()));
	}

	@Subscribe
	public void handleEvent(MarinaEventEvents.MarinaEventWriteToDBSuccessEvent event) {
		getMarinaEventTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A selection counts only when a bean is present and the target class is MarinaEvent or
		// one of its supertypes. Anything else, including an empty selection, clears it.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(MarinaEvent.class)) {
			selectedMarinaEvent = (MarinaEvent) event.getSelectedBean();
		} else {
			selectedMarinaEvent = null;
		}
		setFieldsEnabledOrDisabled();
		// Picking a row opens the form at once, the same as pressing edit.
		if (Objects.nonNull(selectedMarinaEvent)) {
			showMarinaEventFormViewFromSelectedObject();
		}
	}
}
