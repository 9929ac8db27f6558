/*
 * Styles each cell of a timer table from the TimerData's act value, turned into a boolean by
 * StringUtils.getBoolFromEngStr; all cells of a row share that style.
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.TimerData;

/**
 * Rows of an inactive timer are greyed out.
 */
public class TimerDataCellStyleGenerator implements Table.CellStyleGenerator {

	private static final long serialVersionUID = 1L;

	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		// Needs a BeanContainer of TimerData beans; any other container or bean type throws
		// ClassCastException.
		TimerData currentBean = (TimerData) ((BeanContainer<?, ?>) source.getContainerDataSource()).getItem(itemId).getBean();
		return getStyleForCells(currentBean);
	}

	private String getStyleForCells(TimerData bean) {
		// Only an act value converting to true gives "normal"; any other result greys the row.
		if (!StringUtils.getBoolFromEngStr(bean.getAct())) {
			return "gray-italic-text";
		} else {
			return "normal";
		}
	}
}
