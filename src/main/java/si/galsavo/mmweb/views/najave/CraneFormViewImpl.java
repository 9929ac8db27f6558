/*
 * Shows one Najave record in a Vaadin window and acts as the passive side of a presenter pair.
 * init binds the given bean to a BeanFieldGroup and builds a bordered three-column grid. The grid
 * holds owner and vessel rows with lookup buttons, mostly disabled fields, three rows of action
 * buttons and a common confirm/cancel bar below it. User actions only post events to the presenter
 * event bus. The presenter drives the window back through setters that enable, show, fill, caption
 * or reload fields by property id, and through show methods that open other windows via the
 * proxy's view shower. init must run before any other view method, because the form, the field
 * creator and every stored component reference are null until then.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.event.LayoutEvents;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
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

/**
 * Holds no business rules of its own: each interface method forwards to a stored component, to the
 * bound form, or to the proxy's window manager or view shower.
 */
public class CraneFormViewImpl extends BaseViewWindowImpl implements CraneFormView {

	/**
	 * Bound to the bean passed to init. The setters below look fields up in it by property id, so
	 * any id they pass must name a property that has a field in this group.
	 */
	private BeanFieldGroup<Najave> najaveForm;
	/**
	 * Creates every bean-bound component from the same form, bean and data sources. Fields built
	 * here are the ones later found through najaveForm.getField.
	 */
	private FieldCreator<Najave> najaveFieldCreator;
	
	/**
	 * Kept directly because this composite exposes a text field and a search button, which the
	 * presenter enables and shows separately.
	 */
	private CustomField freeTimeCraneField;
	/**
	 * Kept as a BasicComboBox so setSifraStoritveFieldValue can select by id without a lookup and
	 * cast.
	 */
	private BasicComboBox sifraStoritveField;
	private CustomCheckBox sendEmailField;
	private CustomCheckBox sendNotificationField;
	
	/**
	 * The owner and vessel lookup buttons are stored only so the presenter can toggle them. They
	 * are assigned while the row layouts are built.
	 */
	private SearchButton ownerSearchButton;
	private InsertButton ownerInsertButton;
	private VesselButton vesselLocationButton;
	private SearchButton vesselSearchButton;
	private InsertButton vesselInsertButton;
	
	/**
	 * Created hidden in getMainButtonsLayout, like planAnotherServiceButton; they appear only when
	 * the presenter calls their visibility setters.
	 */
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
	private TableButton questionnaireButton;
	private CommonButtonsLayout commonButtonsLayout;
	
	private TableButton showActButton;
	private TableButton showOpositeNajaveButton;
	
	/**
	 * Remember the last windows opened by showVesselOwnerManagerView and
	 * showFreeCraneTimeOverviewView so the matching close methods can close them. They stay null
	 * until those show methods run.
	 */
	private Window vesselOwnerManagerView;
	private Window freeCraneTimeOverviewView;
	
	/**
	 * Stored because setPeriodicFieldVisible toggles it after layout, and initLayout aligns it
	 * within its grid cell.
	 */
	private Component periodicField;
	
