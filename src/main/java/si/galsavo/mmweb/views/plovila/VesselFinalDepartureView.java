/*
 * Lists what the final-departure presenter calls on its window: building the form over the
 * movement data, marking the date required, managing the situation labels, showing warnings,
 * notifications and questions, closing, and opening related windows. init has to come before the
 * methods that work on fields.
 */
package si.galsavo.mmweb.views.plovila;

import si.galsavo.mm.entities.BerthMaintenance;
import si.galsavo.mm.entities.NndepartureReason;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.views.attachment.AttachmentDetailManagerPresenter;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Final departure of a vessel: the departure date and reason, above them the vessel's alarming
 * situations.
 */
public interface VesselFinalDepartureView extends BaseView {

	void init(PlovilaMovementData vesselMovementData);

	void closeView();

	void showWarning(String warning);

	void showNotification(String notification);

	/**
	 * callerId names the question, so the answer can be matched to it.
	 */
	void showQuestion(String question, String callerId);

	void setDateToFieldInputRequired();

	void setSituationsLabelVisible(boolean visible);

	void addSituationLabel(String text);

	void removeAllSituationLabels();

	void setCommentFieldValue(String value);

	/**
	 * addSelection is passed on to the reasons view.
	 */
	void showDepartureReasonManagerView(NndepartureReason departureReasonFilterData, boolean addSelection);

	void showBerthMaintenanceFormView(BerthMaintenance berthMaintenance);

	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);

	/**
	 * Returns the presenter of the attachment window that was opened.
	 */
	AttachmentDetailManagerPresenter showAttachmentDetailManagerView(VPriklj prikljFilterData);
}
