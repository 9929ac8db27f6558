/*
 * The invoice side of the bank feed as its presenter sees it: a filter form bound to a VSaldkont
 * bean, the embedded table, and setters for field values, visibility and enablement.
 * PaymentTransactionInternalPresenter calls init before adding the table.
 */
package si.galsavo.mmweb.views.saldkont;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface PaymentTransactionInternalView extends BaseView {

	/**
	 * The map's keys are filter property ids, such as saldkontSdkRnPl and saldkontSdkRnTip, each
	 * paired with its choice list.
	 */
	void init(VSaldkont saldkontFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Builds the table and its presenter over the bean passed in, so the form and the table read
	 * the same filter.
	 */
	PaymentTransactionInternalTablePresenter addPaymentTransactionInternalTable(ProxyData proxyData, VSaldkont saldkontFilterData);

	void setSaldkontFilterFormDataSource(VSaldkont saldkontFilterData);

	void setFieldEnabledById(String id, boolean enabled);

	void setSearchButtonEnabled(boolean enabled);

	void setClearButtonEnabled(boolean enabled);

	void setShowOpenDocumentsFieldVisible(boolean visible);

	void setShowClosedDocumentsFieldVisible(boolean visible);

	void setShowAppliedTransactionsFieldVisible(boolean visible);

	void setCloseTransactionsButtonVisible(boolean visible);

	void clearFieldValueById(String id);

	void setSdkRnPlFieldValue(String value);

	void setOwnerFieldValue(String value);

	void setSaldkontNRacunaFieldValue(String value);

	void setSaldkontSklicFieldValue(String value);

	void setShowOpenDocumentsFieldValue(Boolean value);

	void setShowClosedDocumentsFieldValue(Boolean value);

	void setShowAppliedTransactionsFieldValue(Boolean value);

	void updateSaldkontTable(List<VSaldkont> saldkontList);

	void setSaldkontTableColumnVisible(String columnId, boolean visible);

	void setSaldkontTableFooterValues(Map<String, String> footerValues);

	void showSaldkontClickOptionsView(VSaldkont saldkontFilterData, VSaldkont saldkontSelected);

	void showSaldkontCloseView(VSaldkont saldkontFilterData, VSaldkont saldkont);

}
