/*
 * Shows one received alarm on mobile as a form bound to a VAlarmReceive bean, with its creation
 * date, user message and user comment fields, plus buttons that post alarm and vessel-owner events
 * to the presenter event bus. The presenter must call init first: it builds the BeanFieldGroup and
 * field creator, and then the layout, which asks the field creator for its components. The enable
 * and visibility setters use the form, buttons and button layout that init creates, so calling
 * them earlier meets null fields. Requests to open related records go to the proxy's mobile view
 * shower with this view's event bus, and methods with empty bodies have no effect here.
 */
package si.galsavo.mmwebmobile.views.alarm;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.alarm.AlarmShowFormView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webmobilecommon.uiutils.common.CommonButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class AlarmShowFormViewImplMobile extends BaseViewNavigationImplMobile implements AlarmShowFormView {

	/**
	 * Bound to the alarm given to init; the field-enable setters find fields in it by property id,
	 * so it is null until init runs.
	 */
	private BeanFieldGroup<VAlarmReceive> alarmReceiveForm;
	private FieldCreatorMobile<VAlarmReceive> alarmReceiveFieldCreator;
	
	private NormalButton rejectButton;
	private NormalButton showDetailsButton;
	private NormalButton showVesselOwnerInfoButton;
	/**
	 * Placed as the right component of the navigation bar; setConfirmButtonVisible reaches its
	 * CONFIRM button by type, so it must exist before that call.
	 */
	private CommonButtonsLayoutMobile commonButtonsLayout;
	
	public AlarmShowFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}
	
	@Override
	public void init(VAlarmReceive alarm, Map<String, ListDataSource<?>> listDataSources) {
		// Forms must come first, because initLayout asks alarmReceiveFieldCreator for components
		// and that creator is built here.
		initFormsAndFieldCreators(alarm, listDataSources);
		initLayout();		
	}

	private void initFormsAndFieldCreators(VAlarmReceive alarm, Map<String, ListDataSource<?>> listDataSources) {
		alarmReceiveForm = getProxy().getWebUtilityManager().createFormForBean(VAlarmReceive.class, alarm);
		// The field creator gets the same form, list data sources and event bus, so the components
		// it makes are bound to alarmReceiveForm and post to the presenter.
		alarmReceiveFieldCreator = new FieldCreatorMobile<>(VAlarmReceive.class, alarmReceiveForm, listDataSources, getPresenterEventBus()
				, alarm, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalComponentGroup vCompoGroup = new VerticalComponentGroup();
		vCompoGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// These property ids must match VAlarmReceive properties; the same three ids are used by
		// setDatumKreiranjaFieldEnabled, setUserMessageFieldEnabled and
		// setUserCommentFieldEnabled.
		Component datumKreiranjaField = alarmReceiveFieldCreator.createComponentByPropertyID("datumKreiranja");
		Component userMessageField = alarmReceiveFieldCreator.createComponentByPropertyID("userMessage");
		userMessageField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Message and comment get a fixed height of 60 points and full width so longer text has
		// room; the date field keeps its default size.
		userMessageField.setHeight(60, Sizeable.Unit.POINTS);
		Component userCommentField = alarmReceiveFieldCreator.createComponentByPropertyID("userComment");
		userCommentField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		userCommentField.setHeight(60, Sizeable.Unit.POINTS);
		vCompoGroup.addComponents(datumKreiranjaField, userMessageField, userCommentField);
		getLayout().addComponent(vCompoGroup);
		
		// A second group keeps the action buttons stacked under the alarm fields rather than mixed
		// in with them.
		VerticalComponentGroup buttonsGroup = new VerticalComponentGroup();
		buttonsGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		getLayout().addComponent(buttonsGroup);

		// Each button carries the event it posts to the presenter bus when pressed; the caption
		// comes from the proxy's translations by key.
		rejectButton = new NormalButton(getPresenterEventBus(), 
				getProxy().getTranslation("REJECTED_A_1SM"), new AlarmEvents.RejectAlarmEvent());
		
		showDetailsButton = new NormalButton(getPresenterEventBus(), 
				getProxy().getTranslation("SHOW_DETAILS"), new AlarmEvents.ShowAlarmDetailsEvent());
		showDetailsButton.setWidth(100, Sizeable.Unit.PERCENTAGE);
		
		showVesselOwnerInfoButton = new NormalButton(getPresenterEventBus(), 
				getProxy().getTranslation("SHOW_VESSEL_OWNER_INFORMATION"), new VesselOwnerEvents.ShowVesselOwnerInfoViewEvent());
		showVesselOwnerInfoButton.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Order here is the on-screen order: details, vessel owner info, then reject.
		buttonsGroup.addComponents(showDetailsButton, showVesselOwnerInfoButton, rejectButton);
		
		// Built with only the event bus and locale, with no explicit button types.
		commonButtonsLayout = new CommonButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		setRightComponent(commonButtonsLayout);
	}
	
	@Override
	public void showWarning(String message) {
		// Warnings, errors and questions pass the event bus to the window manager, while plain
		// notifications do not.
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), message);
	}
	
	@Override
	public void showError(String message) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), message);
	}
	
	@Override
	public void showNotification(String message) {
		getProxy().getWindowManagerMobile().showNotification(message);
	}
	
	@Override
	public void showQuestion(String messageId, String message) {
		// messageId is handed on unchanged with the message.
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), messageId, message);
	}
	
	@Override
	public void closeView() {
		// Closing means navigating back in the mobile navigation stack.
		getProxy().getNavigationViewManager().navigateBack();
	}
	
	@Override
	public void showPageInNewTab(String url) {}
	
	@Override
	public void colorViewBackground(String alarmTypeRGBColor) {}
	
	@Override
	public void setDatumKreiranjaFieldEnabled(boolean isEnabled) {
		// Uses alarmReceiveForm, so it needs init to have run.
		alarmReceiveForm.getField("datumKreiranja").setEnabled(isEnabled);		
	}
	
	@Override
	public void setUserMessageFieldEnabled(boolean isEnabled) {
		alarmReceiveForm.getField("userMessage").setEnabled(isEnabled);
	}
	
	@Override
	public void setUserCommentFieldEnabled(boolean isEnabled) {
		alarmReceiveForm.getField("userComment").setEnabled(isEnabled);		
	}
	
	@Override
	public void setConfirmAssistanceButtonVisible(boolean isVisible) {}
	
	@Override
	public void setRetireButtonVisible(boolean isVisible) {}
	
	@Override
	public void setRejectButtonVisible(boolean isVisible) { 
		rejectButton.setVisible(isVisible);
	}
	
	@Override
	public void setShowDetailsButtonVisible(boolean isVisible) {
		showDetailsButton.setVisible(isVisible);
	}
	
	@Override
	public void setShowVesselOwnerInfoButtonVisible(boolean isVisible) {
		showVesselOwnerInfoButton.setVisible(isVisible);
	}
	
	@Override
	public void setConfirmButtonVisible(boolean isVisible) {
		// The button is looked up in commonButtonsLayout by its CONFIRM type each time, not kept
		// in a field.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(isVisible);		
	}
	
	@Override
	public void showOwnerInfoView(Long idKupca) {
		// This and the show methods below forward the given record to the mobile view shower along
		// with this view's event bus.
		getProxy().getViewShowerMobile().showOwnerInfoView(getPresenterEventBus(), idKupca);		
	}
	
	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShowerMobile().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}
	
	@Override
	public void showReservationFormView(Rezervac reservation) {
		getProxy().getViewShowerMobile().showReservationFormView(getPresenterEventBus(), reservation);		
	}
	
	@Override
	public void showWaitlistFormView(Waitlist waitlist) {}
	
	@Override
	public void showWorkOrderFormView(MDeNa workOrder) {
		getProxy().getViewShowerMobile().showWorkOrderFormView(getPresenterEventBus(), workOrder);		
	}
	
	@Override
	public void showVesselReviewFormView(Pregledi vesselReview) {
		getProxy().getViewShowerMobile().showVesselReviewFormView(getPresenterEventBus(), vesselReview);		
	}
	
	@Override
	public void showBerthReviewFormView(PreglediPrivez berthReview) {
		getProxy().getViewShowerMobile().showBerthReviewFormView(getPresenterEventBus(), berthReview);		
	}
	
	@Override
	public void showCraneFormView(Najave najave) {
		// The third argument is always false from this view.
		getProxy().getViewShowerMobile().showCraneFormView(getPresenterEventBus(), najave, false);		
	}

	@Override
	public void showCranePlanningView(VNajave craneFilterData) {}
	
	@Override
	public void showContractFormView(MPogodbe contract) {
		getProxy().getViewShowerMobile().showContractFormView(getPresenterEventBus(), contract);		
	}
	
	@Override
	public void showAssistanceFormView(Assistance assistance) {
		getProxy().getViewShowerMobile().showAssistanceFormView(getPresenterEventBus(), assistance);		
	}

	@Override
	public void showInvoiceGeneratorView(Batch batch) {}
	
	@Override
	public void showRecordsManagerView(VKnjizbe knjizbeFilterData) {}	
	
	@Override
	public void showAttachmentDetailManagerView(VPriklj prikljFilterData) {
		getProxy().getViewShowerMobile().showAttachmentDetailManagerView(getPresenterEventBus(), prikljFilterData);
	}
	
	@Override
	public void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		getProxy().getViewShowerMobile().showQuestionnaireAnswerFormProxyView(getPresenterEventBus(), questionnaireAnswerMaster);
	}
	
	@Override
	public void showImportLinksManagerView(VImportLinks importLinksFilterData) {}
	
	@Override
	public void showMinimumStockMaterialView() {}
	
	@Override
	public void showSaldkontManagerView(VSaldkont saldkontFilterData) {
		// Saldkont filter data is passed to the view shower as received.
		getProxy().getViewShowerMobile().showSaldkontManagerView(getPresenterEventBus(), saldkontFilterData);
	}	
}
