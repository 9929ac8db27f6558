/*
 * Styles every cell of a table row from its VWebResource bean. When StringUtils.getBoolFromEngStr
 * reads the act flag as false, the row gets grey italic text; otherwise it gets "normal".
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VWebResource;

public class WebResourceCellStyleGenerator implements Table.CellStyleGenerator {

	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		VWebResource currentBean = ((BeanContainer<Long, VWebResource>) source.getContainerDataSource()).getItem(itemId).getBean();
		return getStyleForCells(currentBean);
	}

	private String getStyleForCells(VWebResource webResource) {
		if (!StringUtils.getBoolFromEngStr(webResource.getAct())) {
			return "gray-italic-text";
		} else {
			return "normal";
		}
	}

}
