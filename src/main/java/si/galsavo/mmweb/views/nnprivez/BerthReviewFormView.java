/*
 * Contract between the berth review form presenter and its window: init builds the fields over the
 * review, and marking fields, warnings, notices and closing all act on that form.
 */
package si.galsavo.mmweb.views.nnprivez;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one PreglediPrivez. Field ids are its property names.
 */
public interface BerthReviewFormView extends BaseView {

	void init(PreglediPrivez preglediPrivez, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String fieldId);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
