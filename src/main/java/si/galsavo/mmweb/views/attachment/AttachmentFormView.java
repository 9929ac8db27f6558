/*
 * Contract for the attachment form: bind one Nnpriklj with combo data keyed by property id, mark
 * each required field through its own setter, enable, show or hide fields and buttons, and open
 * the online meter picker and the document file manager.
 */
package si.galsavo.mmweb.views.attachment;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one attachment (meter). init must run before the field setters.
 */
public interface AttachmentFormView extends BaseView {

	void init(Nnpriklj nnpriklj, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setOznakaFieldInputRequired();

	void setOpisFieldInputRequired();

	void setPrikljFieldInputRequired();

	void setExtIdFieldInputRequired();

	void setZacetnoStanjeFieldInputRequired();

	void setKoncnoStanjeFieldInputRequired();

	void setIdPrivezFieldInputRequired();

	void setAttachmentFilesButtonCaption(String caption);

	void setFieldEnabledById(String id, boolean enabled);

	void setFieldVisibleById(String id, boolean visible);

	void setOnlineAttachmentsSearchButtonVisible(boolean visible);

	void setAttachmentFilesButtonVisible(boolean visible);

	void refreshAttachmentFormDataSource();

	/**
	 * Fills the berths table with the given Nnprivez list.
	 */
	void updateBerthsTable(List<Nnprivez> privezi);

	void showAttachmentOnlineSelectionView(Nnpriklj nnprikljFilterData);

	void showDocumentFileManagerView(DocumentFile documentFileFilterData);
}
