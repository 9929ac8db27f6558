/*
 * Drives a window that lists bookkeeping log rows matching a filter bean. Construction sets the
 * caption, builds the filter form, attaches a paged table and runs a first search. Guava event-bus
 * handlers react to table clicks, the search button, bulk bookkeeping and success events, mostly
 * by searching again from the first page. The last clicked row is kept in selectedDetail and
 * shared with the handler that opens the account-statement view, so that handler does nothing
 * until a row has been picked. Bulk bookkeeping converts every row matching the filter, not just
 * the shown page, before sending them to the bookkeeping service.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VKnjizbeLog;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.PaymentDetailEvents;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class RecordsLogManagerPresenter extends BasePresenter{

	private RecordsLogManagerView view;
	/**
	 * The same instance goes to view.init and to the table presenter, so the filter form and the
	 * table's queries refer to one object.
	 */
	private VKnjizbeLog knjizbeFilterData;
	private RecordsLogTablePresenter recordsTablePresenter;
	
	/**
	 * Cleared at the start of each selection or right-click event, and left null when the event
	 * has no bean or comes from a table of another class.
	 */
	private VKnjizbeLog selectedDetail;
	
	public RecordsLogManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			RecordsLogManagerView view, VKnjizbeLog knjizbeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.knjizbeFilterData = knjizbeFilterData;
		// Runs after both fields are assigned, because init and addOrRemoveComponents read view
		// and knjizbeFilterData.
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("RECORD_NP") + " " + getProxy().getTranslation("LOG_NS"));
		// No data-source map is passed, so the filter fields get no list sources.
		view.init(knjizbeFilterData, null);
		addOrRemoveComponents();
	}
	
	private void addOrRemoveComponents() {
		// Every later search handler dereferences recordsTablePresenter, so they depend on this
		// having run in the constructor.
		recordsTablePresenter = view.addRecordsTable(getProxy(), knjizbeFilterData);
		recordsTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		selectedDetail = null;
		// isAssignableFrom passes only when the event's target class is VKnjizbeLog or one of its
		// supertypes, so only then is the cast safe to attempt.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VKnjizbeLog.class)) {
			selectedDetail = (VKnjizbeLog) event.getSelectedBean();
			
		}
		if(Objects.nonNull(selectedDetail)) {
			doActionOnSelectedRecord(selectedDetail);
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		selectedDetail = null;
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VKnjizbeLog.class)) {
			selectedDetail = (VKnjizbeLog) event.getSelectedBean();
			
		}
		if(Objects.nonNull(selectedDetail)) {
			VKnjizbe vknjizbe = getVKnjizbeFromKnjizbeLog(selectedDetail);
			view.showRecordQuickOptionsView(vknjizbe);
		}
	}
	
	/**
	 * Copies only the four identifying fields; the log's IdSaldkontZap becomes the master id, and
	 * all other VKnjizbe fields stay at their defaults.
	 */
	private VKnjizbe getVKnjizbeFromKnjizbeLog(VKnjizbeLog record) {
		VKnjizbe vknjizbe = new VKnjizbe();
		vknjizbe.setIdSaldkont(record.getIdSaldkont());
		vknjizbe.setIdmaster(record.getIdSaldkontZap());
		vknjizbe.setIdExchange(record.getIdExchange());
		vknjizbe.setIdVoucher(record.getIdVoucher());
		return vknjizbe;
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.BookkeepingOfAllRecordsEvent event) {
		// Fetches the whole filtered result, not the current page.
		List<VKnjizbeLog> knjizbeList = recordsTablePresenter.getAllResultList();
		List<VKnjizbe> vknjizbeList = new ArrayList<>();
		for (VKnjizbeLog knjizba : knjizbeList) {
			// A row whose conversion throws is logged and skipped, and the remaining rows are
			// still sent.
			try {
				vknjizbeList.add(getVKnjizbeFromKnjizbeLog(knjizba));
			} catch (Exception e) {
				Logger.error(knjizba.getClass().getName(), e.getMessage());
			}
		}
		getEjbProxy().getBookkeeping().generateRecordsForVKnjizbaList(getMarinaProxy(), vknjizbeList);
		// Searching again from the first page shows the log state after bookkeeping.
		searchData();
	}
	
	private void doActionOnSelectedRecord(VKnjizbeLog selectedDetail) {
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		searchData();
	}
	
	public void searchData() {
		recordsTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(PaymentDetailEvents.PaymentDetailWriteToDBSuccessEvent event) {
		recordsTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(CodebookEvents.ShowBookkeepingRulesEvent event) {
		view.showBookkeepingRulesManagerView(new BookkeepingRules());	
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.BookkeepingOfRecordSuccessEvent event) {
		recordsTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(UserQueryEvents.ShowStatementsOfAccountsManagerViewEvent event) {
		doActionOnShowSaldkont();
	}
	
	private void doActionOnShowSaldkont() {
		// Returns quietly when no row is selected, when the row has no account id, or when no
		// VSaldkont exists for that id.
		if(Objects.isNull(selectedDetail)) {
			return;
		}
		if(Objects.nonNull(selectedDetail.getIdSaldkont())) {
			VSaldkont vsaldkont = getEjbProxy().getUtils().findEntity(VSaldkont.class, selectedDetail.getIdSaldkont());
			if(Objects.isNull(vsaldkont)) {
				return;
			}
			view.showSaldkontManagerView(vsaldkont);
		}
		
	}
}
