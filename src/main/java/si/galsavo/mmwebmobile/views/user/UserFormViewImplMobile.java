/*
 * Mobile form for editing a user (Nuser). init binds the given user to a BeanFieldGroup, builds a
 * field creator over that group, and then lays out one component per bean property in a single
 * full-width vertical group, in a fixed order. The header button layout is placed in the
 * constructor, before init. Afterwards the presenter adjusts fields through userForm by property
 * id: marking them required, enabling or hiding them, setting a value or reloading select options.
 * Those calls therefore depend on init having run.
 */
package si.galsavo.mmwebmobile.views.user;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.TextField;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Nuserdep;
import si.galsavo.mm.entities.VNuser;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.user.UserFormView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.CommonButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class UserFormViewImplMobile extends BaseViewNavigationImplMobile implements UserFormView {

	/**
	 * Created in init and null before it; every field lookup below goes through it.
	 */
	private BeanFieldGroup<Nuser> userForm;
	private FieldCreatorMobile<Nuser> userFieldCreator;
	private CommonButtonsLayoutMobile commonButtonsLayout;

	public UserFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// The common buttons use the proxy's locale and are put in the header at construction, so
		// they exist even before init builds the form.
		this.commonButtonsLayout = new CommonButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		setRightComponent(commonButtonsLayout);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Nuser user, Map<String, ListDataSource<?>> dataSources) {
		// Order matters. The field creator needs the bound form, and initLayout needs the field
		// creator.
		initFormsAndFieldCreators(user, dataSources);
		initLayout();
	}

	private void initFormsAndFieldCreators(Nuser user, Map<String, ListDataSource<?>> dataSources) {
		userForm = getProxy().getWebUtilityManager().createFormForBean(Nuser.class, user);
		// The field creator gets the same form and user, plus the data sources map, so the
		// components it builds are the fields bound in userForm.
		userFieldCreator = new FieldCreatorMobile<>(Nuser.class, userForm, dataSources, getPresenterEventBus(), user, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		// The 100% width makes the group fill the screen width instead of sizing to its contents.
		contentGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		
		Component nuserField = userFieldCreator.createComponentByPropertyID("nuser");
		Component userField = userFieldCreator.createComponentByPropertyID("user");
		Component plainPasswordField = userFieldCreator.createComponentByPropertyID("plainPassword");
		Component emailField = userFieldCreator.createComponentByPropertyID("email");
		Component davcnaStField = userFieldCreator.createComponentByPropertyID("davcnaSt");
		Component nBlagajneField = userFieldCreator.createComponentByPropertyID("nBlagajne");
		Component computerLocationField = userFieldCreator.createComponentByPropertyID("computerLocation");
		Component electronicDeviceField = userFieldCreator.createComponentByPropertyID("electronicDevice");
		Component currentNnlocationIdField = userFieldCreator.createComponentByPropertyID("currentNnlocationId");
		Component idWorkstationField = userFieldCreator.createComponentByPropertyID("idWorkstation");
		Component idFbLocationField = userFieldCreator.createComponentByPropertyID("idFbLocation");
		Component gsmField = userFieldCreator.createComponentByPropertyID("gsm");
		Component jobTitleField = userFieldCreator.createComponentByPropertyID("jobTitle");
		Component dateFormatField = userFieldCreator.createComponentByPropertyID("dateFormat");
		Component timeFormatField = userFieldCreator.createComponentByPropertyID("timeFormat");
		Component firstViewField = userFieldCreator.createComponentByPropertyID("firstView");
		Component marinaStateMonitorField = userFieldCreator.createComponentByPropertyID("marinaStateMonitor");
		Component cranePlannerTypeField = userFieldCreator.createComponentByPropertyID("cranePlannerType");
		Component timesheetWorkSourceField = userFieldCreator.createComponentByPropertyID("timesheetWorkSource");
		Component codeField = userFieldCreator.createComponentByPropertyID("code");
		Component marinaStateRefreshIntervalField = userFieldCreator.createComponentByPropertyID("marinaStateRefreshInterval");
		// Suffixes the generated caption with a translated label. If the base caption is "Refresh
		// interval", the result is "Refresh interval - " followed by the translation of
		// MARINA_STATE. The crane planner interval below gets CRANE_PLANNING the same way.
		marinaStateRefreshIntervalField.setCaption(marinaStateRefreshIntervalField.getCaption()+" - "+getProxy().getTranslation("MARINA_STATE"));
		Component cranePlannerRefreshIntervalField = userFieldCreator.createComponentByPropertyID("cranePlannerRefreshInterval");
		cranePlannerRefreshIntervalField.setCaption(cranePlannerRefreshIntervalField.getCaption()+" - "+getProxy().getTranslation("CRANE_PLANNING"));
		Component currentWarehouseIdField = userFieldCreator.createComponentByPropertyID("currentWarehouseId");
		Component areaCodeField = userFieldCreator.createComponentByPropertyID("areaCode");
		Component notSentEmailsLogField = userFieldCreator.createComponentByPropertyID("notSentEmailsLog");
		Component mainApproverField = userFieldCreator.createComponentByPropertyID("mainApprover");
		Component aktField = userFieldCreator.createComponentByPropertyID("akt");
		
		// The argument order is the top-to-bottom order on screen. A new property needs both a
		// component above and a place in this list.
		contentGroup.addComponents(nuserField, userField, plainPasswordField, emailField, davcnaStField, nBlagajneField, computerLocationField,
				electronicDeviceField, currentNnlocationIdField, idWorkstationField, idFbLocationField, gsmField,
				jobTitleField, dateFormatField, timeFormatField, firstViewField,	marinaStateMonitorField, cranePlannerTypeField, timesheetWorkSourceField,
				codeField, marinaStateRefreshIntervalField, cranePlannerRefreshIntervalField, currentWarehouseIdField, areaCodeField, notSentEmailsLogField,
				mainApproverField, aktField);
		
		// The whole group goes into the layout provided by the base navigation view.
		getLayout().addComponents(contentGroup);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManagerMobile().showNotification(notification);
	}

	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void setUserSignatureButtonCaption(String caption) {
		
	}

	@Override
	public void setEmailSignatureButtonCaption(String caption) {
		
	}
	
	@Override
	public void setNuserFieldInputRequired() {
		// The field is looked up by the same property id used in initLayout. A different id would
		// return no field from the group.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(userForm.getField("nuser"));
	}
	
	@Override
	public void setUserFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(userForm.getField("user"));
	}
	
	@Override
	public void setPlainPasswordFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(userForm.getField("plainPassword"));
	}
	
	@Override
	public void setCurrentNnlocationIdFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(userForm.getField("currentNnlocationId"));
	}
	
	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		// fieldId must be a property built in initLayout. FieldGroup.getField returns null for an
		// unbound id, which makes setEnabled throw a NullPointerException.
		userForm.getField(fieldId).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		userForm.getField(fieldId).setVisible(visible);
	}
	
	@Override
	public void setNotSentEmailsLogFieldVisible(boolean visible) {
		// Same effect as setFieldVisibleById with "notSentEmailsLog". The next two methods do the
		// same for "mainApprover" and "akt".
		userForm.getField("notSentEmailsLog").setVisible(visible);
	}
	
	@Override
	public void setMainApproverFieldVisible(boolean visible) {
		userForm.getField("mainApprover").setVisible(visible);
	}
	
	@Override
	public void setAktFieldVisible(boolean visible) {
		userForm.getField("akt").setVisible(visible);
	}

	@Override
	public void setUserLocationsButtonVisible(boolean visible) {
		
	}
	
	@Override
	public void setUserAreasButtonVisible(boolean visible) {
		
	}
	
	@Override
	public void setUserSignatureButtonVisible(boolean visible) {
		
	}
	
	@Override
	public void setEmailSignatureButtonVisible(boolean visible) {
		
	}
	
	@Override
	public void setSubusersButtonVisible(boolean visible) {
		
	}
	
	@Override
	public void rearrangeFieldsBasedOnVisibility() {
		
	}
	
	/**
	 * The cast requires that the field creator built electronicDevice as a TextField. Any other
	 * field type throws a ClassCastException here.
	 */
	@Override
	public void setElectronicDeviceFieldValue(String electronicDevice) {
		((TextField) userForm.getField("electronicDevice")).setValue(electronicDevice);
	}
	
	/**
	 * Replaces the select's options with the given locations. The cast requires that
	 * currentNnlocationId was built as a BasicNativeSelect. Long.class is passed here, while the
	 * area list below passes String.class.
	 */
	@Override
	public void updateCurrentNnlocationIdFieldData(List<Nnlocation> nnlocations) {
		((BasicNativeSelect) userForm.getField("currentNnlocationId"))
		.updateBeanContainer(nnlocations, Nnlocation.class, Long.class);
	}
	
	/**
	 * Same reload as the location select, for areaCode, with Nnobjekt items and String.class.
	 */
	@Override
	public void updateAreaCodeFieldData(List<Nnobjekt> nnobjekts) {
		((BasicNativeSelect) userForm.getField("areaCode"))
		.updateBeanContainer(nnobjekts, Nnobjekt.class, String.class);
	}
	
	@Override
	public void showUserLocationView(Nuser user) {
		
	}
	
	@Override
	public void showUserAreaView(Nuser user) {
		
	}
	
	@Override
	public void showSignatureFormView(CommonParam signatureParam) {
		
	}
	
	@Override
	public void showFileShowView(FileByteData fileByteData) {
		
	}
	
	@Override
	public void showUserDepartmentView(Nuserdep nuserDep, VNuser masterNuser) {
		
	}
	
	@Override
	public void showWebPageTemplateFormView(WebPageTemplate webPageTemplate) {
		
	}
	
	@Override
	public void showSubuserManagerView(Nuser nuser, VNuser assigneeFilterData) {
		
	}
	
	@Override
	public void setRequireMfaFieldVisible(boolean visible) {
		
	}
}
