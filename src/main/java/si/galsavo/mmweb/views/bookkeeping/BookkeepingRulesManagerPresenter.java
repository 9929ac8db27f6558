/*
 * Drives the bookkeeping rules manager screen on top of the inherited search behaviour. Its
 * @Subscribe handlers react to events from the view's buttons, menu items and table. They answer
 * by asking the view to open forms, codebook managers or report selection, or by re-running the
 * search. The selected table row is held in a field that decides whether the edit button is
 * enabled and which record the edit form loads. Form field changes start a search only once
 * construction has finished.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PravilaRazmejitve;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.VMNnstomar;
import si.galsavo.mm.entities.VNncard;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.utils.data.GeneralAccountsData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.events.main.RecordTypeEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class BookkeepingRulesManagerPresenter extends BookkeepingRulesSearchPresenter {
	
	/**
	 * Held as the manager view subtype so manager-specific methods can be called; the superclass
	 * receives the same instance.
	 */
	private BookkeepingRulesManagerView view;
	
	/**
	 * Row chosen in the table, or null when nothing is selected or the selected bean belongs to
	 * another class; it is the only record the edit path opens.
	 */
	private BookkeepingRules selectedBookkeepingRules;
	/**
	 * Filter given at construction; its location id decides which general accounts data is loaded.
	 */
	private BookkeepingRules bookkeepingRulesFilterData;
	
	/**
	 * Stays false while the constructor runs, so form field change events raised during setup do
	 * not start a search; it becomes true only after init() completes.
	 */
	private boolean viewInitialized;
	
	public BookkeepingRulesManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			BookkeepingRulesManagerView view, BookkeepingRules bookkeepingRulesFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, bookkeepingRulesFilterData);
		this.view = view;
		this.bookkeepingRulesFilterData = bookkeepingRulesFilterData;
		init();
		viewInitialized = true;
	}
	
	private void init() {
		// The view must be built first, because the button setters called next act on components
		// that initView() creates.
		view.initView();
		setFieldsEnabledOrDisabled();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setInsertBookkeepingRulesButtonEnabled(true);
		// Edit is enabled only while a row is selected, which keeps the edit button from reaching
		// showBookkeepingRulesFormViewFromSelectedObject with a null selection.
		view.setEditBookkeepingRulesButtonEnabled(Objects.nonNull(selectedBookkeepingRules));
	}
	
	/* BookkeepingRules Events*/
	@Subscribe
	public void handleEvent(RecordTypeEvents.InsertBookkeepingRulesEvent event) {
		// Insert opens the form on a new, empty entity instead of the selection.
		view.showBookkeepingRulesFormView(new BookkeepingRules());
	}
	@Subscribe
	public void handleEvent(RecordTypeEvents.EditBookkeepingRulesEvent event) {
		showBookkeepingRulesFormViewFromSelectedObject();
	}
	/**
	 * Reloads the selected rule by its id through the backend utilities rather than passing the
	 * table row bean to the form; selectedBookkeepingRules must be non-null here.
	 */
	private void showBookkeepingRulesFormViewFromSelectedObject() {
		BookkeepingRules bookkeepingRules = getEjbProxy().getUtils().findEntity(BookkeepingRules.class, selectedBookkeepingRules.getIdBookkeepingRules());
		view.showBookkeepingRulesFormView(bookkeepingRules);
	}
	
	@Subscribe
	public void handleEvent(RecordTypeEvents.BookkeepingRulesWriteToDBSuccessEvent event) {
		// After a successful save the table search runs again so the list shows the stored
		// changes.
		getBookkeepingRulesTablePresenter().search();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom accepts a target class of BookkeepingRules or any of its supertypes; a
		// null bean, as when the selection is cleared, falls to the else branch.
		if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(BookkeepingRules.class)) {
			selectedBookkeepingRules = (BookkeepingRules) event.getSelectedBean();
		} else {
			selectedBookkeepingRules = null;
		}
		// Button states are refreshed before the form opens, so selecting a row both enables edit
		// and shows that row in the form at once.
		setFieldsEnabledOrDisabled();
		if(Objects.nonNull(selectedBookkeepingRules)) {
			showBookkeepingRulesFormViewFromSelectedObject();
		}
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		searchData();
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// The quick options act on the right-clicked bean; the stored selection and button states
		// are left unchanged.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(BookkeepingRules.class)) {
			view.showBookkeepingRulesQuickOptionsView((BookkeepingRules) event.getSelectedBean());
		}
	}
	
	/* Codebook events */
	@Subscribe
	public void handleEvent(CodebookEvents.GeneralAccountsEvent event) {
		// Accounts are loaded for the location of the construction-time filter, not of the
		// selected rule.
		GeneralAccountsData generalAccountsData = getEjbProxy().getBookkeepingRules().getGeneralAccountsData(bookkeepingRulesFilterData.getNnlocationId());
		view.showGeneralAccountsFormView(generalAccountsData);
	}
	@Subscribe
	public void handleEvent(CodebookEvents.GeneralAccountsDBSuccessEvent event) {
		// Re-runs the search after general accounts are saved.
		searchData();
	}
	
	@Subscribe
	public void handleEvent(CodebookEvents.ServicesEvent event) {
		// Each codebook menu event opens its manager with a new, empty entity as filter data.
		view.showServiceCodeManagerView(new VMNnstomar());
	}
	
	@Subscribe
	public void handleEvent(CodebookEvents.ServiceGroupsEvent event) {
		view.showNngrustoManagerView();
	}
	
	@Subscribe
	public void handleEvent(CodebookEvents.ProductsEvent event) {
		view.showWarehouseArticleManagerView(new VSArtikli());
	}
	
	@Subscribe
	public void handleEvent(CodebookEvents.ProductGroupsEvent event) {
		view.showWarehouseMaterialGroupManagerView(new VSGrupe());
	}
	
	@Subscribe
	public void handleEvent(CodebookEvents.DeferralsEvent event) {
		PravilaRazmejitve record = new PravilaRazmejitve();
		// Deferral rules open in the generic codebook manager, which receives the entity class, a
		// constructor for new rows, a translated caption, the blank record as filter, its field
		// list and the data sources for its lookups.
		view.showCodebookManagerView(PravilaRazmejitve.class, PravilaRazmejitve::new, getMarinaProxy().getTranslation("DEFERRAL_NP"), record, 
				record.getCodebookFields(), getEjbProxy().getSifranti().getPravilaRazmejitveDataSourceMap(getMarinaProxy()));
	}
	
	@Subscribe
	public void handleEvent(CodebookEvents.VouchersEvent event) {
		view.showVoucherTypeManagerView(new VoucherType());
	}
	
	@Subscribe
	public void handleEvent(CodebookEvents.RecordTypesEvent event) {
		view.showRecordTypeManagerView(new Nknjizba());
	}
	
	@Subscribe
	public void handleEvent(CodebookEvents.PaymentTypesEvent event) {
		view.showPaymentTypeManagerView(new VNncard());
	}
	
	@Subscribe
	public void handleEvent(CodebookEvents.TaxesEvent event) {
		view.showTaxRateManagerView(new SDavek());
	}
	
	/* Report events */
	@Subscribe
	public void handleEvent(ReportEvents.ShowReportSelectionViewEvent event) {
		view.showReportSelectionView(getPorocilaFilterDataForBookkeepingRulesReports());
	}
	
	private Porocila getPorocilaFilterDataForBookkeepingRulesReports() {
		Porocila porocilaFilterData = new Porocila();
		// Limits the report selection to the bookkeeping rules program type.
		porocilaFilterData.setCategoryProgramType(Kategorije.ProgramType.BOOKKEEPING_RULES);
		return porocilaFilterData;
	}
	
}
