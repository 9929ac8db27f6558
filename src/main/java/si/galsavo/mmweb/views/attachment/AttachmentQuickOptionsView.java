/*
 * Contract through which the quick options presenter drives its window: messages, closing, the
 * on/off/detach button state, and opening the detach, log and history views for this attachment.
 */
package si.galsavo.mmweb.views.attachment;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mmweb.views.base.BaseView;

public interface AttachmentQuickOptionsView extends BaseView {

	void showNotification(String notification);
	
	void showWarning(String warning);

	void closeView();

	void setOnButtonVisible(boolean visible);
	
	void setOffButtonVisible(boolean visible);

	/**
	 * Despite the parameter name, the value is simply the enabled state the presenter computed.
	 */
	void setOnButtonEnabled(boolean onOffSystem);

	void setOffButtonEnabled(boolean onOffSystem);
	
	void setDetachBoatButtonEnabled(boolean onOffSystem);

	void showCounterInventoryStateFormView(Long nnprikljId);

	void showActManagerView(VAct actFilterData);

	void showAttachmentDetailManagerView(VPriklj vprikljFilterData);

}
