/*
 * Adds insert and edit of payment types to the inherited search. The super constructor builds the
 * filter, creates the table and runs the first search; only after that does this constructor add
 * the buttons, which go into the table's navigation bar. Insert opens the form on a new Nncard
 * flagged as a new entry. Edit, and any row selection, load the full Nncard by the selected row's
 * idCards. A right click opens quick options, and RefreshViewEvent, which the forms post after a
 * save, reruns the table search.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.VNncard;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of payment types to their search; the table reloads after a save.
 */
public class PaymentTypeManagerPresenter extends PaymentTypeSearchPresenter {

	private PaymentTypeManagerView view;
	/**
	 * Null when no VNncard row is selected; the edit button is enabled only when this is not null.
	 */
	private VNncard selectedVNncard;

	public PaymentTypeManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PaymentTypeManagerView view,
			VNncard nncardFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, nncardFilterData);
		this.view = view;
		// Must follow the super constructor, which creates the table view that initView adds its
		// buttons to.
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditPaymentTypeButtonEnabled(Objects.nonNull(selectedVNncard));
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		Nncard nncard = new Nncard();
		// The flag is what makes the form presenter fill defaults and leave the code editable.
		nncard.setNewEntry(true);
		view.showPaymentTypeFormView(nncard);
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		showPaymentTypeFormViewFromSelectedObject();
	}

	private void showPaymentTypeFormViewFromSelectedObject() {
		// The selected row is a VNncard view row, while the form needs the Nncard entity, so it is
		// fetched by idCards. This requires a selected row, which the enabled state of the edit
		// button guards.
		view.showPaymentTypeFormView(getEjbProxy().getUtils().findEntity(Nncard.class, selectedVNncard.getIdCards()));
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		// Reruns the search with the current values of the shared filter bean.
		getPaymentTypeTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A bean of another type, or a cleared selection, resets the selection to null.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VNncard.class)) {
			selectedVNncard = (VNncard) event.getSelectedBean();
		} else {
			selectedVNncard = null;
		}
		setFieldsEnabledOrDisabled();
		// Selecting a row opens its form right away, just as the edit button does.
		if (Objects.nonNull(selectedVNncard)) {
			showPaymentTypeFormViewFromSelectedObject();
		}
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// Right clicks on beans of other types are ignored.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VNncard.class)) {
			view.showPaymentTypeQuickOptionsView((VNncard) event.getSelectedBean());
		}
	}
}
