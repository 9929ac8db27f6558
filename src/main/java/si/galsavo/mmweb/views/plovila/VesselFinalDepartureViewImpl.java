/*
 * init builds the window over the movement data: the situations area, then the date and reason
 * fields made by property id with translated captions, then the common buttons, which get the
 * presenter bus. The presenter fills the situations area with remove, add and visibility calls.
 * Dialogs go through the proxy's window manager and other windows through its view shower, each
 * given this window's presenter bus.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.VerticalLayout;

import java.util.HashMap;

import si.galsavo.mm.entities.BerthMaintenance;
import si.galsavo.mm.entities.NndepartureReason;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.attachment.AttachmentDetailManagerPresenter;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the vessel's alarming situations in red above the departure date and reason, and
 * the cancel and confirm buttons below.
 */
public class VesselFinalDepartureViewImpl extends BaseViewWindowImpl implements VesselFinalDepartureView {

	/**
	 * Set by init; setDateToFieldInputRequired and setCommentFieldValue look their fields up here,
	 * so both need init first.
	 */
	private BeanFieldGroup<PlovilaMovementData> vesselMovementDataForm;
	/**
	 * Set by init; every situation method needs it.
	 */
	private VerticalLayout situationsLayout;

	public VesselFinalDepartureViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 400);
	}

	@Override
	public void init(PlovilaMovementData vesselMovementData) {
		vesselMovementDataForm = getProxy().getWebUtilityManager().createFormForBean(PlovilaMovementData.class, vesselMovementData);
		// An empty map is passed, so neither field gets list values from it.
		FieldCreator<PlovilaMovementData> fieldCreator = new FieldCreator<>(PlovilaMovementData.class, vesselMovementDataForm,
				new HashMap<>(), getPresenterEventBus(), vesselMovementData, getProxy().getFieldCreatorProxyData());
		situationsLayout = new VerticalLayout();
		situationsLayout.setCaption(getProxy().getTranslation("ALARMING_SITUATIONS"));
		Component dateToField = fieldCreator.createComponentByPropertyID(PlovilaMovementData.DATE_TO);
		dateToField.setCaption(getProxy().getTranslation("DEPARTURE_DATE"));
		Component commentField = fieldCreator.createComponentByPropertyID(PlovilaMovementData.COMMENT);
		commentField.setCaption(getProxy().getTranslation("REASON_FOR_DEPARTURE"));
		// The reason field spans the window's full width.
		commentField.setWidth(100f, Unit.PERCENTAGE);
		// The order here is the order on screen: situations, date, reason, buttons.
		getLayout().addComponents(situationsLayout, dateToField, commentField,
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String question, String callerId) {
		// The window manager takes the caller id before the question, the reverse of this method's
		// order.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), callerId, question);
	}

	@Override
	public void setDateToFieldInputRequired() {
		// Needs init first, since the form is created there.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(vesselMovementDataForm.getField(PlovilaMovementData.DATE_TO));
	}

	@Override
	public void setSituationsLabelVisible(boolean visible) {
		situationsLayout.setVisible(visible);
	}

	@Override
	public void addSituationLabel(String text) {
		Label situationLabel = new Label(text);
		// Each situation shows in bold red.
		getProxy().getStyleGenerator().addStyle(situationLabel, CommonStyleType.FONT_WEIGHT_BOLD, CommonStyleType.FOREGROUND_COLOR_RED);
		situationsLayout.addComponent(situationLabel);
	}

	@Override
	public void removeAllSituationLabels() {
		// Removes the labels but leaves the visibility alone; setSituationsLabelVisible sets that.
		situationsLayout.removeAllComponents();
	}

	@Override
	public void setCommentFieldValue(String value) {
		((TextArea) vesselMovementDataForm.getField(PlovilaMovementData.COMMENT)).setValue(value);
	}

	/**
	 * The desktop build holds no screen of departure reasons; the reason is typed into the
	 * comment field.
	 */
	@Override
	public void showDepartureReasonManagerView(NndepartureReason departureReasonFilterData, boolean addSelection) {
	}

	/**
	 * The desktop build holds no berth maintenance form.
	 */
	@Override
	public void showBerthMaintenanceFormView(BerthMaintenance berthMaintenance) {
	}

	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}

	@Override
	public AttachmentDetailManagerPresenter showAttachmentDetailManagerView(VPriklj prikljFilterData) {
		// Returns the presenter the view shower created for the attachment window.
		return getProxy().getViewShower().showAttachmentDetailManagerView(getPresenterEventBus(), prikljFilterData);
	}
}
