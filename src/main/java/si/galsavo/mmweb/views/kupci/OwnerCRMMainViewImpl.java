/*
 * Hosts many existing manager screens inside one window. init must run first, since every tab
 * method and every tab lookup uses the TabSheet it creates. addBasicOwnerDataForm then places the
 * owner and enquiry fields above the tabs. Each add call builds a manager view and presenter on a
 * new local bus and gives the presenter this window's bus as its global bus. It then moves the
 * manager window's content into a tab and records the tab under its MarinaViewType. That map
 * drives tab selection, tab visibility and the view type reported when the selected tab changes.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.UserShortcut;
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
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerCRMEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.SelectedTabEvent;
import si.galsavo.mmweb.views.assistance.AssistanceManagerPresenter;
import si.galsavo.mmweb.views.assistance.AssistanceManagerViewImpl;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.contract.ContractManagerPresenter;
import si.galsavo.mmweb.views.contract.ContractManagerViewImpl;
import si.galsavo.mmweb.views.notification.NotificationManagerPresenter;
import si.galsavo.mmweb.views.notification.NotificationManagerViewImpl;
import si.galsavo.mmweb.views.plovila.VesselNoteManagerPresenter;
import si.galsavo.mmweb.views.plovila.VesselNoteManagerViewImpl;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerMasterManagerPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerMasterManagerViewImpl;
import si.galsavo.mmweb.views.saldkont.InvoiceManagerPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceManagerViewImpl;
import si.galsavo.mmweb.views.service.ServiceManagerPresenter;
import si.galsavo.mmweb.views.service.ServiceManagerViewImpl;
import si.galsavo.mmweb.views.sms.SmsManagerPresenter;
import si.galsavo.mmweb.views.sms.SmsManagerViewImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Maximized window of the owner communication: the owner's contact and enquiry data on top (for a
 * known owner), and below a tab per manager (notes, e-mails, SMS, notifications, contracts,
 * invoices, activities, assistance, mailing, services, questionnaires). Each manager is built as
 * it is on its own and its content is placed in its tab; its presenter hears the tab's buttons as
 * usual. Changing the tab posts a SelectedTabEvent with the tab's view type code.
 */
public class OwnerCRMMainViewImpl extends BaseViewWindowImpl implements OwnerCRMMainView {

	/**
	 * Ten entries fill the five-column, two-row owner grid exactly, row by row. Any more would add
	 * a third row, because GridLayout grows at the bottom when its cursor runs past the last cell.
	 */
	private static final String[] OWNER_PROPERTY_IDS = new String[] { Kupci.NASLOV, Kupci.POSTA, Kupci.MESTO, "state", Kupci.NDRZAVA,
			Kupci.EMAIL, Kupci.TELEFON1, Kupci.TELEX, "codeReferral", "referralName" };
	/**
	 * Seven enquiry fields fill the first row of the five-column enquiry grid and two cells of the
	 * second row, leaving three cells empty.
	 */
	private static final String[] ENQUIRY_PROPERTY_IDS = new String[] { "sellPhase", "sellPhaseStatus", "initialContactDate",
			"lastContactDate", "nextFollowUpDate", "enquirySubjectString", "enquiryTermString" };

	private TabSheet tabSheet;
	/**
	 * Insertion-ordered map from view type to tab, filled by addTab. It is the only link between a
	 * MarinaViewType and what the TabSheet shows.
	 */
	private Map<MarinaViewType, TabSheet.Tab> tabsByViewType = new LinkedHashMap<>();
	/**
	 * Bound in addBasicOwnerDataForm and null before that call, so the owner field setters below
	 * work only after it; enquiryForm follows the same rule.
	 */
	private BeanFieldGroup<Kupci> kupciForm;
	private BeanFieldGroup<Enquiry> enquiryForm;

