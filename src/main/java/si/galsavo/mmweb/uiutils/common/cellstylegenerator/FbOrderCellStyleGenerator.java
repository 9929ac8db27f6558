/*
 * Styles every cell of an order row from its VFbOrder bean. A partially paid order is always red
 * and bold. Otherwise the status colour is turned into a CSS appendix by WebUtilityManager, and
 * "normal" is used when that is blank.
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

public class FbOrderCellStyleGenerator implements Table.CellStyleGenerator {

	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		Object currentBean = ((BeanContainer<?,?>) source.getContainerDataSource()).getItem(itemId).getBean();
		return getStyleForCells((VFbOrder) currentBean);
	}

	private String getStyleForCells(VFbOrder fbOrder) {
		// Partial payment is checked first, so it overrides any status colour.
		if(fbOrder.isPartialyPaid()) {
			return "red-bold-text";
		}
		String cssColorClassAppendix = getCssColorClassAppendixFromFbOrder(fbOrder);
		return StringUtils.isNotBlank(cssColorClassAppendix) ? cssColorClassAppendix : "normal";
	}

	private String getCssColorClassAppendixFromFbOrder(VFbOrder fbOrder) {
		// Only the second of the three colour arguments is filled, with the order's status colour.
		return WebUtilityManager.getInstance().getTableRowCssAppendixFromCSVColors(null, fbOrder.getStatusColor(), null);
	}
}
