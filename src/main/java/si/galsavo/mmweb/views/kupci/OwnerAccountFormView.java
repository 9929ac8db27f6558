/*
 * Declares what the presenter may do to its form window. It can bind a RacuniKupcev with its
 * option lists and show info, warning, error, notification and question dialogs. It can also close
 * the window and switch the required mark, enabled state or visibility of named fields and
 * buttons. The presenter works only through these calls and never touches UI components directly.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mmweb.views.base.BaseView;

public interface OwnerAccountFormView extends BaseView {

	/**
	 * Must run before any setter below, since the fields they act on are created here.
	 */
	void init(RacuniKupcev racuniKupcev, Map<String, ListDataSource<?>> dataSourceMap);
	void showInfo(String info);
	void showWarning(String warning);
	void showError(String error);
	void showNotification(String notification);
	void showQuestion(String senderId, String question, FileByteData fileByteData);
	void closeView();
	void replaceDirectDebitAuthButtonWithField();
	void setStRacunaFieldInputRequired();
	void setOpisFieldInputRequired();
	void setBankaFieldInputRequired();
	void setSubleaseFieldEnabled(boolean enabled);
	void setDirectDebitFieldEnabled(boolean enabled);
	void setDeleteButtonEnabled(boolean enabled);
	/**
	 * id is a bean property name, and the field bound to it must be a checkbox.
	 */
	void setCheckboxFieldValueById(String id, Boolean value);
	void setIdCardsFieldVisible(boolean visible);
	void setStRacunaFieldVisible(boolean visible);
	void setOpisFieldVisible(boolean visible);
	void setBankaFieldVisible(boolean visible);
	void setBankAbbreviationFieldVisible(boolean visible);
	void setBicFieldVisible(boolean visible);
	void setFooterLayoutVisible(boolean visible);
	void setPreferredFieldVisible(boolean visible);
	void setSubleaseFieldVisible(boolean visible);
	void setDirectDebitFieldVisible(boolean visible);
	void setDirectDebitAuthButtonVisible(boolean visible);
	void setDeleteButtonVisible(boolean visible);
}
