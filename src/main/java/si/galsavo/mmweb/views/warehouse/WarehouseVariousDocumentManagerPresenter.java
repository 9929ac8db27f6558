/*
 * Adds insert and edit to the various-document search window; every action arrives as an event on
 * the presenter bus. A table selection event sets or clears the selected row, and that one field
 * both enables the edit button and feeds the edit handler. An insert builds a fresh entity from
 * the filter bean the list already uses, so a new document fits the current list. The super
 * constructor runs the search init first, so the table view exists before the buttons go into its
 * paging bar.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.SRazniDok;
import si.galsavo.mm.entities.VSRazniDok;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Search presenter with insert and edit: the selected row's entity is loaded again by id and opened
 * in its form; a save refreshes the table.
 */
public class WarehouseVariousDocumentManagerPresenter extends WarehouseVariousDocumentSearchPresenter {

	private WarehouseVariousDocumentManagerView view;
	/**
	 * The last selected VSRazniDok row; null when nothing is selected or the selection came from a
	 * table of another type.
	 */
	private VSRazniDok selected;

	public WarehouseVariousDocumentManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseVariousDocumentManagerView view, VSRazniDok filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, filterData);
		this.view = view;
		view.initView();
		view.setEditButtonEnabled(false);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Cleared first so that a deselect, or a selection event for another class, leaves editing
		// disabled.
		selected = null;
		// Holds when the event's target class is VSRazniDok or one of its supertypes, so the cast
		// below cannot fail on a row of another type.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSRazniDok.class)) {
			selected = (VSRazniDok) event.getSelectedBean();
		}
		view.setEditButtonEnabled(Objects.nonNull(selected));
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.InsertWarehouseVariousDocumentEvent event) {
		// A new document takes the kind and the work order the list is filtered on.
		SRazniDok document = new SRazniDok();
		document.setTip(getWarehouseVariousDocumentFilterData().getTip());
		document.setIdDn(getWarehouseVariousDocumentFilterData().getIdDn());
		// The EJB fills the remaining defaults before the form sees the bean.
		getEjbProxy().getWarehouseDocument().setDefaultWarehouseVariousDocumentValues(getMarinaProxy(), document);
		view.showWarehouseVariousDocumentFormView(document);
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.EditWarehouseVariousDocumentEvent event) {
		if (Objects.nonNull(selected)) {
			// The row is the VSRazniDok list type, but the form edits SRazniDok, so the entity is
			// looked up by the row's id.
			view.showWarehouseVariousDocumentFormView(getEjbProxy().getUtils().findEntity(SRazniDok.class, selected.getIdRazniDok()));
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseVariousDocumentWriteToDBSuccessEvent event) {
		// Returns to page one and runs the search again, so the table shows what was just written.
		getWarehouseVariousDocumentTablePresenter().goToFirstPageAndSearch();
	}
}
