/*
 * Extra window operations the translation manager presenter needs beyond the search view: action
 * buttons, notices, errors, and opening the edit form or a file download.
 */
package si.galsavo.mmweb.views.translation;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.PrevodData;

public interface PrevodDataManagerView extends PrevodDataSearchView {
	
	void initView();
	void closeView();
	void showNotification(String notification);
	void showError(String error);
	void setEditPrevodDataButtonEnabled(boolean enabled);
	void setExportFileDownloadResource(byte[] fileData, String filename);
	void showPrevodDataFormView(PrevodData prevodData);
	void showGetServerLogView(FileByteData fileByteData);
}
