package si.galsavo.mmweb.views.attachment;

import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Table of attachment details with their quick options and the meter state form.
 */
public interface AttachmentDetailManagerView extends BaseView {

	AttachmentDetailTablePresenter addAttachmentDetailTable(ProxyData proxy, VPriklj prikljFilterData);

	void closeView();

	void showAttachmentDetailQuickOptionsView(Priklj priklj);

	void showCounterInventoryStateFormView(Long nnprikljId);
}
