/*
 * Styles every cell of a table row from its VSInvPromet bean. Rows whose updated flag equals
 * YesNoKey.YES's English value are shaded light green; all other rows get "normal".
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.payment.utils.StringUtils;

public class WarehouseInventoryCellStyleGenerator implements Table.CellStyleGenerator {

	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		VSInvPromet currentBean = ((BeanContainer<Long, VSInvPromet>) source.getContainerDataSource()).getItem(itemId).getBean();
		return getStyleForCells(currentBean);
	}

	private String getStyleForCells(VSInvPromet inventory) {
		// String.equals is case-sensitive, so only an exact match counts; any other value gives
		// "normal".
		if (StringUtils.emptyIfNull(inventory.getUpdated()).equals(YesNoKey.YES.engVal())) {
			return "background-color-light-green";
		}
		return "normal";
	}
	
}
