/*
 * Adds insert and edit to the document search presenter, after the superclass constructor has run
 * its first search. Selection events keep the last selected VSDokument row, which enables edit; an
 * edit click turns that row into the full SDokument by id. An insert click builds a new document
 * from the filter's kind. Save and cancel success events rerun the search from the first page.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Search presenter with insert and edit: the selected row's entity is loaded again by id and opened
 * in its form; a save refreshes the table.
 */
public class WarehouseDocumentManagerPresenter extends WarehouseDocumentSearchPresenter {

	private WarehouseDocumentManagerView view;
	private VSDokument selected;

	public WarehouseDocumentManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseDocumentManagerView view, VSDokument filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, filterData);
		this.view = view;
		view.initView();
		// Nothing is selected yet, so edit starts disabled.
		view.setEditButtonEnabled(false);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		selected = null;
		// A bean of another class, or a cleared selection, leaves selected null and disables edit.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSDokument.class)) {
			selected = (VSDokument) event.getSelectedBean();
		}
		view.setEditButtonEnabled(Objects.nonNull(selected));
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.InsertWarehouseDocumentEvent event) {
		// A new document takes the kind (issue, receipt, transfer) the list is filtered on.
		SDokument document = new SDokument();
		document.setTip(getWarehouseDocumentFilterData().getTip());
		// TRUE maps to 1; FALSE or null map to 0.
		document.setPrenos(Boolean.TRUE.equals(getWarehouseDocumentFilterData().getTransfer()) ? 1 : 0);
		getEjbProxy().getWarehouseDocument().setDefaultWarehouseDocumentValues(getMarinaProxy(), document);
		view.showWarehouseDocumentFormView(document);
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.EditWarehouseDocumentEvent event) {
		if (Objects.nonNull(selected)) {
			// The row is a VSDokument; the form gets the SDokument found by its idDokument.
			view.showWarehouseDocumentFormView(getEjbProxy().getUtils().findEntity(SDokument.class, selected.getIdDokument()));
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseDocumentWriteToDBSuccessEvent event) {
		getWarehouseDocumentTablePresenter().goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.CancelWarehouseDocumentSuccessEvent event) {
		getWarehouseDocumentTablePresenter().goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSDokument.class)) {
			// Right-click opens the options view for the clicked row, whatever the current
			// selection is.
			view.showWarehouseDocumentClickOptionsView((VSDokument) event.getSelectedBean());
		}
	}
}
