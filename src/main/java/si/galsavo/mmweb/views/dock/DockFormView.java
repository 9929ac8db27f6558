/*
 * Contract through which DockFormPresenter drives the dock form. It receives the entity and
 * drop-down sources once via init. After that, fields are addressed by property id, such as
 * "sifra", "naziv", "nnlocationId", "dockwalk" and "drawBoatsFromTop", or through the dedicated
 * SVG-name setters.
 */
package si.galsavo.mmweb.views.dock;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mmweb.views.base.BaseView;

public interface DockFormView extends BaseView {

	/**
	 * Map keys are property ids, for example "nnpomolType".
	 */
	void init(Nnpomol nnpomol, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String warning);
	
	void showError(String error);
	
	void showNotification(String notification);
	
	void closeView();
	
	void setFieldInputRequiredById(String fieldId);
	
	void setFieldCaptionById(String fieldId, String caption);
	
	void setFieldEnabledById(String fieldId, boolean enabled);
	
	void setSvgNameTextFieldEnabled(boolean enabled);
	
	void setSvgSearchButtonEnabled(boolean enabled);
	
	void setSvgDeleteButtonEnabled(boolean enabled);
	
	void setFieldVisibleById(String fieldId, boolean visible);
	
	void setSvgNameFieldValue(String fileId);
	
	void setCheckboxFieldValueById(String fieldId, Boolean value);
	
	void replaceDolzinaWithDualMeasureComponent(boolean lengthWithMeters);
	
	void replaceSirinaWithDualMeasureComponent(boolean lengthWithMeters);
	
	void replaceVisinaWithDualMeasureComponent(boolean lengthWithMeters);
	
	/**
	 * filterEntity serves as a prototype. The presenter sets only its extension, to "svg".
	 */
	void showFileDataManagerView(boolean searchable, FileData filterEntity);
	
}
