/*
 * Contract for the assistance type form: bind one Nnassistance with combo data keyed by property
 * id, mark opis required, show or hide fields by id, write the comment-build field, and open the
 * item translation form.
 */
package si.galsavo.mmweb.views.assistance;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnassistance;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one assistance type. init must run before the field setters.
 */
public interface AssistanceTypeFormView extends BaseView {

	void init(Nnassistance assistance, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setOpisFieldInputRequired();

	void setFieldVisibleById(String id, boolean visible);

	void setCommentBuildFieldValue(String value);

	void showItemTranslationFormView(ItemTranslationData translationData);
}