	/**
	 * Builds no components; the window stays empty until init is called with the bean and data
	 * sources.
	 */
	public CraneFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String captionText) {
    	setCaption(captionText);
	}

	@Override
	public void init(Najave najave, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(najave, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Najave najave, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and the field creator share the same Najave instance. Field changes therefore
		// apply to that bean when the form commits, not to a copy made here.
		najaveForm = getProxy().getWebUtilityManager().createFormForBean(Najave.class, najave);
		// The data source map is passed through unchanged for whichever fields need item lists,
		// such as the combo boxes later refreshed by the update methods.
		najaveFieldCreator = new FieldCreator<Najave>(Najave.class, najaveForm, dataSourceMap, getPresenterEventBus(), 
				najave, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Three columns by eighteen rows. The row counter below ends at index 16, so seventeen
		// rows are used and one row is spare.
		GridLayout mainContentGrid = getProxy().getWebUtilityManager()
				.createGridLayoutWithBorder(3, 18, getProxy().getStyleGenerator());
		
		// Nearly every field starts disabled; the presenter enables what the current case allows
		// through setFieldEnabledById and the dedicated setters.
		Component vrstaNajaveField = najaveFieldCreator.createDisabledComponentByPropertyID("vrstaNajave");
		Component sifraDvigalaField = najaveFieldCreator.createDisabledComponentByPropertyID("sifraDvigala");
		Component statusField = najaveFieldCreator.createDisabledComponentByPropertyID("status");
		// The cast requires the field creator to produce a BasicComboBox for this property; any
		// other component type fails here with ClassCastException.
		sifraStoritveField = (BasicComboBox) najaveFieldCreator.createDisabledComponentByPropertyID("sifraStoritve");
		sifraStoritveField.setWidth(100, Unit.PERCENTAGE);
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
		// Same cast rule as above, for CustomField. Only the inner text field gets a width; the
		// search button keeps its own size.
		freeTimeCraneField = (CustomField) najaveFieldCreator.createDisabledComponentByPropertyID("freeTimeCrane");
		freeTimeCraneField.getTextField().setWidth(111, Unit.POINTS);
		Component idPrivezField = najaveFieldCreator.createDisabledComponentByPropertyID("idPrivez");
		// The periodic, frequency and period end fields are created enabled, unlike the rest of
		// the form.
		periodicField = najaveFieldCreator.createComponentByPropertyID("periodic");
		Component frequencyField = najaveFieldCreator.createComponentByPropertyID("frequency");
		Component periodDateToField = najaveFieldCreator.createComponentByPropertyID("periodDateTo");
		Component navodiloField = najaveFieldCreator.createDisabledComponentByPropertyID("navodilo");
		// Replaces the caption the field creator assigned with the translation for the key
		// SERVICE_NP.
		navodiloField.setCaption(getProxy().getTranslation("SERVICE_NP"));
		navodiloField.setWidth(100, Unit.PERCENTAGE);
		navodiloField.setHeight(70, Unit.POINTS);
		Component komentarField = najaveFieldCreator.createDisabledComponentByPropertyID("komentar");
		komentarField.setWidth(100, Unit.PERCENTAGE);
		komentarField.setHeight(70, Unit.POINTS);
		sendEmailField = (CustomCheckBox) najaveFieldCreator.createDisabledComponentByPropertyID("sendEmail");
		sendNotificationField = (CustomCheckBox) najaveFieldCreator.createDisabledComponentByPropertyID("sendNotification");
		
		selectAdditionalServicesButton = new Button(getProxy().getTranslation("SELECT_ADDITIONAL_SERVICES"));
		selectAdditionalServicesButton.setWidth(130, Unit.POINTS);
		selectAdditionalServicesButton.addClickListener(selectAdditionalServicesButtonClickListener);
		showAdditionalServicesButton = new Button(getProxy().getTranslation("SHOW_ADDITIONAL_SERVICES"));
		showAdditionalServicesButton.setWidth(130, Unit.POINTS);
		showAdditionalServicesButton.addClickListener(showAdditionalServicesButtonClickListener);
		
		// Each section bumps row once. For example, owner is at row 0, vessel at 1, the marina
		// line at 8, the comment area at 12 and the last button row at 16.
		int row = 0;
		// The column range 0 to 2 makes the owner row span the whole grid width, as do the other
		// full-row sections.
		mainContentGrid.addComponent(getOwnerLayout(), 0, row, 2, row);
		row++;
		mainContentGrid.addComponent(getVesselLayout(), 0, row, 2, row);
		row++;
		mainContentGrid.addComponent(vrstaNajaveField, 0, row);
		mainContentGrid.addComponent(sifraDvigalaField, 1, row);
		mainContentGrid.addComponent(statusField, 2, row);
		row++;
		// The service code combo box spans columns 0 and 1, leaving column 2 of this row for
		// idPrivez.
		mainContentGrid.addComponent(sifraStoritveField, 0, row, 1, row);
		mainContentGrid.addComponent(idPrivezField, 2, row);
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
		mainContentGrid.addComponent(periodicField, 0, row);
		mainContentGrid.addComponent(frequencyField, 1, row);
		mainContentGrid.addComponent(periodDateToField, 2, row);
		row++;
		mainContentGrid.addComponent(marinaField, 0, row);
		mainContentGrid.addComponent(berthField, 1, row);
		mainContentGrid.addComponent(quantityField, 2, row);
		row++;
		mainContentGrid.addComponent(sizeOfFillField, 0, row);
		mainContentGrid.addComponent(fillLocationField, 1, row);
		mainContentGrid.addComponent(fuelStationHeightField, 2, row);
		row++;
		mainContentGrid.addComponent(navodiloField, 0, row, 2, row);
		row++;
		mainContentGrid.addComponent(selectAdditionalServicesButton, 0, row);
		mainContentGrid.addComponent(showAdditionalServicesButton, 1, row);
		row++;
		mainContentGrid.addComponent(komentarField, 0, row, 2, row);
		row++;
		mainContentGrid.addComponent(sendEmailField, 0, row);
		mainContentGrid.addComponent(sendNotificationField, 1, row);
		row++;
		mainContentGrid.addComponent(getFirstButtonsLayout(), 0, row, 2, row);
		row++;
		mainContentGrid.addComponent(getSecondButtonsLayout(), 0, row, 2, row);
		row++;
		mainContentGrid.addComponent(getThirdButtonsLayout(), 0, row, 2, row);
		
		// Aligns the periodic component to the bottom of its cell in row 7, relative to the
		// frequency and period end fields beside it.
		mainContentGrid.setComponentAlignment(periodicField, Alignment.BOTTOM_LEFT);
		
		// The common buttons bar is added to the window layout after the grid, not inside it.
		getLayout().addComponents(mainContentGrid, getMainButtonsLayout());
	}

	/**
	 * Field initializers run during construction, after the base constructor returns, so this
	 * listener exists by the time initLayout attaches it.
	 */
	private Button.ClickListener selectAdditionalServicesButtonClickListener = new Button.ClickListener() {
		
		@Override
		public void buttonClick(Button.ClickEvent event) {
			// The event carries no data; the presenter supplies the filter and the already
			// selected codes when it calls showServiceCodeSelectionView.
			getPresenterEventBus().post(new ServiceEvents.ShowServiceCodeSelectionViewEvent());
		}
	};
	
	private Button.ClickListener showAdditionalServicesButtonClickListener = new Button.ClickListener() {
		
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new CraneServiceEvents.ShowCraneServiceManagerViewEvent());
		}
	};
	
	/**
	 * Besides returning the row, this assigns ownerSearchButton and ownerInsertButton. The owner
	 * setters rely on this having run inside initLayout.
	 */
	private HorizontalLayout getOwnerLayout() {
		Component ownerField = najaveFieldCreator.createDisabledComponentByPropertyID("owner");
		ownerField.setWidth(360, Unit.POINTS);
		// This search event differs from the vessel row's only by the string "owner" instead of
		// "vessel", so a handler can tell which row asked for the lookup.
		ownerSearchButton = getProxy().getWebUtilityManager()
				.createSearchButtonLink(getPresenterEventBus(), 
				new VesselOwnerEvents.ShowVesselOwnerManagerViewEvent("owner"));
		ownerSearchButton.setWidth(14, Unit.POINTS);
		// The owner and vessel rows post the same insert event type with no argument.
		ownerInsertButton = getProxy().getWebUtilityManager()
				.createInsertButtonLink(getPresenterEventBus(), new VesselOwnerEvents.ShowVesselOwnerInsertView());
		ownerInsertButton.setWidth(14, Unit.POINTS);
		
		HorizontalLayout ownerLayout = new HorizontalLayout();
		ownerLayout.setSpacing(true);
		ownerLayout.addComponents(ownerField, ownerSearchButton, ownerInsertButton);
		ownerLayout.setComponentAlignment(ownerSearchButton, Alignment.BOTTOM_LEFT);
		ownerLayout.setComponentAlignment(ownerInsertButton, Alignment.BOTTOM_LEFT);
		
		// The listener covers the whole row, so a double click on the disabled field or beside the
		// buttons asks for owner info. Single clicks are ignored.
		ownerLayout.addLayoutClickListener(ownerLayoutClickListener);
		
		return ownerLayout;
	}
	
	private LayoutEvents.LayoutClickListener ownerLayoutClickListener = new LayoutEvents.LayoutClickListener() {
		
		@Override
		public void layoutClick(LayoutEvents.LayoutClickEvent event) {
			// Only double clicks post; a single click produces no event.
			if(event.isDoubleClick()) {
				getPresenterEventBus().post(new OwnerEvents.ShowOwnerInfoViewEvent());
			}
		}
	};
	
	/**
	 * Builds the vessel row the same way as the owner row, with an extra location button. It
	 * assigns the three vessel button fields as a side effect.
	 */
	private HorizontalLayout getVesselLayout() {
		Component vesselField = najaveFieldCreator.createDisabledComponentByPropertyID("vessel");
		vesselField.setWidth(342, Unit.POINTS);
		vesselLocationButton = getProxy().getWebUtilityManager()
				.createVesselButtonLink(getPresenterEventBus(), new VesselEvents.FindVesselEvent());
		vesselLocationButton.setWidth(14, Unit.POINTS);
		vesselSearchButton = getProxy().getWebUtilityManager()
				.createSearchButtonLink(getPresenterEventBus(), 
						new VesselOwnerEvents.ShowVesselOwnerManagerViewEvent("vessel"));
		vesselSearchButton.setWidth(14, Unit.POINTS);
		vesselInsertButton = getProxy().getWebUtilityManager()
				.createInsertButtonLink(getPresenterEventBus(), new VesselOwnerEvents.ShowVesselOwnerInsertView());
		vesselInsertButton.setWidth(14, Unit.POINTS);
		
		HorizontalLayout vesselLayout = new HorizontalLayout();
		vesselLayout.setSpacing(true);
		vesselLayout.addComponents(vesselField, 
				vesselLocationButton, vesselSearchButton, vesselInsertButton);
		vesselLayout.setComponentAlignment(vesselLocationButton, Alignment.BOTTOM_LEFT);
		vesselLayout.setComponentAlignment(vesselSearchButton, Alignment.BOTTOM_LEFT);
		vesselLayout.setComponentAlignment(vesselInsertButton, Alignment.BOTTOM_LEFT);
		
		// As with the owner row, a double click anywhere in the vessel row posts
		// ShowVesselInfoEvent.
		vesselLayout.addLayoutClickListener(vesselLayoutClickListener);
		
		return vesselLayout;
	}
	
	private LayoutEvents.LayoutClickListener vesselLayoutClickListener = new LayoutEvents.LayoutClickListener() {
		
		@Override
		public void layoutClick(LayoutEvents.LayoutClickEvent event) {
			if(event.isDoubleClick()) {
				getPresenterEventBus().post(new VesselEvents.ShowVesselInfoEvent());
			}
		}
	};
	
	private HorizontalLayout getFirstButtonsLayout() {
		// NormalButton is given the event it posts when clicked, so no separate listener is
		// written here, unlike the two plain Buttons in initLayout.
		workOrderButton = new NormalButton(getPresenterEventBus(), 
				getProxy().getTranslation("ADD_WORK_ORDER"), new WorkOrderEvents.ShowWorkOrderFormViewEvent());
		workOrderButton.setWidth(130, Unit.POINTS);
		offerButton = new NormalButton(getPresenterEventBus(), 
				getProxy().getTranslation("ADD_OFFER"), new WorkOrderEvents.ShowOfferFormViewEvent());
		offerButton.setWidth(130, Unit.POINTS);
		serviceButton = new NormalButton(getPresenterEventBus(), 
				getProxy().getTranslation("ADD_SERVICES"), new ServiceEvents.ShowServiceManagerViewEvent(true));
		serviceButton.setWidth(130, Unit.POINTS);
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		buttonsLayout.addComponents(workOrderButton, offerButton, serviceButton);
		return buttonsLayout;
	}
	
	private HorizontalLayout getSecondButtonsLayout() {
		// No width is set on the template buttons, unlike the buttons in the first and third rows.
		workOrderFromTemplateButton = new NormalButton(getPresenterEventBus(), 
				getProxy().getTranslation("ADD_WORK_ORDER_FROM_TEMPLATE"), 
				new WorkOrderEvents.InsertWorkOrderFromTemplateEvent());
		offerFromTemplateButton = new NormalButton(getPresenterEventBus(), 
				getProxy().getTranslation("ADD_OFFER_FROM_TEMPLATE"), new WorkOrderEvents.InsertOfferFromTemplateEvent());
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		buttonsLayout.addComponents(workOrderFromTemplateButton, offerFromTemplateButton);
		return buttonsLayout;
	}
	
	private HorizontalLayout getThirdButtonsLayout() {
		// The string "NAJAVE" is passed into the event that asks for the log view.
		showActButton = new TableButton(getPresenterEventBus(), 
				getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent("NAJAVE"));
		showActButton.setWidth(130, Unit.POINTS);
		questionnaireButton = new TableButton(getPresenterEventBus(), 
				getProxy().getTranslation("VIEW_CHECKLIST"), new QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent());
		questionnaireButton.setWidth(130, Unit.POINTS);
		showOpositeNajaveButton = new TableButton(getPresenterEventBus(), 
				getProxy().getTranslation("SHOW_ANOTHER_SERVICE"), new AnnouncementEvents.ShowOpositeCraneFormViewEvent());
		showOpositeNajaveButton.setWidth(130, Unit.POINTS);
		
		HorizontalLayout buttonLayout = new HorizontalLayout();
		buttonLayout.setSpacing(true);
		buttonLayout.addComponents(showActButton, questionnaireButton, showOpositeNajaveButton);
		return buttonLayout;
	}
	
	private CommonButtonsLayout getMainButtonsLayout() {
		// The delete button posts CancelAnnouncementEvent. It starts hidden, as does the next
		// button, until the presenter shows it.
		deleteNajaveButton = new DeleteButton(getPresenterEventBus(), getProxy().getLocale(),
				new AnnouncementEvents.CancelAnnouncementEvent());
		deleteNajaveButton.setVisible(false);
		planAnotherServiceButton = new MoveButton(getPresenterEventBus(), 
				getProxy().getTranslation("PLAN_ANOTHER_SERVICE"), new AnnouncementEvents.PlanAnotherServiceEvent());
		planAnotherServiceButton.setVisible(false);
		craneReportButton = new FileButton(getPresenterEventBus(), 
				getProxy().getTranslation("REPORT_NS"), new AnnouncementEvents.CreateReportEvent());
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Disable on click stops a second click from posting another confirm event. The presenter
		// has to call setConfirmButtonEnabled(true) to allow confirming again, for example after a
		// failed validation.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setDisableOnClick(true);
		
		// All three extra buttons are placed relative to the CANCEL button of the common layout.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, deleteNajaveButton);
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, planAnotherServiceButton);
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, craneReportButton);
		
		return commonButtonsLayout;
	}

	@Override
	public void showWarning(String warning) {
		// Warning, question, dialog and error receive the event bus so the window manager can post
		// the user's response. showNotification gets no bus and reports nothing back.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		// senderId travels with the question so the presenter can tell which of its questions the
		// answer belongs to.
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
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		// Works for any property bound in najaveForm. The checkboxes, buttons and the free time
		// composite also have their own setters, which act on the stored references.
		najaveForm.getField(fieldId).setEnabled(enabled);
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
		// Enables only the text part of the composite; the search button is switched separately by
		// the next setter.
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
		// Re-enables the confirm button that disable-on-click turned off, or disables it while the
		// form is not ready.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setEnabled(enabled);
	}
	
	@Override
	public boolean isWorkOrderButtonEnabled() {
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
	public void setFieldVisibleById(String fieldId, boolean visible) {
		najaveForm.getField(fieldId).setVisible(visible);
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
	public void setFieldInputRequiredById(String fieldId) {
		// Marking a field as required is delegated to the field creator so it applies its own
		// handling to the bound field.
		najaveFieldCreator.setInputRequiredForField(najaveForm.getField(fieldId));
	}
	
	@Override
	public void setDatumFieldValue(LocalDate date) {
		((DateField) najaveForm.getField("datum")).setConvertedValue(date);
	}
	
	@Override
	public void setUraOdFieldValue(String uraOdValue) {
		((BasicComboBox) najaveForm.getField("uraOd")).selectValueById(uraOdValue);
	}
	
	@Override
	public void setUraDoFieldValue(String uraDoValue) {
		((BasicComboBox) najaveForm.getField("uraDo")).selectValueById(uraDoValue);
	}
	
	@Override
	public void setDateRequestedFieldValue(LocalDate date) {
		((DateField) najaveForm.getField("dateRequested")).setConvertedValue(date);
	}
	
	@Override
	public void setMarinaFieldValue(String value) {
		((TextField) najaveForm.getField("marina")).setValue(value);
	}
	
	@Override
	public void setBerthFieldValue(String value) {
		((TextField) najaveForm.getField("berth")).setValue(value);
	}
	
	@Override
	public void setQuantityFieldValue(BigDecimal value) {
		((TextField) najaveForm.getField("quantity")).setConvertedValue(value);
	}
	
	@Override
	public void setSizeOfFillFieldValue(String value) {
		((TextField) najaveForm.getField("sizeOfFill")).setValue(value);
	}
	
	@Override
	public void setFillLocationFieldValue(String value) {
		((TextField) najaveForm.getField("fillLocation")).setValue(value);
	}
	
	@Override
	public void setFuelStationHeightFieldValue(String value) {
		((TextField) najaveForm.getField("fuelStationHeight")).setValue(value);
	}
	
	@Override
	public void setOwnerFieldValue(String value) {
		((TextField) najaveForm.getField("owner")).setValue(value);
	}
	
	@Override
	public void setVesselFieldValue(String value) {
		((TextField) najaveForm.getField("vessel")).setValue(value);
	}
	
	@Override
	public void setSifraDvigalaFieldValue(String value) {
		((BasicComboBox) najaveForm.getField("sifraDvigala")).selectValueById(value);
	}
	
	@Override
	public void setStatusFieldValue(String value) {
		((BasicComboBox) najaveForm.getField("status")).selectValueById(value);
	}
	
	@Override
	public void setFreeTimeCraneFieldValue(String value) {
		freeTimeCraneField.getTextField().setValue(value);
	}
	
	@Override
	public void setSifraStoritveFieldValue(String value) {
		// Uses the stored reference; it is the same component the form holds under sifraStoritve.
		sifraStoritveField.selectValueById(value);
	}
	
	@Override
	public void setIdPrivezFieldValue(Long id) {
		((BasicComboBox) najaveForm.getField("idPrivez")).selectValueById(id);
	}
	
	@Override
	public void setKomentarFieldValue(String value) {
		((TextArea) najaveForm.getField("komentar")).setValue(value);
	}
	
	@Override
	public void setNavodiloFieldValue(String value) {
		((TextArea) najaveForm.getField("navodilo")).setValue(value);
	}
	
	@Override
	public void setSendEmailFieldValue(Boolean value) {
		((CheckBox) najaveForm.getField("sendEmail")).setConvertedValue(value);
	}
	 
	@Override
	public void setFieldCaptionById(String fieldId, String caption) {
		najaveForm.getField(fieldId).setCaption(caption);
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
		((BasicComboBox) najaveForm.getField("sifraStoritve")).updateBeanContainer(services, MNnstomar.class, String.class);
	}
	
	@Override
	public void updateUraOdField(List<NameValueData> times) {
		((BasicComboBox) najaveForm.getField("uraOd")).updateBeanContainer(times, NameValueData.class, Object.class);
	}
	
	@Override
	public void updateUraDoField(List<NameValueData> times) {
		((BasicComboBox) najaveForm.getField("uraDo")).updateBeanContainer(times, NameValueData.class, Object.class);
	}
	
	@Override
	public void setStyleToOwnerField(CommonStyleType styleType) {
		// The light red background is always removed first, then the given style is added if one
		// was passed. Passing null only clears that highlight; passing BACKGROUND_COLOR_LIGHT_RED
		// puts it back. Only that one style is removed here, so any other style added earlier
		// stays on the field.
		getProxy().getStyleGenerator().removeStyle(najaveForm.getField("owner"), 
				CommonStyleType.BACKGROUND_COLOR_LIGHT_RED);
		if(Objects.nonNull(styleType)) {
			getProxy().getStyleGenerator().addStyle(najaveForm.getField("owner"), styleType);
		}
	}
	
	@Override
	public void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass, boolean returnEventOnSelection) {
		// Stores the opened window so closeVesselOwnerManagerView can close it later. A second
		// call replaces the reference, so only the newest window can be closed that way.
		vesselOwnerManagerView = getProxy().getViewShower().showVesselOwnerManagerView(getPresenterEventBus(), 
				kupciPlovilaFilterData, callerClass, returnEventOnSelection, false);
	}
	
	@Override
	public void closeVesselOwnerManagerView() {
		// Before any window has been shown the field is null, and closing does nothing.
		if(vesselOwnerManagerView != null) {
			vesselOwnerManagerView.close();
		}
	}
	
	@Override
	public VesselOverviewPresenter showVesselOverviewView(VPlovila plovilaFilterData) {
		// Returns the presenter of the opened window so the caller can work with it directly.
		return getProxy().getViewShower().showVesselOverviewView(getPresenterEventBus(), plovilaFilterData);
	}
	
	@Override
	public void showFreeCraneTimeOverviewView(FreeCraneTimeFilterData freeCraneTimeFilterData) {
		freeCraneTimeOverviewView = getProxy().getViewShower()
				.showFreeCraneTimeOverviewView(getPresenterEventBus(), freeCraneTimeFilterData);
	}
	
	@Override
	public void closeFreeCraneTimeOverviewView() {
		// Same null guard as the owner manager: with no window shown, this call has no effect.
		if(freeCraneTimeOverviewView != null) {
			freeCraneTimeOverviewView.close();
		}
	}

	@Override
	public CraneFormPresenter showCraneFormView(Najave firstNajaveInPair, boolean secondPairOperationProcedure) {
		// Opens another crane form seeded with the first Najave of a pair. The flag selects the
		// second-of-pair procedure, and the new window's presenter is returned to the caller.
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
		// Opens the insert view with both data arguments null and both flags false.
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
	public void showMarinaStateView(Long locationId, MarinaStateFilterBindData marinaStateFilterData) {
		getProxy().getViewShower().showMarinaStateView(getPresenterEventBus(), locationId, marinaStateFilterData);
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
	public void showUserMessageView(String sender, String message) {
	}
	
	@Override
	public void showCraneFormView(Najave najave) {
		// Differs from the pair version: it always passes false and discards the returned
		// presenter.
		getProxy().getViewShower().showCraneFormView(getPresenterEventBus(), najave, false);
	}	
}
