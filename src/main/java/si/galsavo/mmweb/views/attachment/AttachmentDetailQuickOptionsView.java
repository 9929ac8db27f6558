/*
 * Contract the presenter uses to drive the quick-options window, through captions, enabled and
 * visible flags, messages, closing, and opening the follow-up views.
 */
package si.galsavo.mmweb.views.attachment;

import java.math.BigDecimal;

import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface AttachmentDetailQuickOptionsView extends BaseView {

	void showNotification(String translation);

	void showWarning(String message);

	void closeView();

	void setShowAttachmentFilesButtonCaption(String caption);

	void setUpdateInitialStateButtonEnabled(boolean enabled);

	void setUpdateHardwareStateButtonEnabled(boolean enabled);

	void setDeleteButtonEnabled(boolean enabled);

	void setOnButtonEnabled(boolean enabled);

	void setOffButtonEnabled(boolean enabled);

	void setDetachButtonEnabled(boolean enabled);
	
	void setOnButtonVisible(boolean visible);
	
	void setOffButtonVisible(boolean visible);

	void setShowAttachmentFilesButtonVisible(boolean visible);

	void setUpdateInitialStateButtonVisible(boolean visible);

	void setDeleteButtonVisible(boolean visible);

	void showDocumentFileManagerView(DocumentFile documentFile);

	/**
	 * The inputId is returned with the entered number, so the presenter can tell which update to
	 * apply.
	 */
	void showSimpleNumberFormView(String inputId, String formCaption, String numberFieldCaption, BigDecimal initialValue);

	void showCounterInventoryStateFormView(Long idZaz);

	void showActManagerView(VAct vAct);
}
