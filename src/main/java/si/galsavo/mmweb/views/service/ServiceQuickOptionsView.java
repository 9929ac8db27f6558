/*
 * Lists what the quick-options presenter asks of its popup: closing it and showing messages,
 * setting button captions and visibility, and opening each follow-on view. The presenter sets
 * captions and visibility once, when it is built. Its event handlers call the show methods,
 * usually right after closeView.
 */
package si.galsavo.mmweb.views.service;

import java.time.LocalDate;
import java.util.List;

import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ServiceQuickOptionsView extends BaseView {

	void closeView();
	
	void showNotification(String message);

	void showInfo(String message);
	
	void showError(String message);

	void showWarning(String message);
	
	void setCreateServiceReportButtonCaption(String caption);
	
	void setShowWorkOrderButtonCaption(String caption);
	
	void setCreateServiceReportButtonVisible(boolean visible);
	
	void setShowServiceReportsButtonVisible(boolean visible);
	
	void setShowVesselInformationButtonVisible(boolean visible);
	
	void setShowWorkOrderButtonVisible(boolean visible);
	
	void setCreateDepositButtonVisible(boolean visible);
	
	void setRefundServiceButtonVisible(boolean visible);
	
	void setDivideServiceByAmountButtonVisible(boolean visible);
	
	void setSendQualtricsSurveyButtonVisible(boolean visible);
	
	void setShowServiceLogButtonVisible(boolean visible);
	
	void showBatchPrintFormView(BatchPrint batchPrint);

	void showOwnerFileManagerView(VDatotekeKupcev filterData);
	
	/**
	 * Called with the vessel id when the service has a positive vessel id.
	 */
	void showVesselOwnerInfoView(Long idPlovila);
	
	/**
	 * Called with the owner id only when the service has no positive vessel id.
	 */
	void showOwnerInfoView(Long idKupca);
	
	/**
	 * The id is echoed back in the resulting DateInsertedEvent, and the presenter matches it to
	 * pick out the refund date.
	 */
	void showSimpleDateInsertView(String id, String caption, String message, LocalDate date);
	
	void showServiceDivideFormView(MStoritve mStoritve);
	
	void showActManagerView(VAct entity);
	
	void showWorkOrderFormView(MDeNa mDeNa);
	
	void showPaymentFormView(PaymentData paymentData);
	
	void showServiceGroupFormView(MStoritve mStoritve, List<VStoritve> selectedServicesList);
	
}
