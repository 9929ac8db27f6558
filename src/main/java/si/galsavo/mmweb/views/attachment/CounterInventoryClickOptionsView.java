/*
 * View operations the options presenter calls to set up the popup, close it and open the follow-up
 * screens.
 */
package si.galsavo.mmweb.views.attachment;

import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mmweb.views.base.BaseView;

public interface CounterInventoryClickOptionsView extends BaseView {

	void closeView();
	
	/**
	 * Receives the whole caption text, label plus count in parentheses, despite the parameter
	 * name.
	 */
	void setShowMeterPhotosButtonCaption(String numFiles);

	void setInsertMeterStateButtonVisible(boolean visible);

	void setShowMeterPhotosButtonVisible(boolean visible);

	void showCounterInventoryStateFormView(Long nnprikljId);

	void showDocumentFileManagerView(DocumentFile documentFileFilterData);

	void showAttachmentDetailManagerView(VPriklj prikljFilterData);

}
