package si.galsavo.mmweb.views.main;
import com.google.common.eventbus.Subscribe;
import java.util.List;
import java.util.Objects;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nniskanje;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.UserManual;
import si.galsavo.mm.entities.VCarparkCalc;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VMNncenmar;
import si.galsavo.mm.entities.VMape;
import si.galsavo.mm.entities.VNmape;
import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mm.entities.VPrintModuli;
import si.galsavo.mm.entities.VRacunSkripte;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mm.entities.VSmsTemplate;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.events.main.CarParkEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.events.main.FileDataEvents;
import si.galsavo.mmweb.events.main.FolderEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.events.main.NotificationTemplateEvents;
import si.galsavo.mmweb.events.main.OwnerCreditCardEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.PreliminaryReceptionEvents;
import si.galsavo.mmweb.events.main.PriceListEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.QuickSearchEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.events.main.SampleEvents;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.events.main.SmsTemplateEvents;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.events.main.UserManualEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.folder.FolderManagerPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderManagerPresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.login.LogoutEvent;

/**
 * Handles main-menu events from the event bus and opens the matching view. Most handlers build a
 * filter or entity object, filled from the parameters of the web call when the event carries one,
 * and pass it to the view.
 */
public class MainPresenter extends BasePresenter implements MainPresenterIntf {

	private MainView view;
	

	@Subscribe
	public void handleEvent(SampleEvents.UpdatePricesOnAllSamplesEvent event) {
		// The translated warning and the confirmation prompt are joined with an HTML line break
		// into one dialog message.
		String question = new StringBuilder(String.valueOf(getProxy().getTranslation("UPDATE_PRICES_ON_ALL_SAMPLES_MIGRATION")))
				.append("<br />").append(getProxy().getTranslation("DO_YOU_WANT_TO_CONTINUE")).toString();
		// This sender ID is matched in the dialog click handler, so both strings must stay the
		// same.
		view.showQuestion("UPDATE_PRICES_ON_ALL_SAMPLES_SENDER_ID", question);
	}

