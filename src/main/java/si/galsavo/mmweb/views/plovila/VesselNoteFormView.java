/*
 * Contract the note form presenter drives. init builds the fields from the bean and its list
 * sources; after that, fields can be marked required, messages shown and the window closed.
 */
package si.galsavo.mmweb.views.plovila;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one Plovilabelezke. Field ids are its property names.
 */
public interface VesselNoteFormView extends BaseView {

	void init(Plovilabelezke plovilabelezke, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String fieldId);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
