/*
 * Builds a mobile form over a Najave bean and exposes it to a presenter through the CraneFormView
 * contract. init must run first: it binds the bean to a BeanFieldGroup, creates every field
 * disabled through the field creator, and stacks the fields and action buttons in one vertical
 * group. From then on the presenter drives the screen through setters that enable, show, fill or
 * re-caption fields and buttons. Buttons and the datum field report back only by posting events on
 * the shared presenter event bus. The show methods open child views through the proxy's view
 * shower, and the view's own references to two of them let it close those views only while they
 * are still on top of the navigation stack.
 */
package si.galsavo.mmwebmobile.views.najave;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.Switch;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.Property;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.Field;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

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
import si.galsavo.mm.utils.data.FreeCraneTimeData;
import si.galsavo.mm.utils.data.FreeCraneTimeFilterData;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.CraneServiceEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.najave.CraneFormPresenter;
import si.galsavo.mmweb.views.najave.CraneFormView;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.workorder.OfferManagerPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderFormPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderManagerPresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.search.SearchInOtherTableEvent;
import si.galsavo.webcommon.uiutils.button.CancelButton;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.MoveButton;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

/**
 * Every field and button is created in init, not in the constructor, so each setter and getter
 * below needs init to have run first; before that the fields are null.
 */
public class CraneFormViewImplMobile extends BaseViewNavigationImplMobile implements CraneFormView {

	/**
	 * The form that binds the Najave bean passed to init. Each lookup by property id in this class
	 * goes through it.
	 */
	private BeanFieldGroup<Najave> najaveForm;
	/**
	 * Created with najaveForm. The typed setters below depend on each component it creates being
	 * returned later by najaveForm.getField under the same property id.
	 */
	private FieldCreatorMobile<Najave> najaveFieldCreator;

	private SearchButton ownerSearchButton;
	private InsertButton ownerInsertButton;
	private SearchButton vesselSearchButton;
	private InsertButton vesselInsertButton;
	private SearchButton searchFreeTimeCraneButton;
	/**
	 * Kept as a field because setSifraStoritveFieldValue selects on it directly.
	 * updateSifraStoritveField reaches the same component through najaveForm instead.
	 */
	private BasicNativeSelect sifraStoritveCB;

	private MoveButton planAnotherServiceButton;
	private NormalButton selectAdditionalServicesButton;
	private NormalButton showAdditionalServicesButton;
	private NormalButton workOrderButton;
	private NormalButton offerButton;
	private NormalButton serviceButton;
	private NormalButton workOrderFromTemplateButton;
	private NormalButton offerFromTemplateButton;
	private NormalButton questionnaireButton;
	private ConfirmButton confirmButton;
	
	/**
	 * Set only by showVesselOwnerManagerView and never cleared. It stays null until the first
	 * show, and it serves only to check whether that view is still the current one.
	 */
	private BaseViewNavigationImplMobile vesselOwnerManagerView;
	/**
	 * Same role as vesselOwnerManagerView, but for the free crane time overview. It is set in
	 * showFreeCraneTimeOverviewView and checked in closeFreeCraneTimeOverviewView.
	 */
	private BaseViewNavigationImplMobile freeCraneTimeOverviewView;