	public OwnerCRMMainViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// Modal, as the windows it opens from and over: Vaadin brings no non-modal window to front
		// while a modal one (such as a hidden template tester) stands.
		super(presenterEventBus, proxy, true);
		// Maximized from the start, so the tab sheet that init makes full size fills the screen.
		setWindowMode(WindowMode.MAXIMIZED);
		// Closing by any means, including the window's own close button, informs the presenter
		// through OwnerCRMMainViewCloseEvent.
		addCloseListener(event -> getPresenterEventBus().post(new OwnerCRMEvents.OwnerCRMMainViewCloseEvent()));
		addContextClickListener();
	}

	@Override
	public void init() {
		tabSheet = new TabSheet();
		tabSheet.setSizeFull();
		// When the first tab is added, the TabSheet selects it and fires this listener before
		// addTab has stored the tab in the map. getSelectedTabView then finds nothing and no event
		// is posted; a later call to sendTabChangeEventForSelectedTab reports the selection.
		tabSheet.addSelectedTabChangeListener(event -> sendTabChangeEventForSelectedTab());
		getLayout().addComponent(tabSheet);
	}

	@Override
	public void addBasicOwnerDataForm(Kupci kupci, Map<String, ListDataSource<?>> listDataSourceMap) {
		kupciForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, kupci);
		FieldCreator<Kupci> kupciFieldCreator = new FieldCreator<>(Kupci.class, kupciForm, listDataSourceMap, getPresenterEventBus(), kupci,
				getProxy().getFieldCreatorProxyData());
		Enquiry enquiry = kupci.getEnquiry();
		enquiryForm = getProxy().getWebUtilityManager().createFormForBean(Enquiry.class, enquiry);
		// Both field creators draw their option lists from the same map, so it must hold the lists
		// for owner and enquiry fields alike. The enquiry is the one held by the given owner.
		FieldCreator<Enquiry> enquiryFieldCreator = new FieldCreator<>(Enquiry.class, enquiryForm, listDataSourceMap, getPresenterEventBus(),
				enquiry, getProxy().getFieldCreatorProxyData());
		GridLayout ownerGrid = new GridLayout(5, 2);
		ownerGrid.setSpacing(true);
		// Fields are created in array order and placed at the grid's cursor, so the order of the
		// property arrays is the order on screen.
		for (String propertyId : OWNER_PROPERTY_IDS) {
			ownerGrid.addComponent(kupciFieldCreator.createComponentByPropertyID(propertyId));
		}
		GridLayout enquiryGrid = new GridLayout(5, 2);
		enquiryGrid.setSpacing(true);
		for (String propertyId : ENQUIRY_PROPERTY_IDS) {
			enquiryGrid.addComponent(enquiryFieldCreator.createComponentByPropertyID(propertyId));
		}
		// A click posts ShowOwnerFormViewEvent: the owner form opens on its enquiry data.
		EditButton editOwnerButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new OwnerEvents.ShowOwnerFormViewEvent());
		HorizontalLayout basicDataLayout = new HorizontalLayout(ownerGrid, enquiryGrid, editOwnerButton);
		basicDataLayout.setSpacing(true);
		// Index 0 puts the owner data above the tab sheet, which init added to the layout first.
		getLayout().addComponent(basicDataLayout, 0);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void sendTabChangeEventForSelectedTab() {
		MarinaViewType selected = getSelectedTabView();
		if (selected != null) {
			// The view type's numeric code, converted to long, identifies the tab. Nothing is
			// posted while the selected tab belongs to no registered view type.
			getPresenterEventBus().post(new SelectedTabEvent(selected.getCode().longValue()));
		}
	}

	@Override
	public void selectTabByViewType(MarinaViewType viewType) {
		TabSheet.Tab tab = tabsByViewType.get(viewType);
		// A hidden tab is never selected, so a request for a tab the user may not see leaves the
		// current selection as it is.
		if (tab != null && tab.isVisible()) {
			tabSheet.setSelectedTab(tab);
		}
	}

	@Override
	public String getSelectedTabCaption() {
		// Returns the caption of the selected component's Tab entry, which addTab took from the
		// manager window's caption.
		return tabSheet.getTab(tabSheet.getSelectedTab()).getCaption();
	}

	@Override
	public MarinaViewType getSelectedTabView() {
		// getSelectedTab returns the selected tab's component, not its Tab, so each stored Tab's
		// component is compared against it.
		Component selectedComponent = tabSheet.getSelectedTab();
		// The match is by identity against the content that addTab moved into each tab. There is
		// at most one entry per view type, twelve in all.
		for (Map.Entry<MarinaViewType, TabSheet.Tab> entry : tabsByViewType.entrySet()) {
			if (entry.getValue().getComponent() == selectedComponent) {
				return entry.getKey();
			}
		}
		return null;
	}

	@Override
	public void setKupciFormDataSource(Kupci kupciEntity) {
		// Rebinds the owner fields to another Kupci without rebuilding the grid. The enquiry
		// fields keep their old bean until setEnquiryFormDataSource is called.
		kupciForm.setItemDataSource(kupciEntity);
	}

	@Override
	public void setEnquiryFormDataSource(Enquiry enquiryEntity) {
		enquiryForm.setItemDataSource(enquiryEntity);
	}

	@Override
	public void setNaslovFieldEnabled(boolean enabled) {
		// Each field setter finds its field by the same property id used to build it. A property
		// left out of the arrays above would make getField return null here.
		kupciForm.getField(Kupci.NASLOV).setEnabled(enabled);
	}

	@Override
	public void setMestoFieldEnabled(boolean enabled) {
		kupciForm.getField(Kupci.MESTO).setEnabled(enabled);
	}

	@Override
	public void setPostaFieldEnabled(boolean enabled) {
		kupciForm.getField(Kupci.POSTA).setEnabled(enabled);
	}

	@Override
	public void setStateFieldEnabled(boolean enabled) {
		kupciForm.getField("state").setEnabled(enabled);
	}

	@Override
	public void setNdrzavaFieldEnabled(boolean enabled) {
		kupciForm.getField(Kupci.NDRZAVA).setEnabled(enabled);
	}

	@Override
	public void setEmailFieldEnabled(boolean enabled) {
		kupciForm.getField(Kupci.EMAIL).setEnabled(enabled);
	}

	@Override
	public void setTelefon1FieldEnabled(boolean enabled) {
		kupciForm.getField(Kupci.TELEFON1).setEnabled(enabled);
	}

	@Override
	public void setTelexFieldEnabled(boolean enabled) {
		kupciForm.getField(Kupci.TELEX).setEnabled(enabled);
	}

	@Override
	public void setSellPhaseFieldEnabled(boolean enabled) {
		enquiryForm.getField("sellPhase").setEnabled(enabled);
	}

	@Override
	public void setSellPhaseStatusFieldEnabled(boolean enabled) {
		enquiryForm.getField("sellPhaseStatus").setEnabled(enabled);
	}

	@Override
	public void setCodeReferralFieldEnabled(boolean enabled) {
		kupciForm.getField("codeReferral").setEnabled(enabled);
	}

	@Override
	public void setReferralNameFieldEnabled(boolean enabled) {
		kupciForm.getField("referralName").setEnabled(enabled);
	}

	@Override
	public void setInitialContactDateFieldEnabled(boolean enabled) {
		enquiryForm.getField("initialContactDate").setEnabled(enabled);
	}

	@Override
	public void setLastContactDateFieldEnabled(boolean enabled) {
		enquiryForm.getField("lastContactDate").setEnabled(enabled);
	}

	@Override
	public void setNextFollowUpDateFieldEnabled(boolean enabled) {
		enquiryForm.getField("nextFollowUpDate").setEnabled(enabled);
	}

	@Override
	public void setEnquirySubjectFieldCaption(String caption) {
		// Replaces the caption at run time; the bound value is unchanged.
		enquiryForm.getField("enquirySubjectString").setCaption(caption);
	}

	@Override
	public void setEnquiryTermFieldCaption(String caption) {
		enquiryForm.getField("enquiryTermString").setCaption(caption);
	}

	/**
	 * The manager's window is not shown: its content goes into the tab, and the manager's presenter
	 * reports to this window's bus.
	 */
	private void addTab(MarinaViewType viewType, Window managerWindow) {
		Component content = managerWindow.getContent();
		// Takes the content out of the manager window, leaving the window empty, before the
		// TabSheet adopts it; the manager window itself is never shown.
		managerWindow.setContent(null);
		// Read after the manager's presenter has been built, so a caption set in its constructor
		// is the one the tab shows.
		String caption = managerWindow.getCaption();
		// Adding the same view type a second time would replace its map entry but leave the first
		// tab in the sheet, where the map no longer reaches it.
		tabsByViewType.put(viewType, tabSheet.addTab(content, caption));
	}

	@Override
	public VesselNoteManagerPresenter addVesselNoteManagerView(ProxyData proxyData, Class<?> viewClassName, VPlovilabelezke selectedVesselNote) {
		// Each manager gets a new local bus for its own view and presenter. The presenter also
		// gets this window's bus as its global bus, so what it posts globally reaches this
		// window's presenter.
		EventBus localEventBus = new EventBus();
		VesselNoteManagerViewImpl viewImpl = new VesselNoteManagerViewImpl(localEventBus, getProxy());
		// The presenter is built before addTab, so its constructor has already filled the window
		// content that is about to be moved.
		VesselNoteManagerPresenter presenter = new VesselNoteManagerPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl,
				viewClassName, selectedVesselNote);
		addTab(MarinaViewType.VESSEL_NOTE_MANAGER_VIEW, viewImpl);
		return presenter;
	}

	@Override
	public OwnerNotesManagerPresenter addOwnerNotesManagerView(ProxyData proxyData, Class<?> viewName, VKupcibelezke selectedOwnerNote) {
		EventBus localEventBus = new EventBus();
		OwnerNotesManagerViewImpl viewImpl = new OwnerNotesManagerViewImpl(localEventBus, getProxy());
		OwnerNotesManagerPresenter presenter = new OwnerNotesManagerPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl,
				viewName, selectedOwnerNote);
		addTab(MarinaViewType.OWNER_NOTE_MANAGER_VIEW, viewImpl);
		return presenter;
	}

	@Override
	public OwnerEmailManagerPresenter addOwnerEmailManagerView(ProxyData proxyData, Class<?> viewClassName, VKupciEmail selectedOwnerMail) {
		EventBus localEventBus = new EventBus();
		OwnerEmailManagerViewImpl viewImpl = new OwnerEmailManagerViewImpl(localEventBus, getProxy());
		OwnerEmailManagerPresenter presenter = new OwnerEmailManagerPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl,
				viewClassName, selectedOwnerMail);
		addTab(MarinaViewType.OWNER_EMAIL_MANAGER_VIEW, viewImpl);
		return presenter;
	}

	@Override
	public SmsManagerPresenter addSmsManagerView(ProxyData proxyData, Class<?> viewName, VSms selectedSms) {
		EventBus localEventBus = new EventBus();
		SmsManagerViewImpl viewImpl = new SmsManagerViewImpl(localEventBus, getProxy());
		SmsManagerPresenter presenter = new SmsManagerPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl, viewName, selectedSms);
		addTab(MarinaViewType.SMS_MANAGER_VIEW, viewImpl);
		return presenter;
	}

	@Override
	public NotificationManagerPresenter addNotificationManagerView(ProxyData proxyData, Class<?> viewName, VNotification selectedNotification) {
		EventBus localEventBus = new EventBus();
		NotificationManagerViewImpl viewImpl = new NotificationManagerViewImpl(localEventBus, getProxy());
		NotificationManagerPresenter presenter = new NotificationManagerPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl,
				viewName, selectedNotification);
		addTab(MarinaViewType.NOTIFICATION_MANAGER_VIEW, viewImpl);
		return presenter;
	}

	@Override
	public ContractManagerPresenter addContractManagerView(ProxyData proxyData, VPogodbe selectedContract) {
		EventBus localEventBus = new EventBus();
		ContractManagerViewImpl viewImpl = new ContractManagerViewImpl(localEventBus, getProxy());
		// The contract manager takes no caller class, unlike the note, e-mail and SMS managers.
		ContractManagerPresenter presenter = new ContractManagerPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl,
				selectedContract);
		addTab(MarinaViewType.CONTRACT_MANAGER_VIEW, viewImpl);
		return presenter;
	}

	@Override
	public InvoiceManagerPresenter addInvoiceManagerView(ProxyData proxyData, VSaldkont selectedInvoice, Class<?> viewName) {
		EventBus localEventBus = new EventBus();
		InvoiceManagerViewImpl viewImpl = new InvoiceManagerViewImpl(localEventBus, getProxy());
		// Here the caller class comes after the selected invoice, the reverse of the argument
		// order used by the other managers.
		InvoiceManagerPresenter presenter = new InvoiceManagerPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl,
				selectedInvoice, viewName);
		addTab(MarinaViewType.INVOICE_MANAGER_VIEW, viewImpl);
		return presenter;
	}

	@Override
	public OwnerActivityManagerPresenter addOwnerActivityManagerView(ProxyData proxyData, Class<?> viewName, Long kupciId,
			VKupciActivity selectedActivity) {
		EventBus localEventBus = new EventBus();
		OwnerActivityManagerViewImpl viewImpl = new OwnerActivityManagerViewImpl(localEventBus, getProxy());
		// kupciId passes through to the activity manager, which offers insert only when the id is
		// not null.
		OwnerActivityManagerPresenter presenter = new OwnerActivityManagerPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl,
				viewName, kupciId, selectedActivity);
		addTab(MarinaViewType.OWNER_ACTIVITY_MANAGER_VIEW, viewImpl);
		return presenter;
	}

	@Override
	public AssistanceManagerPresenter addAssistanceManagerView(ProxyData proxyData, Class<?> viewName, VAssistance selectedEntity) {
		EventBus localEventBus = new EventBus();
		AssistanceManagerViewImpl viewImpl = new AssistanceManagerViewImpl(localEventBus, getProxy());
		AssistanceManagerPresenter presenter = new AssistanceManagerPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl,
				viewName, selectedEntity);
		addTab(MarinaViewType.ASSISTANCE_MANAGER_VIEW, viewImpl);
		return presenter;
	}

	@Override
	public OwnerMailingManagerPresenter addOwnerMailingManagerView(ProxyData proxyData, Class<?> viewName, VKupci selectedItem) {
		EventBus localEventBus = new EventBus();
		// The mailing tab reuses the owner CRM search view under a mailing presenter instead of a
		// dedicated mailing view.
		OwnerCRMSearchViewImpl viewImpl = new OwnerCRMSearchViewImpl(localEventBus, getProxy());
		OwnerMailingManagerPresenter presenter = new OwnerMailingManagerPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl,
				viewName, selectedItem);
		addTab(MarinaViewType.OWNER_MAILING_MANAGER_VIEW, viewImpl);
		return presenter;
	}

	@Override
	public ServiceManagerPresenter addServiceManagerView(ProxyData proxyData, VStoritve selectedService) {
		EventBus localEventBus = new EventBus();
		ServiceManagerViewImpl viewImpl = new ServiceManagerViewImpl(localEventBus, getProxy());
		// The service manager's last argument is null, as is the matching argument in
		// showServiceManagerView.
		ServiceManagerPresenter presenter = new ServiceManagerPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl,
				selectedService, null);
		addTab(MarinaViewType.SERVICE_MANAGER_VIEW, viewImpl);
		return presenter;
	}

	@Override
	public QuestionnaireAnswerMasterManagerPresenter addQuestionnaireAnswerMasterManagerView(ProxyData proxyData,
			VQuestionnaireAnswerMaster selectedQuestionnaireAnswer) {
		EventBus localEventBus = new EventBus();
		QuestionnaireAnswerMasterManagerViewImpl viewImpl = new QuestionnaireAnswerMasterManagerViewImpl(localEventBus, getProxy());
		QuestionnaireAnswerMasterManagerPresenter presenter = new QuestionnaireAnswerMasterManagerPresenter(getPresenterEventBus(), localEventBus,
				proxyData, viewImpl, selectedQuestionnaireAnswer);
		addTab(MarinaViewType.QUESTIONNAIRE_ANSWER_MASTER_MANAGER_VIEW, viewImpl);
		return presenter;
	}

	private void setTabVisible(MarinaViewType viewType, boolean visible) {
		// A view type that was never added has no tab, so its visibility setter does nothing. The
		// setters take effect only after the matching add call.
		TabSheet.Tab tab = tabsByViewType.get(viewType);
		if (tab != null) {
			tab.setVisible(visible);
		}
	}

	@Override
	public void setVesselNoteOptionVisible(boolean visible) {
		setTabVisible(MarinaViewType.VESSEL_NOTE_MANAGER_VIEW, visible);
	}

	@Override
	public void setOwnerNoteOptionVisible(boolean visible) {
		setTabVisible(MarinaViewType.OWNER_NOTE_MANAGER_VIEW, visible);
	}

	@Override
	public void setOwnerEmailOptionVisible(boolean visible) {
		setTabVisible(MarinaViewType.OWNER_EMAIL_MANAGER_VIEW, visible);
	}

	@Override
	public void setSmsOptionVisible(boolean visible) {
		setTabVisible(MarinaViewType.SMS_MANAGER_VIEW, visible);
	}

	@Override
	public void setNotificationOptionVisible(boolean visible) {
		setTabVisible(MarinaViewType.NOTIFICATION_MANAGER_VIEW, visible);
	}

	@Override
	public void setOpenAndHistoryOptionVisible(boolean visible) {
		// The open-and-history option controls the contract manager tab.
		setTabVisible(MarinaViewType.CONTRACT_MANAGER_VIEW, visible);
	}

	@Override
	public void setInvoiceOptionVisible(boolean visible) {
		setTabVisible(MarinaViewType.INVOICE_MANAGER_VIEW, visible);
	}

	@Override
	public void setOwnerActivityOptionVisible(boolean visible) {
		setTabVisible(MarinaViewType.OWNER_ACTIVITY_MANAGER_VIEW, visible);
	}

	@Override
	public void setAssistanceOptionVisible(boolean visible) {
		setTabVisible(MarinaViewType.ASSISTANCE_MANAGER_VIEW, visible);
	}

	@Override
	public void setOwnerMailingOptionVisible(boolean visible) {
		setTabVisible(MarinaViewType.OWNER_MAILING_MANAGER_VIEW, visible);
	}

	@Override
	public void setServiceOptionVisible(boolean visible) {
		setTabVisible(MarinaViewType.SERVICE_MANAGER_VIEW, visible);
	}

	@Override
	public void setQuestionnaireOptionVisible(boolean visible) {
		setTabVisible(MarinaViewType.QUESTIONNAIRE_ANSWER_MASTER_MANAGER_VIEW, visible);
	}

	@Override
	public void setEnquirySubjectFieldVisible(boolean visible) {
		enquiryForm.getField("enquirySubjectString").setVisible(visible);
	}

	@Override
	public void setEnquiryTermFieldVisible(boolean visible) {
		enquiryForm.getField("enquiryTermString").setVisible(visible);
	}

	@Override
	public void showContextClickOptionsView() {
		// This method and the show methods below go through the view shower on this window's
		// presenter bus, rather than through the tabs built by the add methods.
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut shortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), shortcut);
	}

	@Override
	public OwnerFormPresenter showOwnerFormView(Kupci kupciEntity) {
		// Returns the presenter that the view shower hands back for the owner form it opened.
		return getProxy().getViewShower().showOwnerFormView(getPresenterEventBus(), kupciEntity);
	}

	@Override
	public void showVesselNoteManagerView(Class<?> viewName, VPlovilabelezke plovilaBelezkeData) {
		// Opens the same manager the vessel note tab holds, through the view shower rather than in
		// a tab; the note, e-mail, SMS, notification, activity, assistance and mailing variants
		// below follow the same pattern.
		getProxy().getViewShower().showVesselNoteManagerView(getPresenterEventBus(), viewName, plovilaBelezkeData);
	}

	@Override
	public void showOwnerNotesManagerView(Class<?> viewName, VKupcibelezke kupciBelezkeData) {
		getProxy().getViewShower().showOwnerNotesManagerView(getPresenterEventBus(), viewName, kupciBelezkeData);
	}

	@Override
	public void showOwnerEmailManagerView(Class<?> viewName, VKupciEmail kupciEmailData) {
		getProxy().getViewShower().showOwnerEmailManagerView(getPresenterEventBus(), viewName, kupciEmailData);
	}

	@Override
	public void showSmsManagerView(Class<?> viewName, VSms smsData) {
		getProxy().getViewShower().showSmsManagerView(getPresenterEventBus(), viewName, smsData);
	}

	@Override
	public void showNotificationManagerView(Class<?> viewName, VNotification notificationData) {
		getProxy().getViewShower().showNotificationManagerView(getPresenterEventBus(), viewName, notificationData);
	}

	@Override
	public void showContractManagerView(VPogodbe pogodbeData) {
		getProxy().getViewShower().showContractManagerView(getPresenterEventBus(), pogodbeData);
	}

	/**
	 * The owner's invoices open in the invoice (saldkont) manager.
	 */
	@Override
	public void showInvoiceManagerView(VSaldkont saldkontData, Class<?> wrapperClass) {
		getProxy().getViewShower().showSaldkontManagerView(getPresenterEventBus(), saldkontData);
	}

	@Override
	public void showOwnerActivityManagerView(Class<?> viewClassName, Long kupciId, VKupciActivity kupciActivityData) {
		getProxy().getViewShower().showOwnerActivityManagerView(getPresenterEventBus(), viewClassName, kupciId, kupciActivityData);
	}

	@Override
	public void showAssistanceManagerView(Class<?> viewName, VAssistance assistanceData) {
		getProxy().getViewShower().showAssistanceManagerView(getPresenterEventBus(), viewName, assistanceData);
	}

	@Override
	public void showOwnerMailingManagerView(Class<?> viewName, VKupci kupciData) {
		getProxy().getViewShower().showOwnerMailingManagerView(getPresenterEventBus(), viewName, kupciData);
	}

	@Override
	public void showServiceManagerView(VStoritve storitveData) {
		getProxy().getViewShower().showServiceManagerView(getPresenterEventBus(), storitveData, null);
	}

	@Override
	public void showQuestionnaireAnswerMasterManagerView(VQuestionnaireAnswerMaster answerMasterData) {
		getProxy().getViewShower().showQuestionnaireAnswerMasterManagerView(getPresenterEventBus(), answerMasterData);
	}
}
