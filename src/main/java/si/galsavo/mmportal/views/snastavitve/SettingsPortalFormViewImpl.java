/*
 * Builds a window of ten fixed tabs for editing one SettingsDataPortal object, with a common
 * button bar under the tabs. init stores the settings object and wraps it in an unbuffered
 * BeanFieldGroup. It then creates a FieldCreator over that group and only after that builds the
 * tabs. Nine of the ten tab builders ask the creator for components by property ID, and two read
 * settings getters directly for color pickers. Because the group is unbuffered, edits in its bound
 * fields go into the same settings object the caller passed in, while the presenter drives the
 * window through the public view methods (validation, messages, button visibility, text values,
 * closing).
 */
package si.galsavo.mmportal.views.snastavitve;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.utils.data.SettingsDataPortal;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.SettingsEvents;
import si.galsavo.mmweb.events.main.WebResourceEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.form.FormColorPicker;

/**
 * Holds no state beyond the four fields below. settingsForm, settingsFieldCreator and settings are
 * set together in init, and the button is set while the tabs are built, so every method that
 * touches them assumes init has already run.
 */
public class SettingsPortalFormViewImpl extends BaseViewWindowImpl implements SettingsPortalFormView {
	
	/**
	 * Binds SettingsDataPortal properties to their fields; isInputValid asks it about all bound
	 * fields and setTextFieldValueById looks fields up in it by property ID.
	 */
	private BeanFieldGroup<SettingsDataPortal> settingsForm;
	/**
	 * Builds tab components from property IDs of SettingsDataPortal. It is handed settingsForm,
	 * the data source map, the presenter bus, the settings object and the proxy's field-creator
	 * data, so it can only be created after settingsForm has its item.
	 */
	private FieldCreator<SettingsDataPortal> settingsFieldCreator;
	/**
	 * The settings object under edit, shared with the caller rather than held alone by this view;
	 * the unbuffered group writes field edits into it, and the color pickers take their starting
	 * values from its getters.
	 */
	private SettingsDataPortal settings;
	/**
	 * Kept as a field, unlike the other tab components, so the presenter can reach it after
	 * layout; it stays null until createContentForPasswordPolicySettings runs inside init.
	 */
	private ControlButton generateUsernamesAndPasswordsButton;
	
