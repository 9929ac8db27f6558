/*
 * Declares what a purchase-order form window offers its presenter: messages and questions,
 * building the header form, the detail table and the action buttons, switching fields and buttons
 * on or off, filling values, and opening related windows. Field setters take bean property ids
 * such as "orderValue" or "supplier". The setters work on components that init, addDetailTable and
 * addButtons create, so those calls must run first.
 */
package si.galsavo.mmweb.views.purchaseorder;

import java.math.BigDecimal;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.PurchaseDetail;
import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPurchaseDetail;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.webcommon.enums.CommonStyleType;

public interface PurchaseOrderFormView extends BaseView {

	void init(PurchaseOrder purchaseOrder, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void showQuestion(String senderId, String message);

	void showInfo(String message);

	void closeView();

	void setWorkOrderTitle(String entiereTitle);

	void setFormBackgroundColor(CommonStyleType commonStyleType);

	/**
	 * Returns the presenter created for the new detail table, so the caller can drive that table
	 * through it.
	 */
	PurchaseDetailTablePresenter addDetailTable(ProxyData proxy, VPurchaseDetail purchaseDetailFilterData);

	void addButtons();
	
	void setPurchaseOrderReportButtonCaption(String caption);

	void setFieldInputRequiredById(String string);

	void setFieldEnabledById(String string, boolean enabled);

	void setPayerSearchButtonEnabled(boolean enabled);

	void setCancelButtonVisible(boolean visible);

	void setConfirmButtonVisible(boolean visible);
	
	void setCreatePurchaseOrderButtonVisible(boolean visible);

	void setInsertMaterialButtonVisible(boolean visible);

	void setFinishPurchaseOrderButtonVisible(boolean visible);

	void setReopenPurchaseOrderButtonVisible(boolean visible);

	void setReversePurchaseOrderButtonVisible(boolean visible);

	void setShowWorkOrderReportsButtonVisible(boolean visible);

	void setPurchaseOrderReportButtonVisible(boolean visible);

	void setFieldVisibleById(String string, boolean visible);

	void setPayerSearchButtonVisible(boolean visible);

	void setTextFieldValueById(String string, String value);

	void setVrednostFieldValue(BigDecimal vrednost);

	void setPayerFieldValue(String payer);

	/**
	 * False until a detail table has been added, and also while the table is hidden.
	 */
	boolean isDetailsTableVisible();

	void showOwnerSearchView(Kupci kupciFilterData);
	
	/**
	 * Closes the window opened by showOwnerSearchView; it does nothing if no search window was
	 * opened.
	 */
	void closeOwnerSearchView();

	/**
	 * Returns the presenter of the window it opens, so the caller can keep working with that
	 * window.
	 */
	VesselOverviewPresenter showVesselOverviewView(VPlovila plovilaFilterData);

	void showPurchaseOrderFormView(PurchaseOrder purchaseOrder);

	/**
	 * Returns the presenter of the opened detail form, through which the caller fills and follows
	 * that form.
	 */
	PurchaseDetailFormPresenter showPurchaseDetailFormView(PurchaseDetail purchaseDetailForFilling);

	void showPurchaseDetailQuickOptionsView(VPurchaseDetail purchaseDetailSelected);

	void showWarehouseArticleManagerView(VSArtikli filterData);

	void showBatchPrintFormView(BatchPrint batchPrint);
}
