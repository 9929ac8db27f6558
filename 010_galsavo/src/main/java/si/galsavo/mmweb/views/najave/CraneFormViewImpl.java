/*
 * Builds and runs a Vaadin window that edits one Najave bean. init binds the bean into a
 * BeanFieldGroup, hands that form to a FieldCreator that makes the fields, and lays them out in a
 * grid with rows of action buttons. No button or double click does any work here. Each one posts
 * an event object on the presenter event bus, and the presenter answers by calling the setter,
 * value, update and show methods below. Those methods read fields that are assigned only while
 * init runs, so init must come first; before it they hit null references. Other windows open
 * through the proxy's view shower, and two of them are kept so they can be closed later.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.event.LayoutEvents;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Nndvigal;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.FreeCraneTimeFilterData;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.CraneServiceEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.workorder.OfferManagerPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderFormPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderManagerPresenter;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.FileButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.MoveButton;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.button.VesselButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.CustomField;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class CraneFormViewImpl extends BaseViewWindowImpl implements CraneFormView {
	
	/**
	 * Holds the bean binding for the whole window. Every id-based method below looks its field up
	 * here by property id, so an id must match a property bound in this form.
	 */
	private BeanFieldGroup<Najave> najaveForm;
	/**
	 * Makes each component from a Najave property id and draws combo box options from the data
	 * source map given to init. It is created after najaveForm because it takes that form as an
	 * argument.
	 */
	private FieldCreator<Najave> najaveFieldCreator;
	
	/**
	 * Kept as its own reference because its inner text field and search button are enabled, shown
	 * and filled separately. The form lookup would only return the outer field, not these parts.
	 */
	private CustomField freeTimeCraneField;
	/**
	 * These three are kept as typed references, cast from what the field creator returns, so later
	 * calls need no lookup or cast. If the creator returns another type for these ids, the cast in
	 * initLayout throws ClassCastException.
	 */
	private BasicComboBox sifraStoritveField;
	private CustomCheckBox sendEmailField;
	private CustomCheckBox sendNotificationField;
	
	private SearchButton ownerSearchButton;
	private InsertButton ownerInsertButton;
	private VesselButton vesselLocationButton;
	private SearchButton vesselSearchButton;
	private InsertButton vesselInsertButton;
	private DeleteButton deleteNajaveButton;
	private MoveButton planAnotherServiceButton;
	private FileButton craneReportButton;
	private Button selectAdditionalServicesButton;
	private Button showAdditionalServicesButton;
	private NormalButton workOrderButton;
	private NormalButton offerButton;
	private NormalButton serviceButton;
	private NormalButton workOrderFromTemplateButton;
	private NormalButton offerFromTemplateButton;
	private NormalButton questionnaireButton;
	private CommonButtonsLayout commonButtonsLayout;
	private TableButton showActButton;
	private TableButton showOpositeNajaveButton;
	
	/**
	 * Windows opened through the view shower are remembered so the matching close methods can
	 * close them. Each stays null until its show method has run at least once.
	 */
	private Window vesselOwnerManagerView;
	private Window freeCraneTimeOverviewView;
	
	/**
	 * Kept so the layout can align it in its grid cell and so the presenter can hide it through
	 * setPeriodicFieldVisible.
	 */
	private Component periodicField;
	
	/**
	 * Only passes the bus and proxy up. Forms, fields and layout are built later by init, not
	 * during construction.
	 */
	public CraneFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	/**
	 * The order matters. initLayout asks najaveFieldCreator for every component, so the form and
	 * field creator must exist before the layout is built.
	 */
	@Override
	public void init(Najave najave, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(najave, dataSourceMap);
		initLayout();
	}

	@SuppressWarnings("unchecked")
	private void initFormsAndFieldCreators(Najave najave, Map<String, ListDataSource<?>> dataSourceMap) {
		// The bean passed to init becomes the data source for najaveForm; the field creator gets
		// the same bean next.
		najaveForm = getProxy().getWebUtilityManager().createFormForBean(Najave.class, najave);
		
		najaveFieldCreator = new FieldCreator<>(Najave.class, najaveForm, dataSourceMap, getPresenterEventBus(), najave, getProxy().getFieldCreatorProxyData());
	}

	@SuppressWarnings("unchecked")
	private void initLayout() {
		// The rows added below use columns 0 and 1 and rows 0 through 19, which is twenty rows.
		// That matches the 2 and 20 given here, so adding a row means raising this count as well.
		GridLayout mainContentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 20, getProxy().getStyleGenerator());
		
		// Nearly every field starts disabled. The presenter enables the editable ones through
		// setFieldEnabledById, so which fields the user may edit is decided there, not here.
		Component sifraDvigalaField = najaveFieldCreator.createDisabledComponentByPropertyID("sifraDvigala");
		Component statusField = najaveFieldCreator.createDisabledComponentByPropertyID("status");
		// The cast also gives access to selectValueById, which setSifraStoritveFieldValue uses
		// later. Full width lets it fill the two-column row it spans.
		sifraStoritveField = (BasicComboBox) najaveFieldCreator.createDisabledComponentByPropertyID("sifraStoritve");
		sifraStoritveField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component datumField = najaveFieldCreator.createDisabledComponentByPropertyID("datum");
		Component datumKoncaField = najaveFieldCreator.createDisabledComponentByPropertyID("datumKonca");
		Component dateRequestedField = najaveFieldCreator.createDisabledComponentByPropertyID("dateRequested");
		Component uraOdField = najaveFieldCreator.createDisabledComponentByPropertyID("uraOd");
		Component uraDoField = najaveFieldCreator.createDisabledComponentByPropertyID("uraDo");
		Component marinaField = najaveFieldCreator.createDisabledComponentByPropertyID("marina");
		Component berthField = najaveFieldCreator.createDisabledComponentByPropertyID("berth");
		Component quantityField = najaveFieldCreator.createDisabledComponentByPropertyID("quantity");
		Component sizeOfFillField = najaveFieldCreator.createDisabledComponentByPropertyID("sizeOfFill");
		Component fillLocationField = najaveFieldCreator.createDisabledComponentByPropertyID("fillLocation");
		Component fuelStationHeightField = najaveFieldCreator.createDisabledComponentByPropertyID("fuelStationHeight");
		freeTimeCraneField = (CustomField) najaveFieldCreator.createDisabledComponentByPropertyID("freeTimeCrane");
		// Only the inner text field is sized, leaving room in the same cell for the search button.
		freeTimeCraneField.getTextField().setWidth(111, Sizeable.Unit.POINTS);
		Component idPrivezField = najaveFieldCreator.createDisabledComponentByPropertyID("idPrivez");
		// periodic, frequency and periodDateTo are the only fields created without the disabled
		// variant, so they start editable.
		periodicField = najaveFieldCreator.createComponentByPropertyID("periodic");
		Component frequencyField = najaveFieldCreator.createComponentByPropertyID("frequency");
		Component periodDateToField = najaveFieldCreator.createComponentByPropertyID("periodDateTo");
		Component navodiloField = najaveFieldCreator.createDisabledComponentByPropertyID("navodilo");
		// Replaces the caption the field creator set with a translated one. It must run after
		// creation or the creator's caption would stay.
		navodiloField.setCaption(getProxy().getTranslation("SERVICE_NP"));
		navodiloField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		navodiloField.setHeight(70, Sizeable.Unit.POINTS);
		Component komentarField = najaveFieldCreator.createDisabledComponentByPropertyID("komentar");
		komentarField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		komentarField.setHeight(70, Sizeable.Unit.POINTS);
		sendEmailField = (CustomCheckBox) najaveFieldCreator.createDisabledComponentByPropertyID("sendEmail");
		sendNotificationField = (CustomCheckBox) najaveFieldCreator.createDisabledComponentByPropertyID("sendNotification");
		
		// Each row holds either two single-column cells or one component spanning columns 0 to 1.
		// The counter goes up after every row, so the order of these statements is the
		// top-to-bottom order on screen. Moving a pair of statements moves that row.
		int row = 0;
		mainContentGrid.addComponent(getOwnerLayout(), 0, row, 1, row);
		row++;
		mainContentGrid.addComponent(getVesselLayout(), 0, row, 1, row);
		row++;
		mainContentGrid.addComponent(sifraDvigalaField, 0, row);
		mainContentGrid.addComponent(statusField, 1, row);
		row++;
		mainContentGrid.addComponent(sifraStoritveField, 0, row, 1, row);
		row++;
		mainContentGrid.addComponent(datumField, 0, row);
		mainContentGrid.addComponent(datumKoncaField, 1, row);
		row++;
		mainContentGrid.addComponent(dateRequestedField, 0, row);
		mainContentGrid.addComponent(freeTimeCraneField, 1, row);
		row++;
		mainContentGrid.addComponent(uraOdField, 0, row);
		mainContentGrid.addComponent(uraDoField, 1, row);
		row++;
		mainContentGrid.addComponent(idPrivezField, 0, row);
		mainContentGrid.addComponent(periodicField, 1, row);
		row++;
		mainContentGrid.addComponent(frequencyField, 0, row);
		mainContentGrid.addComponent(periodDateToField, 1, row);
		row++;
		mainContentGrid.addComponent(marinaField, 0, row);
		mainContentGrid.addComponent(berthField, 1, row);
		row++;
		mainContentGrid.addComponent(quantityField, 0, row);
		mainContentGrid.addComponent(sizeOfFillField, 1, row);
		row++;
		mainContentGrid.addComponent(fillLocationField, 0, row);
		mainContentGrid.addComponent(fuelStationHeightField, 1, row);
		row++;
		mainContentGrid.addComponent(getServiceButtonsLayout(), 0, row, 1, row);
		row++;
		mainContentGrid.addComponent(navodiloField, 0, row, 1, row);
		row++;
		mainContentGrid.addComponent(komentarField, 0, row, 1, row);
		row++;
		mainContentGrid.addComponent(sendEmailField, 0, row);
		mainContentGrid.addComponent(sendNotificationField, 1, row);
		row++;
		mainContentGrid.addComponent(getFirstButtonsLayout(), 0, row, 1, row);
		row++;
		mainContentGrid.addComponent(getSecondButtonsLayout(), 0, row, 1, row);
		row++;
		mainContentGrid.addComponent(getThirdButtonsLayout(), 0, row, 1, row);
		row++;
		mainContentGrid.addComponent(getForthButtonsLayout(), 0, row, 1, row);
		
		// Puts the periodic field at the bottom of its cell so it sits level with the idPrivez
		// field beside it.
		mainContentGrid.setComponentAlignment(periodicField, Alignment.BOTTOM_LEFT);
		
		// The grid goes into the base window's layout first, so the confirm and cancel row appears
		// below all the form rows.
		getLayout().addComponents(mainContentGrid, getMainButtonsLayout());
	}
	
	/**
	 * Stacks the two additional-service buttons at full width inside one spanning grid row.
	 */
	private VerticalLayout getServiceButtonsLayout() {
		VerticalLayout serviceButtonsLayout = new VerticalLayout();
		
		selectAdditionalServicesButton = new Button(getProxy().getTranslation("SELECT_ADDITIONAL_SERVICES"));
		selectAdditionalServicesButton.setWidth(100, Sizeable.Unit.PERCENTAGE);
		selectAdditionalServicesButton.addClickListener(selectAdditionalServicesButtonClickListener);
		serviceButtonsLayout.addComponent(selectAdditionalServicesButton);
		
		showAdditionalServicesButton = new Button(getProxy().getTranslation("SHOW_ADDITIONAL_SERVICES"));
		showAdditionalServicesButton.setWidth(100, Sizeable.Unit.PERCENTAGE);
		showAdditionalServicesButton.addClickListener(showAdditionalServicesButtonClickListener);
		serviceButtonsLayout.addComponent(showAdditionalServicesButton);
		
		return serviceButtonsLayout;
	}
	
	/**
	 * Both listeners are field initializers, so they exist before init runs and attaches them.
	 * Each click only posts an event and leaves opening the view to the presenter.
	 */
	private Button.ClickListener selectAdditionalServicesButtonClickListener = new Button.ClickListener(){
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new ServiceEvents.ShowServiceCodeSelectionViewEvent());
		}
	};
	
	private Button.ClickListener showAdditionalServicesButtonClickListener = new Button.ClickListener(){
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new CraneServiceEvents.ShowCraneServiceManagerViewEvent());
		}
	};
	
	/**
	 * Builds the owner row: a disabled owner field followed by search and insert links aligned to
	 * its bottom edge.
	 */
	private HorizontalLayout getOwnerLayout() {
		Component ownerField = najaveFieldCreator.createDisabledComponentByPropertyID("owner");
		ownerField.setWidth(235, Sizeable.Unit.POINTS);
		// The owner and vessel search links post the same event type and differ only in the
		// "owner" or "vessel" string they carry. Both insert links post the same insert event.
		ownerSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), new VesselOwnerEvents.ShowVesselOwnerManagerViewEvent("owner"));
		ownerInsertButton = getProxy().getWebUtilityManager().createInsertButtonLink(getPresenterEventBus(), new VesselOwnerEvents.ShowVesselOwnerInsertView());
		
		HorizontalLayout ownerLayout = new HorizontalLayout();
		ownerLayout.setSpacing(true);
		ownerLayout.addComponents(ownerField, ownerSearchButton, ownerInsertButton);
		ownerLayout.setComponentAlignment(ownerSearchButton, Alignment.BOTTOM_LEFT);
		ownerLayout.setComponentAlignment(ownerInsertButton, Alignment.BOTTOM_LEFT);
		// The listener is on the whole row, so a double click on the field or near the links asks
		// for the owner info view.
		ownerLayout.addLayoutClickListener(ownerLayoutClickListener);
		
		return ownerLayout;
	}
	
	private LayoutEvents.LayoutClickListener ownerLayoutClickListener = new LayoutEvents.LayoutClickListener() {
		@Override
		public void layoutClick(LayoutEvents.LayoutClickEvent event) {
			// Single clicks are ignored so the search and insert links can still take normal
			// clicks without also opening the info view.
			if(event.isDoubleClick()) {
				getPresenterEventBus().post(new OwnerEvents.ShowOwnerInfoViewEvent());
			}
		}
		
	};
	
	/**
	 * Builds the vessel row like the owner row, but adds a location link that posts
	 * FindVesselEvent before the search and insert links.
	 */
	private HorizontalLayout getVesselLayout() {
		Component vesselField = najaveFieldCreator.createDisabledComponentByPropertyID("vessel");
		// This field is narrower than the owner field, leaving room for the extra location link in
		// this row.
		vesselField.setWidth(213, Sizeable.Unit.POINTS);
		vesselLocationButton = getProxy().getWebUtilityManager().createVesselButtonLink(getPresenterEventBus(), new VesselEvents.FindVesselEvent());
		vesselSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), new VesselOwnerEvents.ShowVesselOwnerManagerViewEvent("vessel"));
		vesselInsertButton = getProxy().getWebUtilityManager().createInsertButtonLink(getPresenterEventBus(), new VesselOwnerEvents.ShowVesselOwnerInsertView());
		
		HorizontalLayout vesselLayout = new HorizontalLayout();
		vesselLayout.setSpacing(true);
		vesselLayout.addComponents(vesselField, vesselLocationButton, vesselSearchButton, vesselInsertButton);
		vesselLayout.setComponentAlignment(vesselLocationButton, Alignment.BOTTOM_LEFT);
		vesselLayout.setComponentAlignment(vesselSearchButton, Alignment.BOTTOM_LEFT);
		vesselLayout.setComponentAlignment(vesselInsertButton, Alignment.BOTTOM_LEFT);
		vesselLayout.addLayoutClickListener(vesselLayoutClickListener);
		
		return vesselLayout;
	}
	
	private LayoutEvents.LayoutClickListener vesselLayoutClickListener = new LayoutEvents.LayoutClickListener() {
		@Override
		public void layoutClick(LayoutEvents.LayoutClickEvent event) {
			// As in the owner row, only a double click posts the vessel info event.
			if(event.isDoubleClick()) {
				getPresenterEventBus().post(new VesselEvents.ShowVesselInfoEvent());
			}
		}
		
	};

	/**
	 * Each NormalButton carries the event it posts when clicked. The presenter can rename, disable
	 * or hide these three later and read their state back through the is methods.
	 */
	private HorizontalLayout getFirstButtonsLayout() {
		workOrderButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("ADD_WORK_ORDER"), new WorkOrderEvents.ShowWorkOrderFormViewEvent());
		offerButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("ADD_OFFER"), new WorkOrderEvents.ShowOfferFormViewEvent());
		serviceButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("ADD_SERVICES"), new ServiceEvents.ShowServiceManagerViewEvent(true));
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		buttonsLayout.addComponents(workOrderButton, offerButton, serviceButton);
		
		return buttonsLayout;
	}
	
	/**
	 * These buttons post insert events for a work order or an offer built from a template.
	 */
	private HorizontalLayout getSecondButtonsLayout() {
		workOrderFromTemplateButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("ADD_WORK_ORDER_FROM_TEMPLATE"), new WorkOrderEvents.InsertWorkOrderFromTemplateEvent());
		offerFromTemplateButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("ADD_OFFER_FROM_TEMPLATE"), new WorkOrderEvents.InsertOfferFromTemplateEvent());
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		buttonsLayout.addComponents(workOrderFromTemplateButton, offerFromTemplateButton);
		
		return buttonsLayout;
	}
	
	/**
	 * Wraps the checklist button in a layout of its own so it fills one spanning grid row.
	 */
	private HorizontalLayout getThirdButtonsLayout() {
		questionnaireButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("VIEW_CHECKLIST"), new QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent());
		
		HorizontalLayout buttonLayout = new HorizontalLayout();
		buttonLayout.setSpacing(true);
		buttonLayout.addComponents(questionnaireButton);
		
		return buttonLayout;
	}
	
	/**
	 * Both table buttons post events that open other views: the log manager for the "NAJAVE"
	 * string, or the form for the paired service.
	 */
	private HorizontalLayout getForthButtonsLayout() {
		showActButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent("NAJAVE"));
		showOpositeNajaveButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_ANOTHER_SERVICE"), new AnnouncementEvents.ShowOpositeCraneFormViewEvent());
		
		HorizontalLayout buttonLayout = new HorizontalLayout();
		buttonLayout.setSpacing(true);
		buttonLayout.addComponents(showActButton, showOpositeNajaveButton);
		
		return buttonLayout;
	}
	
	private CommonButtonsLayout getMainButtonsLayout() {
		// The delete and plan-another-service buttons start hidden. They appear only when the
		// presenter calls their visibility setters, so a new form shows neither by default.
		deleteNajaveButton = new DeleteButton(getPresenterEventBus(), getProxy().getLocale(), new AnnouncementEvents.CancelAnnouncementEvent());
		deleteNajaveButton.setVisible(false);
		planAnotherServiceButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("PLAN_ANOTHER_SERVICE"), new AnnouncementEvents.PlanAnotherServiceEvent());
		planAnotherServiceButton.setVisible(false);
		craneReportButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("REPORT_NS"), new AnnouncementEvents.CreateReportEvent());
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Vaadin disables this button as soon as it is clicked, which stops a second click from
		// posting the confirm event again. It stays disabled until the presenter calls
		// setConfirmButtonEnabled(true).
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setDisableOnClick(true);
		// All three extra buttons are placed relative to the CANCEL button. Their final order
		// depends on how addButtonAfterCommonButton handles repeated inserts at the same place.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, deleteNajaveButton);
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, planAnotherServiceButton);
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, craneReportButton);
		
		return commonButtonsLayout;
	}
	
	@Override
	public void showWarning(String warning) {
		// Warning, question, cancel-ignore and error dialogs get the presenter bus, so replies can
		// come back as events. The plain notification gets no bus.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void showQuestion(String senderId, String question) {
		// senderId is passed along with the bus so the answer can be tied to the question that
		// asked it.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}	

	@Override
	public void showCancelIgnoreDialog(String senderId, String message) {
		getProxy().getWindowManager().showCancelIgnoreDialog(getPresenterEventBus(), senderId, message);		
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// FieldGroup.getField returns null for an id that has no bound field, so an unknown id
		// throws NullPointerException here. The same holds for every id-based method below.
		najaveForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setSendEmailFieldEnabled(boolean enabled) {
		sendEmailField.setEnabled(enabled);
	}

	@Override
	public void setSendNotificationFieldEnabled(boolean enabled) {
		sendNotificationField.setEnabled(enabled);
	}
	
	@Override
	public void setOwnerSearchButtonEnabled(boolean enabled) {
		ownerSearchButton.setEnabled(enabled);
	}

	@Override
	public void setOwnerInsertButtonEnabled(boolean enabled) {
		ownerInsertButton.setEnabled(enabled);
	}

	@Override
	public void setVesselLocationButtonEnabled(boolean enabled) {
		vesselLocationButton.setEnabled(enabled);
	}
	
	@Override
	public void setVesselSearchButtonEnabled(boolean enabled) {
		vesselSearchButton.setEnabled(enabled);
	}
	
	@Override
	public void setVesselInsertButtonEnabled(boolean enabled) {
		vesselInsertButton.setEnabled(enabled);
	}
	
	@Override
	public void setFreeTimeCraneFieldEnabled(boolean enabled) {
		// The text field and the search button of the free-time field are switched separately, so
		// one can be disabled while the other stays usable.
		freeTimeCraneField.getTextField().setEnabled(enabled);
	}
	
	@Override
	public void setFreeTimeCraneSearchButtonEnabled(boolean enabled) {
		freeTimeCraneField.getSearchButton().setEnabled(enabled);
	}

	@Override
	public void setWorkOrderButtonEnabled(boolean enabled) {
		workOrderButton.setEnabled(enabled);
	}

	@Override
	public void setOfferButtonEnabled(boolean enabled) {
		offerButton.setEnabled(enabled);
	}

	@Override
	public void setServiceButtonEnabled(boolean enabled) {
		serviceButton.setEnabled(enabled);
	}
	
	@Override
	public void setWorkOrderFromTemplateButtonEnabled(boolean enabled) {
		workOrderFromTemplateButton.setEnabled(enabled);
	}
	
	@Override
	public void setOfferFromTemplateButtonEnabled(boolean enabled) {
		offerFromTemplateButton.setEnabled(enabled);
	}
	
	@Override
	public void setQuestionnaireButtonEnabled(boolean enabled) {
		questionnaireButton.setEnabled(enabled);
	}
	
	@Override
	public void setConfirmButtonEnabled(boolean enabled) {
		// The confirm button is looked up by type on each call instead of being stored. This is
		// the call that undoes the disable-on-click set in getMainButtonsLayout.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setEnabled(enabled);
	}

	@Override
	public boolean isWorkOrderButtonEnabled() {
		// These report the state last set on each button, so the presenter can check a button
		// before changing it.
		return workOrderButton.isEnabled();
	}
	
	@Override
	public boolean isOfferButtonEnabled() {
		return offerButton.isEnabled();
	}
	
	@Override
	public boolean isServiceButtonEnabled() {
		return serviceButton.isEnabled();
	}
	
	@Override
	public boolean isWorkOrderFromTemplateButtonEnabled() {
		return workOrderFromTemplateButton.isEnabled();
	}
	
	@Override
	public boolean isOfferFromTemplateButtonEnabled() {
		return offerFromTemplateButton.isEnabled();
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		// Hides or shows the bound field for the given property id; the grid cell stays in place.
		najaveForm.getField(id).setVisible(visible);	
	}
	
	@Override
	public void setSendEmailFieldVisible(boolean visible) {
		sendEmailField.setVisible(visible);
	}

	@Override
	public void setSendNotificationFieldVisible(boolean visible) {
		sendNotificationField.setVisible(visible);		
	}
	
	@Override
	public void setPeriodicFieldVisible(boolean visible) {
		// Uses the stored reference rather than a form lookup, the same component that was aligned
		// in initLayout.
		periodicField.setVisible(visible);
	}	
	
	@Override
	public void setOwnerSearchButtonVisible(boolean visible) {
		ownerSearchButton.setVisible(visible);
	}

	@Override
	public void setOwnerInsertButtonVisible(boolean visible) {
		ownerInsertButton.setVisible(visible);
	}

	@Override
	public void setVesselLocationButtonVisible(boolean visible) {
		vesselLocationButton.setVisible(visible);
	}
	
	@Override
	public void setVesselSearchButtonVisible(boolean visible) {
		vesselSearchButton.setVisible(visible);
	}
	
	@Override
	public void setVesselInsertButtonVisible(boolean visible) {
		vesselInsertButton.setVisible(visible);
	}
	
	@Override
	public void setCraneReportButtonVisible(boolean visible) {
		craneReportButton.setVisible(visible);
	}
	
	@Override
	public void setPlanAnotherServiceButtonVisible(boolean visible) {
		planAnotherServiceButton.setVisible(visible);
	}
	
	@Override
	public void setSelectAdditionalServicesButtonVisible(boolean visible) {
		selectAdditionalServicesButton.setVisible(visible);
	}
	
	@Override
	public void setShowAdditionalServicesButtonVisible(boolean visible) {
		showAdditionalServicesButton.setVisible(visible);
	}

	@Override
	public void setWorkOrderButtonVisible(boolean visible) {
		workOrderButton.setVisible(visible);
	}
	
	@Override
	public void setOfferButtonVisible(boolean visible) {
		offerButton.setVisible(visible);
	}

	@Override
	public void setServiceButtonVisible(boolean visible) {
		serviceButton.setVisible(visible);
	}
	
	@Override
	public void setFreeTimeCraneFieldVisible(boolean visible) {
		// As with enabling, visibility is set on the inner text field and the search button
		// separately.
		freeTimeCraneField.getTextField().setVisible(visible);
	}
	
	@Override
	public void setFreeTimeCraneSearchButtonVisible(boolean visible) {
		freeTimeCraneField.getSearchButton().setVisible(visible);
	}

	@Override
	public void setDeleteNajaveButtonVisible(boolean visible) {
		deleteNajaveButton.setVisible(visible);
	}
	
	@Override
	public void setWorkOrderFromTemplateButtonVisible(boolean visible) {
		workOrderFromTemplateButton.setVisible(visible);
	}
	
	@Override
	public void setOfferFromTemplateButtonVisible(boolean visible) {
		offerFromTemplateButton.setVisible(visible);
	}
	
	@Override
	public void setQuestionnaireButtonVisible(boolean visible) {
		questionnaireButton.setVisible(visible);
	}
	
	@Override
	public void setShowActButtonVisible(boolean visible) {
		showActButton.setVisible(visible);
	}
	
	@Override
	public void setShowOpositeNajaveButtonVisible(boolean visible) {
		showOpositeNajaveButton.setVisible(visible);
	}
	
	@Override
	public boolean isWorkOrderButtonVisible() {
		return workOrderButton.isVisible();
	}
	
	@Override
	public boolean isOfferButtonVisible() {
		return offerButton.isVisible();
	}
	
	@Override
	public boolean isServiceButtonVisible() {
		return serviceButton.isVisible();
	}
	
	@Override
	public boolean isWorkOrderFromTemplateButtonVisible() {
		return workOrderFromTemplateButton.isVisible();
	}
	
	@Override
	public boolean isOfferFromTemplateButtonVisible() {
		return offerFromTemplateButton.isVisible();
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// The field creator applies its own required-input handling to the bound field. No method
		// here clears it again.
		najaveFieldCreator.setInputRequiredForField(najaveForm.getField(id));
	}
	
	@Override
	public void setDatumFieldValue(LocalDate value) {
		((DateField)najaveForm.getField("datum")).setConvertedValue(value);
	}

	@Override
	public void setUraOdFieldValue(String value) {
		((BasicComboBox)najaveForm.getField("uraOd")).selectValueById(value);
	}

	@Override
	public void setUraDoFieldValue(String value) {
		((BasicComboBox)najaveForm.getField("uraDo")).selectValueById(value);
	}

	@Override
	public void setDateRequestedFieldValue(LocalDate value) {
		((DateField)najaveForm.getField("dateRequested")).setConvertedValue(value);
	}
	
	@Override
	public void setMarinaFieldValue(String value) {
		((TextField)najaveForm.getField("marina")).setValue(value);
	}
	
	@Override
	public void setBerthFieldValue(String value) {
		((TextField)najaveForm.getField("berth")).setValue(value);
	}
	
	@Override
	public void setQuantityFieldValue(BigDecimal value) {
		((TextField)najaveForm.getField("quantity")).setConvertedValue(value);
	}
	
	@Override
	public void setSizeOfFillFieldValue(String value) {
		((TextField)najaveForm.getField("sizeOfFill")).setValue(value);
	}
	
	@Override
	public void setFillLocationFieldValue(String value) {
		((TextField)najaveForm.getField("fillLocation")).setValue(value);
	}
	
	@Override
	public void setFuelStationHeightFieldValue(String value) {
		((TextField)najaveForm.getField("fuelStationHeight")).setValue(value);
	}

	@Override
	public void setOwnerFieldValue(String value) {
		((TextField)najaveForm.getField("owner")).setValue(value);
	}

	@Override
	public void setVesselFieldValue(String value) {
		((TextField)najaveForm.getField("vessel")).setValue(value);
	}

	@Override
	public void setSifraDvigalaFieldValue(String value) {
		((BasicComboBox)najaveForm.getField("sifraDvigala")).selectValueById(value);
	}

	@Override
	public void setStatusFieldValue(String value) {
		((BasicComboBox)najaveForm.getField("status")).selectValueById(value);
	}

	@Override
	public void setFreeTimeCraneFieldValue(String value) {
		// Goes through the stored CustomField's text field, because the form lookup would only
		// return the outer field.
		freeTimeCraneField.getTextField().setValue(value);
	}
	
	@Override
	public void setSifraStoritveFieldValue(String value) {
		// Uses the typed reference kept in initLayout instead of a form lookup and cast.
		sifraStoritveField.selectValueById(value);
	}
	
	@Override
	public void setIdPrivezFieldValue(Long value) {
		((BasicComboBox)najaveForm.getField("idPrivez")).selectValueById(value);
	}

	@Override
	public void setKomentarFieldValue(String value) {
		((TextArea)najaveForm.getField("komentar")).setValue(value);
	}
	
	@Override
	public void setNavodiloFieldValue(String value) {
		((TextArea)najaveForm.getField("navodilo")).setValue(value);
	}

	@Override
	public void setSendEmailFieldValue(Boolean value) {
		((CheckBox)najaveForm.getField("sendEmail")).setConvertedValue(value);
	}
	
	@Override
	public void setFieldCaptionById(String id, String caption) {
		// Overrides the caption the field creator gave the bound field, as initLayout does for
		// navodilo.
		najaveForm.getField(id).setCaption(caption);
	}

	@Override
	public void setWorkOrderButtonCaption(String caption) {
		workOrderButton.setCaption(caption);
	}
	
	@Override
	public void setOfferButtonCaption(String caption) {
		offerButton.setCaption(caption);
	}

	@Override
	public void setServiceButtonCaption(String caption) {
		serviceButton.setCaption(caption);
	}
	
	@Override
	public void setPlanAnotherServiceButtonCaption(String caption) {
		planAnotherServiceButton.setCaption(caption);
	}
	
	@Override
	public void updateSifraDvigalaField(List<Nndvigal> lifts) {
		((BasicComboBox) najaveForm.getField("sifraDvigala")).updateBeanContainer(lifts, Nndvigal.class, String.class);
	}

	@Override
	public void updateSifraStoritveField(List<MNnstomar> services) {
		((BasicComboBox)najaveForm.getField("sifraStoritve")).updateBeanContainer(services, MNnstomar.class, String.class);
	}
	
	@Override
	public void updateUraOdField(List<NameValueData> times) {
		((BasicComboBox)najaveForm.getField("uraOd")).updateBeanContainer(times, NameValueData.class, Object.class);
	}
	
	@Override
	public void updateUraDoField(List<NameValueData> times) {
		((BasicComboBox)najaveForm.getField("uraDo")).updateBeanContainer(times, NameValueData.class, Object.class);
	}
	
	@Override
	public void setStyleToOwnerField(CommonStyleType commonStyleType) {
		// The light-red style is always removed first, then the given style is added unless it is
		// null. So passing null just clears the red, and passing BACKGROUND_COLOR_LIGHT_RED
		// removes and then adds it again.
		getProxy().getStyleGenerator().removeStyle(najaveForm.getField("owner"), CommonStyleType.BACKGROUND_COLOR_LIGHT_RED);
		if(Objects.nonNull(commonStyleType)) {
			getProxy().getStyleGenerator().addStyle(najaveForm.getField("owner"), commonStyleType);
		}
	}
	
	@Override
	public void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass, boolean returnEventOnSelection) {
		// The returned window is stored so closeVesselOwnerManagerView can close it later. Opening
		// another one replaces the stored reference.
		vesselOwnerManagerView = getProxy().getViewShower().showVesselOwnerManagerView(getPresenterEventBus(), kupciPlovilaFilterData, callerClass, returnEventOnSelection, false);
	}
	
	@Override
	public void closeVesselOwnerManagerView() {
		// The null check covers a close request made before the view was ever shown. The reference
		// is not cleared after closing.
		if(vesselOwnerManagerView != null) {
			vesselOwnerManagerView.close();
		}
	}

	@Override
	public VesselOverviewPresenter showVesselOverviewView(VPlovila plovilaFilterData) {
		// Returns the presenter of the opened view so the caller can work with that view directly.
		return getProxy().getViewShower().showVesselOverviewView(getPresenterEventBus(), plovilaFilterData);
	}
	
	@Override
	public void showFreeCraneTimeOverviewView(FreeCraneTimeFilterData freeCraneTimeFilterData) {
		// Stored like the owner manager window, so closeFreeCraneTimeOverviewView can close it.
		freeCraneTimeOverviewView = getProxy().getViewShower().showFreeCraneTimeOverviewView(getPresenterEventBus(), freeCraneTimeFilterData);
	}
	
	@Override
	public void closeFreeCraneTimeOverviewView() {
		if(freeCraneTimeOverviewView != null) {
			freeCraneTimeOverviewView.close();
		}
	}
	
	@Override
	public CraneFormPresenter showCraneFormView(Najave firstNajaveInPair, boolean secondPairOperationProcedure) {
		// Opens another crane form for the first bean of a pair. It passes the pair-procedure flag
		// through and returns that form's presenter.
		return getProxy().getViewShower().showCraneFormView(getPresenterEventBus(), firstNajaveInPair, secondPairOperationProcedure);
	}
	
	@Override
	public void showServiceCodeSelectionView(MNnstomar serviceCodeFilterData, List<String> selectedServiceCodes) {
		getProxy().getViewShower().showServiceCodeSelectionView(getPresenterEventBus(), serviceCodeFilterData, selectedServiceCodes);
	}
	
	@Override
	public WorkOrderFormPresenter showWorkOrderFormView(MDeNa mDeNa) {
		return getProxy().getViewShower().showWorkOrderFormView(getPresenterEventBus(), mDeNa);
	}
	
	@Override
	public WorkOrderManagerPresenter showWorkOrderManagerView(VMDeNa mDeNaFilterData) {
		return getProxy().getViewShower().showWorkOrderManagerView(getPresenterEventBus(), mDeNaFilterData);
	}
	
	@Override
	public OfferManagerPresenter showOfferManagerView(VMDeNa mDeNaFilterData) {
		return getProxy().getViewShower().showOfferManagerView(getPresenterEventBus(), mDeNaFilterData);
	}
	
	@Override
	public void showServiceFormView(MStoritve mStoritve) {
		getProxy().getViewShower().showServiceFormView(getPresenterEventBus(), mStoritve);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila, true);
	}
	
	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

	@Override
	public void showWorkOrderCreateFormView(MDeNa mDeNa, WorkOrderTemplate.Filter workOrderTemplateFilter) {
		getProxy().getViewShower().showWorkOrderCreateFormView(getPresenterEventBus(), mDeNa, workOrderTemplateFilter);
	}
	
	@Override
	public void showVesselOwnerInsertView() {
		getProxy().getViewShower().showVesselOwnerInsertView(getPresenterEventBus(), null, null, false, false);
	}
	
	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}
	
	@Override
	public void showCraneServiceManagerView(VNajaveService najaveServiceFilterData) {
		getProxy().getViewShower().showCraneServiceManagerView(getPresenterEventBus(), najaveServiceFilterData);
	}
	
	@Override
	public void showServiceManagerView(VStoritve storitveFilterData, VStoritve storitveParamData) {
		getProxy().getViewShower().showServiceManagerView(getPresenterEventBus(), storitveFilterData, storitveParamData);
	}	
	
	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShower().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}
	
	@Override
	public void showMarinaStateView(Long nnlocationId, MarinaStateFilterBindData marinaStateFilterData) {
		getProxy().getViewShower().showMarinaStateView(getPresenterEventBus(), nnlocationId, marinaStateFilterData);
	}
	
	@Override
	public void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		getProxy().getViewShower().showQuestionnaireAnswerFormProxyView(getPresenterEventBus(), questionnaireAnswerMaster);
	}
	
	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}
	
	@Override
	public void showUserMessageView(String caption, String userMessage) {}
	
	@Override
	public void showCraneFormView(Najave najave) {
		getProxy().getViewShower().showCraneFormView(getPresenterEventBus(), najave, false);
	}
}
