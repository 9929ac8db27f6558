/*
 * Styles every cell of a table row from its VDelavci bean by approval status. An approved actual
 * status uses the actual-status colour, otherwise an approved plan uses the plan-status colour,
 * and otherwise the row is "normal".
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

public class WorkerTaskCellStyleGenerator implements Table.CellStyleGenerator {
	
	public WorkerTaskCellStyleGenerator(ProxyData proxy) {
	}

	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		VDelavci currentBean = ((BeanContainer<Long, VDelavci>) source.getContainerDataSource()).getItem(itemId).getBean();
		return getStyleForCells(currentBean);
	}

	private String getStyleForCells(VDelavci workerTask) {
		String cssColorClassAppendix = getCssColorClassAppendixFromWorkerTask(workerTask);
		// A null or blank result from the helper, which happens when neither status is approved,
		// falls back to "normal".
		if (StringUtils.isNotBlank(cssColorClassAppendix)) {
			return cssColorClassAppendix;
		} else {
			return "normal";
		}
	}

	private String getCssColorClassAppendixFromWorkerTask(VDelavci workerTask) {
		// Actual approval is checked first, so a task approved for both actual and plan uses the
		// actual-status colour. That colour is passed as the text-colour argument, with the first
		// and third arguments null.
		if (workerTask.isApprovedActual()) {
			return WebUtilityManager.getInstance().getTableRowCssAppendixFromCSVColors(null, workerTask.getStatusActualColor(), null);
		} else if (workerTask.isApprovedPlan()) {
			return WebUtilityManager.getInstance().getTableRowCssAppendixFromCSVColors(null, workerTask.getStatusPlanColor(), null);
		} else {
			return null;
		}
	}

}
