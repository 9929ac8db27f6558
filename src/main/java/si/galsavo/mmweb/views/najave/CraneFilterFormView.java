/*
 * Operations the crane filter presenter calls on its form: setting up fields from the shared
 * filter object and option lists, toggling field availability and visibility, setting single field
 * values, and replacing option lists after location or planner type changes.
 */
package si.galsavo.mmweb.views.najave;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nndvigal;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mmweb.views.base.BaseView;

public interface CraneFilterFormView extends BaseView {
	
	/**
	 * Receives the filter object and option lists keyed by field property ID; the presenter calls
	 * this before any other view method.
	 */
	void init(VNajave najaveFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String message);
	
	void showNotification(String message);
	
	void showError(String message);
	
	void closeView();
	
	void setNnlocationIdFieldEnabled(boolean enabled);
	
	void setTimelineDateFilterFieldEnabled(boolean enabled);
	
	void setLiftsLayoutVisible(boolean visible);
	
	void setPlannerTypesFieldVisible(boolean visible);
	
	void setNnlocationIdFieldVisible(boolean visible);
	
	void setTimelineDateFilterFieldValue(LocalDate timelineDateFilter);
	
	/**
	 * null clears the field; the presenter does so on clear and when the chosen lift is no longer
	 * offered.
	 */
	void setSifraDvigalaFieldValue(String sifraDvigala);
	
	void setLiftOperatorFieldValue(String liftOperator);
	
	void setSifraStoritveFieldValue(String sifraStoritve);
	
	void setStatusFieldValue(String status);
	
	void setImePlovilaFieldValue(String imePlovila);
	
	void setLastnikFieldValue(String lastnik);
	
	void updatePlannerTypesFieldValues(List<VrstaNajave> plannerTypes);
	
	void updateSifraDvigalaFieldValues(List<Nndvigal> lifts);
	
	void updateSifraStoritveFieldValues(List<MNnstomar> services);

}
