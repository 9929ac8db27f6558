/*
 * Presents a waitlist entry on mobile as one scrollable form and lets a presenter drive it through
 * the WaitlistFormView methods. init must run first: it binds the waitlist, its owner and its boat
 * to three separate bean field groups, each with its own field creator sharing the data source map
 * and event bus. It then builds a fixed group of fields and an empty group below it for owner or
 * boat fields added later. Setters look fields up by property id in the waitlist form. Many
 * interface methods have empty bodies on this platform.
 */
package si.galsavo.mmwebmobile.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.TextField;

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
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.uiutils.common.WebCommonUtils;
import si.galsavo.mmweb.views.najave.CranePlanningPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationTimelineViewImpl;
import si.galsavo.mmweb.views.rezervac.WaitlistFormView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.CommonButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class WaitlistFormViewImplMobile extends BaseViewNavigationImplMobile implements WaitlistFormView {

	/**
	 * Bound to the Waitlist bean passed to init and null until then; every id-based setter below
	 * looks its field up here, so the id must belong to a field created in initLayout.
	 */
	private BeanFieldGroup<Waitlist> waitlistForm;
	private FieldCreatorMobile<Waitlist> waitlistFieldCreator;
	/**
	 * Bound to the waitlist's owner at init; setOwnerFormDataSource can later rebind it to a
	 * different Kupci, and the owner's telex and email fields in the fixed group are built from
	 * it.
	 */
	private BeanFieldGroup<Kupci> ownerForm;
	private FieldCreatorMobile<Kupci> ownerFieldCreator;
	/**
	 * Bound to the waitlist's boat at init; setBoatFormDataSource can rebind it, and it only feeds
	 * fields added through addBoatComponentByFormFieldProperty.
	 */
	private BeanFieldGroup<Plovila> boatForm;
	private FieldCreatorMobile<Plovila> boatFieldCreator;
	private CommonButtonsLayoutMobile commonButtonsLayout;

	/**
	 * Created in initLayout below the fixed field group; owner and boat fields requested at
	 * runtime are appended here, so they appear after the fixed fields in call order.
	 */
	private VerticalComponentGroup dynamicFieldsLayout;

	public WaitlistFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// The button bar is built in the constructor, before init, from the presenter's event bus
		// and the proxy's locale, then placed as the view's right-hand component.
		this.commonButtonsLayout = new CommonButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		setRightComponent(commonButtonsLayout);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Waitlist waitlist, Map<String, ListDataSource<?>> dataSourceMap) {
		// Forms and field creators must exist before initLayout runs, because every component in
		// the layout is produced by one of the field creators.
		initFormsAndFieldCreators(waitlist, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(Waitlist waitlist, Map<String, ListDataSource<?>> dataSourceMap) {
		// Each form gets a field creator for the same bean class and instance, so components it
		// creates are bound to that form and write back to that bean.
		waitlistForm = getProxy().getWebUtilityManager().createFormForBean(Waitlist.class, waitlist);
		waitlistFieldCreator = new FieldCreatorMobile<>(Waitlist.class, waitlistForm, dataSourceMap,
					getPresenterEventBus(), waitlist, getProxy().getFieldCreatorProxyData());
		// The owner and boat forms take their beans from the waitlist itself, so they edit the
		// objects the waitlist refers to.
		ownerForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, waitlist.getOwner());
		ownerFieldCreator = new FieldCreatorMobile<>(Kupci.class, ownerForm, dataSourceMap,
				getPresenterEventBus(), waitlist.getOwner(), getProxy().getFieldCreatorProxyData());
		boatForm = getProxy().getWebUtilityManager().createFormForBean(Plovila.class, waitlist.getBoat());
		boatFieldCreator = new FieldCreatorMobile<>(Plovila.class, boatForm, dataSourceMap,
				getPresenterEventBus(), waitlist.getBoat(), getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100, Unit.PERCENTAGE);
		// Most fields edit the Waitlist bean; ownerName and boatName are created disabled and so
		// only display those values.
		Component idTypeField = waitlistFieldCreator.createComponentByPropertyID("idType");
		Component statusField = waitlistFieldCreator.createComponentByPropertyID("status");
		Component dateCreatedField = waitlistFieldCreator.createComponentByPropertyID("dateCreated");
		Component ownerNameField = waitlistFieldCreator.createDisabledComponentByPropertyID("ownerName");
		Component boatNameField = waitlistFieldCreator.createDisabledComponentByPropertyID("boatName");
		Component areaField = waitlistFieldCreator.createComponentByPropertyID("area");
		Component idPrivezField = waitlistFieldCreator.createComponentByPropertyID("idPrivez");
		Component berthLengthField = waitlistFieldCreator.createComponentByPropertyID("berthLengthDesc");
		Component dateFromField = waitlistFieldCreator.createComponentByPropertyID("dateFrom");
		Component timeFromField = waitlistFieldCreator.createComponentByPropertyID("timeFrom");
		Component dateToField = waitlistFieldCreator.createComponentByPropertyID("dateTo");
		Component timeToField = waitlistFieldCreator.createComponentByPropertyID("timeTo");
		Component lengthOfStayField = waitlistFieldCreator.createComponentByPropertyID("lengthOfStay");
		Component ownerTypeField = waitlistFieldCreator.createComponentByPropertyID("ownerType");
		// Telex and email come from the owner field creator, so editing them changes the Kupci
		// bean rather than the Waitlist.
		Component ownerTelexField = ownerFieldCreator.createComponentByPropertyID("telex");
		Component ownerEmailField = ownerFieldCreator.createComponentByPropertyID("email");
		Component userCommentField = waitlistFieldCreator.createComponentByPropertyID("userComment");

		// The argument order here is the top-to-bottom order of the fields on screen.
		contentGroup.addComponents(idTypeField, statusField, dateCreatedField, ownerNameField, boatNameField, areaField, 
				idPrivezField, berthLengthField, dateFromField, timeFromField, dateToField, timeToField, 
				lengthOfStayField, ownerTypeField, ownerTelexField, ownerEmailField, userCommentField);

		dynamicFieldsLayout = new VerticalComponentGroup();
		dynamicFieldsLayout.setWidth(100, Unit.PERCENTAGE);

		// Adding the dynamic group after the content group keeps runtime-added fields below the
		// fixed ones.
		getLayout().addComponents(contentGroup, dynamicFieldsLayout);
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
		// Closing means going back one step in the mobile navigation stack, returning to whichever
		// view opened this one.
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void showPageInNewTab(String url) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setOwnerFormDataSource(Kupci owner) {
		// Rebinding only swaps the bean behind the owner form's fields; the waitlist form and its
		// owner-related fields are left as they were.
		ownerForm.setItemDataSource(owner);		
	}

	@Override
	public void setBoatFormDataSource(Plovila boat) {
		boatForm.setItemDataSource(boat);
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// The proxy's utility manager applies the required-input marking to the bound field, so
		// the id must match one of the waitlist fields created in initLayout.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(waitlistForm.getField(id));
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		waitlistForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setOwnerFieldEnabledById(String id, boolean enabled) {
		// Looks up the field in the owner form, so only owner property ids such as telex, email or
		// dynamically added owner fields apply.
		ownerForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setOwnerSearchButtonEnabled(boolean enabled) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setVesselSearchButtonEnabled(boolean enabled) {
		//ni podprto v mobilni verziji
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		// Hides or shows only the field component; it keeps its place in the content group and its
		// binding.
		waitlistForm.getField(id).setVisible(visible);
	}

	@Override
	public void setCreateReservationButtonVisible(boolean visible) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setCreateOfferButtonVisible(boolean visible) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setShowOfferButtonVisible(boolean visible) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setCreateContractButtonVisible(boolean visible) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setCreateCranePlanButtonVisible(boolean visible) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setShowQuestionnaireButtonVisible(boolean visible) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setShowOwnerActivitiesButtonVisible(boolean visible) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setCancelWaitlistButtonVisible(boolean visible) {
		//ni podprto v mobilni verziji		
	}

	/**
	 * The cast requires the field for this id to be a TextField; any other field type throws
	 * ClassCastException.
	 */
	@Override
	public void setTextFieldValueById(String id, String value) {
		((TextField) waitlistForm.getField(id)).setValue(value);
	}
	
	/**
	 * The value is converted with DateUtils because the DateField is set with a java.util.Date
	 * rather than a LocalDate; the field must be a DateField or the cast fails.
	 */
	@Override
	public void setDateFieldValueById(String id, LocalDate value) {
		((DateField) waitlistForm.getField(id)).setValue(DateUtils.convertLocalDateToDate(value));
	}
	
	/**
	 * The field must be a BasicNativeSelect, and the value is matched against the ids of its
	 * items, not against the item beans.
	 */
	@Override
	public void setComboBoxFieldValueById(String id, Object value) {
		((BasicNativeSelect) waitlistForm.getField(id)).selectValueById(value);
	}

	/**
	 * Replaces the berth choices of the idPrivez select with the given list, keyed by Long ids of
	 * the Nnprivez beans; the field must be a BasicNativeSelect.
	 */
	@Override
	public void updateIdPrivezField(List<Nnprivez> berths) {	
		((BasicNativeSelect) waitlistForm.getField("idPrivez"))
									.updateBeanContainer(berths, Nnprivez.class, Long.class);
	}

	@Override
	public void addOwnerComponentByFormFieldProperty(FormFieldProperty formFieldProperty) {
		// The property name picks which Kupci field to build; the form field settings are then
		// applied and the component is appended to the dynamic group, so calling twice with the
		// same property adds a second component.
		Component component = ownerFieldCreator.createComponentByPropertyID(formFieldProperty.getPropertyName());
		WebCommonUtils.setComponentPropertiesFromFormFieldProperty(getProxy().getLocale(), 
				getProxy().getWebUtilityManager(), component, formFieldProperty);
		dynamicFieldsLayout.addComponent(component);
	}

	@Override
	public void addBoatComponentByFormFieldProperty(FormFieldProperty formFieldProperty) {
		// Same steps as for owner fields, but built from the boat form, so the component is bound
		// to the Plovila bean and lands in the same dynamic group.
		Component component = boatFieldCreator.createComponentByPropertyID(formFieldProperty.getPropertyName());
		WebCommonUtils.setComponentPropertiesFromFormFieldProperty(getProxy().getLocale(), 
				getProxy().getWebUtilityManager(), component, formFieldProperty);
		dynamicFieldsLayout.addComponent(component);
	}

	@Override
	public boolean isReservationTimelineViewAlreadyOnViewStack() {
		// Checks whether a ReservationTimelineViewImpl is already on the mobile navigation stack.
		return getProxy().getNavigationViewManager().isViewClassAlreadyOnViewStack(ReservationTimelineViewImpl.class);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		// Opens the vessel-owner info view through the mobile view shower, passing this view's
		// presenter event bus with the vessel id.
		getProxy().getViewShowerMobile().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);		
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		// Opens the owner info view the same way, keyed by the owner id.
		getProxy().getViewShowerMobile().showOwnerInfoView(getPresenterEventBus(), idLastnika);		
	}

	@Override
	public void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass,
			boolean returnEventOnSelection) {
		// not available in mobile version
	}

	@Override
	public void closeVesselOwnerManagerView() {
		// not available in mobile version
	}

	@Override
	public void showReservationTimelineView(VRezervac rezervacFilterData, Nnprivez nnprivezFilterData,
			Rezervac reservationParamData) {
		// not available in mobile version
	}

	@Override
	public void showReservationFormView(Rezervac rezervac) {
		// not available in mobile version
	}

	@Override
	public void showWorkOrderCreateFormView(MDeNa mDeNa) {
		// not available in mobile version
	}

	@Override
	public void showWorkOrderFormView(MDeNa mDeNa) {
		// not available in mobile version
	}

	@Override
	public void showContractFormView(MPogodbe contract) {
		// not available in mobile version
	}

	@Override
	public CranePlanningPresenter showCranePlanningView(VNajave najaveFilterData, VNajave najaveParamData) {
		// not available in mobile version
		return null;
	}

	@Override
	public void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		// not available in mobile version		
	}

	@Override
	public void showOwnerActivityManagerView(VKupciActivity ownerActivityFilterData) {
		// not available in mobile version		
	}

	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		// not available in mobile version		
	}

}
