/*
 * Form operations the location presenter drives: binding an Nnobjekt with its lists, per-field
 * state by field id, messages, closing, and the translation form.
 */
package si.galsavo.mmweb.views.nnprivez;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.views.base.BaseView;

public interface BerthLocationFormView extends BaseView {
	
	/**
	 * Keys of dataSourceMap are field ids such as "objectType" or "craneService", each giving that
	 * field's list of choices.
	 */
	void init(Nnobjekt nnobjekt, Map<String, ListDataSource<?>> dataSourceMap);
	void showWarning(String message);
	void showError(String message);
	void showNotification(String message);
	void closeView();
	
	void setFieldInputRequiredById(String fieldId);
	void setFieldCaptionById(String fieldId, String caption);
	void setFieldEnabledById(String fieldId, boolean isEnabled);
	void setFieldVisibleById(String fieldId, boolean isVisible);
	
	void setBerthNameBuildInstructionFieldValue(String value);
	
	void showItemTranslationFormView(ItemTranslationData itemTranslationData);
}
