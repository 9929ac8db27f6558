/*
 * Contract the group form presenter uses to drive its window: binding the entity and keyed data
 * sources, pushing discount values into fields, showing messages and closing.
 */
package si.galsavo.mmweb.views.service;

import java.math.BigDecimal;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mmweb.views.base.BaseView;

public interface ServiceGroupFormView extends BaseView {

	/**
	 * The dataSourceMap keys are property IDs of the fields that select from a list.
	 */
	void init(MStoritve mStoritve, Map<String, ListDataSource<?>> dataSourceMap);
	void showWarning(String warning);
	void showError(String error);
	void showNotification(String notification);
	void closeView();
	void setPopustFieldValue(BigDecimal popust);
	void setPopust1FieldValue(BigDecimal popust1);
	void setPopust2FieldValue(BigDecimal popust2);
	
}
