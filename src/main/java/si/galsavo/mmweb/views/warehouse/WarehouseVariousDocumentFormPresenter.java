/*
 * Opens the header form of one various document, treating a null or id-less document as new and
 * filling its defaults. The form stays enabled only while the document is new or open. Once the
 * document has an id, a lines table filtered by that id appears, and its insert and edit buttons
 * open the traffic form for a new or reloaded SRdPromet. Confirm saves the document, and a
 * successful save posts a write event on the global bus. Line saves or deletes refresh the lines
 * table from page one.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SRazniDok;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.VSRdPromet;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Edits one various warehouse document (order, offer or inquiry) through WarehouseDocumentEJB. A saved
 * open document takes material lines through the various traffic form.
 */
public class WarehouseVariousDocumentFormPresenter extends BasePresenter {

	private WarehouseVariousDocumentFormView view;
	private SRazniDok document;
	/**
	 * Null until the document has an id; the guard in addTrafficTableIfSaved keeps it to one table
	 * per form.
	 */
	private WarehouseVariousTrafficTablePresenter trafficTablePresenter;
	/**
	 * Last VSRdPromet line selected in the table, or null.
	 */
	private VSRdPromet selectedTraffic;

	public WarehouseVariousDocumentFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseVariousDocumentFormView view, SRazniDok document) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null argument becomes an empty document, which init then handles as an insert.
		this.document = Objects.isNull(document) ? new SRazniDok() : document;
		init();
	}

	private void init() {
		// Defaults are filled only for a document not yet stored, which is marked by a null id.
		if (Objects.isNull(document.getIdRazniDok())) {
			getEjbProxy().getWarehouseDocument().setDefaultWarehouseVariousDocumentValues(getMarinaProxy(), document);
		}
		// The caption suffix is INSERT_V while the id is null and EDIT_V otherwise.
		view.setViewCaption(getProxy().getTranslation("DOCUMENT_NS") + " - "
				+ getProxy().getTranslation(Objects.isNull(document.getIdRazniDok()) ? "INSERT_V" : "EDIT_V"));
		view.init(document, getDataSourceMap());
		view.setFieldInputRequired("datum");
		// For a new document this adds nothing; the table appears after the first successful save.
		addTrafficTableIfSaved();
		setFieldsEnabledAndVisible();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	private void addTrafficTableIfSaved() {
		// Checking trafficTablePresenter prevents a second table when this runs again after a
		// save.
		if (!Objects.isNull(document.getIdRazniDok()) && Objects.isNull(trafficTablePresenter)) {
			VSRdPromet trafficFilterData = new VSRdPromet();
			trafficFilterData.setIdRazniDok(document.getIdRazniDok());
			trafficTablePresenter = view.addWarehouseVariousTrafficTable(getProxy(), trafficFilterData);
			trafficTablePresenter.goToFirstPageAndSearch();
		}
	}

	private void setFieldsEnabledAndVisible() {
		// A new document counts as open; a saved one follows isOpen. A closed document keeps its
		// header and confirm button disabled, while cancel still works.
		boolean open = Objects.isNull(document.getIdRazniDok()) || document.isOpen();
		view.setFormEnabled(open);
	}

	private boolean saveDocument() {
		try {
			// A CheckException becomes a warning and the method returns false, leaving the form as
			// it was; other exceptions are not caught here.
			getEjbProxy().getWarehouseDocument().checkAndInsertOrUpdateSRazniDok(getMarinaProxy(), document);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			getGlobalEventBus().post(new WarehouseEvents.WarehouseVariousDocumentWriteToDBSuccessEvent().setEntity(document));
			return true;
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return false;
		}
	}

	/**
	 * A new document stays open after the first save, so its lines can be entered.
	 */
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// Read before saving, since addTrafficTableIfSaved afterwards adds the table only if the
		// save left an id on the document. A new document whose save succeeds gets its table and
		// stays open; an existing one whose save succeeds closes the window.
		boolean wasNew = Objects.isNull(document.getIdRazniDok());
		if (saveDocument()) {
			if (wasNew) {
				addTrafficTableIfSaved();
				setFieldsEnabledAndVisible();
			} else {
				view.closeView();
			}
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		selectedTraffic = null;
		// Any selection that is not a VSRdPromet leaves the line cleared.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSRdPromet.class)) {
			selectedTraffic = (VSRdPromet) event.getSelectedBean();
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.InsertWarehouseVariousTrafficEvent event) {
		// A closed document ignores the request without a message. The insert button only exists
		// once the lines table is added, so the document already has an id here.
		if (!document.isOpen()) {
			return;
		}
		SRdPromet traffic = new SRdPromet();
		// The new line is linked to this document by id before its form opens.
		traffic.setIdRazniDok(document.getIdRazniDok());
		view.showWarehouseVariousTrafficFormView(traffic);
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.EditWarehouseVariousTrafficEvent event) {
		if (Objects.nonNull(selectedTraffic) && document.isOpen()) {
			// The table holds VSRdPromet rows, so the SRdPromet entity is fetched by idRdPromet;
			// nothing happens without a selection or on a closed document.
			view.showWarehouseVariousTrafficFormView(getEjbProxy().getUtils().findEntity(SRdPromet.class, selectedTraffic.getIdRdPromet()));
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseVariousTrafficWriteToDBSuccessEvent event) {
		// Reloads from the first page so the written line shows up.
		trafficTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseVariousTrafficDeleteFromDBSuccessEvent event) {
		trafficTablePresenter.goToFirstPageAndSearch();
	}
}
