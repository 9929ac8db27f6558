/*
 * Contract for the card search window: a filter form over a VNcard bean, visibility and enabled
 * switches for its fields and buttons, and the card table.
 */
package si.galsavo.mmweb.views.plovilakupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Access card search: the filter form and the card table below it.
 */
public interface CardSearchView extends BaseView {

	void init(VNcard cardFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Builds the table over the given filter bean and returns its presenter, which the caller
	 * keeps for later searches.
	 */
	CardTablePresenter addCardTable(ProxyData proxyData, VNcard cardFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void setNnlocationIdFieldEnabled(boolean enabled);

	void setNnlocationIdFieldVisible(boolean visible);

	void setKupciPriimekFieldVisible(boolean visible);

	void setKupciImeFieldVisible(boolean visible);

	void setCardReaderButtonVisible(boolean visible);

	void setTextFieldValueById(String id, String value);

	void showError(String error);

	void showFobSelectView(Nuser nuser);
}
