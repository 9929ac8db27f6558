/*
 * Contract the presenter uses to build the form, set field requirements and visibility, push
 * values into fields by property id, and show messages or close the window.
 */
package si.galsavo.mmweb.views.attachment;

import java.math.BigDecimal;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mmweb.views.base.BaseView;

public interface AttachmentAssignmentFormView extends BaseView{

	/**
	 * Must run before any field setter, since those act on the fields created here.
	 */
	void init(Nnpriklj nnpriklj, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setExtDateFieldInputRequired();

	void setKoncnoStanjeFieldInputRequired();

	void setKoncnoStanjeFieldEnabled(boolean enabled);

	void setMeterHwValueFieldEnabled(boolean enabled);

	void setKoncnoStanjeFieldVisible(boolean visible);

	void setMeterHwValueFieldVisible(boolean visible);

	void setIdServiceGroupTemplateFieldVisible(boolean visible);

	/**
	 * The id is a property id of Nnpriklj, such as "koncnoStanje" or "meterHwValue".
	 */
	void setTextFieldBigDecimalValueById(String id, BigDecimal value);

	void setComboboxFieldValueByid(String id, Object value);

}
