/*
 * Drives the data-exchange links search. At construction it captions and fills the view, shows or
 * hides the three exchange buttons by one back-end flag, and attaches a table presenter that works
 * on the same filter bean as the form. Search, clear and the three exchange events reach the
 * @Subscribe handlers. After a success, the receipt read and the invoice send rerun the table
 * search from the first page. Sending all waiting records reruns it even after a failure. Back-end
 * exceptions of the caught types are shown in the view rather than passed on.
 */
package si.galsavo.mmweb.views.importlinks;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DataImportEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search of the data-exchange links. The exchange buttons are shown only with online data
 * exchange: one reads the waiting receipts from the ERP, one sends the invoice whose id is in the
 * id filter, one sends all records of the filter's dates (today without them) not yet exported.
 */
public class ImportLinksSearchPresenter extends BasePresenter {

	private ImportLinksSearchView view;
	private VImportLinks importFilterData;
	private ImportLinksTablePresenter importLinksTablePresenter;

	public ImportLinksSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ImportLinksSearchView view,
			VImportLinks importFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.importFilterData = importFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("DATA_EXCHANGE"));
		view.init(importFilterData, getDataSourceMap());
		// The flag is read only here, so all three buttons share one visibility for the life of
		// this presenter.
		boolean onlineDataExchange = getEjbProxy().getImportLinks().isOnlineDataExchange();
		view.setDataExchangeButtonVisible(onlineDataExchange);
		view.setSendInvoiceButtonVisible(onlineDataExchange);
		view.setSendAllWaitingButtonVisible(onlineDataExchange);
		// The table presenter gets the same importFilterData instance as the form, so the values
		// entered in the form are what its count and page queries filter by.
		importLinksTablePresenter = view.addRegisterClosureTable(getProxy(), importFilterData);
		importLinksTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Always a new, empty map, so the form receives no list data sources.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Searching restarts from the first page, since a changed filter may give fewer pages than
		// the current position.
		importLinksTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clearing only empties the form fields; the table keeps its rows until the next search.
		view.clearAllFormFields();
	}

	@Subscribe
	public void handleEvent(DataImportEvents.ImportLinksDataExchangeEvent event) {
		try {
			// getNavReceipt returns a count that is put into the NUMBER_OF_ENTRIES_UPDATED text;
			// String.valueOf turns a null count into the text "null".
			Long numberOfRecords = getEjbProxy().getImportLinks().getNavReceipt();
			view.showInfo(getProxy().getTranslation("NUMBER_OF_ENTRIES_UPDATED", String.valueOf(numberOfRecords)));
			importLinksTablePresenter.goToFirstPageAndSearch();
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(DataImportEvents.SendInvoiceEvent event) {
		// The id is read from the view only when the filter bean's intId is set. If either is
		// null, nothing is sent and an error asking for the ID is shown. Example: intId null gives
		// idSaldkont null, so the method returns before any back-end call.
		Long idSaldkont = importFilterData.getIntId() == null ? null : view.getIdFieldValue();
		if (Objects.isNull(idSaldkont)) {
			view.showError(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", "ID"));
			return;
		}
		try {
			// The two trailing nulls are passed as they stand; if this throws, the table is not
			// searched again.
			getEjbProxy().getImportLinks().sendInvoice(getMarinaProxy(), idSaldkont, null, null);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			importLinksTablePresenter.goToFirstPageAndSearch();
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(DataImportEvents.SendAllWaitingEvent event) {
		// Today comes from the database date and fills whichever filter date is empty. Example: a
		// set dateFrom with an empty dateTo sends from that dateFrom up to the database's today;
		// with both empty, only today is sent.
		LocalDate today = getEjbProxy().getUtils().getCurrentDBLocalDate();
		LocalDate dateFrom = Objects.isNull(importFilterData.getDateFrom()) ? today : importFilterData.getDateFrom();
		LocalDate dateTo = Objects.isNull(importFilterData.getDateTo()) ? today : importFilterData.getDateTo();
		try {
			// Only InternalNRException is caught here; other exceptions leave the handler before
			// the table is searched again.
			getEjbProxy().getSapDataSender().sendDataToSapInPeriod(getMarinaProxy(), dateFrom, dateTo, true, null, false);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (InternalNRException e) {
			view.showError(e.getMessage());
		}
		// This search is outside the try, so it runs whether the send succeeded or failed with
		// InternalNRException.
		importLinksTablePresenter.goToFirstPageAndSearch();
	}
}
