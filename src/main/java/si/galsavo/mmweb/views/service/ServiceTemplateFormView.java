/*
 * Describes the form that ServiceTemplateFormPresenter drives. init binds the template and the
 * filter holder and receives the option lists keyed by field ID. The remaining methods set
 * required, enabled and visible state, fill the computed price fields, replace option lists,
 * rebind the template, and show messages, a worker-template view or close the form.
 */
package si.galsavo.mmweb.views.service;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.VNndelavcTemplate;
import si.galsavo.mmweb.views.base.BaseView;

public interface ServiceTemplateFormView extends BaseView {

	/**
	 * Called once during presenter setup with a fresh MStoritve; list keys are the form property
	 * IDs.
	 */
	void init(ServiceTemplate serviceTemplate, MNnstomar mNnstomarFilter, MStoritve service, Map<String, ListDataSource<?>> listDataSourceMap);

	void showWarning(String message);

	void showError(String message);

	void showNotification(String message);

	void closeView();

	void setServiceFieldInputRequired();

	void setServiceFilterFieldEnabled(boolean enabled);

	void setServiceFieldEnabled(boolean enabled);

	void setCategoryFieldEnabled(boolean enabled);

	void setTimeCategoryFieldEnabled(boolean enabled);

	void setDateFromFieldEnabled(boolean enabled);

	void setDateToFieldEnabled(boolean enabled);

	void setQuantityFieldEnabled(boolean enabled);

	void setNetoCenaFinalFieldEnabled(boolean enabled);

	void setBrutoCenaFinalFieldEnabled(boolean enabled);

	void setUserCommentFieldEnabled(boolean enabled);

	void setServiceFormFieldEnabled(boolean enabled);

	void setServiceWorkersButtonVisible(boolean visible);

	void setDeleteServiceTemplateButtonVisible(boolean visible);

	void setNetoCenaFinalFieldValue(BigDecimal netoCena);

	void setBrutoCenaFinalFieldValue(BigDecimal brutoCena);

	void setServiceFormFieldValue(boolean value);

	/**
	 * Rebinds the form to the template after the presenter changes its values in code.
	 */
	void setServiceTemplateDataSource(ServiceTemplate serviceTemplate);

	/**
	 * Replace the options of the service, category and time-category fields after the filter or
	 * service changes.
	 */
	void updateServiceFieldData(List<MNnstomar> mNnstomarList);

	void updateCategoryFieldData(List<MNnkateg> categoryList);

	void updateTimeCategoryFieldData(List<MNnkateg> timeCategoryList);

	/**
	 * Receives a filter already carrying this template's id.
	 */
	void showWorkerTaskTemplateManagerView(VNndelavcTemplate delavcTemplateFilterData);

}
