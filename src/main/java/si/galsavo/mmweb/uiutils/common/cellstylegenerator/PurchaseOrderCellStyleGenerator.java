/*
 * Styles every cell of a purchase-order row. Reversed orders are gray italic even when they have a
 * send date; otherwise a send date makes the row green and bold, and all other rows are "normal".
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import java.util.Objects;

import si.galsavo.mm.entities.VPurchaseOrder;

public class PurchaseOrderCellStyleGenerator implements Table.CellStyleGenerator {

	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		Object currentBean = ((BeanContainer<?,?>) source.getContainerDataSource()).getItem(itemId).getBean();
		return getStyleForCells((VPurchaseOrder) currentBean);
	}

	private String getStyleForCells(VPurchaseOrder purchaseOrder) {
		// Assumes getStatusType never returns null; a null status type would throw here.
		if(purchaseOrder.getStatusType().isReversed()) {
			return "gray-italic-text";
		}
		if(Objects.nonNull(purchaseOrder.getDateSent())) {
			return "green-bold-text";
		} 
		return "normal";
	}

}
