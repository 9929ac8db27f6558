/*
 * Styles each cell of a form field property table from the VFormFieldProperty's act value, turned
 * into a boolean by StringUtils.getBoolFromEngStr; all cells of a row share that style.
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VFormFieldProperty;

/**
 * Rows of an inactive form field property are greyed out.
 */
public class FormFieldPropertyCellStyleGenerator implements Table.CellStyleGenerator {

	private static final long serialVersionUID = 1L;

	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		// Needs a BeanContainer of VFormFieldProperty beans; any other container or bean type
		// throws ClassCastException.
		VFormFieldProperty currentBean = (VFormFieldProperty) ((BeanContainer<?, ?>) source.getContainerDataSource()).getItem(itemId).getBean();
		return getStyleForCells(currentBean);
	}

	private String getStyleForCells(VFormFieldProperty bean) {
		// Only an act value converting to true gives "normal"; any other result greys the row.
		if (!StringUtils.getBoolFromEngStr(bean.getAct())) {
			return "gray-italic-text";
		} else {
			return "normal";
		}
	}
}