	/**
	 * Only forwards the event bus, the proxy and two fixed arguments to the base window; no field
	 * group, fields or tabs exist until init is called.
	 */
	public SettingsPortalFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 700);
	}
	
	/**
	 * Sets the window caption through the inherited setCaption; it does not depend on init and can
	 * be called before or after it.
	 */
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	/**
	 * Order matters: settings must be stored first because initFormsAndFieldCreators binds it and
	 * hands it to the creator, and the creator must exist before initLayout because nine of the
	 * ten tab builders call it. settings must also be non-null, since the signature and myMarina
	 * tabs call its getters directly while building.
	 */
	@Override
	public void init(SettingsDataPortal settings, Map<String, ListDataSource<?>> dataSourceMap) {
		this.settings = settings;
		initFormsAndFieldCreators(dataSourceMap);
		initLayout();
	}
	
	/**
	 * Creates the group for the SettingsDataPortal class, sets the given bean as its item and
	 * turns buffering off before the creator is made, so fields bound later work against that
	 * bean. dataSourceMap is not read here; it is passed unchanged to the creator.
	 */
	private void initFormsAndFieldCreators(Map<String, ListDataSource<?>> dataSourceMap) {
		settingsForm = new BeanFieldGroup<SettingsDataPortal>(SettingsDataPortal.class);
		settingsForm.setItemDataSource(settings);
		// With buffering off there is no commit or discard step in this view: a bound field's
		// value goes to the settings object when it changes, and closing the window does not undo
		// it.
		settingsForm.setBuffered(false);
		settingsFieldCreator = new FieldCreator<SettingsDataPortal>(SettingsDataPortal.class, settingsForm, dataSourceMap,
				getPresenterEventBus(), settings, getProxy().getFieldCreatorProxyData());
	}
	
	/**
	 * Adds the tabs in a fixed order, so positions run from 0 for general settings to 9 for
	 * myMarina, and setSelectedTab(0) relies on general settings being added first. Every tab's
	 * content is built here during init, not when the tab is first opened, so all components exist
	 * before the window is shown.
	 */
	private void initLayout() {
		TabSheet tabSheet = new TabSheet();
		// Fixed at 370 points whichever tab is open; each tab's content layout is set to full size
		// to fill that area.
		tabSheet.setHeight(370, Sizeable.Unit.POINTS);
		tabSheet.addTab(createContentForGeneralSettings(), getProxy().getTranslation("GENERAL_A_1ST")).setClosable(false);
		tabSheet.addTab(createContentForPasswordPolicySettings(), getProxy().getTranslation("PASSWORD_POLICY")).setClosable(false);
		tabSheet.addTab(createContentForLogoSettings(), getProxy().getTranslation("LOGO_NS")).setClosable(false);
		tabSheet.addTab(createContentForFirstViewAppearanceSettings(), getProxy().getTranslation("FIRST_VIEW")).setClosable(false);
		tabSheet.addTab(createContentForMainViewAppearanceSettings(), getProxy().getTranslation("MAIN_VIEW")).setClosable(false);
		tabSheet.addTab(createContentForOwnerAppearanceSettings(), getProxy().getTranslation("OWNER_NS")).setClosable(false);
		tabSheet.addTab(createContentForVesselAppearanceSettings(), getProxy().getTranslation("VESSEL_NS")).setClosable(false);
		tabSheet.addTab(createContentForReservationSettings(), getProxy().getTranslation("RESERVATION_NS")).setClosable(false);
		tabSheet.addTab(createContentForSignatureSettings(), getProxy().getTranslation("SIGNATURE_NS")).setClosable(false);
		// This tab's caption is a literal string, not a translation key, so it reads the same in
		// every locale.
		tabSheet.addTab(createContentForMyMarinaSettings(), "myMarina").setClosable(false);
		tabSheet.setSelectedTab(0);
		// The tab sheet is added before CommonButtonsLayout, so the buttons sit below it; the
		// button layout is given the presenter bus and locale, not the form or the settings
		// object.
		getLayout().addComponents(tabSheet, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}
	
	/**
	 * 3 by 8 grid whose eight rows are all used: every field spans columns 0 and 1, and column 2
	 * holds only the instruction tag in row 0. A ninth field needs a larger row count, because
	 * GridLayout throws an OutOfBoundsException for a cell outside its size.
	 */
	private VerticalLayout createContentForGeneralSettings() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		GridLayout gridLayout = new GridLayout(3, 8);
		gridLayout.setSpacing(true);
		
		Component portalMeterNameBuildInstructionField = settingsFieldCreator.createComponentByPropertyID("portalMeterNameBuildInstruction");
		Component portalMeterNameBuildInstructionTagField = settingsFieldCreator.createComponentByPropertyID("portalMeterNameBuildInstructionTag");
		Component portalLongTermBookingUrlField = settingsFieldCreator.createComponentByPropertyID("portalLongTermBookingUrl");
		// A percentage width lets the URL field stretch across the two columns it spans instead of
		// taking the fixed width given to the listed fields in the next call.
		portalLongTermBookingUrlField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component portalVesselDataModificationCB = settingsFieldCreator.createComponentByPropertyID("portalVesselDataModification");
		Component portalOwnerDataModificationCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerDataModification");
		Component portalEnableSignatureUploadField = settingsFieldCreator.createComponentByPropertyID("portalEnableSignatureUpload");
		Component portalSendEmailOnFileUploadCB = settingsFieldCreator.createComponentByPropertyID("portalSendEmailOnFileUpload");
		Component portalShowOnlyPublishedInvoicesField = settingsFieldCreator.createComponentByPropertyID("portalShowOnlyPublishedInvoices");
		Component portalCreatePdfForPaymentsField = settingsFieldCreator.createComponentByPropertyID("portalCreatePdfForPayments");
		
		// Six of the nine fields get width 300 from the proxy's utility. The URL field keeps its
		// percentage width, and the tag and signature-upload fields are not passed, so they keep
		// the size they were created with.
		getProxy().getWebUtilityManager().setWidthToComponents(300, portalMeterNameBuildInstructionField, portalVesselDataModificationCB,
				portalOwnerDataModificationCB, portalSendEmailOnFileUploadCB, portalShowOnlyPublishedInvoicesField, portalCreatePdfForPaymentsField);
		
		// row starts at 0 and is incremented between placements, so fields appear top to bottom in
		// the written order; after eight placements it ends at 7, the last row of the grid.
		int row = 0;
		gridLayout.addComponent(portalMeterNameBuildInstructionField, 0, row, 1, row);		
		gridLayout.addComponent(portalMeterNameBuildInstructionTagField, 2, row);
		
		row++;
		gridLayout.addComponent(portalLongTermBookingUrlField, 0, row, 1, row);
		
		row++;
		gridLayout.addComponent(portalVesselDataModificationCB, 0, row, 1, row);
		
		row++;
		gridLayout.addComponent(portalOwnerDataModificationCB, 0, row, 1, row);
		
		row++;
		gridLayout.addComponent(portalEnableSignatureUploadField, 0, row, 1, row);
		
		row++;
		gridLayout.addComponent(portalSendEmailOnFileUploadCB, 0, row, 1, row);
		
		row++;
		gridLayout.addComponent(portalShowOnlyPublishedInvoicesField, 0, row, 1, row);
		
		row++;
		gridLayout.addComponent(portalCreatePdfForPaymentsField, 0, row, 1, row);
		
		content.addComponent(gridLayout);
		content.setComponentAlignment(gridLayout, Alignment.MIDDLE_CENTER);
		return content;
	}
	
	/**
	 * 3 by 9 grid, all rows used. Row 0 holds the default-username-fields field alone, and row 1
	 * puts minimum username length, minimum password length and maximum invalid login attempts
	 * side by side. Rows 2 to 8 hold single entries spanning columns 0 and 1, ending with the
	 * generate button.
	 */
	private VerticalLayout createContentForPasswordPolicySettings() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		GridLayout gridLayout = new GridLayout(3, 9);
		gridLayout.setSpacing(true);
		
		Component passMinLengthTF = settingsFieldCreator.createComponentByPropertyID("passMinLength");
		Component passMandatoryNumberCB = settingsFieldCreator.createComponentByPropertyID("passMandatoryNumber");
		Component passMandatoryUcLetterCB = settingsFieldCreator.createComponentByPropertyID("passMandatoryUcLetter");
		Component passMandatoryLcLetterCB = settingsFieldCreator.createComponentByPropertyID("passMandatoryLcLetter");
		Component passMandatorySignsCB = settingsFieldCreator.createComponentByPropertyID("passMandatorySigns");
		Component usernameCaseSensitiveCB = settingsFieldCreator.createComponentByPropertyID("usernameCaseSensitive");
		
		Component ownerDefaultUsernameFieldsTF = settingsFieldCreator.createComponentByPropertyID("ownerDefaultUsernameFields");
		Component ownerlMinUsernameLengthTF = settingsFieldCreator.createComponentByPropertyID("ownerMinUsernameLength");		
		// The button is given the presenter bus and a GenerateUsernamesAndPasswordsForOwnersEvent,
		// and it is stored in the field so the presenter can later hide or show it through
		// setGenerateUsernamesAndPasswordsButtonVisible.
		generateUsernamesAndPasswordsButton = new ControlButton(getPresenterEventBus(),
				getProxy().getTranslation("GENERATE_USERNAMES_AND_PASSWORDS"),
				new SettingsEvents.GenerateUsernamesAndPasswordsForOwnersEvent());
		Component portalUserCanLogoutCB = settingsFieldCreator.createComponentByPropertyID("portalUserCanLogout");
		Component portalMaxInvalidLoginAttempts = settingsFieldCreator.createComponentByPropertyID("portalMaxInvalidLoginAttempts");
		
		int row = 0;
		// Creation order above differs from placement order; only these addComponent calls decide
		// where a component appears, so moving a field means changing its placement call, not its
		// creation line.
		gridLayout.addComponent(ownerDefaultUsernameFieldsTF, 0, row);
		row++;
		gridLayout.addComponent(ownerlMinUsernameLengthTF, 0, row);
		gridLayout.addComponent(passMinLengthTF, 1, row);
		gridLayout.addComponent(portalMaxInvalidLoginAttempts, 2, row);
		row++;
		gridLayout.addComponent(passMandatoryNumberCB, 0, row, 1, row);
		row++;
		gridLayout.addComponent(passMandatoryUcLetterCB, 0, row, 1, row);
		row++;
		gridLayout.addComponent(passMandatoryLcLetterCB, 0, row, 1, row);
		row++;
		gridLayout.addComponent(passMandatorySignsCB, 0, row, 1, row);
		row++;	
		gridLayout.addComponent(usernameCaseSensitiveCB, 0, row, 1, row);
		row++;
		gridLayout.addComponent(portalUserCanLogoutCB, 0, row, 1, row);
		row++;
		// The button takes the last grid row, 8; anything placed after it needs the row count
		// raised from 9.
		gridLayout.addComponent(generateUsernamesAndPasswordsButton, 0, row, 1, row);
		
		
		content.addComponent(gridLayout);
		content.setComponentAlignment(gridLayout, Alignment.MIDDLE_CENTER);
		return content;
	}
	
	/**
	 * 2 by 2 grid with only row 1 filled, so row 0 stays empty and the two offset fields sit side
	 * by side in the second row.
	 */
	private VerticalLayout createContentForLogoSettings() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		GridLayout gridLayout = new GridLayout(2, 2);
		gridLayout.setSpacing(true);
		
		Component marinaMasterPortalLogoOffsetLeftTF = settingsFieldCreator.createComponentByPropertyID("marinaMasterPortalLogoOffsetLeft");
		Component marinaMasterPortalLogoOffsetTopTF = settingsFieldCreator.createComponentByPropertyID("marinaMasterPortalLogoOffsetTop");

		gridLayout.addComponent(marinaMasterPortalLogoOffsetLeftTF, 0, 1);
		gridLayout.addComponent(marinaMasterPortalLogoOffsetTopTF, 1, 1);
		
		content.addComponent(gridLayout);
		content.setComponentAlignment(gridLayout, Alignment.MIDDLE_CENTER);
		return content;
	}
	
	/**
	 * 2 by 3 grid: a translated label with a colon appended in row 0 column 0, then the two show
	 * fields spanning both columns in rows 1 and 2.
	 */
	private VerticalLayout createContentForFirstViewAppearanceSettings() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		GridLayout gridLayout = new GridLayout(2, 3);
		gridLayout.setSpacing(true);
		
		//vsebina
		Label showLabel = new Label(getProxy().getTranslation("SHOW_V") + ":");
		Component portalFirstViewShowReservationField = settingsFieldCreator.createComponentByPropertyID("portalFirstViewShowReservation");
		Component portalFirstViewShowSignupField = settingsFieldCreator.createComponentByPropertyID("portalFirstViewShowSignup");
		
		// Both show fields get width 100 from the utility, where the general, owner and vessel
		// tabs pass 300.
		getProxy().getWebUtilityManager().setWidthToComponents(100, portalFirstViewShowReservationField, portalFirstViewShowSignupField);
		
		int row = 0;
		gridLayout.addComponent(showLabel, 0, row);
		row++;
		gridLayout.addComponent(portalFirstViewShowReservationField, 0, row, 1, row);
		row++;
		gridLayout.addComponent(portalFirstViewShowSignupField, 0, row, 1, row);
		
		
		content.addComponent(gridLayout);
		content.setComponentAlignment(gridLayout, Alignment.MIDDLE_CENTER);
		return content;
	}
	
	/**
	 * 4 by 20 grid used as three working columns. Column 0 holds the logo and balance fields down
	 * to row 5, column 1 holds the show toggles from row 1 to row 18, and column 2 holds the crane
	 * order rules down to row 6. Column 3 is used only in row 0, for the logo height, and row 19
	 * is left empty, so one more row fits before the grid size must change.
	 */
	private VerticalLayout createContentForMainViewAppearanceSettings() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		GridLayout gridLayout = new GridLayout(4, 20);
		gridLayout.setSpacing(true);
		
		Component portalMainViewShowLogoField = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowLogo");
		Component portalMainViewLogoHeightField = settingsFieldCreator.createComponentByPropertyID("portalMainViewLogoHeight");
		// Replaces the creator's caption outright. For example, if LOGO_NS translates to Logo and
		// HEIGHT_NS to Height, the caption reads Logo - Height, and the width field below is
		// captioned the same way so the pair reads as one group.
		portalMainViewLogoHeightField.setCaption(getProxy().getTranslation("LOGO_NS") + " - " + getProxy().getTranslation("HEIGHT_NS"));		
		Component portalMainViewLogoWidthField = settingsFieldCreator.createComponentByPropertyID("portalMainViewLogoWidth");
		portalMainViewLogoWidthField.setCaption(getProxy().getTranslation("LOGO_NS") + " - " + getProxy().getTranslation("WIDTH_NS"));
		Component portalMainViewShowBalanceField = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowBalance");
		Component portalMainViewShowOutstandingBalanceField = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowOutstandingBalance");
		Component portalMainViewShowCommercialBalanceField = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowCommercialBalance");
		Component portalMainViewShowMeterStatusField = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowMeterStatus");
		
		Component portalMainViewShowMarinaStateCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowMarinaState");
		Component portalMainViewShowVesselsCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowVessels");
		Component portalMainViewShowOwnerCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowOwner");
		Component portalMainViewShowOrdersCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowOrders");
		Component portalMainViewShowNotificationsCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowNotifications");
		Component portalMainViewShowExitReturnCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowExitReturn");
		Component portalMainViewShowEventsCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowEvents");
		Component portalMainViewShowAssistanceCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowAssistance");
		Component portalMainViewShowBoatAssistanceField = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowBoatAssistance");
		Component portalMainViewShowCarAssistanceField = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowCarAssistance");
		Component portalMainViewShowCameraCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowCamera");
		Component portalMainViewShowMenuOrderCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowMenuOrder");
		Component portalMainViewShowReservationCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowReservation");
		Component portalMainViewShowReservationProcessCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowReservationProcess");
		Component portalMainViewShowCharterBookingCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowCharterBooking");
		Component portalMainViewShowQuestionnairesCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowQuestionnaires");
		Component portalMainViewShowMarinaBusinessCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowMarinaBusinesses");
		Component portalMainViewShowContactUsCB = settingsFieldCreator.createComponentByPropertyID("portalMainViewShowContactUs");
		
		Component preventCraneOrdersForDebtorsField = settingsFieldCreator.createComponentByPropertyID("portalPreventCraneOrdersForDebtors");
		Component preventCraneOrderDebtorBalanceTypeField = settingsFieldCreator.createComponentByPropertyID("portalCraneOrderDebtorBalanceType");
		Component preventCraneOrdersForExpiredInsuranceField = settingsFieldCreator.createComponentByPropertyID("portalPreventCraneOrdersForExpiredInsurance");
		Component portalCraneOrderInsuranceDaysOffsetField = settingsFieldCreator.createComponentByPropertyID("portalCraneOrderInsuranceDaysOffset");
		Component preventCraneOrdersForInvalidContractsField = settingsFieldCreator.createComponentByPropertyID("portalPreventCraneOrdersForInvalidContracts");
		Component allowCraneCancelForTodayField = settingsFieldCreator.createComponentByPropertyID("portalAllowCraneCancelToday");
		
		Component portalQuestionnaireDefaultLocationField = settingsFieldCreator.createComponentByPropertyID("portalQuestionnaireDefaultLocation");
		// Unlike the logo captions, this keeps the creator's caption and appends the questionnaire
		// translation, so it must run after the component is created. With a created caption of
		// Location and QUESTIONNAIRE_NP as Questionnaire, it becomes Location - Questionnaire.
		portalQuestionnaireDefaultLocationField.setCaption(portalQuestionnaireDefaultLocationField.getCaption() + " - " + getProxy().getTranslation("QUESTIONNAIRE_NP"));
		// This button is bound to no property; it is given the presenter bus and a
		// ShowWebResourceManagerViewEvent, and showWebResourceManagerView at the end of the class
		// is the view method that opens that manager.
		NormalButton webResourcesButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("RESOURCE_NP"),
				new WebResourceEvents.ShowWebResourceManagerViewEvent());
		webResourcesButton.setWidth(130, Sizeable.Unit.POINTS);
		
		int row = 0;
		// Row 0 is the only row that uses all four columns: location, resources button, logo width
		// and logo height.
		gridLayout.addComponent(portalQuestionnaireDefaultLocationField, 0, row);
		gridLayout.addComponent(webResourcesButton, 1, row);
		gridLayout.addComponent(portalMainViewLogoWidthField, 2, row);
		gridLayout.addComponent(portalMainViewLogoHeightField, 3, row);
		
		row++;
		gridLayout.addComponent(portalMainViewShowLogoField, 0, row);
		gridLayout.addComponent(portalMainViewShowMarinaStateCB, 1, row);
		gridLayout.addComponent(preventCraneOrdersForDebtorsField, 2, row);
		
		row++;
		gridLayout.addComponent(portalMainViewShowBalanceField, 0, row);
		gridLayout.addComponent(portalMainViewShowVesselsCB, 1, row);
		gridLayout.addComponent(preventCraneOrderDebtorBalanceTypeField, 2, row);
		
		row++;
		gridLayout.addComponent(portalMainViewShowOutstandingBalanceField, 0, row);
		// The camera toggle is created later among the toggles but placed in row 3; its on-screen
		// position comes only from this call.
		gridLayout.addComponent(portalMainViewShowCameraCB, 1, row);
		gridLayout.addComponent(preventCraneOrdersForExpiredInsuranceField, 2, row);
		
		row++;
		gridLayout.addComponent(portalMainViewShowCommercialBalanceField, 0, row);
		gridLayout.addComponent(portalMainViewShowOwnerCB, 1, row);
		gridLayout.addComponent(portalCraneOrderInsuranceDaysOffsetField, 2, row);
		
		row++;
		gridLayout.addComponent(portalMainViewShowMeterStatusField, 0, row);
		gridLayout.addComponent(portalMainViewShowOrdersCB, 1, row);
		gridLayout.addComponent(preventCraneOrdersForInvalidContractsField, 2, row);
		
		// Column 0 is empty from this row on, and column 2 from the next; rows 7 to 18 fill column
		// 1 only.
		row++;
		gridLayout.addComponent(portalMainViewShowNotificationsCB, 1, row);
		gridLayout.addComponent(allowCraneCancelForTodayField, 2, row);
		
		row++;
		gridLayout.addComponent(portalMainViewShowExitReturnCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalMainViewShowEventsCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalMainViewShowAssistanceCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalMainViewShowBoatAssistanceField, 1, row);
		
		row++;
		gridLayout.addComponent(portalMainViewShowCarAssistanceField, 1, row);
		
		row++;
		gridLayout.addComponent(portalMainViewShowMenuOrderCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalMainViewShowReservationCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalMainViewShowReservationProcessCB, 1, row);	
				
		row++;
		gridLayout.addComponent(portalMainViewShowCharterBookingCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalMainViewShowQuestionnairesCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalMainViewShowMarinaBusinessCB, 1, row);
		
		row++;
		// Contact us lands in row 18, the last filled row of the 20-row grid.
		gridLayout.addComponent(portalMainViewShowContactUsCB, 1, row);
		
		// Called after the button is in the grid, since setComponentAlignment only accepts a
		// component the layout already contains. It bottom-aligns the button within row 0, whose
		// height is set by the captioned fields beside it.
		gridLayout.setComponentAlignment(webResourcesButton, Alignment.BOTTOM_LEFT);
		
		content.addComponent(gridLayout);
		content.setComponentAlignment(gridLayout, Alignment.MIDDLE_CENTER);
		return content;
	}
	
	/**
	 * 2 by 15 grid: column 0 holds the fifteen owner list toggles in rows 0 to 14, filling the
	 * grid, and column 1 holds the nine owner form toggles in rows 0 to 8.
	 */
	private VerticalLayout createContentForOwnerAppearanceSettings() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		GridLayout gridLayout = new GridLayout(2, 15);
		gridLayout.setSpacing(true);
		
		Component portalOwnerShowFilesCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerShowFiles");
		Component portalOwnerShowWorkOrdersCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerShowWorkOrders");
		Component portalOwnerShowServicesCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerShowServices");
		Component portalOwnerShowProformaInvoicesCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerShowProformaInvoices");
		Component portalOwnerShowInvoicesCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerShowInvoices");
		Component portalOwnerShowCommunicationInfoCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerShowCommunicationInfo");
		Component portalOwnerShowCommercialInfoCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerShowCommercialInfo");
		Component portalOwnerShowContractInfoCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerShowContractInfo");
		Component portalOwnerShowWorkOrdersInfoCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerShowWorkOrdersInfo");
		Component portalOwnerShowServicesInfoCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerShowServicesInfo");
		Component portalOwnerShowCheckinCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerShowCheckin");
		Component portalOwnerShowSubleasesCb = settingsFieldCreator.createComponentByPropertyID("portalOwnerShowSubleases");		
		Component portalOwnerShowAttachmentsCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerShowAttachments");
		Component portalOwnerShowCrmCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerShowCRM");
		Component portalOwnerShowQuestionnairesCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerShowQuestionnaires");
		
		Component portalOwnerFormShowFormCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerFormShowForm");
		Component portalOwnerFormShowPersonalDataCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerFormShowPersonalData");
		Component portalOwnerFormShowCommunicationDataCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerFormShowCommunicationData");
		Component portalOwnerFormShowBusinessDataCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerFormShowBusinessData");
		Component portalOwnerFormShowCorrespondenceDataCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerFormShowCorrespondenceData");
		Component portalOwnerFormShowInternetSettingsDataCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerFormShowInternetSettingsData");
		Component portalOwnerFormShowOtherDataCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerFormShowOtherData");
		Component portalOwnerFormShowEnquiryDataCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerFormShowEnquiryData");
		Component portalOwnerFormShowNewsletterDataCB = settingsFieldCreator.createComponentByPropertyID("portalOwnerFormShowNewsletterData");
		
		// All 24 components of this tab, both columns, get width 300, so the two columns line up
		// evenly.
		getProxy().getWebUtilityManager().setWidthToComponents(300, portalOwnerShowFilesCB, portalOwnerShowWorkOrdersCB,
				portalOwnerShowServicesCB, portalOwnerShowProformaInvoicesCB, portalOwnerShowInvoicesCB, portalOwnerShowCommunicationInfoCB,
				portalOwnerShowCommercialInfoCB, portalOwnerShowContractInfoCB, portalOwnerShowWorkOrdersInfoCB, portalOwnerShowServicesInfoCB,
				portalOwnerShowCheckinCB, portalOwnerShowSubleasesCb, portalOwnerShowAttachmentsCB, portalOwnerShowCrmCB, portalOwnerShowQuestionnairesCB,
				portalOwnerFormShowFormCB, portalOwnerFormShowPersonalDataCB, portalOwnerFormShowCommunicationDataCB, portalOwnerFormShowBusinessDataCB,
				portalOwnerFormShowCorrespondenceDataCB, portalOwnerFormShowInternetSettingsDataCB, portalOwnerFormShowOtherDataCB,
				portalOwnerFormShowEnquiryDataCB, portalOwnerFormShowNewsletterDataCB);
		
		int row = 0;
		gridLayout.addComponent(portalOwnerShowFilesCB, 0, row);
		gridLayout.addComponent(portalOwnerFormShowFormCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalOwnerShowWorkOrdersCB, 0, row);
		gridLayout.addComponent(portalOwnerFormShowPersonalDataCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalOwnerShowServicesCB, 0, row);
		gridLayout.addComponent(portalOwnerFormShowCommunicationDataCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalOwnerShowProformaInvoicesCB, 0, row);
		gridLayout.addComponent(portalOwnerFormShowBusinessDataCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalOwnerShowInvoicesCB, 0, row);
		gridLayout.addComponent(portalOwnerFormShowCorrespondenceDataCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalOwnerShowCommunicationInfoCB, 0, row);
		gridLayout.addComponent(portalOwnerFormShowInternetSettingsDataCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalOwnerShowCommercialInfoCB, 0, row);
		gridLayout.addComponent(portalOwnerFormShowOtherDataCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalOwnerShowContractInfoCB, 0, row);
		gridLayout.addComponent(portalOwnerFormShowEnquiryDataCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalOwnerShowWorkOrdersInfoCB, 0, row);
		gridLayout.addComponent(portalOwnerFormShowNewsletterDataCB, 1, row);
		
		// Column 1 ends at row 8 with the newsletter toggle; rows 9 to 14 carry only column 0.
		row++;
		gridLayout.addComponent(portalOwnerShowServicesInfoCB, 0, row);
		
		row++;
		gridLayout.addComponent(portalOwnerShowCheckinCB, 0, row);
		
		row++;
		gridLayout.addComponent(portalOwnerShowSubleasesCb, 0, row);
		
		row++;
		gridLayout.addComponent(portalOwnerShowAttachmentsCB, 0, row);
		
		row++;
		gridLayout.addComponent(portalOwnerShowCrmCB, 0, row);
		
		row++;
		// Questionnaires sits in row 14, the last row; one more owner list toggle needs the row
		// count raised from 15.
		gridLayout.addComponent(portalOwnerShowQuestionnairesCB, 0, row);
		
		content.addComponent(gridLayout);
		content.setComponentAlignment(gridLayout, Alignment.MIDDLE_CENTER);
		return content;
	}
	
	/**
	 * Same two-column pattern as the owner tab. The fifteen vessel list entries, starting with the
	 * only-active-boats field, fill column 0 in rows 0 to 14, and the six vessel form toggles fill
	 * column 1 in rows 0 to 5.
	 */
	private VerticalLayout createContentForVesselAppearanceSettings() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		GridLayout gridLayout = new GridLayout(2, 15);
		gridLayout.setSpacing(true);
		
		Component portalShowOnlyActiveBoatsField = settingsFieldCreator.createComponentByPropertyID("portalShowOnlyActiveBoats");	
		Component portalVesselShowWorkOrdersCB = settingsFieldCreator.createComponentByPropertyID("portalVesselShowWorkOrders");
		Component portalVesselShowServicesCB = settingsFieldCreator.createComponentByPropertyID("portalVesselShowServices");
		Component portalVesselShowProformaInvoicesCB = settingsFieldCreator.createComponentByPropertyID("portalVesselShowProformaInvoices");
		Component portalVesselShowInvoicesCB = settingsFieldCreator.createComponentByPropertyID("portalVesselShowInvoices");
		Component portalVesselShowOwnerInfoCB = settingsFieldCreator.createComponentByPropertyID("portalVesselShowOwnerInfo");
		Component portalVesselShowCommercialInfoCB = settingsFieldCreator.createComponentByPropertyID("portalVesselShowCommercialInfo");
		Component portalVesselShowTemporaryInfoCB = settingsFieldCreator.createComponentByPropertyID("portalVesselShowTemporaryInfo");
		Component portalVesselShowContractInfoCB = settingsFieldCreator.createComponentByPropertyID("portalVesselShowContractInfo");
		Component portalVesselShowWorkOrdersInfoCB = settingsFieldCreator.createComponentByPropertyID("portalVesselShowWorkOrdersInfo");
		Component portalVesselShowServicesInfoCB = settingsFieldCreator.createComponentByPropertyID("portalVesselShowServicesInfo");
		Component portalVesselShowCheckinCB = settingsFieldCreator.createComponentByPropertyID("portalVesselShowCheckin");
		Component portalVesselShowAttachmentsCB = settingsFieldCreator.createComponentByPropertyID("portalVesselShowAttachments");
		Component portalVesselShowCRMCB = settingsFieldCreator.createComponentByPropertyID("portalVesselShowCRM");
		Component portalVesselShowQuestionnairesCB = settingsFieldCreator.createComponentByPropertyID("portalVesselShowQuestionnaires");
		
		Component portalVesselFormShowFormCB = settingsFieldCreator.createComponentByPropertyID("portalVesselFormShowForm");
		Component portalVesselFormShowAdditionalDataCB = settingsFieldCreator.createComponentByPropertyID("portalVesselFormShowAdditionalData");
		Component portalVesselFormShowTechnicalDataCB = settingsFieldCreator.createComponentByPropertyID("portalVesselFormShowTechnicalData");
		Component portalVesselFormShowOtherTechnicalDataCB = settingsFieldCreator.createComponentByPropertyID("portalVesselFormShowOtherTechnicalData");
		Component portalVesselFormShowCharterDataCB = settingsFieldCreator.createComponentByPropertyID("portalVesselFormShowCharterData");
		Component portalVesselFormShowOtherDataCB = settingsFieldCreator.createComponentByPropertyID("portalVesselFormShowOtherData");
		
		// All 21 components of this tab get width 300, matching the owner tab.
		getProxy().getWebUtilityManager().setWidthToComponents(300, portalShowOnlyActiveBoatsField, portalVesselShowWorkOrdersCB,
				portalVesselShowServicesCB, portalVesselShowProformaInvoicesCB, portalVesselShowInvoicesCB, portalVesselShowOwnerInfoCB,
				portalVesselShowCommercialInfoCB, portalVesselShowTemporaryInfoCB, portalVesselShowContractInfoCB, portalVesselShowWorkOrdersInfoCB,
				portalVesselShowServicesInfoCB, portalVesselShowCheckinCB, portalVesselShowAttachmentsCB, portalVesselShowCRMCB, portalVesselShowQuestionnairesCB,
				portalVesselFormShowFormCB, portalVesselFormShowAdditionalDataCB, portalVesselFormShowTechnicalDataCB, portalVesselFormShowOtherTechnicalDataCB,
				portalVesselFormShowCharterDataCB, portalVesselFormShowOtherDataCB);
		
		int row = 0;
		gridLayout.addComponent(portalShowOnlyActiveBoatsField, 0, row);
		gridLayout.addComponent(portalVesselFormShowFormCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalVesselShowWorkOrdersCB, 0, row);
		gridLayout.addComponent(portalVesselFormShowAdditionalDataCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalVesselShowServicesCB, 0, row);
		gridLayout.addComponent(portalVesselFormShowTechnicalDataCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalVesselShowProformaInvoicesCB, 0, row);
		gridLayout.addComponent(portalVesselFormShowOtherTechnicalDataCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalVesselShowInvoicesCB, 0, row);
		gridLayout.addComponent(portalVesselFormShowCharterDataCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalVesselShowOwnerInfoCB, 0, row);
		// Column 1 ends here at row 5; the remaining rows down to 14 carry only column 0.
		gridLayout.addComponent(portalVesselFormShowOtherDataCB, 1, row);
		
		row++;
		gridLayout.addComponent(portalVesselShowCommercialInfoCB, 0, row);
		
		row++;
		gridLayout.addComponent(portalVesselShowTemporaryInfoCB, 0, row);
		
		row++;
		gridLayout.addComponent(portalVesselShowContractInfoCB, 0, row);
		
		row++;
		gridLayout.addComponent(portalVesselShowWorkOrdersInfoCB, 0, row);
		
		row++;
		gridLayout.addComponent(portalVesselShowServicesInfoCB, 0, row);
		
		row++;
		gridLayout.addComponent(portalVesselShowCheckinCB, 0, row);
		
		row++;
		gridLayout.addComponent(portalVesselShowAttachmentsCB, 0, row);
		
		row++;
		gridLayout.addComponent(portalVesselShowCRMCB, 0, row);
		
		row++;
		// Row 14 is the last row of the 2 by 15 grid.
		gridLayout.addComponent(portalVesselShowQuestionnairesCB, 0, row);
		
		content.addComponent(gridLayout);
		content.setComponentAlignment(gridLayout, Alignment.MIDDLE_CENTER);
		return content;
	}
	
	/**
	 * 3 by 3 grid with each of the three fields spanning all three columns, one field per row.
	 */
	private VerticalLayout createContentForReservationSettings() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		GridLayout gridLayout = new GridLayout(3, 3);
		gridLayout.setSpacing(true);
		
		Component portalBoatReceptionOnReservationCheckinField = settingsFieldCreator.createComponentByPropertyID("portalBoatReceptionOnReservationCheckin");
		Component portalBoatDepartureOnReservationCheckoutField = settingsFieldCreator.createComponentByPropertyID("portalBoatDepartureOnReservationCheckout");
		Component portalInvoiceOnReservationCheckoutField = settingsFieldCreator.createComponentByPropertyID("portalInvoiceOnReservationCheckout");
		
		int row = 0;
		gridLayout.addComponent(portalBoatReceptionOnReservationCheckinField, 0, row, 2, row);
		
		row++;
		gridLayout.addComponent(portalBoatDepartureOnReservationCheckoutField, 0, row, 2, row);
		
		row++;
		gridLayout.addComponent(portalInvoiceOnReservationCheckoutField, 0, row, 2, row);
		
		content.addComponent(gridLayout);
		content.setComponentAlignment(gridLayout, Alignment.MIDDLE_CENTER);
		return content;
	}
	
	/**
	 * Four color pickers in a 2 by 2 grid. They are built directly as FormColorPicker objects from
	 * the presenter bus, a property name, a caption and the current value read from settings. The
	 * creator is not used and settingsForm is never handed to them, so isInputValid does not cover
	 * them.
	 */
	private VerticalLayout createContentForSignatureSettings() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		GridLayout gridLayout = new GridLayout(2, 2);
		gridLayout.setSpacing(true);
		
		// Reading the getter here needs settings to be non-null, which is why init stores it
		// before building the tabs. The caption joins two translations with a dash, for example
		// Header - Caption color.
		FormColorPicker headerCaptionColorField = new FormColorPicker(getPresenterEventBus(), "portalSignatureHeaderCaptionColor",
				getProxy().getTranslation("HEADER_NS") + " - " + getProxy().getTranslation("CAPTION_COLOR"), settings.getPortalSignatureHeaderCaptionColor());
		headerCaptionColorField.setWidth(150, Sizeable.Unit.POINTS);
		FormColorPicker headerBackgroundColorField = new FormColorPicker(getPresenterEventBus(), "portalSignatureHeaderBackgroundColor",
				getProxy().getTranslation("HEADER_NS") + " - " + getProxy().getTranslation("BACKGROUND_COLOR"), settings.getPortalSignatureHeaderBackgroundColor());
		headerBackgroundColorField.setWidth(150, Sizeable.Unit.POINTS);
		
		FormColorPicker labelColorField = new FormColorPicker(getPresenterEventBus(), "portalSignatureLabelColor",
				getProxy().getTranslation("LABEL_NS") + " - " + getProxy().getTranslation("COLOR_NS"), settings.getPortalSignatureLabelColor());
		labelColorField.setWidth(150, Sizeable.Unit.POINTS);		
		
		// The only picker here with a single translated caption and no dash prefix; like the other
		// three it is fixed at 150 points wide.
		FormColorPicker backgroundColorField = new FormColorPicker(getPresenterEventBus(), "portalSignatureBackgroundColor",
				getProxy().getTranslation("BACKGROUND_COLOR"), settings.getPortalSignatureBackgroundColor());
		backgroundColorField.setWidth(150, Sizeable.Unit.POINTS);		
		
		int row = 0;
		gridLayout.addComponent(headerCaptionColorField, 0, row);
		gridLayout.addComponent(headerBackgroundColorField, 1, row);
		
		row++;
		gridLayout.addComponent(labelColorField, 0, row);
		gridLayout.addComponent(backgroundColorField, 1, row);
		
		content.addComponent(gridLayout);
		content.setComponentAlignment(gridLayout, Alignment.MIDDLE_CENTER);
		return content;
	}
	
	/**
	 * 3 by 2 grid: two color pickers in row 0, columns 0 and 1, with column 2 empty there, and the
	 * info text spanning all three columns of row 1.
	 */
	private VerticalLayout createContentForMyMarinaSettings() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		GridLayout gridLayout = new GridLayout(3, 2);
		gridLayout.setSpacing(true);
		
		// Like the signature pickers, these take their starting colors from settings and the
		// presenter bus rather than the field group; no width is set on them here.
		FormColorPicker backgroundColorPicker = new FormColorPicker(getPresenterEventBus(), "portalMobileBackgroundColor",
				getProxy().getTranslation("BACKGROUND_COLOR"), settings.getPortalMobileBackgroundColor());
		FormColorPicker captionColorPicker = new FormColorPicker(getPresenterEventBus(), "portalMobileCaptionColor", 
				getProxy().getTranslation("CAPTION_COLOR"), settings.getPortalMobileCaptionColor());
		
		Component portalMobileInfoTextField = settingsFieldCreator.createComponentByPropertyID("portalMobileInfoText");
		// Appends the HTML translation in brackets to the creator's caption, so a caption of Info
		// text becomes Info text (HTML). It then fixes the component at 390 by 100 points.
		portalMobileInfoTextField.setCaption(portalMobileInfoTextField.getCaption() + " (" + getProxy().getTranslation("HTML") + ")");
		portalMobileInfoTextField.setWidth(390, Sizeable.Unit.POINTS);
		portalMobileInfoTextField.setHeight(100, Sizeable.Unit.POINTS);
		
		int row = 0;
		gridLayout.addComponent(backgroundColorPicker, 0, row);
		gridLayout.addComponent(captionColorPicker, 1, row);
		
		row++;
		gridLayout.addComponent(portalMobileInfoTextField, 0, row, 2, row);
		content.addComponent(gridLayout);
		content.setComponentAlignment(gridLayout, Alignment.MIDDLE_CENTER);
		return content;
	}
	
	/**
	 * Warnings and errors go through the proxy's window manager together with the presenter bus,
	 * while showNotification below calls Vaadin's Notification directly.
	 */
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	/**
	 * A tray notification does not block the window and goes away on its own; the text is shown as
	 * given, with no translation lookup here.
	 */
	@Override
	public void showNotification(String notification) {
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	/**
	 * Closes this window through the inherited close; edits already written into settings by the
	 * unbuffered group stay there.
	 */
	@Override
	public void closeWindow() {
		close();
	}
	
	/**
	 * Delegates to the field group, which reports whether every bound field passes its validators;
	 * the color pickers are outside the group. Calling it before init fails because settingsForm
	 * is still null.
	 */
	@Override
	public boolean isInputValid() {
		return settingsForm.isValid();
	}
	
	/**
	 * Throws a NullPointerException if called before init, since the button is only created while
	 * the password policy tab is built.
	 */
	@Override
	public void setGenerateUsernamesAndPasswordsButtonVisible(boolean visible) {
		generateUsernamesAndPasswordsButton.setVisible(visible);
	}
	
	/**
	 * Looks up the field bound to property id and casts it to TextField. An id with no bound field
	 * makes getField return null and this line throw a NullPointerException, and a bound field of
	 * another type throws a ClassCastException. Because the group is unbuffered, the new value
	 * reaches settings just as a user edit would.
	 */
	@Override
	public void setTextFieldValueById(String id, String value) {
		((TextField)settingsForm.getField(id)).setValue(value);
	}
	
	/**
	 * Opens the web resource manager through the proxy's view shower with the presenter bus; the
	 * filter data is passed on unchanged, without checks in this view.
	 */
	@Override
	public void showWebResourceManagerView(VWebResource webResourceFilterData) {
		getProxy().getViewShower().showWebResourceManagerView(getPresenterEventBus(), webResourceFilterData);
	}
}
