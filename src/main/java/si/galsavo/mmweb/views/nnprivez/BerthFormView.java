/*
 * Operations the presenter calls to drive the berth form. init binds the entity and the lookup
 * lists, and most other methods address a single field by the same ids used as map keys. The rest
 * control the attachments table, the sublease button and its manager view, messages and closing.
 */
package si.galsavo.mmweb.views.nnprivez;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mmweb.views.base.BaseView;

public interface BerthFormView extends BaseView {
	
	/**
	 * Map keys are field ids, such as "objekt" or "nnprikljIdSelect", paired with the list each
	 * field offers.
	 */
	void init(Nnprivez nnprivez, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String message);
	
	void showError(String message);
	
	void showNotification(String message);
	
	void closeView();

	void setFieldInputRequiredById(String fieldId);
	
	void setFieldCaptionById(String fieldId, String caption);
	
	void setFieldEnabledById(String fieldId, boolean enabled);
	
	void setBerthSubleasesButtonEnabled(boolean enabled);
	
	void setFieldVisibleById(String fieldId, boolean visible);
	
	void setBerthSubleasesButtonVisible(boolean visible);
	
	void setTextFieldConvertedValueById(String fieldId, Object value);
	
	void setCheckboxFieldValueById(String fieldId, Boolean value);
	
	void replaceFieldWithDualMeasureComponentById(String fieldId, boolean dualMeasure);
	
	/**
	 * The presenter passes the third flag as true only for the surface field.
	 */
	void replaceFieldWithDualMeasureComponentById(String fieldId, boolean dualMeasure, boolean dualMeasureSurface);
	
	void updateAttachmentsTable(List<Nnpriklj> data);
	
	void showBerthSubleaseManagerView(VBerthSublease vBerthSubleaseFilter);
}
