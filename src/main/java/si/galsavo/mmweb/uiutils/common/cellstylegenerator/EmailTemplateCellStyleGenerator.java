/*
 * Styles each cell of an email template table from the VEmailTemplate's act value, turned into a
 * boolean by StringUtils.getBoolFromEngStr; all cells of a row share that style.
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VEmailTemplate;

/**
 * Rows of an inactive email template are greyed out.
 */
public class EmailTemplateCellStyleGenerator implements Table.CellStyleGenerator {

	private static final long serialVersionUID = 1L;

	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		// Needs a BeanContainer of VEmailTemplate beans; any other container or bean type throws
		// ClassCastException.
		VEmailTemplate currentBean = (VEmailTemplate) ((BeanContainer<?, ?>) source.getContainerDataSource()).getItem(itemId).getBean();
		return getStyleForCells(currentBean);
	}

	private String getStyleForCells(VEmailTemplate bean) {
		// Only an act value converting to true gives "normal"; any other result greys the row.
		if (!StringUtils.getBoolFromEngStr(bean.getAct())) {
			return "gray-italic-text";
		} else {
			return "normal";
		}
	}
}
