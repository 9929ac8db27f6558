/*
 * Lists what the camera manager presenter needs from its screen: creating the action buttons,
 * toggling each one, opening the camera and schedule forms, and showing messages.
 */
package si.galsavo.mmweb.views.hikvision;

import java.util.List;
import java.util.Map;

import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mm.util.hikvision.WeekPlanData;

public interface HikCameraManagerView extends HikCameraSearchView {
	
	public void initView();
	
	public void closeView();
	
	public void setInsertCameraButtonEnabled(boolean enabled);
	
	public void setEditCameraButtonEnabled(boolean enabled);
	
	public void setTestCameraButtonEnabled(boolean enabled);
	
	public void setCameraScheduleButtonEnabled(boolean enabled);

	public void showCameraFormView(HikCamera selected);
	
	/**
	 * weekPlanData is keyed by day and holds that day's time slots.
	 */
	public void showCameraScheduleFormView(HikCamera selected, Map<String, List<WeekPlanData>> weekPlanData);

	public void showInfo(String message);

	public void showError(String message);
	
}
