package si.galsavo.mmweb.views.service;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * One input row per service: date, owner, service code, quantity, price and comment. The owner
 * and service code are typed as text and resolved by the presenter.
 */
public interface MassServiceInputView extends BaseView {

	void init(List<MStoritve> services, Map<String, ListDataSource<?>> dataSourceMap);

	void setOwnerTextValue(int index, String text);

	void setOwnerNameValue(int index, String name);

	void setServiceNameValue(int index, String name);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();
}
