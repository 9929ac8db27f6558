/*
 * Extends the alarm check search with insert and edit. It tracks the row selected in the table,
 * enables the edit button only while a row is selected, and opens the form view either with a new
 * AlarmCheck or with the selected one reloaded by sifra. The superclass constructor runs first, so
 * the filter form and table already exist and the first search has run before init adds the
 * buttons. A save event sends the table back to page one and searches again.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of alarm checks to their search, and reloads the table after a save.
 */
public class AlarmCheckManagerPresenter extends AlarmCheckSearchPresenter {

	private AlarmCheckManagerView view;
	private AlarmCheck selectedAlarmCheck;

	public AlarmCheckManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AlarmCheckManagerView view, AlarmCheck alarmCheckFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, alarmCheckFilterData);
		this.view = view;
		init();
	}

	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		// Runs after initView so the button exists; selectedAlarmCheck is null at construction, so
		// the edit button starts disabled.
		view.setEditAlarmCheckButtonEnabled(Objects.nonNull(selectedAlarmCheck));
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		// Insert ignores the current selection and opens the form with a new, empty AlarmCheck.
		view.showAlarmCheckFormView(new AlarmCheck());
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		showAlarmCheckFormViewFromSelectedObject();
	}

	private void showAlarmCheckFormViewFromSelectedObject() {
		// Reloads the entity by sifra instead of passing the table's bean; needs
		// selectedAlarmCheck non-null, and the edit button is enabled only while it is.
		AlarmCheck alarmCheck = getEjbProxy().getUtils().findEntity(AlarmCheck.class, selectedAlarmCheck.getSifra());
		view.showAlarmCheckFormView(alarmCheck);
	}

	@Subscribe
	public void handleEvent(AlarmEvents.AlarmCheckWriteToDBSuccessEvent event) {
		getAlarmCheckTablePresenter().goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom is true when the target class is AlarmCheck or one of its supertypes; a
		// selection with any other target class, or a null bean, clears the selection.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(AlarmCheck.class)) {
			selectedAlarmCheck = (AlarmCheck) event.getSelectedBean();
		} else {
			selectedAlarmCheck = null;
		}
		setFieldsEnabledOrDisabled();
		// A new selection opens its form at once, the same as pressing edit.
		if (Objects.nonNull(selectedAlarmCheck)) {
			showAlarmCheckFormViewFromSelectedObject();
		}
	}
}
