/*
 * Declares what the bookkeeping rule presenter needs from its view: binding a rule and its combo
 * data sources, showing messages and closing, changing single fields by property id (required,
 * enabled, visible or value), toggling the common buttons, and opening the account plan picker.
 */
package si.galsavo.mmweb.views.bookkeeping;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.webcommon.enums.CommonButtonType;

public interface BookkeepingRulesFormView extends BaseView {
	
	void init(BookkeepingRules bookkeepingRules, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String warning);
	
	void showError(String error);
	
	void showNotification(String notification);
	
	void closeView();
	
	void setFieldInputRequredById(String id);
	
	void setFieldEnabledById(String id, boolean enabled);
	
	void setFieldVisibleById(String id, boolean visible);
	
	void setFieldValueById(String id, String value);
	
	void setComboBoxFieldValueById(String id, Object value);
	
	void setButtonEnabled(CommonButtonType commonButtonType, boolean enabled);
	
	void showAccountPlanManagerView(Sifkont sifkontFilterData);
	
}
