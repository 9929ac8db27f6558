/*
 * Builds and drives the waitlist entry window for a presenter that reaches it only through
 * WaitlistFormView. init binds three field groups and then lays out four parts: a 4×5 grid of
 * entry fields and buttons, an empty row for configured owner and boat fields, a row of action
 * buttons, and the common buttons. Each button is built with a fixed event and the presenter bus;
 * which buttons show and which fields are enabled is left to the presenter's setter calls. All
 * ID-based setters look fields up in the groups created by init. The show methods open other
 * windows through the view shower with the same presenter bus.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Window;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.OwnerActivityEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.uiutils.common.WebCommonUtils;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.najave.CranePlanningPresenter;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Waitlist entry form: the entry's own fields, the owner's and boat's fields (fixed ones and the
 * ones the form field settings add), and the buttons that turn the entry into a reservation,
 * offer, contract or crane plan. Three bean forms are kept: the entry, its owner and its boat.
 */
public class WaitlistFormViewImpl extends BaseViewWindowImpl implements WaitlistFormView {

	/**
	 * Bound to the entry passed to init; every ID-based setter except setOwnerFieldEnabledById
	 * reads from this group.
	 */
	private BeanFieldGroup<Waitlist> waitlistForm;
	private FieldCreator<Waitlist> waitlistFieldCreator;
	/**
	 * Bound at first to the entry's owner; setOwnerFormDataSource swaps in another owner without
	 * rebuilding the fields.
	 */
	private BeanFieldGroup<Kupci> ownerForm;
	private FieldCreator<Kupci> ownerFieldCreator;
	/**
	 * Bound at first to the entry's boat; setBoatFormDataSource swaps in another boat without
	 * rebuilding the fields.
	 */
	private BeanFieldGroup<Plovila> boatForm;
	private FieldCreator<Plovila> boatFieldCreator;
	/**
	 * Starts empty; the two add...ComponentByFormFieldProperty methods append to it in the order
	 * they are called.
	 */
	private HorizontalLayout dynamicFieldsLayout;

	/**
	 * Kept as a field, unlike the info button, so the presenter can enable or disable it later.
	 */
	private TableButton ownerSearchButton;
	private TableButton vesselSearchButton;
	private TableButton createReservationButton;
	private TableButton createOfferButton;
	private TableButton showOfferButton;
	private TableButton createContractButton;
	private TableButton createCranePlanButton;
	private TableButton showQuestionnaireButton;
	private TableButton showOwnerActivitiesButton;
	private TableButton cancelWaitlistButton;
	/**
	 * Null until showVesselOwnerManagerView runs; it then holds the last window opened there.
	 */
	private Window vesselOwnerManagerView;

