/*
 * Declares what the note form presenter asks of its view: binding a note with its list sources,
 * marking fields required, showing messages and closing.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupcibelezke;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one Kupcibelezke. Field ids are its property names.
 */
public interface OwnerNoteFormView extends BaseView {

	/**
	 * The dataSourceMap keys are property ids of list fields, such as type and subtype.
	 */
	void init(Kupcibelezke kupcibelezke, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String fieldId);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
