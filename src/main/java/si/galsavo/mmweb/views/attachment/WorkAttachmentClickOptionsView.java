/*
 * Contract the presenter uses to drive the attachment options window: setters for the files
 * caption and for the visibility of three buttons, show methods that open follow-up views from
 * given ids or filters, a warning, and closeView.
 */
package si.galsavo.mmweb.views.attachment;

import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mmweb.views.base.BaseView;

public interface WorkAttachmentClickOptionsView extends BaseView {

	void closeView();

	void setShowAttachmentFilesButtonCaption(String translation);

	void setShowVesselOwnerInfoButtonVisible(boolean boatOrOwnerKnown);

	void setShowAttachmentFilesButtonVisible(boolean showAttachmentFilesButtonVisible);

	void showVesselOwnerInfoView(Long idPlovila);

	void showOwnerInfoView(Long idLastnika);

	void showDocumentFileManagerView(DocumentFile documentFileFilterData);

	void showWarning(String translation);

	void setRefreshAttachmentButtonVisible(boolean refreshAttachmentButtonVisible);

	void showAttachmentDetailManagerView(VPriklj vprikljFilterData);

}
