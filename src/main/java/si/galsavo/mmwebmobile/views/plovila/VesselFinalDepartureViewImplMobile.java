/*
 * Mobile screen for recording a vessel's final departure. It shows a group of bold red
 * alarming-situation labels above a form bound to a PlovilaMovementData bean, with a departure
 * date, a departure reason text and an insert-reason button. The constructor puts the common
 * buttons on the right. init must run before any other setter, because it creates the form, the
 * field creator and the situations group that those setters use. The remaining methods pass
 * warnings, dialogs, navigation and sub-views to helpers reached through the proxy, each together
 * with the presenter event bus.
 */
package si.galsavo.mmwebmobile.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;

import si.galsavo.mm.entities.BerthMaintenance;
import si.galsavo.mm.entities.NndepartureReason;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.DepartureEvents;
import si.galsavo.mmweb.views.attachment.AttachmentDetailManagerPresenter;
import si.galsavo.mmweb.views.plovila.VesselFinalDepartureView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webmobilecommon.uiutils.common.CommonButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class VesselFinalDepartureViewImplMobile extends BaseViewNavigationImplMobile implements VesselFinalDepartureView {

	/**
	 * Form bound to the movement bean given to init. The setters look up fields in it by property
	 * id ("dateTo", "comment"), so it is null, and those calls fail, until init has run.
	 */
	private BeanFieldGroup<PlovilaMovementData> vesselMovementDataForm;
	/**
	 * Builds components inside the form above. It is created with null where the review view
	 * passes its list data source map.
	 */
	private FieldCreatorMobile<PlovilaMovementData> vesselMovementDataFieldCreator;

	/**
	 * Holds the alarming-situation labels. It is added to the layout before the form group, so it
	 * renders above the form.
	 */
	private VerticalComponentGroup situationsContentGroup;

	public VesselFinalDepartureViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		setRightComponent(new CommonButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(PlovilaMovementData vesselMovementData) {
		// The form and field creator must exist first, because initLayout asks the field creator
		// for its components.
		initFormsAndFieldCreators(vesselMovementData);
		initLayout();
	}

	private void initFormsAndFieldCreators(PlovilaMovementData vesselMovementData) {
		vesselMovementDataForm = getProxy().getWebUtilityManager().createFormForBean(PlovilaMovementData.class, vesselMovementData);
		vesselMovementDataFieldCreator = new FieldCreatorMobile<>(PlovilaMovementData.class, vesselMovementDataForm, null, getPresenterEventBus(), vesselMovementData,
				getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		situationsContentGroup = new VerticalComponentGroup();
		situationsContentGroup.setCaption(getProxy().getTranslation("ALARMING_SITUATIONS"));
		getLayout().addComponent(situationsContentGroup);

		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100f, Unit.PERCENTAGE);

		// These components come from the field creator bound to the form, so their values follow
		// the dateTo and comment properties. Their captions are then replaced with translated
		// texts.
		Component dateToField = vesselMovementDataFieldCreator.createComponentByPropertyID("dateTo", true);
		dateToField.setCaption(getProxy().getTranslation("DEPARTURE_DATE"));
		Component commentField = vesselMovementDataFieldCreator.createComponentByPropertyID("comment", true);
		commentField.setCaption(getProxy().getTranslation("REASON_FOR_DEPARTURE"));
		commentField.setHeight(50, Unit.POINTS);
		commentField.setWidth(100f, Unit.PERCENTAGE);

		// The button is built with the presenter bus and a new ShowDepartureReasonManagerViewEvent
		// instance; what happens on click is decided by listeners on that bus.
		InsertButton insertDepartureReasonButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("INSERT_REASON"), false,
				new DepartureEvents.ShowDepartureReasonManagerViewEvent());
		insertDepartureReasonButton.setWidth(100f, Unit.PERCENTAGE);

		contentGroup.addComponents(dateToField, commentField, insertDepartureReasonButton);

		getLayout().addComponent(contentGroup);
	}

	@Override
	public void closeView() {
		// Closing steps back in the navigation stack instead of hiding this view in place.
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManagerMobile().showNotification(notification);
	}

	@Override
	public void showQuestion(String question, String callerId) {
		// Shows a three-choice question dialog; callerId is passed unchanged along with the
		// presenter bus.
		getProxy().getWindowManagerMobile().showDialog(getPresenterEventBus(), DialogType.YES_NO_CANCEL, Severity.QUESTION, question, true, callerId);
	}

	@Override
	public void setDateToFieldInputRequired() {
		// Marks the field registered in the form under dateTo, found by property id rather than
		// through the component variable from initLayout.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(vesselMovementDataForm.getField("dateTo"));
	}

	@Override
	public void setSituationsLabelVisible(boolean visible) {
		// Hides or shows the whole group, caption included, and leaves the labels inside
		// untouched.
		situationsContentGroup.setVisible(visible);
	}

	@Override
	public void addSituationLabel(String text) {
		// Each call appends one more label and nothing filters duplicates, so to replace the list
		// call removeAllSituationLabels first.
		Label situationLabel = new Label(text);
		getProxy().getStyleGenerator().addStyle(situationLabel, CommonStyleType.FONT_WEIGHT_BOLD, CommonStyleType.FOREGROUND_COLOR_RED);
		situationsContentGroup.addComponent(situationLabel);
	}

	@Override
	public void removeAllSituationLabels() {
		situationsContentGroup.removeAllComponents();
	}

	/**
	 * Casts the form's comment field to TextArea, so it throws ClassCastException if the field
	 * creator made another field type, and NullPointerException before init.
	 */
	@Override
	public void setCommentFieldValue(String value) {
		((TextArea) vesselMovementDataForm.getField("comment")).setValue(value);
	}

	@Override
	public void showDepartureReasonManagerView(NndepartureReason departureReasonFilterData, boolean addSelection) {
		getProxy().getViewShowerMobile().showDepartureReasonManagerView(getPresenterEventBus(), departureReasonFilterData, addSelection);
	}

	@Override
	public void showBerthMaintenanceFormView(BerthMaintenance berthMaintenance) {
		getProxy().getViewShowerMobile().showBerthMaintenanceFormView(getPresenterEventBus(), berthMaintenance);
	}

	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShowerMobile().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}

	@Override
	public AttachmentDetailManagerPresenter showAttachmentDetailManagerView(VPriklj prikljFilterData) {
		// Returns the presenter created by the mobile view shower, so the caller can keep driving
		// the attachment view it opened.
		return getProxy().getViewShowerMobile().showAttachmentDetailManagerView(getPresenterEventBus(), prikljFilterData);
	}

}
