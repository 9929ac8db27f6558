/*
 * Operations the answer-record presenter calls on its view. init builds the filter form, and
 * addQuestionnaireAnswerMasterTable creates the paged table and returns its presenter. addItem,
 * addProperty, removeAllItems and updateTableProperties let the presenter fill rows and replace
 * columns itself, without beans.
 */
package si.galsavo.mmweb.views.questionnaire;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.webcommon.utils.base.TablePropertyParams;

public interface QuestionnaireAnswerMasterSearchView extends BaseView {

	void init(VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	QuestionnaireAnswerMasterCustomTablePresenter addQuestionnaireAnswerMasterTable(ProxyData proxyData, VQuestionnaireAnswerMaster filterData, Map<String, TablePropertyParams> tablePropertyParamsMap);

	void clearAllFormFields();

	void showResultsOnSearch();

	void closeView();

	void setFieldVisibleById(String id, boolean visible);

	void addItem(Object itemId);

	void addProperty(Object itemId, Object propertyId, Object value);

	void removeAllItems();

	void updateTableProperties(Map<String, TablePropertyParams> tablePropertyParamsMap);

	void setSearchButtonEnterKeyClickShortcut();

	void removeSearchButtonClickShortcut();

}