	@Subscribe 
	public void handleEvent(DialogButtonClickedEvent event) {
		// Every dialog button click reaches this handler, so the sender ID decides which action
		// runs. Each ID here must match exactly the one used when its question was shown, as with
		// the sample price update question below.
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), "FILL_EMPTY_CC_EXPIRATION_DATES_SENDER_ID")) {
			doActionOnFillEmptyCcExpirationDatesDecision(event);
		} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), "UPDATE_PRICES_ON_ALL_SAMPLES_SENDER_ID")) {
			doActionOnUpdatePricesOnAllSamples(event);
		}		
	}
	
	private void doActionOnFillEmptyCcExpirationDatesDecision(DialogButtonClickedEvent event) {
		// The update runs only on YES. Any other button closes the question without a call and
		// without a notification.
		if(event.getDialogButtonType() == DialogButtonType.YES) {
			getEjbProxy().getOwnerCreditCard().updateCreditCardTokensWithEmptyExpirationDate(getMarinaProxy());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		}
	}
	
	private void doActionOnUpdatePricesOnAllSamples(DialogButtonClickedEvent event) {
		// The update runs only on YES. Other buttons leave the sample prices untouched.
		if(event.getDialogButtonType() == DialogButtonType.YES) {
			getEjbProxy().getSample().updatePricesOnAllSamples(getMarinaProxy());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowTransactionRecordExportFormViewEvent event) {
		Knjizbe knjizbe = new Knjizbe();
		knjizbe.setIdWebCall(event.getIdWebCall());
		knjizbe.setExportCustomerTypeCode(event.getExportCustomerTypeCode());
		// Transaction record and invoice exports share one form. The export-invoices flag tells
		// them apart, so it must stay false here and true in the invoice export handler.
		knjizbe.setExportInvoices(false);
		view.showTransactionRecordExportFormView(knjizbe);
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowInvoicesExportFormViewEvent event) {
		Knjizbe knjizbe = new Knjizbe();
		knjizbe.setExportInvoices(true);
		view.showTransactionRecordExportFormView(knjizbe);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowPaymentTransactionMainViewEvent event) {
		// Unless the marina enables USE_SIMPLIFIED_BANK_FEED, the full payment transaction main
		// view opens. The setting defaults to false.
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.USE_SIMPLIFIED_BANK_FEED, false)) {
			view.showPaymentTransactionManagerView(new VPaymentTransaction());
		} else {
			view.showPaymentTransactionMainView(new VPaymentTransaction());	
		}
	}
	
	@Subscribe
	public void handleEvent(ContractEvents.ShowContractFormViewEvent event){
		MPogodbe pogodba = new MPogodbe();
		pogodba.setIdWebCall(event.getIdWebCall());
		view.showContractFormView(pogodba);
	}
	
	@Subscribe
	public void handleEvent(SignatureEvents.ShowSignatureFormViewEvent event){
		CommonParam commonParam = new CommonParam.Builder().setIdWebCall(event.getIdWebCall()).build();
		view.showSignatureFormView(commonParam);
	}

	@Subscribe
	public void handleEvent(MarinaEvents.SupportEvent event) {
		view.showPageInNewTab("https://www.islonline.net/start/ISLLightClient?custom=vendor-example");
	}

	@Subscribe
	public void handleEvent(MarinaEvents.NewReleasesEvent event) {
		view.showPageInNewTab("https://releases.example/newreleases.php");
	}
	
	@Subscribe
	public void handleEvent(OwnerCreditCardEvents.ShowOwnerCreditCardManagerViewEvent event) {
		VKupciCreditCard kupciCreditCardFilterData = new VKupciCreditCard();
		kupciCreditCardFilterData.setIdWebCall(event.getIdWebCall());
		kupciCreditCardFilterData.setIdKupca(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(event.getIdWebCall(),
				WebCall.WebCallIdGroupType.OWNER.getCode()));	
		// The confirm-selection option appears only when the manager was opened from a web call.
		kupciCreditCardFilterData.setShowConfirmSelection(Objects.nonNull(event.getIdWebCall()));
		view.showOwnerCreditCardManagerView(kupciCreditCardFilterData);
	}

	@Subscribe
	public void handleEvent(CarParkEvents.ShowCarParkCalcManagerViewEvent event) {
		view.showCarParkCalcManagerView(new VCarparkCalc());
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowWorkOrderManagerViewEvent event) {	
		VMDeNa mDeNaFilterData = getMDeNaFilterDataFromWebCall(event.getIdWebCall());
		mDeNaFilterData.setType(MDeNa.WorkOrderType.WORK_ORDER.getCode());	
		WorkOrderManagerPresenter workOrderManagerPresenter = view.showWorkOrderManagerView(mDeNaFilterData);
		
		// The manager must be shown first, because the work order form is opened through the
		// presenter it returns. The form opens only when the web call has a WORK_ORDER parameter.
		Long idDn = getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(event.getIdWebCall(), WebCall.WebCallIdGroupType.WORK_ORDER.getCode());
		if(Objects.nonNull(idDn)) {
			workOrderManagerPresenter.showWorkOrderForm(idDn);
		}
	}
	
	/**
	 * Builds the work order filter from the web call's OWNER and BOAT parameters. The caller sets
	 * the type, so work orders and offers share this helper.
	 */
	private VMDeNa getMDeNaFilterDataFromWebCall(Long idWebCall) {
		VMDeNa mDeNaFilterData = new VMDeNa();		
		mDeNaFilterData.setIdWebCall(idWebCall);
		mDeNaFilterData.setIdLastnika(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.OWNER.getCode()));
		mDeNaFilterData.setIdPlovila(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.BOAT.getCode()));
		return mDeNaFilterData;
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowOfferManagerViewEvent event) {
		VMDeNa mDeNaFilterData = getMDeNaFilterDataFromWebCall(event.getIdWebCall());
		mDeNaFilterData.setType(MDeNa.WorkOrderType.OFFER.getCode());
		// The offer manager starts filtered to open offers only.
		mDeNaFilterData.setConfirmed(MDeNa.ConfirmedType.OPEN.getCode());
		view.showOfferManagerView(mDeNaFilterData);
	}

	@Subscribe
	public void handleEvent(PriceListEvents.ShowPriceListManagerViewEvent event) {
		view.showPriceListManagerView(new VMNncenmar());
	}

	@Subscribe
	public void handleEvent(FileDataEvents.TransferAllFilesFromDatabaseToFileSystemEvent event) {
		view.showFileSystemDataTransferFormView();
	}

	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerBalanceManagerViewEvent event) {
		VKupciBalance kupciBalanceFilterData = getKupciBalanceFilterDataFromWebCall(event.getIdWebCall());
		view.showOwnerBalanceManagerView(kupciBalanceFilterData);
	}
	
	private VKupciBalance getKupciBalanceFilterDataFromWebCall(Long idWebCall) {
		VKupciBalance kupciBalanceFilterData = new VKupciBalance();
		kupciBalanceFilterData.setIdWebCall(idWebCall);
		kupciBalanceFilterData.setKupciId(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.OWNER.getCode()));
		return kupciBalanceFilterData;		
	}

	@Subscribe
	public void handleEvent(UserEvents.SwitchUserEvent event) {
		if(Objects.nonNull(event.getUser())) {
			// The chosen user's code goes to the cookie before logging out, so it is in place when
			// the logout handling runs. A null user does nothing and keeps the current session.
			view.setValueToCookie("USER_CODE_WEB", event.getUser().getCode());
			handleEvent(new LogoutEvent(null));
		}

	}
	
	@Subscribe
	public void handleEvent(ReportEvents.ShowReportSelectionViewEvent event) {
		Porocila porocilaFilterData = new Porocila();
		porocilaFilterData.setCategoryProgramType(event.getProgramType());
		view.showReportSelectionView(porocilaFilterData);
	}

	@Subscribe
	public void handleEvent(SampleEvents.ShowSampleFormViewEvent event) {
		// Without a web call there is no sample to load, so no form opens.
		if(Objects.isNull(event.getIdWebCall())) {
			return;
		}
		List<WebCallParam> webCallParam = getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(event.getIdWebCall(), WebCall.WebCallIdGroupType.SAMPLE.getCode());
		// Only the first SAMPLE parameter of the web call is used. A null number value is looked
		// up as 0, and the form is skipped when nothing is found.
		MVzorciPs mVzorciPs = Utils.isNullOrEmpty(webCallParam) ? null : (MVzorciPs) getEjbProxy().getUtils().findEntity(MVzorciPs.class, 
				NumberUtils.zeroIfNull(webCallParam.get(0).getNumberValue()).longValue());
		// no sample parameter on the web call or no such sample
		if(Objects.isNull(mVzorciPs)) {
			return;
		}
		// The web call ID is copied onto the loaded sample so the form stays linked to the call
		// that opened it.
		mVzorciPs.setIdWebCall(event.getIdWebCall());
        view.showSampleFormView(mVzorciPs);
    }

	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselChangeOwnerViewEvent event) {
		ChangeVesselOwnerData changeVesselOwnerData = new ChangeVesselOwnerData();
		changeVesselOwnerData.setIdWebCall(event.getIdWebCall());
		changeVesselOwnerData.setIdPlovila(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(event.getIdWebCall(), WebCall.WebCallIdGroupType.BOAT.getCode()));
		view.showVesselChangeOwnerView(changeVesselOwnerData);
	}
	
	@Subscribe
	public void handleEvent(ContractEvents.ShowContractManagerViewEvent event) {
		VPogodbe filterData = new VPogodbe();
		filterData.setIdWebCall(event.getIdWebCall());
		filterData.setIdPlovila(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(event.getIdWebCall(), WebCall.WebCallIdGroupType.BOAT.getCode()));
		filterData.setIdLastnika(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(event.getIdWebCall(), WebCall.WebCallIdGroupType.OWNER.getCode()));
		filterData.setCallerClass(getClass());
		// Only open contracts are listed. The caller class is passed so the manager can tell where
		// it was opened from.
		filterData.setListOpenContracts(true);
		view.showContractManagerView(filterData);
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.StoreRegisterInvoiceEvent event) {
		Long idLastnika = getIdLastnikaFromWebCall(event.getIdWebCall());
		Long idPlovila = getIdPlovilaFromWebCall(event.getIdWebCall());
		
		// When the web call has no owner, the invoice falls back to the POS customer of the
		// marina.
		if(Objects.isNull(idLastnika)) {
			idLastnika = getEjbProxy().getKupci().getPosCustomerId(getMarinaProxy());
		}

		// Customer selection opens the proxy view with the register type only, and the owner and
		// vessel found above are not used.
		if(event.isCustomerSelection()) {
			view.showStoreProxyView(getClass(), Nknjizba.NknjizbaType.REGISTER);
		} else {
			PaymentData storeData = getPaymentDataForStoreInvoice(Nknjizba.NknjizbaType.REGISTER, idLastnika, idPlovila);
			view.showInvoiceServiceView(getClass(), storeData).showStoreView();
		}
	}
	
	/**
	 * With a null web call this returns null without querying web call parameters. The same holds
	 * for the vessel lookup below.
	 */
	private Long getIdLastnikaFromWebCall(Long idWebCall) {
		return Objects.nonNull(idWebCall) ? getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.OWNER.getCode()) : null;
	}
	
	private Long getIdPlovilaFromWebCall(Long idWebCall) {
		return Objects.nonNull(idWebCall) ? getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.BOAT.getCode()) : null;
	}
	
	private PaymentData getPaymentDataForStoreInvoice(Nknjizba.NknjizbaType recordType, Long idLastnika, Long idPlovila) {
		PaymentData paramData = new PaymentData();
		paramData.setIdLastnika(idLastnika);
		paramData.setIdPlovila(idPlovila);
		return getEjbProxy().getSaldkont().getPaymentDataForForInvoice(getMarinaProxy(), recordType, paramData);
	}
	
	/**
	 * With a web call, a known owner goes straight to the store view, and an unknown owner falls
	 * back to customer selection. Without a web call, the event's own flag chooses between
	 * customer selection and the POS customer with no vessel.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.StoreInvoiceByPostEvent event) {
		if(Objects.nonNull(event.getIdWebCall())) {
			Long idLastnika = getIdLastnikaFromWebCall(event.getIdWebCall());
			Long idPlovila = getIdPlovilaFromWebCall(event.getIdWebCall());
			
			if(Objects.nonNull(idLastnika)) {
				PaymentData storeData = getPaymentDataForStoreInvoice(Nknjizba.NknjizbaType.BY_POST, idLastnika, idPlovila);
				view.showInvoiceServiceView(getClass(), storeData).showStoreView();
			} else {
				view.showStoreProxyView(getClass(), Nknjizba.NknjizbaType.BY_POST);
			}

		} else {
			if(event.isCustomerSelection()) {
				view.showStoreProxyView(getClass(), Nknjizba.NknjizbaType.BY_POST);
			} else {
				Long idLastnika = getEjbProxy().getKupci().getPosCustomerId(getMarinaProxy());
				PaymentData storeData = getPaymentDataForStoreInvoice(Nknjizba.NknjizbaType.BY_POST, idLastnika, null);
				view.showInvoiceServiceView(getClass(), storeData).showStoreView();
			}
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseDocumentManagerViewEvent event) {
		VSDokument dokumentFilterData = new VSDokument();
		// The warehouse document type and the transfer flag come from the event, so one manager
		// serves every document kind.
		dokumentFilterData.setTip(event.getType().getCode());
		dokumentFilterData.setTransfer(event.getTransfer());
		view.showWarehouseDocumentManagerView(dokumentFilterData);
	}
	
	@Subscribe
	public void handleEvent(PreliminaryReceptionEvents.ShowPreliminaryReceptionManagerViewEvent event){
		VPrespr filterData = new VPrespr();
		filterData.setIdWebCall(event.getIdWebCall());
		view.showPreliminaryReceptionManagerView(filterData);
	}
	
	@Subscribe
	public void handleEvent(FolderEvents.ShowFolderCodeManagerViewEvent event) {
		VNmape filterData = new VNmape();
		filterData.setIdWebCall(event.getIdWebCall());
		// The folder code manager is opened inside the code list view rather than directly.
		view.showCodeListView().showFolderCodeManagerView(filterData);
	}
	
	@Subscribe
	public void handleEvent(FolderEvents.ShowFolderManagerViewEvent event) {
		showFolderManagerView(event.getIdWebCall());
	}
	
	/**
	 * Returns the manager presenter so the insert and remove events can open their form on it
	 * right after the manager is shown.
	 */
	private FolderManagerPresenter showFolderManagerView(Long idWebCall) {
		VMape filterData = new VMape();
		filterData.setIdWebCall(idWebCall);
		filterData.setIdPlovila(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.BOAT.getCode()));
		filterData.setIdLastnika(getEjbProxy().getWebcall().getLongWebCallParameterForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.OWNER.getCode()));
		return view.showFolderManagerView(filterData);
	}
	
	@Subscribe
	public void handleEvent(FolderEvents.ShowFolderInsertFormViewEvent event) {
		showFolderManagerView(event.getIdWebCall()).showFolderInsertFormView();
	}
	
	@Subscribe
	public void handleEvent(FolderEvents.ShowFolderRemoveFormViewEvent event) {
		showFolderManagerView(event.getIdWebCall()).showFolderRemoveFormView();
	}

	@Subscribe
	public void handleEvent(UserManualEvents.ShowUserManualManagerViewEvent event) {
		view.showUserManualManagerView(new UserManual());
	}
	
	@Subscribe
	public void handleEvent(QuickSearchEvents.ShowQuickSearchManagerViewEvent event) {
		view.showQuickSearchManagerView(new Nniskanje());
	}
		
	@Subscribe
	public void handleEvent(AlarmEvents.ShowAlarmCheckManagerViewEvent event) {
		view.showAlarmCheckManagerView(new AlarmCheck());
	}
		
	@Subscribe
	public void handleEvent(ReportEvents.ShowPrintModuleManagerViewEvent event) {
		view.showPrintModuleManagerView(new VPrintModuli());
	}
		
	@Subscribe
	public void handleEvent(QuestionnaireEvents.ShowQuestionnaireManagerViewEvent event) {
		view.showQuestionnaireManagerView(new Questionnaire());
	}
		
	@Subscribe
	public void handleEvent(EmailTemplateEvents.ShowEmailTemplateManagerViewEvent event) {
		view.showEmailTemplateManagerView(new VEmailTemplate());
	}
		
	@Subscribe
	public void handleEvent(SmsTemplateEvents.ShowSmsTemplateManagerViewEvent event) {
		view.showSmsTemplateManagerView(new VSmsTemplate());
	}
		
	@Subscribe
	public void handleEvent(NotificationTemplateEvents.ShowNotificationTemplateManagerViewEvent event) {
		view.showNotificationTemplateManagerView(new VNotificationTemplate());
	}
		
	@Subscribe
	public void handleEvent(WebPageTemplateEvents.ShowWebPageTemplateManagerViewEvent event) {
		view.showWebPageTemplateManagerView(new VWebPageTemplate());
	}
		
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowInvoiceScriptManagerViewEvent event) {
		view.showInvoiceScriptManagerView(new VRacunSkripte());
	}	
}
