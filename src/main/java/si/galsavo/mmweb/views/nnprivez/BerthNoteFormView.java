/*
 * Contract between a berth note form presenter and its window: init builds the form over one note,
 * and marking fields, showing messages and closing all act on that form.
 */
package si.galsavo.mmweb.views.nnprivez;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Privezibelezke;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one Privezibelezke. Field ids are its property names.
 */
public interface BerthNoteFormView extends BaseView {

	void init(Privezibelezke privezibelezke, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String fieldId);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
