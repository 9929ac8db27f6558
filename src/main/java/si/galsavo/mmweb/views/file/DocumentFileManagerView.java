/*
 * Contract between the document-file window and its caller: the view builds the paged file table
 * and returns its presenter, toggles the show and delete buttons, and shows warnings,
 * notifications or one file's bytes.
 */
package si.galsavo.mmweb.views.file;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The files kept on one record, with upload, show and delete.
 */
public interface DocumentFileManagerView extends BaseView {

	DocumentFileTablePresenter addDocumentFileTable(ProxyData proxy, DocumentFile documentFileFilterData);

	void setShowFileButtonEnabled(boolean enabled);

	void setDeleteFileButtonEnabled(boolean enabled);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void showFileShowView(FileByteData fileByteData);
}
