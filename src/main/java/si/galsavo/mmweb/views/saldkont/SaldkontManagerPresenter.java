/*
 * Runs the saldkont manager screen on top of the search behaviour it inherits. At construction it
 * reads settings, user rights and whether the search filter names an owner. From these it shows or
 * hides menu options and buttons and, when needed, adds a checkbox column for picking rows. After
 * that it acts only on events delivered to its Guava EventBus @Subscribe handlers, which open
 * forms and dialogs in the view, call backend services through the proxy, and re-run the search
 * when another screen reports a change. Row choices live in a list of ticked rows and a single
 * right-clicked row, and confirmation dialogs are matched back to their action by a sender id
 * string.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PrintDok;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.ReportIdType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;

public class SaldkontManagerPresenter extends SaldkontSearchPresenter {

	/**
	 * Property id of the extra checkbox column; a header click carrying this id toggles
	 * select-all.
	 */
	private static final String SALDKONT_COLUMN_ID = "SALDKONT_COLUMN_ID";
	/**
	 * Sender ids tag each confirmation dialog so the single DialogButtonClickedEvent handler can
	 * tell which action a Yes answer confirms.
	 */
	private static final String MINOR_ADJUSTMENTS_SENDER_ID = "MINOR_ADJUSTMENTS_SENDER_ID";
	private static final String AUTOCLOSE_CONFIRMATION_SENDER_ID = "AUTOCLOSE_CONFIRMATION_SENDER_ID";
	private static final String PROCESS_DD_AND_CC_PAYMENTS_SENDER_ID = "PROCESS_DD_AND_CC_PAYMENTS_SENDER_ID";
	private static final String AUTO_OFFSET_CONFIRMATION_SENDER_ID = "AUTO_OFFSET_CONFIRMATION_SENDER_ID";
	
	private SaldkontManagerView view;
	
	/**
	 * Rows ticked in the checkbox column, kept unique by saldkont id; this list is handed to the
	 * view when the column is added, and the email and payment batch actions read their ids from
	 * it.
	 */
	private List<VSaldkont> selectedSaldkonts;
	/**
	 * Row of the last right click on a VSaldkont, or null; reset on every right click and read
	 * when a location is picked, to move that row.
	 */
	private VSaldkont selectedSaldkont;
	
	/**
	 * Select-all state of the checkbox column, false until the header is first clicked; each
	 * header click flips it.
	 */
	private boolean selectAll;
	
	/**
	 * Cached at construction; decides whether the checkbox column is added and whether the
	 * send-by-email button can show.
	 */
	private boolean invoiceGroupTemplateKnown;
	
	public SaldkontManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			SaldkontManagerView view, VSaldkont saldkontFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, saldkontFilterData);
		this.view = view;
		
		// Must exist before init, because the checkbox column is given this list.
		selectedSaldkonts = new ArrayList<>();
		selectedSaldkont = null;
		
		// Computed before init because addOrReplaceComponents and setButtonsVisibility read this
		// flag.
		invoiceGroupTemplateKnown = isInvoiceGroupTemplateKnown();
		
		init();
	}
	
	private void init() {
		view.init();
		
		// Runs before the caption, enable and visibility steps, which address the buttons added
		// here.
		addOrReplaceComponents();
		
		setCaptions();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	/**
	 * Asks the email template service how many active templates of the two invoice-group types
	 * exist for the current location, with the location allowed to be empty; any count above zero
	 * means invoices can be sent as a group.
	 */
	private boolean isInvoiceGroupTemplateKnown() {
		VEmailTemplate filterData = new VEmailTemplate();
		filterData.setTypes(Arrays.asList(EmailTemplateType.INVOICE_GROUP.getCode(), EmailTemplateType.INVOICE_GROUP_PARAMETER_DATA.getCode()));
		filterData.setNnlocationId(getProxy().getLocationId());
		filterData.setLocationCanBeEmpty(true);
		filterData.setAct(YesNoKey.YES.engVal());
		
		if(getProxy().getEjbProxy().getEmailTemplate().getEmailTemplateFilterResultsCount(getMarinaProxy(), filterData) > 0) {
			return true;
		}
		
		return false;
	}
	
	private void addOrReplaceComponents() {
		// The checkbox column serves either batch action, sending by email or processing DD and CC
		// payments, so it is added when either is possible.
		if(invoiceGroupTemplateKnown || isProcessDdAndCcPaymentsPossible()) {
			view.addTableCheckBoxExtraColumn(SALDKONT_COLUMN_ID, selectedSaldkonts);
			// With selectAll still false at this point, this shows the empty-box header and clears
			// the list.
			selectOrDeselectAllSaldkonts();
		}
		view.addButtons();
	}
	
	private boolean isProcessDdAndCcPaymentsPossible() {
		return Utils.getPrimitiveFromBoolean(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_DD_AND_CC_OPTION_IN_SOA));
	}
	
	private void selectOrDeselectAllSaldkonts() {
		// Header shows the HTML entity for a checked ballot box when all are selected and an empty
		// ballot box otherwise.
		view.setTableHeaderCaption(SALDKONT_COLUMN_ID, selectAll ? "&#x2611;" : "&#x2610;");
		
		if(selectAll) {
			selectAllSaldkonts();
		} else {
			// Deselecting empties the whole list, including rows ticked one by one.
			selectedSaldkonts.clear();
		}
	}
	
	private void selectAllSaldkonts() {
		// Adds every row of the full result list, skipping ids already present, so repeated
		// select-all calls add no duplicates.
		for(VSaldkont saldkont : getSaldkontTablePresenter().getAllResultList()) {
			if(getSaldkontFromSelectedListById(saldkont.getSaldkontIdSaldkont()) == null) {
				selectedSaldkonts.add(saldkont);
			}
		}
	}
	
	private VSaldkont getSaldkontFromSelectedListById(Long idSaldkont) {
		// Linear search by saldkont id using NumberUtils.isEqualTo; returns the first match or
		// null.
		return selectedSaldkonts.stream().filter(s -> NumberUtils.isEqualTo(s.getSaldkontIdSaldkont(), idSaldkont)).findFirst().orElse(null);
	}
	
	private void setCaptions() {		
		setProcessDdAndCcPaymentsButtonCaption();
	}
	
	/**
	 * Caption follows which of the two payment settings are on: both gives the combined caption,
	 * one gives that one's caption, and with neither on the caption is left unchanged.
	 */
	private void setProcessDdAndCcPaymentsButtonCaption() {
		boolean processCcPayments = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PROCESS_CC_PAYMENTS);
		boolean processDdPayments = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PROCESS_DD_PAYMENTS);
		if(processCcPayments && processDdPayments) {
			view.setProcessDdAndCcPaymentsButtonCaption(getProxy().getTranslation("PROCESS_DD_AND_CC_PAYMENTS"));
		} else if(processCcPayments && !processDdPayments) {
			view.setProcessDdAndCcPaymentsButtonCaption(getProxy().getTranslation("PROCESS_CC_PAYMENTS"));
		} else if(!processCcPayments && processDdPayments) {
			view.setProcessDdAndCcPaymentsButtonCaption(getProxy().getTranslation("PROCESS_DD_PAYMENTS"));
		}
	}
	
	private void setFieldsEnabledOrDisabled() {
		// Both batch buttons are enabled only while at least one row is ticked; this is rerun
		// after every selection change.
		view.setSendByEmailButtonEnabled(Utils.isNotNullOrEmpty(selectedSaldkonts));
		view.setProcessDdAndCcPaymentsButtonEnabled(Utils.isNotNullOrEmpty(selectedSaldkonts));
	}
	
	private void setFieldsVisibility() {
		setMenuAndOptionsVisibility();
		setButtonsVisibility();
	}
	
	private void setMenuAndOptionsVisibility() {
		// Only a marina master sees the menu bar, so the item-level rules below are evaluated only
		// in that case.
		view.setMenuBarVisible(getProxy().isMarinaMaster());
		if(getProxy().isMarinaMaster()) {
			setMenuOptionsVisibility();
			setParentMenuItemsVisibility();
		}
	}
	
	private void setMenuOptionsVisibility() {
		// The default payment system decides below whether preauthorization is offered.
		NnpaymentSystem.PaymentSystem defaultPaymentSystem = NnpaymentSystem.PaymentSystem.fromCode(getEjbProxy().getSettings().getDefaultPaymentSystem(false));
		
		// Options that act on one owner appear only when the search filter names an owner.
		view.setStandalonePaymentOptionVisible(getSaldkontFilterData().isOwnerKnown());
		view.setAdvancePaymentOptionVisible(getSaldkontFilterData().isOwnerKnown() && isAdvancePaymentEnabled());
		view.setPreauthorizationOptionVisible(getSaldkontFilterData().isOwnerKnown() && defaultPaymentSystem.isPreauthorization());
		view.setRegisterReportsOptionVisible(
				getSaldkontFilterData().isOwnerKnown() && getEjbProxy().getReportCategory().canUserViewAnyReportForProgram(
						getProxy().getNuser(), Kategorije.ProgramType.BLAGAJNA));
		view.setMergeCustomersOptionVisible(getSaldkontFilterData().isOwnerKnown() && getProxy().doesUserHaveRight(RightsPravica.MERGE_OWNERS));
		
		view.setMinorAdjustmentsOptionVisible(true);
		view.setNavDataExchangeVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.NAV_DATA_EXCHANGE));
		// Both transaction checks are limited to info users.
		view.setCheckPendingTransactionsOptionVisible(getProxy().isInfoUser());
		view.setCheckOnlinePaymentsOptionVisible(getProxy().isInfoUser());
		
		// FIFO close needs the AUTO_CLOSE_BY_FIFO right and, when the filter names an owner, that
		// owner's autoclose flag; without an owner filter the right alone is enough and the action
		// then runs for every owner in the results.
		view.setCloseSaldkontByFifoOptionVisible(getProxy().doesUserHaveRight(RightsPravica.AUTO_CLOSE_BY_FIFO) && 
				(!getSaldkontFilterData().isOwnerKnown() || getSaldkontFilterData().isOwnerKnown() && getEjbProxy().getKupci().isAutocloseEnabled(getSaldkontFilterData().getSaldkontIdKupca())));
		// Same rule for FIFO offset, using the AUTO_OFFSET right and the owner's auto-offset flag.
		view.setOffsetSaldkontByFifoOptionVisible(getProxy().doesUserHaveRight(RightsPravica.AUTO_OFFSET) && 
				(!getSaldkontFilterData().isOwnerKnown() || getSaldkontFilterData().isOwnerKnown() && getEjbProxy().getKupci().isAutoOffsetEnabled(getSaldkontFilterData().getSaldkontIdKupca())));
	}
	
	/**
	 * Hides the New and Tools parent menus when none of their items stayed visible; must run after
	 * setMenuOptionsVisibility so the counts reflect the items just set.
	 */
	private void setParentMenuItemsVisibility() {
		if(view.countVisibleNewMenuItems() == 0) {
			view.setNewMenuVisible(false);
		}
		
		if(view.countVisibleToolsMenuItems() == 0) {
			view.setToolsMenuVisible(false);
		}
	}
	
	private void setButtonsVisibility() {
		view.setGenerateXmlsButtonVisible(getProxy().isMarinaMaster() && getEjbProxy().getFiscalization().isFiscalizationXMLGenerationPossible());
		view.setInsertStatementOfAccountsButtonVisible(getProxy().isMarinaMaster());
		// Payment, advance payment and close buttons need both a marina master and an owner in the
		// filter.
		view.setStandalonePaymentButtonVisible(getProxy().isMarinaMaster() && getSaldkontFilterData().isOwnerKnown());
		view.setAdvancePaymentButtonVisible(getProxy().isMarinaMaster() && getSaldkontFilterData().isOwnerKnown() && isAdvancePaymentEnabled());
		view.setCloseButtonVisible(getProxy().isMarinaMaster() && getSaldkontFilterData().isOwnerKnown());
		// Email sending is offered per owner, and only when an invoice-group template exists.
		view.setSendByEmailButtonVisible(invoiceGroupTemplateKnown && getProxy().isMarinaMaster() && getSaldkontFilterData().isOwnerKnown());
		// Processing DD and CC payments is the reverse case: offered only when no owner is in the
		// filter, so it works across owners.
		view.setProcessDdAndCcPaymentsButtonVisible(getProxy().isMarinaMaster() && isProcessDdAndCcPaymentsPossible() &&
				!getSaldkontFilterData().isOwnerKnown());
	}
	
	private boolean isAdvancePaymentEnabled() {			
		return getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_PREPAYMENTS_AKO);
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		// The context options view is offered only to a marina master on a screen not filtered by
		// owner.
		if(getProxy().isMarinaMaster() && !getSaldkontFilterData().isOwnerKnown()) {
			view.showContextClickOptionsView();
		}		
	}
	
	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {		
		// Builds a shortcut for this view type and caption and lets the user finish it in the
		// shortcut form.
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(
				getMarinaProxy(), MarinaViewType.SALDKONT_MANAGER_VIEW, getViewCaption());
		view.showUserShortcutFormView(userShortcut);
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.GenerateXmlFilesEvent event) {
		tryToGenerateAndSaveXmlsForSaldkontsAndShowIt();
	}
	
	private void tryToGenerateAndSaveXmlsForSaldkontsAndShowIt() {
		// A CheckException reaches the user as a warning, any other IrmException as an error.
		try {
			generateAndSaveXmlsForSaldkontsAndShowIt();
		} catch(CheckException e) {
			view.showWarning(e.getMessage());
		} catch(IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	private void generateAndSaveXmlsForSaldkontsAndShowIt() throws IrmException {
		// Works on all rows of the result list, not only the ticked ones.
		FileByteData xmlData = getEjbProxy().getFiscalization().
				generateAndSaveXmlForSaldkonts(getMarinaProxy(), getIdSaldkontListFromAllResults());
		// No generated file is reported as NO_RESULTS through a CheckException, which the caller
		// shows as a warning.
		if(Objects.isNull(xmlData)) {
			throw new CheckException(getProxy().getTranslation("NO_RESULTS"));
		}
		
		view.showFileDownloadView(xmlData);		
	}
	
	private List<Long> getIdSaldkontListFromAllResults() {
		List<VSaldkont> allResults = getSaldkontTablePresenter().getAllResultList();
		// Returns an empty list for null or empty results, so callers never get null.
		return Utils.isNotNullOrEmpty(allResults) 
				? allResults.stream().map(s -> s.getSaldkontIdSaldkont()).collect(Collectors.toList())
				: Collections.<Long>emptyList();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowSaldkontCloseViewEvent event) {
		// The close view gets a fresh object with only saldkontIdKupca, idPlovilaFilter and
		// filterDeposits copied from the search filter.
		VSaldkont saldkontParamData = getSaldkontParamDataForSaldkontClose();
		view.showSaldkontCloseView(saldkontParamData);
	}
	
	private VSaldkont getSaldkontParamDataForSaldkontClose() {
		VSaldkont saldkontParamData = new VSaldkont();
		saldkontParamData.setSaldkontIdKupca(getSaldkontFilterData().getSaldkontIdKupca());
		saldkontParamData.setIdPlovilaFilter(getSaldkontFilterData().getIdPlovilaFilter());
		saldkontParamData.setFilterDeposits(getSaldkontFilterData().getFilterDeposits());
		return saldkontParamData;
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.NewStatementOfAccountsEvent event) {
		PaymentData paymentData = getPaymentDataForTransactionEntry();
		TransactionEntryFormPresenter transactionEntryFormPresenter = view.showTransactionEntryFormView(paymentData);
		// With no owner in the filter, the owner manager is opened on the form at once so the user
		// can pick one.
		if(!paymentData.isOwnerKnown()) {
			transactionEntryFormPresenter.showOwnerManagerView();
		}
	}
	
	private PaymentData getPaymentDataForTransactionEntry() {
		PaymentData paymentData = new PaymentData();
		// Copies the owner, idPlovila, idDn and card fields from the search filter; fields unset
		// there stay unset here.
		paymentData.setIdLastnika(getSaldkontFilterData().getSaldkontIdKupca());
		paymentData.setIdPlovila(getSaldkontFilterData().getSaldkontIdPlovila());
		paymentData.setIdDn(getSaldkontFilterData().getSaldkontIdDn());
		paymentData.setNcard(getSaldkontFilterData().getSaldkontNcard());
		return paymentData;
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.StandalonePaymentEvent event) {
		PaymentData paymentData = getPaymentDataForStandalonePayment();
		view.showPaymentFormView(paymentData);		
	}
	
	/**
	 * Same fields as the transaction entry, plus the posting type looked up for PAYMENT.
	 */
	private PaymentData getPaymentDataForStandalonePayment() {
		PaymentData paymentData = new PaymentData();
		paymentData.setIdLastnika(getSaldkontFilterData().getSaldkontIdKupca());
		paymentData.setIdPlovila(getSaldkontFilterData().getSaldkontIdPlovila());
		paymentData.setIdDn(getSaldkontFilterData().getSaldkontIdDn());
		paymentData.setNcard(getSaldkontFilterData().getSaldkontNcard());
		
		paymentData.setNknjizba(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(Nknjizba.NknjizbaType.PAYMENT.getCode()));
		
		return paymentData;
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.AdvancePaymentEvent event) {
		PaymentData advancePaymentData = getPaymentDataForAdvancePayment();
		view.showPaymentFormView(advancePaymentData);
	}
	
	/**
	 * Unlike a standalone payment, idDn is not carried over; the ADVANCE_PAYMENT posting type is
	 * used and the payment date is the database's current date without time.
	 */
	private PaymentData getPaymentDataForAdvancePayment() {
		PaymentData paymentData = new PaymentData();
		paymentData.setIdLastnika(getSaldkontFilterData().getSaldkontIdKupca());
		paymentData.setIdPlovila(getSaldkontFilterData().getSaldkontIdPlovila());
		paymentData.setNcard(getSaldkontFilterData().getSaldkontNcard());
		
		paymentData.setNknjizba(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode()));
		paymentData.setPaymentDate(getEjbProxy().getUtils().getCurrentDBDateWithoutTime());
		
		return paymentData;
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.PreauthorizationEvent event) {
		PaymentData preauthorizationPaymentData = getPaymentDataForPreauthorization();
		view.showPaymentFormView(preauthorizationPaymentData);
	}
	
	/**
	 * Same shape as the advance payment, with the PREAUTHORIZATION posting type.
	 */
	private PaymentData getPaymentDataForPreauthorization() {
		PaymentData paymentData = new PaymentData();
		paymentData.setIdLastnika(getSaldkontFilterData().getSaldkontIdKupca());
		paymentData.setIdPlovila(getSaldkontFilterData().getSaldkontIdPlovila());
		paymentData.setNcard(getSaldkontFilterData().getSaldkontNcard());
		
		paymentData.setNknjizba(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(Nknjizba.NknjizbaType.PREAUTHORIZATION.getCode()));
		paymentData.setPaymentDate(getEjbProxy().getUtils().getCurrentDBDateWithoutTime());
		
		return paymentData;
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.ShowReportSelectionViewEvent event) {	
		// Restricts the report list to the program type carried by the event and to reports
		// referencing the filtered owner.
		Porocila porocilaFilterData = new Porocila();
		porocilaFilterData.setCategoryProgramType(event.getProgramType());
		porocilaFilterData.setReferenceIdType(ReportIdType.OWNER);
		porocilaFilterData.setReferenceId(getSaldkontFilterData().getSaldkontIdKupca());
		view.showReportSelectionView(porocilaFilterData);
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerMergeFormViewEvent event) {
		// The filtered owner is passed as the second argument; the first is left null.
		view.showOwnerMergeFormView(null, getSaldkontFilterData().getSaldkontIdKupca());
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.MinorAdjustmentEvent event) {
		// Only asks for confirmation; the work runs in doActionOnMinorAdjustmentsConfirmation
		// after a Yes.
		view.showQuestion(MINOR_ADJUSTMENTS_SENDER_ID, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
	}
	
    @Subscribe
    public void handleEvent(InvoiceEvents.CheckNavDataOutboxEvent event) {
        try {
        	// Any exception, not just IrmException, ends in the same generic notification; on
        	// success the notification reports the count returned.
        	Long zapisov = getEjbProxy().getImportLinks().getNavReceipt();
        	view.showNotification("NAV outbox processed succesfully, " + zapisov.toString() + " transfered.");
        } catch (Exception e) {
        	view.showNotification("Error retrieving data from NAV. Check data exchange window for errors!");
        }
    }
    
    @Subscribe
    public void handleEvent(InvoiceEvents.CheckPendingTransactionsEvent event) {
        // The backend check runs first and the search is re-run after it, so the table shows
        // status changes before the completion notice.
        getEjbProxy().getPaymentSystemCaller().checkPendingPaymentTransactions(getMarinaProxy());
        refreshSaldkontView();
        view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
    }
    
    @Subscribe
    public void handleEvent(InvoiceEvents.CheckOnlinePaymentsEvent event) {
        getEjbProxy().getPaymentSystemCaller().checkOnlinePaymentTransactions(getMarinaProxy());
        refreshSaldkontView();
        view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
    }
    
    @Subscribe
    public void handleEvent(InvoiceEvents.AutoCloseByFifoEvent event) {
    	// With an owner in the filter the action touches one owner and runs at once; across all
    	// owners a confirmation is asked first.
    	if (getSaldkontFilterData().isOwnerKnown()) {
        	doActionOnAutoCloseByFifo();
    	} else {
    		view.showQuestion(AUTOCLOSE_CONFIRMATION_SENDER_ID, getMarinaProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
    	}
    }
       
    /**
     * Calls the FIFO close once per owner among open rows of the full result list. Example: rows
     * for owners 7 (closed), 7 (open), 9 (open), 7 (open) lead to calls for 7 and then 9, and the
     * last row is skipped.
     */
    private void doActionOnAutoCloseByFifo() {
        List<Long> ownerProcessed = new ArrayList<Long>();
        List<VSaldkont> saldkontList = getSaldkontTablePresenter().getAllResultList();
        for(VSaldkont record : saldkontList) {
        	if (record.isOpen() && !ownerProcessed.contains(record.getSaldkontIdKupca())) {
        		try {
        			// The owner is marked before the call, so an owner whose close fails is not
        			// retried for later rows; the error is shown and the loop goes on.
        			ownerProcessed.add(record.getSaldkontIdKupca());
        			getEjbProxy().getSaldkont().closeCustomersRecordsByFifo(getMarinaProxy(), getMarinaProxy().getLocationId(), 
        					record.getSaldkontIdKupca());
        		} catch (IrmException e) {
        			view.showError(e.getMessage());
        		}
        	}
        }
        
        // The search and the completion notice run even when some owners failed.
        performSaldkontSearch();
        view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));    	
    }
	
	@Subscribe
	public void handleEvent(InvoiceEvents.SendInvoicesByEmail event) {
		List<Long> selectedIds = getIdListFromSelectedSaldkonts();
		if(Utils.isNotNullOrEmpty(selectedIds)) {
			// Saldkont.class tells the batch print view which entity the ticked ids belong to.
			view.showBatchPrintProxyView(Saldkont.class, selectedIds);
		} else {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
		}
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.ProcessDDAndCCPaymentsEvent event) {
		List<Long> selectedIds = getIdListFromSelectedSaldkonts();
		if(Utils.isNotNullOrEmpty(selectedIds)) {
			// Only asks for confirmation; the ids are read again from the ticked rows when Yes is
			// answered.
			view.showQuestion(PROCESS_DD_AND_CC_PAYMENTS_SENDER_ID, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
		} else {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
		}
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Each branch matches the sender id of the dialog that was answered; any answer other than
		// Yes, and any unknown sender id, does nothing.
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), MINOR_ADJUSTMENTS_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				doActionOnMinorAdjustmentsConfirmation();
			}
		} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), AUTOCLOSE_CONFIRMATION_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				doActionOnAutoCloseByFifo();
			}
		} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), AUTO_OFFSET_CONFIRMATION_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				doActionOnAutoOffset();
			}
		} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), PROCESS_DD_AND_CC_PAYMENTS_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				doActionOnProcessDdAndCcPaymentsConfirmation();
			}
		}
	}
	
    /**
     * Prilagoditveni računi - pošlje idSaldkont vsakega prikazanega zapisa
     */
    private void doActionOnMinorAdjustmentsConfirmation() {
    	// Sends ids of all rows in the result list, not only the ticked ones, then re-runs the
    	// search.
    	getEjbProxy().getSaldkontCaller().createMinorAdjustments(getMarinaProxy(), getIdSaldkontListFromAllResults());
        refreshSaldkontView();
        view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
    }
    
    private void doActionOnProcessDdAndCcPaymentsConfirmation() {
    	try {
    		getEjbProxy().getSaldkontCaller().createDirectDebitOrCreditCardPaymentsForInvoicesFromIdList(getMarinaProxy(), getIdListFromSelectedSaldkonts());
    		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch(CheckException e) {
			view.showWarning(e.getMessage());
		} catch(IrmException e) {
			view.showError(e.getMessage());
		}
    	
    	// Runs whether or not the call failed: the selection is cleared, the header reset and the
    	// table searched again.
    	selectAll = false;
    	selectOrDeselectAllSaldkontsAndRefresh();
    }
	
	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		// Only a click on the checkbox column header toggles select-all; other headers are ignored
		// here.
		if(StringUtils.areTrimmedStrEql((String) event.getPropertyId(), SALDKONT_COLUMN_ID)) {
			doActionOnSelectedColumnClick();
		}
	}
	
	private void doActionOnSelectedColumnClick() {
		selectAll = !selectAll;
		selectOrDeselectAllSaldkontsAndRefresh();
	}
	
	private void selectOrDeselectAllSaldkontsAndRefresh() {
		// The list is updated before the table search so the redrawn checkboxes read the new
		// selection, and the buttons are re-enabled last.
		selectOrDeselectAllSaldkonts();
		getSaldkontTablePresenter().search();
		setFieldsEnabledOrDisabled();
	}
	
	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		// Ignores checkbox events whose bean is null or not a saldkont row.
		if(event.getBean() == null || !event.getBean().getClass().isAssignableFrom(VSaldkont.class)) {
			return;
		}
		
		VSaldkont saldkont = (VSaldkont) event.getBean();
		if(event.isChecked()) {
			// Matching by id means a different object for the same row still counts as already
			// ticked.
			if(getSaldkontFromSelectedListById(saldkont.getSaldkontIdSaldkont()) == null) {
				selectedSaldkonts.add(saldkont);
			}
		} else {
			// Removes the stored entry found for the id, which may be a different object than the
			// event's bean.
			VSaldkont saldkontToRemove = getSaldkontFromSelectedListById(saldkont.getSaldkontIdSaldkont());
			selectedSaldkonts.remove(saldkontToRemove);
		}
		
		setFieldsEnabledOrDisabled();
	}
	
	private List<Long> getIdListFromSelectedSaldkonts() {
		return selectedSaldkonts.stream().map(s -> s.getSaldkontIdSaldkont()).collect(Collectors.toList());
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Only left clicks on saldkont rows are handled; a null target class is ignored.
		if(Objects.nonNull(event.getTargetClass()) && event.getTargetClass().isAssignableFrom(VSaldkont.class)) {
			doActionOnSaldkontSelectedLeftClick((VSaldkont) event.getSelectedBean(), event.isDoubleClick());
		}
	}
	
	private void doActionOnSaldkontSelectedLeftClick(VSaldkont saldkont, boolean doubleClick) {
		// On the mobile version any click opens the options view; on desktop only a double click
		// acts, opening the printed PDF.
		if (getProxy().isMobileVersion()) {
			showSaldkontClickOptionsView(saldkont);
		} else if(doubleClick) {
			showPdfForSaldkont(saldkont);
		}
	}
	
	private void showSaldkontClickOptionsView(VSaldkont saldkont) {
		if(Objects.nonNull(saldkont)) {
			view.showSaldkontClickOptionsView(getSaldkontFilterData(), saldkont);
    	}
	}
	
	private void showPdfForSaldkont(VSaldkont saldkont) {
		// The printed document is found by the row's invoice type and its id as text; when none
		// exists, or it holds no file, nothing is shown.
		PrintDok printDok = getEjbProxy().getPrintDok().getPrintedDocumentByModulAndReferenca(saldkont.getSaldkontVrstaRacuna(), saldkont.getSaldkontIdSaldkont().toString());
		FileByteData pdf = Objects.nonNull(printDok) ? printDok.getFileData() : null;
			
		if(Objects.nonNull(pdf)) {
			view.showFileShowView(pdf);
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// Cleared first so a right click elsewhere, including on a VSaldkontZap row, leaves no
		// stale row for a later location change.
		selectedSaldkont = null;
		
		if(Objects.nonNull(event.getTargetClass()) && event.getTargetClass().isAssignableFrom(VSaldkont.class)) {
    		selectedSaldkont = (VSaldkont) event.getSelectedBean();
			doActionOnSaldkontSelectedRightClick(selectedSaldkont);
		} else if(Objects.nonNull(event.getTargetClass()) && event.getTargetClass().isAssignableFrom(VSaldkontZap.class)) {
			doActionOnSaldkontZapSelectedRightClick((VSaldkontZap) event.getSelectedBean());
		}
	}	
	
	private void doActionOnSaldkontSelectedRightClick(VSaldkont saldkont) {
		showSaldkontClickOptionsView(saldkont);
	}
	
	private void doActionOnSaldkontZapSelectedRightClick(VSaldkontZap saldkontZap) {
		showSaldkontZapClickOptionsView(saldkontZap);
	}
	
	private void showSaldkontZapClickOptionsView(VSaldkontZap saldkontZap) {
		// Options for a VSaldkontZap row appear only to a marina master who may either edit
		// closing dates or, as the backend reports, cancel this closing.
		if(Objects.nonNull(saldkontZap) && getProxy().isMarinaMaster() && 
				(getProxy().doesUserHaveRight(RightsPravica.EDIT_CLOSING_DATE) || 
						getEjbProxy().getSaldkont().isCancelClosingPossible(getMarinaProxy(), saldkontZap.getIdSaldkontZap()))) {
			view.showSaldkontZapClickOptionsView(saldkontZap);
		}
	}	
	
	/**
	 * SALDKONT
	 */
	private void refreshSaldkontView() {
		// Re-runs the inherited saldkont search; the success events below that change rows all go
		// through here.
		performSaldkontSearch();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentSuccessEvent event) {
		refreshSaldkontView();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.SaldkontCloseViewCloseEvent event) {
		refreshSaldkontView();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.FiscalizationSuccessEvent event) {
		refreshSaldkontView();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.SaldkontCompensationViewCloseEvent event) {
		refreshSaldkontView();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.ReversalSuccessEvent event) {
		refreshSaldkontView();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.CreditNoteSuccessEvent event) {
		refreshSaldkontView();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.DepositRefundCreditNoteSuccessEvent event) {
		refreshSaldkontView();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.CreditNoteRefundSuccessEvent event) {
		refreshSaldkontView();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceServicesSuccessEvent event) {
		refreshSaldkontView();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.AdvancePaymentFullRefundSuccessEvent event) {
		refreshSaldkontView();
	}
	
	/**
	 * SALDKONT_ZAP
	 */
	private void refreshSaldkontZapView() {
		// Re-runs only the VSaldkontZap search, for events that change closing data alone.
		performSaldkontZapSearch();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.EditClosingDateSuccessEvent event) {
		refreshSaldkontZapView();
	}
	
	/**
	 * SALDKONT and SALDKONT_ZAP
	 */	
	@Subscribe
	public void handleEvent(InvoiceEvents.CancelClosingSuccessEvent event) {
		// Cancelling a closing changes both lists, so both searches are re-run.
		refreshSaldkontView();
		refreshSaldkontZapView();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.SaldkontWriteToDBSuccessEvent event) {
		refreshSaldkontView();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.DeleteSaldkontSuccessEvent event) {
		refreshSaldkontView();
	}
	
	@Subscribe
	public void handleEvent(LocationEvents.SelectedLocationEvent event) {
		// The location event is acted on only after a saldkont row was right-clicked; otherwise it
		// is ignored.
		if(Objects.isNull(selectedSaldkont)) {
    		return;
    	}
		
    	Long idSaldkont = selectedSaldkont.getSaldkontIdSaldkont();    	
    	Nnlocation nnlocation = event.getLocation();
    	
		// A missing location is reported as an error built from two translations, and no change is
		// made.
		if(Objects.isNull(nnlocation)) {
			view.showError(getMarinaProxy().getTranslation("VALUE_MUST_BE_SELECTED") + " " + getMarinaProxy().getTranslation("LOCATION_NS"));
			return;
		}
    	
		try {
			getEjbProxy().getSaldkont().changeSaldkontLocation(getMarinaProxy(), idSaldkont, nnlocation.getId());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
    	    	
    	// Refreshes even after a failed change.
    	refreshSaldkontView();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.AutoOffsetEvent event) {
		// Same gating as FIFO close: runs at once for a filtered owner, asks first when working
		// across all owners.
		if(getSaldkontFilterData().isOwnerKnown()) {
        	doActionOnAutoOffset();
    	} else {
    		view.showQuestion(AUTO_OFFSET_CONFIRMATION_SENDER_ID, getMarinaProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
    	}
	}
	
	/**
	 * Same per-owner loop as doActionOnAutoCloseByFifo but calling closeCompensationRecordsByFifo:
	 * each owner with an open row is processed once, failures are shown and skipped, and the
	 * search and completion notice follow regardless.
	 */
	private void doActionOnAutoOffset() {
        List<Long> ownerProcessed = new ArrayList<Long>();
        List<VSaldkont> saldkontList = getSaldkontTablePresenter().getAllResultList();
        for(VSaldkont record : saldkontList) {
        	if (record.isOpen() && !ownerProcessed.contains(record.getSaldkontIdKupca())) {
        		try {
        			ownerProcessed.add(record.getSaldkontIdKupca());
        			getEjbProxy().getSaldkont().closeCompensationRecordsByFifo(getMarinaProxy(), getMarinaProxy().getLocationId(), 
        					record.getSaldkontIdKupca());
        		} catch (IrmException e) {
        			view.showError(e.getMessage());
        		}
        	}
        }
        
        performSaldkontSearch();
        view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
			
}
