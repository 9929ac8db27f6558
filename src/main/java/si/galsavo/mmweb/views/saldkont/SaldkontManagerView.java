/*
 * Declares what the statement of accounts manager presenter may ask of its view, in addition to
 * the search view. This covers building the view, messages, a check box column and header captions
 * on the table, and showing or enabling menus, menu options and buttons. It also covers opening
 * the other saldkont, payment, report and file views.
 */
package si.galsavo.mmweb.views.saldkont;

import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mm.utils.data.PaymentData;

public interface SaldkontManagerView extends SaldkontSearchView {

	void init();

	void showNotification(String notification);

	void showWarning(String warning);

	void showError(String error);

	void showQuestion(String senderId, String question);

	/**
	 * The check box column is tied to the list passed in, which holds the chosen records.
	 */
	void addTableCheckBoxExtraColumn(String propertyId, List<VSaldkont> selectedObjectList);

	void setTableHeaderCaption(String propertyId, String caption);

	void addButtons();

	void setProcessDdAndCcPaymentsButtonCaption(String caption);

	/**
	 * These return how many items of the new and tools menus are visible, as counts the caller can
	 * test.
	 */
	int countVisibleNewMenuItems();

	int countVisibleToolsMenuItems();

	void setMenuBarVisible(boolean visible);

	void setNewMenuVisible(boolean visible);

	void setStandalonePaymentOptionVisible(boolean visible);

	void setAdvancePaymentOptionVisible(boolean visible);

	void setPreauthorizationOptionVisible(boolean visible);

	void setRegisterReportsOptionVisible(boolean visible);

	void setToolsMenuVisible(boolean visible);

	void setMergeCustomersOptionVisible(boolean visible);

	void setMinorAdjustmentsOptionVisible(boolean visible);

	void setNavDataExchangeVisible(boolean visible);

	void setCheckPendingTransactionsOptionVisible(boolean visible);

	void setCheckOnlinePaymentsOptionVisible(boolean visible);

	void setCloseSaldkontByFifoOptionVisible(boolean visible);

	void setOffsetSaldkontByFifoOptionVisible(boolean visible);

	void setSendByEmailButtonEnabled(boolean enabled);

	void setProcessDdAndCcPaymentsButtonEnabled(boolean enabled);

	void setGenerateXmlsButtonVisible(boolean visible);

	void setInsertStatementOfAccountsButtonVisible(boolean visible);

	void setStandalonePaymentButtonVisible(boolean visible);

	void setAdvancePaymentButtonVisible(boolean visible);

	void setCloseButtonVisible(boolean visible);

	void setSendByEmailButtonVisible(boolean visible);

	void setProcessDdAndCcPaymentsButtonVisible(boolean visible);

	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut userShortcut);

	/**
	 * Takes both the current filter and the clicked record.
	 */
	void showSaldkontClickOptionsView(VSaldkont saldkontFilterData, VSaldkont saldkontSelected);

	void showSaldkontZapClickOptionsView(VSaldkontZap saldkontZapSelected);

	void showFileShowView(FileByteData fileByteData);

	void showPaymentFormView(PaymentData paymentData);

	/**
	 * Takes the ids of the owners to merge from and into.
	 */
	void showOwnerMergeFormView(Long ownerIdFrom, Long ownerIdTo);

	void showReportSelectionView(Porocila porocilaFilterData);

	void showSaldkontCloseView(VSaldkont saldkontParamData);

	void showFileDownloadView(FileByteData fileByteData);

	/**
	 * Unlike the other show methods, this one returns the presenter of the opened view.
	 */
	TransactionEntryFormPresenter showTransactionEntryFormView(PaymentData paymentData);

	/**
	 * Takes the class of the records to print and their ids.
	 */
	void showBatchPrintProxyView(Class<?> targetClass, List<Long> ids);

}
