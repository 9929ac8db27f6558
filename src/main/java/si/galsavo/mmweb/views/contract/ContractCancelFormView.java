/*
 * Declares what the cancellation presenter needs from its window: binding the ContractCancelData
 * form, showing messages and questions, closing, marking a field required and toggling the
 * create-credit field's visibility.
 */
package si.galsavo.mmweb.views.contract;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.ContractCancelData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ContractCancelFormView extends BaseView {

	void init(ContractCancelData contractCancelData, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void showQuestion(String senderId, String question);

	void closeView();

	void setFieldInputRequiredById(String propertyId);

	void setCreateCreditFieldVisible(boolean visible);
}
