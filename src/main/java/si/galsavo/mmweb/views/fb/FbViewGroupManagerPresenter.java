/*
 * Adds insert and edit to the group search. The parent constructor builds the filter and the
 * table, then the buttons are added and edit starts disabled. Selecting a group row stores it and
 * opens its form at once, the edit button reopens the stored group, and a refresh reloads the
 * table.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of the main F&B view groups to their search; the table reloads after a save.
 */
public class FbViewGroupManagerPresenter extends FbViewGroupSearchPresenter {

	private FbViewGroupManagerView view;
	private FbViewGroup selectedFbViewGroup;

	public FbViewGroupManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbViewGroupManagerView view,
			FbViewGroup fbViewGroupFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, fbViewGroupFilterData);
		this.view = view;
		// This runs after the parent constructor because the buttons go into the table that
		// constructor added. No row is selected yet, so edit starts disabled.
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditFbViewGroupButtonEnabled(Objects.nonNull(selectedFbViewGroup));
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showFbViewGroupFormView(new FbViewGroup());
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		showFbViewGroupFormViewFromSelectedObject();
	}

	private void showFbViewGroupFormViewFromSelectedObject() {
		// The group is reloaded by its id instead of passing on the table's row bean.
		view.showFbViewGroupFormView(getEjbProxy().getUtils().findEntity(FbViewGroup.class, selectedFbViewGroup.getIdFbViewGroup()));
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		getFbViewGroupTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Any other selection, or a cleared one, forgets the group and disables edit.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(FbViewGroup.class)) {
			selectedFbViewGroup = (FbViewGroup) event.getSelectedBean();
		} else {
			selectedFbViewGroup = null;
		}
		setFieldsEnabledOrDisabled();
		if (Objects.nonNull(selectedFbViewGroup)) {
			showFbViewGroupFormViewFromSelectedObject();
		}
	}
}