	public CraneFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// The right-hand slot gets a cancel button with an empty caption that posts on the
		// presenter bus. It is wired before init, so it exists even if init never runs.
		setRightComponent(new CancelButton(getPresenterEventBus(), ""));
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Najave najave, Map<String, ListDataSource<?>> dataSourcesMap) {
		// Order matters: initLayout reads najaveFieldCreator, which is null until
		// initFormsAndFieldCreators has set it.
		initFormsAndFieldCreators(najave, dataSourcesMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(Najave bean, Map<String, ListDataSource<?>> dataSourcesMap) {
		// The form wraps the given bean instance, so bound field values are read from and written
		// to that object.
		najaveForm = getProxy().getWebUtilityManager().createFormForBean(Najave.class, bean);
		najaveFieldCreator = new FieldCreatorMobile<Najave>(Najave.class, najaveForm,
				dataSourcesMap, getPresenterEventBus(), bean,
				getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100f, Unit.PERCENTAGE);
		
		// Each bound field starts disabled. The presenter turns on the ones the current mode
		// allows through setFieldEnabledById or the dedicated enable setters.
		Component owner = najaveFieldCreator.createDisabledComponentByPropertyID("owner");
		Component vessel = najaveFieldCreator.createDisabledComponentByPropertyID("vessel");		
		Component sifraDvigala = najaveFieldCreator.createDisabledComponentByPropertyID("sifraDvigala");
		Component status = najaveFieldCreator.createDisabledComponentByPropertyID("status");
		// The cast requires the creator to build a BasicNativeSelect for this property; any other
		// type throws ClassCastException here during init.
		sifraStoritveCB = (BasicNativeSelect) najaveFieldCreator.createDisabledComponentByPropertyID("sifraStoritve");
		DateField datum = (DateField) najaveFieldCreator.createDisabledComponentByPropertyID("datum");
		// The listener fires on any change of the value, including programmatic ones such as
		// setDatumFieldValue, so the presenter also gets a datum event when it sets the date
		// itself.
		datum.addValueChangeListener(datumChangeListener);
		Component datumKonca = najaveFieldCreator.createDisabledComponentByPropertyID("datumKonca");
		Component freeTimeCrane = najaveFieldCreator.createDisabledComponentByPropertyID("freeTimeCrane");
		Component dateRequested = najaveFieldCreator.createDisabledComponentByPropertyID("dateRequested");
		Component uraOd = najaveFieldCreator.createDisabledComponentByPropertyID("uraOd");
		Component uraDo = najaveFieldCreator.createDisabledComponentByPropertyID("uraDo");		
		Component marina = najaveFieldCreator.createDisabledComponentByPropertyID("marina");
		Component idPrivez = najaveFieldCreator.createDisabledComponentByPropertyID("idPrivez");
		Component berth = najaveFieldCreator.createDisabledComponentByPropertyID("berth");
		Component quantity = najaveFieldCreator.createDisabledComponentByPropertyID("quantity");
		Component sizeOfFill = najaveFieldCreator.createDisabledComponentByPropertyID("sizeOfFill");
		Component fillLocation = najaveFieldCreator.createDisabledComponentByPropertyID("fillLocation");
		Component fuelStationHeight = najaveFieldCreator.createDisabledComponentByPropertyID("fuelStationHeight");
		Component navodilo = najaveFieldCreator.createDisabledComponentByPropertyID("navodilo");
		// Replaces the caption the field creator assigned with the translation for the SERVICE_NP
		// key.
		navodilo.setCaption(getProxy().getTranslation("SERVICE_NP"));
		// Both text areas get a fixed height of 100 points. Without it they would keep whatever
		// height the creator gave them.
		navodilo.setHeight(100f, Unit.POINTS);
		Component komentar = najaveFieldCreator.createDisabledComponentByPropertyID("komentar");
		komentar.setHeight(100f, Unit.POINTS);
		
		Component sendEmail = najaveFieldCreator.createDisabledComponentByPropertyID("sendEmail");
		Component sendNotification = najaveFieldCreator.createDisabledComponentByPropertyID("sendNotification");
		
		// The owner and vessel search buttons post the same event type and differ only in the
		// string passed to it, "owner" here and "vessel" below. That string is how the handler can
		// tell which search was pressed. Both start disabled.
		ownerSearchButton = new SearchButton(getPresenterEventBus(), getProxy().getTranslation("SEARCH_V"),
				false, new VesselOwnerEvents.ShowVesselOwnerManagerViewEvent("owner"), false);
		ownerSearchButton.setEnabled(false);
		ownerSearchButton.setWidth(100f, Unit.PERCENTAGE);
		// Both insert buttons post a new ShowVesselOwnerInsertView with no argument. Unlike the
		// search buttons, their events carry nothing that tells the owner button from the vessel
		// button.
		ownerInsertButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("INSERT_V"),
				false, new VesselOwnerEvents.ShowVesselOwnerInsertView());
		ownerInsertButton.setEnabled(false);
		ownerInsertButton.setWidth(100f, Unit.PERCENTAGE);
		vesselSearchButton = new SearchButton(getPresenterEventBus(), getProxy().getTranslation("SEARCH_V"),
				false, new VesselOwnerEvents.ShowVesselOwnerManagerViewEvent("vessel"), false);
		vesselSearchButton.setEnabled(false);
		vesselSearchButton.setWidth(100f, Unit.PERCENTAGE);
		vesselInsertButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("INSERT_V"),
				false, new VesselOwnerEvents.ShowVesselOwnerInsertView());
		vesselInsertButton.setEnabled(false);
		vesselInsertButton.setWidth(100f, Unit.PERCENTAGE);
		
		// Posts a search event with a null first argument and FreeCraneTimeData as the target
		// class. Like the other search and insert buttons, it starts disabled until the presenter
		// enables it.
		searchFreeTimeCraneButton = new SearchButton(getPresenterEventBus(), getProxy().getTranslation("SEARCH_V"),
				false, new SearchInOtherTableEvent(null, FreeCraneTimeData.class), false);
		searchFreeTimeCraneButton.setEnabled(false);
		searchFreeTimeCraneButton.setWidth(100f, Unit.PERCENTAGE);
		
		// The additional-services, work order, offer, service, template and checklist buttons are
		// not disabled here. They start enabled and visible, so the presenter has to hide or
		// disable them when they do not apply.
		selectAdditionalServicesButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("SELECT_ADDITIONAL_SERVICES"),
				new ServiceEvents.ShowServiceCodeSelectionViewEvent());
		selectAdditionalServicesButton.setWidth(100f, Unit.PERCENTAGE);
		showAdditionalServicesButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_ADDITIONAL_SERVICES"),
				new CraneServiceEvents.ShowCraneServiceManagerViewEvent());
		showAdditionalServicesButton.setWidth(100f, Unit.PERCENTAGE);
		workOrderButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("ADD_WORK_ORDER"),
				new WorkOrderEvents.ShowWorkOrderFormViewEvent());
		workOrderButton.setWidth(100f, Unit.PERCENTAGE);
		offerButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("ADD_OFFER"),
				new WorkOrderEvents.ShowOfferFormViewEvent());
		offerButton.setWidth(100f, Unit.PERCENTAGE);
		serviceButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("ADD_SERVICES"),
				new ServiceEvents.ShowServiceManagerViewEvent(true));
		serviceButton.setWidth(100f, Unit.PERCENTAGE);
		workOrderFromTemplateButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("ADD_WORK_ORDER_FROM_TEMPLATE"),
				new WorkOrderEvents.InsertWorkOrderFromTemplateEvent());
		workOrderFromTemplateButton.setWidth(100f, Unit.PERCENTAGE);
		offerFromTemplateButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("ADD_OFFER_FROM_TEMPLATE"),
				new WorkOrderEvents.InsertOfferFromTemplateEvent());
		offerFromTemplateButton.setWidth(100f, Unit.PERCENTAGE);
		
		questionnaireButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("VIEW_CHECKLIST"),
				new QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent());
		questionnaireButton.setWidth(100f, Unit.PERCENTAGE);
		
		// The only button hidden at creation. It appears only after
		// setPlanAnotherServiceButtonVisible(true).
		planAnotherServiceButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("PLAN_ANOTHER_SERVICE"),
				false, new AnnouncementEvents.PlanAnotherServiceEvent());
		planAnotherServiceButton.setWidth(100f, Unit.PERCENTAGE);
		planAnotherServiceButton.setVisible(false);
		confirmButton = new ConfirmButton(getPresenterEventBus(), getProxy().getTranslation("CONFIRM_V"), false);
		confirmButton.setWidth(100f, Unit.PERCENTAGE);
		// Vaadin disables the button as soon as it is clicked, which blocks a second submit while
		// the first is handled. The presenter must call setConfirmButtonEnabled(true) if the user
		// is to confirm again, for example after a failed check.
		confirmButton.setDisableOnClick(true);
		
		// The argument order is the on-screen order. Each search or insert button sits just under
		// the field it fills, and the free crane time search button comes after the
		// fuelStationHeight field, not right after freeTimeCrane.
		contentGroup.addComponents(owner, ownerSearchButton, ownerInsertButton, vessel, vesselSearchButton, vesselInsertButton,
																			sifraDvigala, status, sifraStoritveCB, datum, datumKonca, freeTimeCrane, dateRequested,
																			uraOd, uraDo, marina, idPrivez, berth, quantity, sizeOfFill, fillLocation, fuelStationHeight,
																			searchFreeTimeCraneButton, selectAdditionalServicesButton, showAdditionalServicesButton,
																			navodilo, komentar, sendEmail, sendNotification,
																			workOrderButton, offerButton, serviceButton, workOrderFromTemplateButton, offerFromTemplateButton,
																			questionnaireButton, planAnotherServiceButton, confirmButton);
		getLayout().addComponent(contentGroup);
	}
	
	/**
	 * An instance field initializer, so it is already set when the constructor finishes and is
	 * non-null by the time initLayout registers it on the datum field.
	 */
	private Property.ValueChangeListener datumChangeListener = new Property.ValueChangeListener() {
		@Override
		public void valueChange(Property.ValueChangeEvent event) {
			// The event carries only the property id, not the new value, so the receiver has to
			// read the value from the bound form or bean.
			getPresenterEventBus().post(new FormFieldValueChangedEvent("datum"));
		}
	};

	@Override
	public void showWarning(String warning) {
		// Warnings, questions and dialogs get the presenter bus so the window manager can post
		// back on it. A plain notification is shown without the bus.
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManagerMobile().showNotification(notification);

	}

	@Override
	public void showQuestion(String senderName, String question) {
		// senderName is handed to the window manager with the question and the bus, so the bus
		// receiver can tell which question it is about.
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), senderName, question);
	}

	@Override
	public void showCancelIgnoreDialog(String senderName, String question) {
		getProxy().getWindowManagerMobile().showCancelIgnoreDialog(getPresenterEventBus(), senderName, question);
	}

	@Override
	public void showError(String msg) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), msg);
	}

	@Override
	public void closeView() {
		// Closing this form means navigating back one step on the mobile navigation stack.
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		// An unknown property id returns null and the call is ignored. The dedicated setters below
		// look their field up without that check.
		Field<?> field = najaveForm.getField(fieldId);
		if(field != null) {
			field.setEnabled(enabled);
		}
	}

	@Override
	public void setSendEmailFieldEnabled(boolean enabled) {
		// Relies on sendEmail having been created in initLayout. If it were not bound to the form,
		// this lookup would return null and throw.
		najaveForm.getField("sendEmail").setEnabled(enabled);
	}

	@Override
	public void setSendNotificationFieldEnabled(boolean enabled) {
		najaveForm.getField("sendNotification").setEnabled(enabled);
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
		//not used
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
		najaveForm.getField("freeTimeCrane").setEnabled(enabled);
	}
	
	@Override
	public void setFreeTimeCraneSearchButtonEnabled(boolean enabled) {
		searchFreeTimeCraneButton.setEnabled(enabled);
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
		confirmButton.setEnabled(enabled);
	}
	
	@Override
	public boolean isWorkOrderButtonEnabled() {
		// These getters report the components' current state. For the confirm button, a click
		// alone sets enabled to false because of setDisableOnClick.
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
		// Same null tolerance as setFieldEnabledById: an id with no bound field is ignored instead
		// of failing.
		Field<?> field = najaveForm.getField(fieldId);
		if(field != null) {
			field.setVisible(visible);
		}
	}

	@Override
	public void setSendEmailFieldVisible(boolean visible) {
		najaveForm.getField("sendEmail").setVisible(visible);
	}

	@Override
	public void setSendNotificationFieldVisible(boolean visible) {
		najaveForm.getField("sendNotification").setVisible(visible);
	}

	@Override
	public void setPeriodicFieldVisible(boolean visible) {
		//not used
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
		//not used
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
		//not used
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
		najaveForm.getField("freeTimeCrane").setVisible(visible);
	}
	
	@Override
	public void setFreeTimeCraneSearchButtonVisible(boolean visible) {
		searchFreeTimeCraneButton.setVisible(visible);
	}

	@Override
	public void setDeleteNajaveButtonVisible(boolean visible) {
		// not used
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
		// not used
	}

	@Override
	public void setShowOpositeNajaveButtonVisible(boolean visible) {
		// not used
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
		// The field is looked up without a null check and passed straight to the field creator,
		// which applies the required marking.
		najaveFieldCreator.setInputRequiredForField(najaveForm.getField(fieldId));
	}

	/**
	 * setConvertedValue sends the LocalDate through the converter attached to the field, not
	 * straight into setValue. Without a matching converter Vaadin rejects the value.
	 */
	@Override
	public void setDatumFieldValue(LocalDate value) {
		((DateField)najaveForm.getField("datum")).setConvertedValue(value);
	}

	/**
	 * Selects by id among the options already in the select. The id has to be among the entries
	 * last loaded by updateUraOdField, so load the options before selecting.
	 */
	@Override
	public void setUraOdFieldValue(String value) {
		((BasicNativeSelect)najaveForm.getField("uraOd")).selectValueById(value);
	}

	@Override
	public void setUraDoFieldValue(String value) {
		((BasicNativeSelect)najaveForm.getField("uraDo")).selectValueById(value);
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

	/**
	 * The BigDecimal goes through the text field's converter, which formats it into the field's
	 * string value.
	 */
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
		((BasicNativeSelect)najaveForm.getField("sifraDvigala")).selectValueById(value);
	}

	/**
	 * Replaces the select's option container with the given lifts, keyed by String ids. A value
	 * set earlier with setSifraDvigalaFieldValue must be selected again if its id is in the new
	 * list.
	 */
	@Override
	public void updateSifraDvigalaField(List<Nndvigal> lifts) {
		((BasicNativeSelect)najaveForm.getField("sifraDvigala")).updateBeanContainer(lifts, Nndvigal.class, String.class);
	}

	@Override
	public void setStatusFieldValue(String value) {
		((BasicNativeSelect)najaveForm.getField("status")).selectValueById(value);
	}

	@Override
	public void setFreeTimeCraneFieldValue(String value) {
		((TextField)najaveForm.getField("freeTimeCrane")).setValue(value);
	}

	@Override
	public void setSifraStoritveFieldValue(String value) {
		// Uses the reference kept from initLayout, which is the same component that najaveForm
		// returns for "sifraStoritve".
		sifraStoritveCB.selectValueById(value);
	}

	@Override
	public void setIdPrivezFieldValue(Long value) {
		((BasicNativeSelect)najaveForm.getField("idPrivez")).selectValueById(value);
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
		((Switch)najaveForm.getField("sendEmail")).setValue(value);		
	}

	@Override
	public void setFieldCaptionById(String fieldId, String caption) {
		// No null check here: fieldId must name a field bound in najaveForm, or this throws
		// NullPointerException.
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
		//not used
	}

	@Override
	public void updateSifraStoritveField(List<MNnstomar> services) {
		((BasicNativeSelect)najaveForm.getField("sifraStoritve")).updateBeanContainer(services, MNnstomar.class, String.class);		
	}

	/**
	 * The hour lists use Object as the id type, unlike the String ids of the lift and service
	 * selects, so setUraOdFieldValue and setUraDoFieldValue select by whatever id type the
	 * NameValueData entries carry.
	 */
	@Override
	public void updateUraOdField(List<NameValueData> times) {
		((BasicNativeSelect)najaveForm.getField("uraOd")).updateBeanContainer(times, NameValueData.class, Object.class);		
	}

	@Override
	public void updateUraDoField(List<NameValueData> times) {
		((BasicNativeSelect)najaveForm.getField("uraDo")).updateBeanContainer(times, NameValueData.class, Object.class);		
	}

	@Override
	public void setStyleToOwnerField(CommonStyleType commonStyleType) {
	}

	@Override
	public void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass, boolean returnEventOnSelection) {
		// Keeps the returned view so closeVesselOwnerManagerView can check later whether it is
		// still on screen.
		vesselOwnerManagerView = getProxy().getViewShowerMobile().showVesselOwnerManagerView(getPresenterEventBus(), kupciPlovilaFilterData,
				callerClass, returnEventOnSelection, false);	
	}

	@Override
	public void closeVesselOwnerManagerView() {
		if(vesselOwnerManagerView != null) {
			// Navigates back only while the manager view is the current component. If the user has
			// already left it, popping the stack would close some other view instead, so nothing
			// happens.
			if(getProxy().getNavigationViewManager().getCurrentComponent().equals(vesselOwnerManagerView)) {
				getProxy().getNavigationViewManager().navigateBack();
			}
		}
	}
	
	@Override
	public VesselOverviewPresenter showVesselOverviewView(VPlovila plovilaFilterData) {
		// Returns the presenter of the opened view so the caller can work with it directly.
		return getProxy().getViewShowerMobile().showVesselOverviewView(getPresenterEventBus(),
				plovilaFilterData);
	}
	
	@Override
	public void showFreeCraneTimeOverviewView(FreeCraneTimeFilterData freeCraneTimeFilterData) {
		// Keeps the opened view for the same current-component check in
		// closeFreeCraneTimeOverviewView.
		freeCraneTimeOverviewView = getProxy().getViewShowerMobile().showFreeCraneTimeOverviewView(getPresenterEventBus(), freeCraneTimeFilterData);
	}

	@Override
	public void closeFreeCraneTimeOverviewView() {
		if(freeCraneTimeOverviewView != null) {
			// As with the vessel owner manager, it goes back only if the overview is still on top.
			// A later show replaces the stored reference, so only the most recently opened
			// overview can be closed this way.
			if(getProxy().getNavigationViewManager().getCurrentComponent().equals(freeCraneTimeOverviewView)) {
				getProxy().getNavigationViewManager().navigateBack();
			}
		}
	}

	@Override
	public CraneFormPresenter showCraneFormView(Najave najave, boolean secondPairOperationProcedure) {
		// Opens another form of this kind for the given bean on the same presenter bus, passing
		// the secondPairOperationProcedure flag through. It returns that form's presenter.
		return getProxy().getViewShowerMobile().showCraneFormView(getPresenterEventBus(), najave, secondPairOperationProcedure);
	}

	@Override
	public void showCraneFormView(Najave najave) {
		//not used
	}
	
	@Override
	public void showServiceCodeSelectionView(MNnstomar serviceCodeFilterData, List<String> selectedServiceCodes) {
		getProxy().getViewShowerMobile().showServiceCodeSelectionView(getPresenterEventBus(), serviceCodeFilterData, selectedServiceCodes);
	}

	@Override
	public WorkOrderFormPresenter showWorkOrderFormView(MDeNa workOrder) {
		return getProxy().getViewShowerMobile().showWorkOrderFormView(getPresenterEventBus(), workOrder);
	}

	@Override
	public WorkOrderManagerPresenter showWorkOrderManagerView(VMDeNa mDeNaFilterData) {
		return getProxy().getViewShowerMobile().showWorkOrderManagerView(getPresenterEventBus(), mDeNaFilterData);
	}
	
	@Override
	public OfferManagerPresenter showOfferManagerView(VMDeNa mDeNaFilterData) {
		return getProxy().getViewShowerMobile().showOfferManagerView(getPresenterEventBus(), mDeNaFilterData);
	}

	@Override
	public void showServiceFormView(MStoritve service) {
		getProxy().getViewShowerMobile().showServiceFormView(getPresenterEventBus(), service);
	}
	
	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		// The vessel id is forwarded with a fixed true flag. The owner info view below gets the
		// owner id with no flag.
		getProxy().getViewShowerMobile().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila, true);
	}
	
	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShowerMobile().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

	@Override
	public void showWorkOrderCreateFormView(MDeNa workOrder, WorkOrderTemplate.Filter filterBean) {
		getProxy().getViewShowerMobile().showWorkOrderCreateFormView(getPresenterEventBus(), workOrder, filterBean);
	}

	@Override
	public void showVesselOwnerInsertView() {
		// The insert view opens with both data arguments null and both flags false, so it starts
		// from nothing taken from this form.
		getProxy().getViewShowerMobile().showVesselOwnerInsertView(getPresenterEventBus(), null, null, false, false);
	}
	
	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShowerMobile().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}

	@Override
	public void showCraneServiceManagerView(VNajaveService najaveServiceFilterData) {
		getProxy().getViewShowerMobile().showCraneServiceManagerView(getPresenterEventBus(), najaveServiceFilterData);	
	}

	@Override
	public void showServiceManagerView(VStoritve storitveFilterData, VStoritve storitveParamData) {
		getProxy().getViewShowerMobile().showServiceManagerView(getPresenterEventBus(), storitveFilterData, storitveParamData);		
	}

	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShowerMobile().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}
	
	@Override
	public void showMarinaStateView(Long nnlocationId, MarinaStateFilterBindData filterData) {
		getProxy().getViewShowerMobile().showMarinaStateView(getPresenterEventBus(), nnlocationId, filterData);
	}

	@Override
	public void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswer) {
		// Routed to the proxy variant of the questionnaire answer form on the view shower, with
		// the answer master passed unchanged.
		getProxy().getViewShowerMobile().showQuestionnaireAnswerFormProxyView(getPresenterEventBus(), questionnaireAnswer);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		//not used
	}

	@Override
	public void showUserMessageView(final String caption, final String userMessage) {
		// Caption and message are passed with the presenter bus to the view shower, which opens a
		// separate message view.
		getProxy().getViewShowerMobile().showUserMessageView(getPresenterEventBus(), caption, userMessage);
	}	
}
