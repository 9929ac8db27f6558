/*
 * Defines the calls the vessel-select presenter makes on its dialog: binding the form, marking and
 * filling fields by id, messages, closing, and opening the vessel search window.
 */
package si.galsavo.mmweb.views.plovila;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mmweb.views.base.BaseView;

public interface VesselSelectFormView extends BaseView{

	void init(VPlovila boatDataDto, Map<String, ListDataSource<?>> dataSourceMap);
	void showInfo(String info);
	void showWarning(String warning);
	void showError(String error);
	void showNotification(String notification);
	void showQuestion(String senderId, String question);
	void closeView();
	void setFieldInputRequiredById(String id);
	void setFieldEnabledById(String id, boolean enabled);
	void setTextFieldValueById(String id, String value);
	/**
	 * Returns the search window's presenter so the caller can close that window later.
	 */
	VesselSearchPresenter showVesselSearchView(VPlovila boatFilterData);
	
}
