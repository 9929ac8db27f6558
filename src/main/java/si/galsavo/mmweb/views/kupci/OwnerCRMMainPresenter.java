/*
 * Drives a CRM communication screen that runs in one of two modes: a single-owner mode when a
 * Kupci row was loaded, and an all-owners mode when none was. Construction resolves the owner,
 * sets a date window from the database date plus a configured offset, and builds the view. It then
 * adds sub-manager tabs according to marina-master status, the BELEZKE right and whether an owner
 * exists, and finally asks the view to announce the selected tab. Every tab gets a fresh filter
 * object built from the same shared state: owner id, date window (all-owners mode only), row count
 * and the name/member filter. Event-bus handlers then reshow tabs with rebuilt filters, move the
 * search-button shortcut to the selected tab, reload enquiry data after writes, and on close
 * complete the web call before reposting the close event globally.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciReferral;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.NnenquirySubject;
import si.galsavo.mm.entities.NnenquiryTerm;
import si.galsavo.mm.entities.NnsellPhase;
import si.galsavo.mm.entities.NnsellPhaseStatus;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.UserShortcutParam;
import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mm.entities.VKupciEmail;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mm.entities.VNotification;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.NntipcorrType;
import si.galsavo.mm.enums.OwnerDataType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AssistanceEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.OwnerActivityEvents;
import si.galsavo.mmweb.events.main.OwnerCRMEvents;
import si.galsavo.mmweb.events.main.OwnerEmailEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.OwnerNoteEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.SelectedTabEvent;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.SmsEvents;
import si.galsavo.mmweb.events.main.VesselNoteEvents;
import si.galsavo.mmweb.views.assistance.AssistanceManagerPresenter;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.notification.NotificationManagerPresenter;
import si.galsavo.mmweb.views.plovila.VesselNoteManagerPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerMasterManagerPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceManagerPresenter;
import si.galsavo.mmweb.views.service.ServiceManagerPresenter;
import si.galsavo.mmweb.views.sms.SmsManagerPresenter;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.ViewCloseEvent;

public class OwnerCRMMainPresenter extends BasePresenter{

	private OwnerCRMMainView view;
	/**
	 * Null selects all-owners mode; almost every builder and handler branches on this field, and
	 * it is only assigned in init.
	 */
	private Kupci owner;
	/**
	 * Name and member filter passed to the email and activity tabs; init replaces null with an
	 * empty Kupci, so it is never null afterwards.
	 */
	private Kupci kupciFilterData;
	/**
	 * Computed once in init and never recomputed, so every later reshow of a tab reuses the same
	 * window; the getters below expose it only in all-owners mode.
	 */
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;
	/**
	 * Only the web-call constructor assigns this; the other two leave it null, which makes the
	 * main close handler skip web-call completion.
	 */
	private Long idWebCall;
	/**
	 * Starts true and is overwritten by the ViewCloseEvent handler; the main close handler reads
	 * it to decide whether the web call is completed.
	 */
	private boolean completeWebCall = true;
	
	/**
	 * Each sub-presenter field stays null when its tab was not added by addViews; the
	 * SelectedTabEvent handler null-checks every one. The contract tab has no field because
	 * addContractManagerView's result is not kept.
	 */
	private VesselNoteManagerPresenter vesselNoteManagerPresenter;
	private OwnerNotesManagerPresenter ownerNotesManagerPresenter;
	private OwnerEmailManagerPresenter ownerEmailManagerPresenter;
	private SmsManagerPresenter smsManagerPresenter;
	private NotificationManagerPresenter notificationManagerPresenter;
	private InvoiceManagerPresenter invoicePresenter;
	private OwnerActivityManagerPresenter ownerActivityManagerPresenter;
	private AssistanceManagerPresenter assistanceManagerPresenter;
	private OwnerMailingManagerPresenter ownerMailingManagerPresenter;
	private ServiceManagerPresenter serviceManagerPresenter;
	private QuestionnaireAnswerMasterManagerPresenter questionnaireAnswerMasterManagerPresenter;
	
	public OwnerCRMMainPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			OwnerCRMMainView view, Long idWebCall) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.idWebCall = idWebCall;
		// The owner id arrives as a long web-call parameter; a null or zero value means the screen
		// opens without an owner.
		Long idKupca = getEjbProxy().getWebcall().getLongWebCallParameterForWebCall(idWebCall);
		// zeroIfNull turns null into zero, so null and 0 both end as null. For example, a
		// parameter of 0 gives idKupca null, all-owners mode and an empty Kupci filter.
		if(NumberUtils.zeroIfNull(idKupca).equals(0l)) {
			idKupca = null;
		}
		init(view, idKupca, new Kupci());
	}
	
	public OwnerCRMMainPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			OwnerCRMMainView view, Kupci kupciFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		// No owner id is passed, so this constructor always opens all-owners mode filtered by
		// kupciFilterData; idWebCall stays null.
		init(view, null, kupciFilterData);
	}
	
	public OwnerCRMMainPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			OwnerCRMMainView view, Long idKupca, Kupci kupciFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		init(view, idKupca, kupciFilterData);
	}
	
	/**
	 * Order matters: owner and filter must be set before the caption and addViews read them, and
	 * both dates must be set before addViews builds the tab filters from them.
	 */
	private void init(OwnerCRMMainView view, Long idKupca, Kupci kupciFilterData) {
		this.view = view;
		// EntityManager.find returns null when no row has this id, which also falls back to
		// all-owners mode.
		this.owner = idKupca == null ? null : getEjbProxy().getEntityManager().find(Kupci.class, idKupca);
		// Replacing null with an empty Kupci lets the email and activity filter builders call its
		// getters without null checks.
		this.kupciFilterData = kupciFilterData == null ? new Kupci() : kupciFilterData;
		
		LocalDate currentDate = getEjbProxy().getUtils().getCurrentDBLocalDate();
		// The offset is added to the database's current date, so a setting of -30 gives a window
		// starting 30 days before today and ending today, set in the next step.
		dateFromFilter = currentDate.plusDays(getEjbProxy().getSettings().getMarinaMarinaIntegerSetting(
				SNastavitveNaziv.CRM_DATE_FROM_OFFSET_IN_DAYS_FROM_TODAY, false).intValue());
		dateToFilter = currentDate;
		
		// The caption is set before view.init(), and addViews runs only after init, so the tabs
		// are added to an initialised view.
		view.setViewCaption(getViewCaption());
		view.init();
		addViews();
		setFieldsEnabledOrDisabled();
		
		// Runs after addViews and setFieldsEnabledOrDisabled, so anything reached from the tab
		// announcement sees the sub-presenter fields already assigned.
		view.sendTabChangeEventForSelectedTab();
	}
	
	private String getViewCaption() {
		// String.valueOf keeps the concatenation from failing on a null translation. The result is
		// "<COMMUNICATION_NS> - " followed by the owner's name, or by the OWNER_NP translation in
		// all-owners mode.
		String caption = new StringBuilder(String.valueOf(getProxy().getTranslation("COMMUNICATION_NS"))).append(" - ").toString();
		if(owner != null) {
			caption += owner.getName();
		}else {
			caption += getProxy().getTranslation("OWNER_NP");
		}
		return caption;
	}
	
	private Long getOwnerIdOrNull() {
		// Supplies the owner id for every tab filter; it yields null in all-owners mode, so those
		// filters carry no owner id.
		return owner == null ? null : owner.getId();
	}
	
	/**
	 * Tab rules: owner notes and vessel notes need marina-master status plus the BELEZKE right;
	 * activity, SMS, notification and questionnaire need marina-master status; contracts and
	 * invoices need marina-master status and an owner; email, service and assistance are always
	 * added. Each skipped tab has its option hidden in the view.
	 */
	private void addViews() {		
		if(owner != null) {
			// The enquiry and its subject and term strings are filled before the form is added,
			// because setEnquiryFields reads those strings right after.
			owner.setEnquiry(getEjbProxy().getOwnerEnquiry().getEnquiryForOwner(getMarinaProxy(), owner.getId()));
			owner.getEnquiry().setEnquirySubjectString(getEjbProxy().getEnquiry().getNnenquirySubjectsInStringList(owner.getEnquiry().getIdEnquiry()));
			owner.getEnquiry().setEnquiryTermString(getEjbProxy().getEnquiry().getNnenquiryTermsInStringList(owner.getEnquiry().getIdEnquiry()));
			view.addBasicOwnerDataForm(owner, getDataSourceMap());				
			setEnquiryFields();
		}
		// The right is read once and reused for both the owner-notes and vessel-notes checks.
		boolean hasRightBelezke = getProxy().doesUserHaveRight(RightsPravica.BELEZKE);
		if(getProxy().isMarinaMaster() && hasRightBelezke) {
			addOwnerNotesManager();
		}else {
			view.setOwnerNoteOptionVisible(false);
		}
		
		if(getProxy().isMarinaMaster()) {
			addOwnerActivityManager();
		}else {
			view.setOwnerActivityOptionVisible(false);
		}
		
		addOwnerEmailManager();
		
		if(getProxy().isMarinaMaster()) {
			addSmsManager();
			addNotificationManager();
		}else {
			view.setSmsOptionVisible(false);
			view.setNotificationOptionVisible(false);
		}
		
		if(getProxy().isMarinaMaster() && hasRightBelezke) {
			addVesselNoteManager();
		}else {
			view.setVesselNoteOptionVisible(false);
		}
		
		addServiceManager();
		
		// The contract and invoice filter builders call owner.getId() directly, so they may only
		// run when an owner is loaded; this condition guards that.
		if(getProxy().isMarinaMaster() && owner != null) {
			addOpenAndHistoryContractManager();
			addInvoiceManager();
		}else {
			view.setOpenAndHistoryOptionVisible(false);
			view.setInvoiceOptionVisible(false);
		}
		
		addAssistanceManager();
		// The mailing tab is added only in all-owners mode. Its presenter is stored in a field.
		if(owner == null) {
			addOwnerMailingManager();
		}
		if(getProxy().isMarinaMaster()) {
			addQuestionnaireAnswerMasterManager();
		}else {
			view.setQuestionnaireOptionVisible(false);
		}
	}

	/**
	 * Builds a new map on each call, re-querying every code table; the keys are the names the
	 * basic owner form looks up. Lists are ordered by "opis" except countries. The four enquiry
	 * and sell-phase lists keep only entries whose active column equals YesNoKey.YES's English
	 * value. The sell-phase-status list uses the "active" and "description" columns through a
	 * different overload.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("codeReferral", new ListDataSource<>(getProxy().getEjbProxy().getSifranti().getAllEntries(KupciReferral.class, "opis", true), KupciReferral.class));
		dataSourceMap.put("ndrzava", new ListDataSource<>(getProxy().getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, false), Nndrzave.class));
		dataSourceMap.put("enquirySubjects", new ListDataSource<>(getProxy().getEjbProxy().getSifranti().
				getAllActiveEntriesOrdered(NnenquirySubject.class, "akt", YesNoKey.YES.engVal(), false, "opis", true), NnenquirySubject.class));
		dataSourceMap.put("enquiryTerms", new ListDataSource<>(getProxy().getEjbProxy().getSifranti().
				getAllActiveEntriesOrdered(NnenquiryTerm.class, "akt", YesNoKey.YES.engVal(), false, "opis", true), NnenquiryTerm.class));
		dataSourceMap.put("sellPhase", new ListDataSource<>(getProxy().getEjbProxy().getSifranti().
				getAllActiveEntriesOrdered(NnsellPhase.class, "akt", YesNoKey.YES.engVal(), false, "opis", true), NnsellPhase.class));
		dataSourceMap.put("sellPhaseStatus", new ListDataSource<>(getProxy().getEjbProxy().getSifranti().
				getAllActiveEntriesOrdered(NnsellPhaseStatus.class, "active", YesNoKey.YES.engVal(), "description", true), NnsellPhaseStatus.class));
		return dataSourceMap;
	}
	
	/**
	 * Requires an owner whose enquiry strings were already filled; each blank string hides its
	 * field, and a non-blank one shows it with a translated caption.
	 */
	private void setEnquiryFields() {
		if(!StringUtils.isBlank(owner.getEnquiry().getEnquirySubjectString())) {
			view.setEnquirySubjectFieldCaption(getProxy().getTranslation("ENQUIRING_ABOUT"));
			view.setEnquirySubjectFieldVisible(true);
		}else {
			view.setEnquirySubjectFieldVisible(false);
		}
		if(!StringUtils.isBlank(owner.getEnquiry().getEnquiryTermString())) {
			view.setEnquiryTermFieldCaption(getProxy().getTranslation("ENQUIRY_TERM"));
			view.setEnquiryTermFieldVisible(true);
		}else {
			view.setEnquiryTermFieldVisible(false);
		}
	}
	
	/**
	 * In owner mode the address, contact, sell-phase, referral and contact-date fields become
	 * read-only; in all-owners mode nothing is changed. refreshEnquiryData calls this again after
	 * replacing the enquiry data source.
	 */
	private void setFieldsEnabledOrDisabled() {
		if(owner != null) {
			view.setNaslovFieldEnabled(false);
			view.setMestoFieldEnabled(false);
			view.setPostaFieldEnabled(false);
			view.setStateFieldEnabled(false);
			view.setNdrzavaFieldEnabled(false);
			view.setEmailFieldEnabled(false);
			view.setTelefon1FieldEnabled(false);
			view.setTelexFieldEnabled(false);
			view.setSellPhaseFieldEnabled(false);
			view.setSellPhaseStatusFieldEnabled(false);
			view.setCodeReferralFieldEnabled(false);
			view.setReferralNameFieldEnabled(false);
			view.setInitialContactDateFieldEnabled(false);
			view.setLastContactDateFieldEnabled(false);
			view.setNextFollowUpDateFieldEnabled(false);
		}
	}
	
	public OwnerCRMMainView getView() {
		return view;
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		// The context-click options appear only in all-owners mode; in owner mode the click is
		// ignored.
		if(Objects.isNull(owner)) {
			view.showContextClickOptionsView();
		}
	}
	
	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		// The shortcut targets the CRM view and takes the selected tab's caption as its name.
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(
				getMarinaProxy(), MarinaViewType.CRM_VIEW, view.getSelectedTabCaption());
		UserShortcutParam subViewIdParam = new UserShortcutParam(UserShortcutParam.Type.SUB_VIEW_ID);
		// The SUB_VIEW_ID parameter records the selected tab's MarinaViewType code, widened to
		// long and then stored as a BigDecimal number value.
		subViewIdParam.setNumberValue(BigDecimal.valueOf(view.getSelectedTabView().getCode().longValue()));
		userShortcut.getUserShortcutParameters().add(subViewIdParam);
		view.showUserShortcutFormView(userShortcut);		
	}
	
	/**
	 * Every existing sub-presenter first loses its search-button shortcut, and only the one whose
	 * view code equals the event's number id gets it back and searches from page one. This keeps
	 * the shortcut on one tab at a time. For example, an id equal to SMS_MANAGER_VIEW's code
	 * strips all shortcuts, then restores SMS's and reruns its search.
	 */
	@Subscribe
	public void handleEvent(SelectedTabEvent event) {
		if(vesselNoteManagerPresenter != null) {
			vesselNoteManagerPresenter.getVesselNoteSearchView().removeSearchButtonClickShortcut();
			if(NumberUtils.isEqualTo(event.getNumberId(), MarinaViewType.VESSEL_NOTE_MANAGER_VIEW.getCode())) {
				vesselNoteManagerPresenter.getVesselNoteSearchView().setSearchButtonEnterKeyClickShortcut();
				vesselNoteManagerPresenter.getVesselNoteTablePresenter().goToFirstPageAndSearch();
			}
		}
		
		if(ownerNotesManagerPresenter != null) {
			ownerNotesManagerPresenter.getOwnerNotesSearchView().removeSearchButtonClickShortcut();
			if(NumberUtils.isEqualTo(event.getNumberId(), MarinaViewType.OWNER_NOTE_MANAGER_VIEW.getCode())) {
				ownerNotesManagerPresenter.getOwnerNotesSearchView().setSearchButtonEnterKeyClickShortcut();
				ownerNotesManagerPresenter.getOwnerNotesTablePresenter().goToFirstPageAndSearch();
			}			
		}
		
		if(ownerEmailManagerPresenter != null) {
			ownerEmailManagerPresenter.getOwnerEmailSearchView().removeSearchButtonClickShortcut();
			if(NumberUtils.isEqualTo(event.getNumberId(), MarinaViewType.OWNER_EMAIL_MANAGER_VIEW.getCode())) {
				ownerEmailManagerPresenter.getOwnerEmailSearchView().setSearchButtonEnterKeyClickShortcut();
				ownerEmailManagerPresenter.getOwnerEmailTablePresenter().goToFirstPageAndSearch();
			}
		}
		
		if(smsManagerPresenter != null) {
			smsManagerPresenter.getSmsSearchView().removeSearchButtonClickShortcut();
			if(NumberUtils.isEqualTo(event.getNumberId(), MarinaViewType.SMS_MANAGER_VIEW.getCode())) {
				smsManagerPresenter.getSmsSearchView().setSearchButtonEnterKeyClickShortcut();
				smsManagerPresenter.getSmsTablePresenter().goToFirstPageAndSearch();
			}
		}
		
		if(notificationManagerPresenter != null) {
			notificationManagerPresenter.getNotificationSearchView().removeSearchButtonClickShortcut();
			if(NumberUtils.isEqualTo(event.getNumberId(), MarinaViewType.NOTIFICATION_MANAGER_VIEW.getCode())) {
				notificationManagerPresenter.getNotificationSearchView().setSearchButtonEnterKeyClickShortcut();
				notificationManagerPresenter.getNotificationTablePresenter().goToFirstPageAndSearch();
			}
		}
		
		if(invoicePresenter != null) {
			invoicePresenter.getInvoiceSearchView().removeSearchButtonClickShortcut();
			if(NumberUtils.isEqualTo(event.getNumberId(), MarinaViewType.INVOICE_MANAGER_VIEW.getCode())) {
				invoicePresenter.getInvoiceSearchView().setSearchButtonEnterKeyClickShortcut();
				invoicePresenter.getInvoicesTablePresenter().goToFirstPageAndSearch();
			}
		}
		
		if(ownerActivityManagerPresenter != null) {
			ownerActivityManagerPresenter.getOwnerActivitySearchView().removeSearchButtonClickShortcut();
			if(NumberUtils.isEqualTo(event.getNumberId(), MarinaViewType.OWNER_ACTIVITY_MANAGER_VIEW.getCode())) {
				ownerActivityManagerPresenter.getOwnerActivitySearchView().setSearchButtonEnterKeyClickShortcut();
				ownerActivityManagerPresenter.getOwnerActivityTablePresenter().goToFirstPageAndSearch();
			}
		}
		
		if(assistanceManagerPresenter != null) {
			assistanceManagerPresenter.getAssistanceSearchView().removeSearchButtonClickShortcut();
			if(NumberUtils.isEqualTo(event.getNumberId(), MarinaViewType.ASSISTANCE_MANAGER_VIEW.getCode())) {
				assistanceManagerPresenter.getAssistanceSearchView().setSearchButtonEnterKeyClickShortcut();
				assistanceManagerPresenter.getAssistanceTablePresenter().goToFirstPageAndSearch();
			}
		}
		
		if(ownerMailingManagerPresenter != null) {
			ownerMailingManagerPresenter.getOwnerMailingSearchView().removeSearchButtonClickShortcut();
			if(NumberUtils.isEqualTo(event.getNumberId(), MarinaViewType.OWNER_MAILING_MANAGER_VIEW.getCode())) {
				ownerMailingManagerPresenter.getOwnerMailingSearchView().setSearchButtonEnterKeyClickShortcut();
				ownerMailingManagerPresenter.getOwnerTablePresenter().goToFirstPageAndSearch();
			}
		}
		
		if(serviceManagerPresenter != null) {
			serviceManagerPresenter.getServiceSearchView().removeSearchButtonClickShortcut();
			if(NumberUtils.isEqualTo(event.getNumberId(), MarinaViewType.SERVICE_MANAGER_VIEW.getCode())) {
				serviceManagerPresenter.getServiceSearchView().setSearchButtonEnterKeyClickShortcut();
				serviceManagerPresenter.getServiceTablePresenter().goToFirstPageAndSearch();
			}
		}
		
		// The questionnaire tab regains only the shortcut on selection; no search is started for
		// it here.
		if(questionnaireAnswerMasterManagerPresenter != null) {
			questionnaireAnswerMasterManagerPresenter.getQuestionnaireAnswerMasterSearchView().removeSearchButtonClickShortcut();
			if(NumberUtils.isEqualTo(event.getNumberId(), MarinaViewType.QUESTIONNAIRE_ANSWER_MASTER_MANAGER_VIEW.getCode())) {
				questionnaireAnswerMasterManagerPresenter.getQuestionnaireAnswerMasterSearchView().setSearchButtonEnterKeyClickShortcut();
			}
		}
		
	}
	
	/**
	 * On the PC version, all-owners mode shows 10 rows and owner mode 5; other versions use
	 * Config.DEFAULT_NUM_OF_TABLE_ROWS whatever the mode.
	 */
	private Integer getNumberOfRows() {
		if(getProxy().isPcVersion()) {
			return owner == null ? 10 : 5;
		}else {
			return Config.DEFAULT_NUM_OF_TABLE_ROWS;
		}
	}	
	
	private void addVesselNoteManager() {
		vesselNoteManagerPresenter = view.addVesselNoteManagerView(getProxy(), getClass(), getPlovilabelezkeFilterData());
	}
	
	/**
	 * Multiselect type filtering is enabled only in all-owners mode; in owner mode the filter
	 * carries the owner id and no dates.
	 */
	private VPlovilabelezke getPlovilabelezkeFilterData() {
		VPlovilabelezke plovilabelezkeFilterData = new VPlovilabelezke();
		plovilabelezkeFilterData.setDateFromFilter(getDateFromFilter());
		plovilabelezkeFilterData.setDateToFilter(getDateToFilter());
		plovilabelezkeFilterData.setNumberOfRows(getNumberOfRows());
		plovilabelezkeFilterData.setMultiselectTypeFilter(owner == null);
		plovilabelezkeFilterData.setKupciId(getOwnerIdOrNull());
		
		return plovilabelezkeFilterData;
	}
	
	/**
	 * This and getDateToFilter return the stored window only in all-owners mode; in owner mode
	 * they give null, so no filter built here gets date values for a single owner.
	 */
	private LocalDate getDateFromFilter() {
		return Objects.isNull(owner) ? dateFromFilter : null;
	}
	
	private LocalDate getDateToFilter() {
		return Objects.isNull(owner) ? dateToFilter : null;
	}
	
	private void addOwnerNotesManager() {
		ownerNotesManagerPresenter = view.addOwnerNotesManagerView(getProxy(), getClass(), getKupcibelezkeFilterData());
	}
	
	/**
	 * Same shape as the vessel-note filter: dates and multiselect only without an owner, and the
	 * owner id set through setIdkupca.
	 */
	private VKupcibelezke getKupcibelezkeFilterData() {
		VKupcibelezke kupciBelezkeFilterData = new VKupcibelezke();
		kupciBelezkeFilterData.setDateFromFilter(getDateFromFilter());
		kupciBelezkeFilterData.setDateToFilter(getDateToFilter());
		kupciBelezkeFilterData.setNumberOfRows(getNumberOfRows());
		kupciBelezkeFilterData.setMultiselectTypeFilter(owner == null);
		kupciBelezkeFilterData.setIdkupca(getOwnerIdOrNull());
		
		return kupciBelezkeFilterData;
	}
	
	private void addOwnerEmailManager() {
		ownerEmailManagerPresenter = view.addOwnerEmailManagerView(getProxy(), getClass(), getKupciEmailFilterData());
	}
	
	/**
	 * Unlike the note filters, this sets no row count and copies member id, first name and surname
	 * from kupciFilterData, together with the sending-date window.
	 */
	private VKupciEmail getKupciEmailFilterData() {
		VKupciEmail kupciEmailFilterData = new VKupciEmail();
		kupciEmailFilterData.setEmailDatumPosiljanjaOd(getDateFromFilter());
		kupciEmailFilterData.setEmailDatumPosiljanjaDo(getDateToFilter());
		kupciEmailFilterData.setKupciId(getOwnerIdOrNull());
		kupciEmailFilterData.setKupciIdMember(kupciFilterData.getIdMember());
		kupciEmailFilterData.setKupciIme(kupciFilterData.getIme());
		kupciEmailFilterData.setKupciPriimek(kupciFilterData.getPriimek());
		
		return kupciEmailFilterData;
	}
	
	private void addSmsManager() {
		smsManagerPresenter = view.addSmsManagerView(getProxy(), getClass(), getSmsFilterData());
	}
	
	/**
	 * Carries only the creation-date window and the owner id; no row count or name filter.
	 */
	private VSms getSmsFilterData() {
		VSms smsFilterData = new VSms();
		smsFilterData.setDateCreatedFrom(getDateFromFilter());
		smsFilterData.setDateCreatedTo(getDateToFilter());
		smsFilterData.setKupciId(getOwnerIdOrNull());
		return smsFilterData;
	}
	
	private void addNotificationManager() {
		notificationManagerPresenter = view.addNotificationManagerView(getProxy(), getClass(), getNotificationFilterData());
	}
	
	/**
	 * Carries only the creation-date window and the owner id, which goes into setIdLastnika.
	 */
	private VNotification getNotificationFilterData() {
		VNotification filterData = new VNotification();
		filterData.setDateCreatedFrom(getDateFromFilter());
		filterData.setDateCreatedTo(getDateToFilter());
		filterData.setIdLastnika(getOwnerIdOrNull());
		return filterData;
	}
	
	private void addServiceManager() {
		serviceManagerPresenter = view.addServiceManagerView(getProxy(), getStoritveFilterData());
	}
	
	/**
	 * Always sets the invoiced flag to true; multiselect service-code filtering is on only in
	 * all-owners mode.
	 */
	private VStoritve getStoritveFilterData() {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setDateFromFilter(getDateFromFilter());
		storitveFilterData.setDateToFilter(getDateToFilter());
		storitveFilterData.setNumberOfRows(getNumberOfRows());
		storitveFilterData.setMultiselectServiceCodeFilter(owner == null);
		storitveFilterData.setIdLastnika(getOwnerIdOrNull());
		storitveFilterData.setmStoritveInvoiced(true);
		return storitveFilterData;
	}
	
	private void addOpenAndHistoryContractManager() {
		view.addContractManagerView(getProxy(), getContractFilterData());
	}
	
	/**
	 * Dereferences owner, so it needs owner mode. It always asks for open contracts and sets the
	 * caller class on the filter instead of passing it to the view.
	 */
	private VPogodbe getContractFilterData() {
		VPogodbe contractFilterData = new VPogodbe();
		contractFilterData.setCallerClass(getClass());
		contractFilterData.setIdLastnika(owner.getId());
		contractFilterData.setListOpenContracts(true);
		
		return contractFilterData;
	}
	
	private void addInvoiceManager() {
		invoicePresenter = view.addInvoiceManagerView(getProxy(), getSaldkontFilterData(), getClass());
	}
	
	/**
	 * Dereferences owner, so it needs owner mode, where the date getters yield null; open
	 * documents are always shown.
	 */
	private VSaldkont getSaldkontFilterData() {
		VSaldkont saldkontFilterData = new VSaldkont();
		saldkontFilterData.setSaldkontDatumOd(getDateFromFilter());
		saldkontFilterData.setSaldkontDatumDo(getDateToFilter());
		saldkontFilterData.setSaldkontIdKupca(owner.getId());
		saldkontFilterData.setShowOpenDocuments(true);

		return saldkontFilterData;
	}
	
	private void addOwnerActivityManager() {
		// The owner id is passed to the view both as its own argument and inside the filter.
		ownerActivityManagerPresenter = view.addOwnerActivityManagerView(getProxy(), getClass(), getOwnerIdOrNull(), getKupciActivityFilterData());
	}
	
	/**
	 * Only activities not marked completed ("N") are listed. The owner id is passed to the
	 * activity tab along with this filter.
	 */
	private VKupciActivity getKupciActivityFilterData() {
		VKupciActivity kupciActivityFilterData = new VKupciActivity();

		kupciActivityFilterData.setActivityDateFromFilterFrom(getDateFromFilter());
		kupciActivityFilterData.setActivityDateFromFilterTo(getDateToFilter());
		kupciActivityFilterData.setKupciId(getOwnerIdOrNull());
		kupciActivityFilterData.setKupciIdMember(kupciFilterData.getIdMember());
		kupciActivityFilterData.setKupciIme(kupciFilterData.getIme());
		kupciActivityFilterData.setKupciPriimek(kupciFilterData.getPriimek());
		kupciActivityFilterData.setActivityCompleted(YesNoKey.NO.engVal());

		return kupciActivityFilterData;
	}
	
	private void addAssistanceManager() {
		assistanceManagerPresenter = view.addAssistanceManagerView(getProxy(), getClass(), getAssistanceFilterData());
	}
	
	/**
	 * Carries only the assistance-date window and the owner id.
	 */
	private VAssistance getAssistanceFilterData() {
		VAssistance assistanceFilterData = new VAssistance();
		assistanceFilterData.setAssistanceDateFrom(getDateFromFilter());
		assistanceFilterData.setAssistanceDateTo(getDateToFilter());
		assistanceFilterData.setIdLastnika(getOwnerIdOrNull());
		return assistanceFilterData;
	}
	
	private void addOwnerMailingManager() {
		// This local VKupci shadows the kupciFilterData field, so the name and member filter from
		// the constructor is not applied to the mailing tab. It restricts rows to the
		// email-address correspondence type.
		VKupci kupciFilterData = new VKupci();
		kupciFilterData.setNumberOfRows(getNumberOfRows());
		kupciFilterData.setNntipcorr(NntipcorrType.EMAIL_ADDRESS.getCode());
		
		ownerMailingManagerPresenter = view.addOwnerMailingManagerView(getProxy(), getClass(), kupciFilterData);
	}
	
	private void addQuestionnaireAnswerMasterManager() {
		questionnaireAnswerMasterManagerPresenter = view.addQuestionnaireAnswerMasterManagerView(getProxy(), getQuestionnaireAnswerMasterFilterData());
	}
	
	/**
	 * No date window is set; default-value assignment is turned off and rows follow
	 * getNumberOfRows.
	 */
	private VQuestionnaireAnswerMaster getQuestionnaireAnswerMasterFilterData() {
		VQuestionnaireAnswerMaster filterData = new VQuestionnaireAnswerMaster();
		filterData.setIdLastnika(getOwnerIdOrNull());
		filterData.setAssignDefaultValues(false);
		filterData.setNumberOfRows(getNumberOfRows());
		return filterData;
	}
	
	/**
	 * Public dispatch from a view type to its show method; types not listed here, such as the
	 * mailing view, are ignored. Each show rebuilds its filter from the current fields, so dates
	 * still come from the window set in init.
	 */
	public void showViewBasedOnViewType(MarinaViewType viewType) {
		if(viewType == MarinaViewType.VESSEL_NOTE_MANAGER_VIEW) {
			showVesselNoteManagerView();
		}else if(viewType == MarinaViewType.OWNER_NOTE_MANAGER_VIEW) {
			showOwnerNoteManagerView();
		}else if(viewType == MarinaViewType.OWNER_EMAIL_MANAGER_VIEW) {
			showOwnerEmailManagerView();
		}else if(viewType == MarinaViewType.SMS_MANAGER_VIEW) {
			showSmsManagerView();
		}else if(viewType == MarinaViewType.NOTIFICATION_MANAGER_VIEW) {
			showNotificationManagerView();
		}else if(viewType == MarinaViewType.CONTRACT_MANAGER_VIEW) {
			showContractManagerView();
		}else if(viewType == MarinaViewType.INVOICE_MANAGER_VIEW) {
			showInvoiceManagerView();
		}else if(viewType == MarinaViewType.OWNER_ACTIVITY_MANAGER_VIEW) {
			showOwnerActivityManagerView();
		}else if(viewType == MarinaViewType.ASSISTANCE_MANAGER_VIEW) {
			showAssistanceManagerView();
		}else if(viewType == MarinaViewType.SERVICE_MANAGER_VIEW) {
			showServiceManagerView();
		}else if(viewType == MarinaViewType.QUESTIONNAIRE_ANSWER_MASTER_MANAGER_VIEW) {
			showQuestionnaireAnswerMasterManagerView();
		}
	}
	
	private void showVesselNoteManagerView() {
		// The view receives a freshly built filter rather than one kept from addViews; the other
		// show methods below work the same way.
		view.showVesselNoteManagerView(getClass(), getPlovilabelezkeFilterData());
	}
	
	private void showOwnerNoteManagerView() {
		view.showOwnerNotesManagerView(getClass(), getKupcibelezkeFilterData());
	}
	
	private void showOwnerEmailManagerView() {
		view.showOwnerEmailManagerView(getClass(), getKupciEmailFilterData());
	}
	
	private void showSmsManagerView() {
		view.showSmsManagerView(getClass(), getSmsFilterData());
	}
	
	private void showNotificationManagerView() {
		view.showNotificationManagerView(getClass(), getNotificationFilterData());
	}
	
	private void showContractManagerView() {
		// Both this and showInvoiceManagerView build filters that call owner.getId().
		view.showContractManagerView(getContractFilterData());
	}
	
	private void showInvoiceManagerView() {
		view.showInvoiceManagerView(getSaldkontFilterData(), getClass());
	}
	
	private void showOwnerActivityManagerView() {
		view.showOwnerActivityManagerView(getClass(), getOwnerIdOrNull(), getKupciActivityFilterData());
	}
	
	private void showAssistanceManagerView() {
		view.showAssistanceManagerView(getClass(), getAssistanceFilterData());
	}
	
	private void showServiceManagerView() {
		view.showServiceManagerView(getStoritveFilterData());
	}
	
	private void showQuestionnaireAnswerMasterManagerView() {
		view.showQuestionnaireAnswerMasterManagerView(getQuestionnaireAnswerMasterFilterData());
	}
	
	/**
	 * The Show*Event handlers below each delegate to the matching show method, which rebuilds the
	 * filter and reshows that tab.
	 */
	@Subscribe
	public void handleEvent(VesselNoteEvents.ShowVesselNoteManagerViewEvent event) {
		showVesselNoteManagerView();
	}
	
	@Subscribe
	public void handleEvent(OwnerNoteEvents.ShowOwnerNotesManagerViewEvent event) {
		showOwnerNoteManagerView();
	}
	
	@Subscribe
	public void handleEvent(OwnerEmailEvents.ShowOwnerEmailManagerViewEvent event) {
		showOwnerEmailManagerView();
	}
	
	@Subscribe
	public void handleEvent(SmsEvents.ShowSmsManagerViewEvent event) {
		showSmsManagerView();
	}
	
	@Subscribe
	public void handleEvent(ContractEvents.ShowOpenAndHistoryContractManagerView event) {
		showContractManagerView();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowInvoiceManagerViewEvent event) {
		showInvoiceManagerView();
	}
	
	@Subscribe
	public void handleEvent(OwnerActivityEvents.ShowOwnerActivityManagerViewEvent event) {
		showOwnerActivityManagerView();
	}
	
	@Subscribe
	public void handleEvent(AssistanceEvents.ShowAssistanceManagerViewEvent event) {
		showAssistanceManagerView();
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceManagerViewEvent event) {
		showServiceManagerView();
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.ShowQuestionnaireAnswerMasterManagerView event) {
		showQuestionnaireAnswerMasterManagerView();
	}
	
	/**
	 * Owner-note writes, activity writes and deletes, and SMS writes all lead to the same enquiry
	 * reload.
	 */
	@Subscribe
	public void handleEvent(OwnerNoteEvents.OwnerNoteWriteToDBSuccessEvent event) {
		refreshEnquiryData();
	}
	
	@Subscribe
	public void handleEvent(OwnerActivityEvents.OwnerActivityWriteToDBSuccessEvent event) {
		refreshEnquiryData();
	}
	
	@Subscribe
	public void handleEvent(OwnerActivityEvents.OwnerActivityDeleteFromDBSuccessEvent event) {
		refreshEnquiryData();
	}
	
	@Subscribe
	public void handleEvent(SmsEvents.SmsWriteToDBSuccessEvent event) {
		refreshEnquiryData();
	}
	
	/**
	 * The enquiry is reloaded after note, activity or SMS writes, and the form's data source is
	 * replaced with it. This does nothing when there is no owner. The subject and term strings are
	 * filled on the reloaded enquiry as in addViews.
	 */
	private void refreshEnquiryData() {
		if(owner == null) {
			return;
		}
		owner.setEnquiry(getEjbProxy().getOwnerEnquiry().getEnquiryForOwner(getMarinaProxy(), owner.getId()));
		owner.getEnquiry().setEnquirySubjectString(getEjbProxy().getEnquiry().getNnenquirySubjectsInStringList(owner.getEnquiry().getIdEnquiry()));
		owner.getEnquiry().setEnquiryTermString(getEjbProxy().getEnquiry().getNnenquiryTermsInStringList(owner.getEnquiry().getIdEnquiry()));
		// Only the enquiry data source is replaced; setEnquiryFields is not called again, so the
		// subject and term fields keep the visibility set in addViews.
		view.setEnquiryFormDataSource(owner.getEnquiry());
		// Re-applies the read-only state in owner mode after the data source is replaced.
		setFieldsEnabledOrDisabled();
	}
	
	@Subscribe
	public void handleEvent(ViewCloseEvent event) {
		// The flag is stored before closeView, so a later OwnerCRMMainViewCloseEvent sees the
		// choice carried by this event.
		completeWebCall = event.isCompleteWebCall();
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerFormViewEvent event) {
		// The owner form needs an owner, so the event is ignored in all-owners mode; otherwise the
		// form opens on its enquiry-data tab.
		if(owner == null) {
			return;
		}
		OwnerFormPresenter ownerFormPresenter = view.showOwnerFormView(owner);
		ownerFormPresenter.selectTabByOwnerDataType(OwnerDataType.ENQUIRY_DATA.name());
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.EditKupciSuccessEvent event) {
		if(owner == null) {
			return;
		}
		// The form is rebound to the same owner object, which is not re-read from the database
		// here; only the enquiry is reloaded next.
		view.setKupciFormDataSource(owner);
		refreshEnquiryData();
	}
	
	@Subscribe
	public void handleEvent(OwnerCRMEvents.OwnerCRMMainViewCloseEvent event) {
		// Completion runs only when the screen came from a web call and no earlier ViewCloseEvent
		// turned it off. For example, a close event carrying isCompleteWebCall false leaves the
		// web call incomplete.
		if(Objects.nonNull(idWebCall) && completeWebCall) {
			getEjbProxy().getWebcall().resetReturnValuesAndCompleteWebCall(getMarinaProxy(), idWebCall);
		}
		// The event is reposted on the global bus after any completion, so outer listeners learn
		// that the CRM view has closed.
		getGlobalEventBus().post(event);
	}
	
}
