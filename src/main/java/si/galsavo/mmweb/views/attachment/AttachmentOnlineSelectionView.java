package si.galsavo.mmweb.views.attachment;

import java.util.List;

import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The meters of the online metering system that no attachment uses yet, filtered by pier and
 * description; one of them is picked.
 */
public interface AttachmentOnlineSelectionView extends BaseView {

	void init(Nnpriklj nnprikljFilterData);

	void updateOnlineAttachmentsTable(List<Nnpriklj> onlineAttachments);

	void closeView();
}
