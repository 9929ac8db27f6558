/*
 * Keeps one SDokument for the window's whole life. A null argument becomes a new document, which
 * the EJB fills with default values. Confirm saves through checkAndInsertOrUpdateSDokument: a
 * document's first save keeps the window open and adds a traffic table filtered by its id, and a
 * later save closes the window. Insert and edit act only while the document is open. A traffic
 * write or delete success refreshes the table. Finish marks the document closed and saves, and
 * puts the old status back if the save fails.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Edits one warehouse document (issue, receipt or transfer) through WarehouseDocumentEJB. A saved
 * open document takes lines through the issue traffic form; finishing closes it.
 */
public class WarehouseDocumentFormPresenter extends BasePresenter {

	private WarehouseDocumentFormView view;
	private SDokument document;
	private WarehouseTrafficTablePresenter trafficTablePresenter;
	/**
	 * The last traffic row selected in the table, or null. Edit reads it.
	 */
	private VSPromet selectedTraffic;

	public WarehouseDocumentFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseDocumentFormView view, SDokument document) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.document = Objects.isNull(document) ? new SDokument() : document;
		init();
	}

	private void init() {
		// Only a new document gets defaults, so an existing one keeps its stored values.
		if (document.isNewEntry()) {
			getEjbProxy().getWarehouseDocument().setDefaultWarehouseDocumentValues(getMarinaProxy(), document);
		}
		view.setViewCaption(getProxy().getTranslation("DOCUMENT_NS") + " - "
				+ getProxy().getTranslation(document.isNewEntry() ? "INSERT_V" : "EDIT_V"));
		view.init(document, getDataSourceMap());
		view.setFieldInputRequired("datum");
		view.setFieldInputRequired("idLokacija");
		view.setFieldInputRequired(SDokument.DOBAVITELJ);
		addTrafficTableIfSaved();
		setFieldsEnabledAndVisible();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("idLokacija", new ListDataSource<SLokacije>(getEjbProxy().getSifranti().getAllEntries(SLokacije.class, "naziv"), SLokacije.class));
		// The target location reuses the same list data source object as the source location.
		dataSourceMap.put(SDokument.ID_LOKACIJA_TO, dataSourceMap.get("idLokacija"));
		return dataSourceMap;
	}

	private void addTrafficTableIfSaved() {
		// A new document has no id to filter lines by yet. The null check stops a second call from
		// adding a second table.
		if (!document.isNewEntry() && Objects.isNull(trafficTablePresenter)) {
			VSPromet trafficFilterData = new VSPromet();
			trafficFilterData.setIdDokument(document.getIdDokument());
			trafficTablePresenter = view.addWarehouseTrafficTable(getProxy(), trafficFilterData);
			trafficTablePresenter.goToFirstPageAndSearch();
		}
	}

	/**
	 * A saved open transfer takes the warehouse it moves its lines to: a save with it set moves them
	 * there on a receipt and closes the transfer, so an unsaved one, with no lines yet, has no such
	 * field.
	 */
	private void setFieldsEnabledAndVisible() {
		// A new document is editable and has no finish button. A saved open one is editable and
		// shows finish. A saved closed one is read-only with finish hidden.
		boolean open = document.isNewEntry() || document.isOpen();
		view.setFormEnabled(open);
		view.setFinishButtonVisible(!document.isNewEntry() && document.isOpen());
		view.setFieldVisible(SDokument.ID_LOKACIJA_TO, document.isTransfer() && !document.isNewEntry() && document.isOpen());
		view.setFieldInputRequired(SDokument.ID_LOKACIJA_TO);
	}

	private boolean saveDocument() {
		try {
			// Only a CheckException is turned into a warning here; any other exception leaves this
			// method.
			getEjbProxy().getWarehouseDocument().checkAndInsertOrUpdateSDokument(getMarinaProxy(), document);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			// The event goes on the global bus, so it reaches subscribers outside this window.
			getGlobalEventBus().post(new WarehouseEvents.WarehouseDocumentWriteToDBSuccessEvent().setEntity(document));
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
		// Read before the save, because after a successful first save addTrafficTableIfSaved must
		// see the document as saved.
		boolean wasNew = document.isNewEntry();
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
	public void handleEvent(WarehouseEvents.FinishWarehouseDocumentEvent event) {
		// A transfer cannot be finished without a target location, and a blank one stops it before
		// the status changes.
		if (document.isTransfer() && StringUtils.isBlank(document.getIdLokacijaTo())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("TRANSFER_NS")));
			return;
		}
		// If the save fails, the old status goes back on, and a retry starts from the same state.
		SDokument.Status previousStatus = document.getUpdateStatus();
		document.setUpdateStatus(SDokument.Status.CLOSED);
		if (saveDocument()) {
			view.closeView();
		} else {
			document.setUpdateStatus(previousStatus);
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		selectedTraffic = null;
		// Only a VSPromet selection counts; anything else clears the choice, so edit then does
		// nothing.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSPromet.class)) {
			selectedTraffic = (VSPromet) event.getSelectedBean();
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.InsertWarehouseTrafficEvent event) {
		// A document that is not open takes no new lines.
		if (!document.isOpen()) {
			return;
		}
		SPromet traffic = new SPromet();
		traffic.setIdDokument(document.getIdDokument());
		// The new line carries the document's id and its delNalog value.
		traffic.setDelNalog(document.getDelNalog());
		view.showIssueTrafficFormView(traffic);
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.EditWarehouseTrafficEvent event) {
		if (Objects.nonNull(selectedTraffic) && document.isOpen()) {
			// The selected row is loaded again by id as an SPromet entity before it is edited.
			view.showIssueTrafficFormView(getEjbProxy().getUtils().findEntity(SPromet.class, selectedTraffic.getIdPromet()));
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseTrafficWriteToDBSuccessEvent event) {
		// trafficTablePresenter is set once the document has been saved, and going back to the
		// first page shows the changed lines.
		trafficTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseTrafficDeleteFromDBSuccessEvent event) {
		trafficTablePresenter.goToFirstPageAndSearch();
	}
}