	public WaitlistFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Waitlist waitlist, Map<String, ListDataSource<?>> dataSourceMap) {
		// All three groups must exist before initLayout, which builds components from their field
		// creators.
		waitlistForm = getProxy().getWebUtilityManager().createFormForBean(Waitlist.class, waitlist);
		waitlistFieldCreator = new FieldCreator<>(Waitlist.class, waitlistForm, dataSourceMap, getPresenterEventBus(), waitlist,
				getProxy().getFieldCreatorProxyData());
		// The owner and boat groups bind the objects the entry holds when init runs; later changes
		// go through setOwnerFormDataSource and setBoatFormDataSource.
		ownerForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, waitlist.getOwner());
		ownerFieldCreator = new FieldCreator<>(Kupci.class, ownerForm, dataSourceMap, getPresenterEventBus(), waitlist.getOwner(),
				getProxy().getFieldCreatorProxyData());
		boatForm = getProxy().getWebUtilityManager().createFormForBean(Plovila.class, waitlist.getBoat());
		boatFieldCreator = new FieldCreator<>(Plovila.class, boatForm, dataSourceMap, getPresenterEventBus(), waitlist.getBoat(),
				getProxy().getFieldCreatorProxyData());
		// Layout comes last because it needs all three field creators.
		initLayout();
	}

	private void initLayout() {
		// Four columns and five rows hold the twenty components added below, filled row by row:
		// idType, status, dateCreated and ownerType form the first row, and the fifth component,
		// ownerName, starts the second row, beside the owner search button.
		GridLayout grid = new GridLayout(4, 5);
		grid.setSpacing(true);
		// Both search buttons are built with a new ShowVesselOwnerManagerViewEvent made with no
		// arguments.
		ownerSearchButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("OWNER_NS"),
				new VesselOwnerEvents.ShowVesselOwnerManagerViewEvent());
		vesselSearchButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("VESSEL_NS"),
				new VesselOwnerEvents.ShowVesselOwnerManagerViewEvent());
		// A local only, so no method of this class can enable, disable or hide it later.
		TableButton ownerInfoButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("INFO_NS"),
				new OwnerEvents.ShowOwnerInfoViewEvent());
		// ownerName and boatName are created disabled, each just left of its search button; telex
		// and email come from the owner group, so they edit the bound owner rather than the entry.
		grid.addComponents(waitlistFieldCreator.createComponentByPropertyID("idType"), waitlistFieldCreator.createComponentByPropertyID("status"),
				waitlistFieldCreator.createComponentByPropertyID("dateCreated"), waitlistFieldCreator.createComponentByPropertyID("ownerType"),
				waitlistFieldCreator.createDisabledComponentByPropertyID("ownerName"), ownerSearchButton,
				waitlistFieldCreator.createDisabledComponentByPropertyID("boatName"), vesselSearchButton,
				waitlistFieldCreator.createComponentByPropertyID("area"), waitlistFieldCreator.createComponentByPropertyID("idPrivez"),
				waitlistFieldCreator.createComponentByPropertyID("berthLengthDesc"), waitlistFieldCreator.createComponentByPropertyID("lengthOfStay"),
				waitlistFieldCreator.createComponentByPropertyID("dateFrom"), waitlistFieldCreator.createComponentByPropertyID("timeFrom"),
				waitlistFieldCreator.createComponentByPropertyID("dateTo"), waitlistFieldCreator.createComponentByPropertyID("timeTo"),
				ownerFieldCreator.createComponentByPropertyID("telex"), ownerFieldCreator.createComponentByPropertyID("email"),
				waitlistFieldCreator.createComponentByPropertyID("userComment"), ownerInfoButton);
		dynamicFieldsLayout = new HorizontalLayout();
		dynamicFieldsLayout.setSpacing(true);

		createReservationButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_RESERVATION"),
				new ReservationEvents.InsertReservationEvent());
		// Both offer buttons carry NnstatdnType.OFFER; creating and showing an offer differ only
		// in the event class.
		createOfferButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_OFFER"),
				new WorkOrderEvents.InsertWorkOrderFromTemplateEvent(NnstatdnType.OFFER));
		showOfferButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_OFFER"),
				new WorkOrderEvents.ShowWorkOrderFormViewEvent(NnstatdnType.OFFER));
		createContractButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_CONTRACT"),
				new ContractEvents.InsertContractEvent());
		createCranePlanButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_CRANE_PLAN"),
				new AnnouncementEvents.InsertAnnouncementEvent());
		showQuestionnaireButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("QUESTIONNAIRE_NS"),
				new QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent());
		showOwnerActivitiesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("ACTIVITIES_NP"),
				new OwnerActivityEvents.ShowOwnerActivityManagerViewEvent());
		cancelWaitlistButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("CANCEL_V"),
				new WaitlistEvents.CancelWaitlistEvent());
		// This is the on-screen order; the presenter shows or hides each button through its own
		// setter.
		HorizontalLayout actionsLayout = new HorizontalLayout(createReservationButton, createOfferButton, showOfferButton, createContractButton,
				createCranePlanButton, showQuestionnaireButton, showOwnerActivitiesButton, cancelWaitlistButton);
		actionsLayout.setSpacing(true);

		// From top to bottom: the grid, the configured fields, the actions, and then the common
		// buttons on the presenter bus.
		getLayout().addComponents(grid, dynamicFieldsLayout, actionsLayout, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showWarning(String warning) {
		// Warnings and errors are passed the presenter bus; plain notifications are not.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showPageInNewTab(String url) {
		getProxy().getWebUtilityManager().showPage(url);
	}

	@Override
	public void setOwnerFormDataSource(Kupci owner) {
		// Rebinds the existing owner fields, telex, email and any configured owner fields
		// included, to another owner object.
		ownerForm.setItemDataSource(owner);
	}

	@Override
	public void setBoatFormDataSource(Plovila boat) {
		boatForm.setItemDataSource(boat);
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// The field is marked through the web utility manager; no method here removes the mark
		// again.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(waitlistForm.getField(id));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// An ID that is not bound in waitlistForm makes getField return null, and this line then
		// throws.
		waitlistForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setOwnerFieldEnabledById(String id, boolean enabled) {
		ownerForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setOwnerSearchButtonEnabled(boolean enabled) {
		ownerSearchButton.setEnabled(enabled);
	}

	@Override
	public void setVesselSearchButtonEnabled(boolean enabled) {
		vesselSearchButton.setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		waitlistForm.getField(id).setVisible(visible);
	}

	@Override
	public void setCreateReservationButtonVisible(boolean visible) {
		createReservationButton.setVisible(visible);
	}

	@Override
	public void setCreateOfferButtonVisible(boolean visible) {
		createOfferButton.setVisible(visible);
	}

	@Override
	public void setShowOfferButtonVisible(boolean visible) {
		showOfferButton.setVisible(visible);
	}

	@Override
	public void setCreateContractButtonVisible(boolean visible) {
		createContractButton.setVisible(visible);
	}

	@Override
	public void setCreateCranePlanButtonVisible(boolean visible) {
		createCranePlanButton.setVisible(visible);
	}

	@Override
	public void setShowQuestionnaireButtonVisible(boolean visible) {
		showQuestionnaireButton.setVisible(visible);
	}

	@Override
	public void setShowOwnerActivitiesButtonVisible(boolean visible) {
		showOwnerActivitiesButton.setVisible(visible);
	}

	@Override
	public void setCancelWaitlistButtonVisible(boolean visible) {
		cancelWaitlistButton.setVisible(visible);
	}

	/**
	 * The cast is unchecked, so the field with this ID must hold String values.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setTextFieldValueById(String id, String value) {
		((AbstractField<String>) waitlistForm.getField(id)).setValue(value);
	}

	/**
	 * The field must be a DateField; DateUtils converts the LocalDate to the java.util.Date that
	 * it holds.
	 */
	@Override
	public void setDateFieldValueById(String id, LocalDate value) {
		((DateField) waitlistForm.getField(id)).setValue(DateUtils.convertLocalDateToDate(value));
	}

	/**
	 * Selects by item ID through BasicComboBox; a field of any other class makes the cast throw.
	 */
	@Override
	public void setComboBoxFieldValueById(String id, Object value) {
		((BasicComboBox) waitlistForm.getField(id)).selectValueById(value);
	}

	/**
	 * Swaps the whole choice list of the idPrivez combo box for the given berths, keyed by Long
	 * IDs.
	 */
	@Override
	public void updateIdPrivezField(List<Nnprivez> berths) {
		((BasicComboBox) waitlistForm.getField("idPrivez")).updateBeanContainer(berths, Nnprivez.class, Long.class);
	}

	@Override
	public void addOwnerComponentByFormFieldProperty(FormFieldProperty formFieldProperty) {
		// The property name decides which owner field is built; WebCommonUtils then applies the
		// rest of the FormFieldProperty before the field joins the configured-fields row.
		Component component = ownerFieldCreator.createComponentByPropertyID(formFieldProperty.getPropertyName());
		WebCommonUtils.setComponentPropertiesFromFormFieldProperty(getProxy().getLocale(), getProxy().getWebUtilityManager(), component,
				formFieldProperty);
		dynamicFieldsLayout.addComponent(component);
	}

	@Override
	public void addBoatComponentByFormFieldProperty(FormFieldProperty formFieldProperty) {
		// Same as for the owner, but the field comes from the boat group, so it edits the bound
		// boat.
		Component component = boatFieldCreator.createComponentByPropertyID(formFieldProperty.getPropertyName());
		WebCommonUtils.setComponentPropertiesFromFormFieldProperty(getProxy().getLocale(), getProxy().getWebUtilityManager(), component,
				formFieldProperty);
		dynamicFieldsLayout.addComponent(component);
	}

	@Override
	public boolean isReservationTimelineViewAlreadyOnViewStack() {
		// Checked by window class, so any open ReservationTimelineViewImpl counts, whichever view
		// opened it.
		return getProxy().getWebUtilityManager().isWindowClassAlreadyOnViewStack(ReservationTimelineViewImpl.class);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

	/**
	 * The window is kept so that closeVesselOwnerManagerView can close it.
	 */
	@Override
	public void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass, boolean returnEventOnSelection) {
		// A new call replaces the reference, so only the latest window can be closed later; the
		// final false goes to the view shower unchanged.
		vesselOwnerManagerView = getProxy().getViewShower().showVesselOwnerManagerView(getPresenterEventBus(), kupciPlovilaFilterData, callerClass,
				returnEventOnSelection, false);
	}

	@Override
	public void closeVesselOwnerManagerView() {
		// Does nothing when no manager window has been opened yet.
		if (vesselOwnerManagerView != null) {
			vesselOwnerManagerView.close();
		}
	}

	@Override
	public void showReservationTimelineView(VRezervac rezervacFilterData, Nnprivez nnprivezFilterData, Rezervac reservationParamData) {
		getProxy().getViewShower().showReservationTimelineView(getPresenterEventBus(), rezervacFilterData, nnprivezFilterData, reservationParamData);
	}

	@Override
	public void showReservationFormView(Rezervac rezervac) {
		getProxy().getViewShower().showReservationFormView(getPresenterEventBus(), rezervac);
	}

	@Override
	public void showWorkOrderCreateFormView(MDeNa mDeNa) {
		// The view shower receives WorkOrderTemplate.Filter.RESERVATION along with the work order.
		getProxy().getViewShower().showWorkOrderCreateFormView(getPresenterEventBus(), mDeNa, WorkOrderTemplate.Filter.RESERVATION);
	}

	@Override
	public void showWorkOrderFormView(MDeNa mDeNa) {
		getProxy().getViewShower().showWorkOrderFormView(getPresenterEventBus(), mDeNa);
	}

	@Override
	public void showContractFormView(MPogodbe contract) {
		getProxy().getViewShower().showContractFormView(getPresenterEventBus(), contract);
	}

	@Override
	public CranePlanningPresenter showCranePlanningView(VNajave najaveFilterData, VNajave najaveParamData) {
		// The only show method here that returns something: the crane planning presenter, handed
		// back to the caller.
		return getProxy().getViewShower().showCranePlanningView(getPresenterEventBus(), najaveFilterData, najaveParamData);
	}

	@Override
	public void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		getProxy().getViewShower().showQuestionnaireAnswerFormProxyView(getPresenterEventBus(), questionnaireAnswerMaster);
	}

	@Override
	public void showOwnerActivityManagerView(VKupciActivity ownerActivityFilterData) {
		// The owner ID is read from the filter data itself, so ownerActivityFilterData must not be
		// null; getClass() passes this view's class as the caller.
		getProxy().getViewShower().showOwnerActivityManagerView(getPresenterEventBus(), getClass(), ownerActivityFilterData.getKupciId(),
				ownerActivityFilterData);
	}

	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}
}
