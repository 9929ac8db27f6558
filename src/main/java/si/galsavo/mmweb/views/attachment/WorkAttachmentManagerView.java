/*
 * Declares what a presenter calls on the VNnpriklj manager window, on top of the search view. It
 * adds one setup call, switches for the confirm and online-refresh buttons, a table redraw,
 * message windows and openers for further forms. The implementation passes its presenter bus to
 * each window it opens, so the answers come back to the same presenter.
 */
package si.galsavo.mmweb.views.attachment;

import java.math.BigDecimal;

import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.entities.NndataImport;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VNnpriklj;

/**
 * The meter search with editable new states, confirm and online refresh buttons, and the windows
 * the meter inventory opens.
 */
public interface WorkAttachmentManagerView extends WorkAttachmentSearchView {

	/**
	 * Must run before setConfirmButtonEnabled and setRefreshStatesOnlineButtonVisible, because the
	 * implementation creates those buttons here.
	 */
	void initView();

	void setConfirmButtonEnabled(boolean enabled);

	void setRefreshStatesOnlineButtonVisible(boolean visible);

	void refreshTable();

	void showWarning(String warning);

	void showNotification(String notification);

	void showInfo(String info);

	void showQuestion(String senderId, String question);

	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut userShortcut);

	void showTableColumnOptionsView(String columnId, FieldType fieldType);

	void showOwnerInfoView(Long idLastnika);

	void showVesselOwnerInfoView(Long idPlovila);

	void showWorkAttachmentClickOptionsView(VNnpriklj attachment);

	void showSimpleNumberFormView(String inputId, String formCaption, String numberFieldCaption, BigDecimal initialValue);

	void showSpreadsheetDataImportFormView(NndataImport.DataImportType dataImportType);
}
