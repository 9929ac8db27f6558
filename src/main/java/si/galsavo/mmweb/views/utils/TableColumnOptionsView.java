package si.galsavo.mmweb.views.utils;

import java.util.Date;

import si.galsavo.mmweb.views.base.BaseView;

public interface TableColumnOptionsView extends BaseView {

	/**
	 * A change of the field's value posts FormFieldValueChangedEvent with the column id.
	 */
	void addDateField(String columnId);

	void addSelectAllButton(String columnId);

	void addDeselectAllButton(String columnId);

	Date getDateFieldValue();

	void closeView();
}
