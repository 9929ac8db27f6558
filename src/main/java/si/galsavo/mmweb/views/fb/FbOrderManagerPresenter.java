/*
 * Extends the order search. The parent constructor builds the filter form and table and runs the
 * first search, and only then are the insert and edit buttons added, with edit disabled until a
 * row is chosen. Selection events track the chosen VFbOrder. Choosing a row or clicking edit loads
 * the full FbOrder by id and opens its form, while insert opens the form on an empty FbOrder.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of F&B orders to their search; the table reloads after an order is saved.
 */
public class FbOrderManagerPresenter extends FbOrderSearchPresenter {

	private FbOrderManagerView view;
	private VFbOrder selectedVFbOrder;

	public FbOrderManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbOrderManagerView view,
			VFbOrder fbOrderFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, fbOrderFilterData);
		this.view = view;
		// This must come after super(), because initView hangs the buttons on the table the parent
		// created. setFieldsEnabledOrDisabled in turn needs the edit button that initView makes.
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditFbOrderButtonEnabled(Objects.nonNull(selectedVFbOrder));
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showFbOrderFormView(new FbOrder());
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		showFbOrderFormViewFromSelectedObject();
	}

	private void showFbOrderFormViewFromSelectedObject() {
		view.showFbOrderFormView(getEjbProxy().getUtils().findEntity(FbOrder.class, selectedVFbOrder.getIdFbOrder()));
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		getFbOrderTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// An event with another target class, or with no bean, clears the selection and so
		// disables edit.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VFbOrder.class)) {
			selectedVFbOrder = (VFbOrder) event.getSelectedBean();
		} else {
			selectedVFbOrder = null;
		}
		setFieldsEnabledOrDisabled();
		if (Objects.nonNull(selectedVFbOrder)) {
			showFbOrderFormViewFromSelectedObject();
		}
	}
}
