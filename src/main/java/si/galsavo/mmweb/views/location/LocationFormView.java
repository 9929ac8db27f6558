/*
 * Contract the location form presenter uses to drive its UI: binding the entity and lookup lists,
 * showing messages and dialogs, toggling fields and buttons, and opening the file, location-files
 * and merchant manager views.
 */
package si.galsavo.mmweb.views.location;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnlocationFiles;
import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mmweb.views.base.BaseView;

public interface LocationFormView extends BaseView {
	
	/**
	 * Called once by the presenter, before any field setters; the map keys name the fields each
	 * list fills.
	 */
	void init(Nnlocation location, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String message);
	
	void showError(String message);
	
	void showNotification(String message);
	
	/**
	 * The presenter later matches the resulting dialog button event's sender id against this key.
	 */
	void showCancelIgnoreDialog(String key, String message);
	
	void closeView();
	
	void replaceDolzinaWithDualMeasureComponent(boolean forDisplayAndPrinting);
	
	void replaceSirinaWithDualMeasureComponent(boolean forDisplayAndPrinting);
	
	void setSifraFieldInputRequired();
	
	void setOpisFieldInputRequired();
	
	void setSvgTextFieldEnabled(boolean enabled);
	
	void setSvgSearchButtonEnabled(boolean enabled);
	
	void setSvgDeleteButtonEnabled(boolean enabled);
	
	void setSvgFieldValue(String value);
	
	/**
	 * With isSearchAction true, the presenter expects a file selection event back.
	 */
	void showFileDataManagerView(boolean isSearchAction, FileData fileDataFilter);
	
	void closeFileDataManagerView();
	
	void setEditLocationFilesButtonVisible(boolean visible);
	
	void showLocationFilesManagerView(NnlocationFiles locationFiles);
	
	void setAdditionalMWAccountsButtonVisible(boolean visible);
	
	void showLocationMerchantManagerView(NnlocationMerchant locationMerchant);
	
}
