/*
 * Contract the reversal presenter uses to drive its form. The view initialises its fields from the
 * record and a map of list data sources keyed by field name, and toggles field visibility and the
 * required comment. It shows messages and yes/no dialogs whose answers come back tagged with the
 * given sender id, and opens follow-up views after a reversal.
 */
package si.galsavo.mmweb.views.saldkont;

import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;

public interface SaldkontReversalFormView extends BaseView {
	
	void init(Saldkont saldkont, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String message, boolean touchMode);
	
	void showError(String message, boolean touchMode);
	
	void showNotification(String message);
	
	void showQuestion(String senderId, String message, boolean touchMode);
	
	void showDialog(String senderId, DialogType dialogType, Severity severity, String message, boolean closable, boolean touchMode);
	
	void closeView();
	
	void setKomentarFieldInputRequired();
	
	void setClosable(boolean closable);
	
	void setPaymentSystemReversalTypeFieldVisible(boolean visible);
	
	void setReinvoiceFieldVisible(boolean visible);
	
	void setCancelButtonVisible(boolean visible);
	
	void showFileDownloadView(FileByteData fileByteData);
	
	/**
	 * Returns the presenter of the opened invoice service view so the caller can also open its
	 * store view.
	 */
	InvoiceServicePresenter showInvoiceServiceView(Class<?> presenterClass, PaymentData reinvoiceData);
	
	void showPaymentSystemPosProxyView(Long creditNoteId, boolean touchView);
	
	void showFbTouchOrderFormView(FbOrder fbTouchOrderOld);
}
