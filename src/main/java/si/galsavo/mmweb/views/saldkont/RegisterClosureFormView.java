package si.galsavo.mmweb.views.saldkont;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.utils.data.MoneySumData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Closure of a cash register or of the card transactions: register, date and location, with the
 * sums to be closed. init must run before the other calls.
 */
public interface RegisterClosureFormView extends BaseView {

	void init(Exchange registerParamData, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequredById(String id);

	void setFieldVisibleById(String id, boolean visible);

	void updateMoneySumTable(List<MoneySumData> moneySumDataList);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
