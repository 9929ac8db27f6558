/*
 * Styles a VMVzorciPs table. The active column is green when active and red when not. The
 * nnstomarOpis and grossPrice columns are gray italic when cancelled (storno), bold when active
 * and "normal" otherwise. All other cells, and the row, are gray italic only when cancelled.
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VMVzorciPs;

public class SampleCellStyleGenerator implements Table.CellStyleGenerator {
	
	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		Object currentBean = ((BeanContainer<?,?>) source.getContainerDataSource()).getItem(itemId).getBean();
		// Null propertyId (the row-style request) and unlisted columns use the row rule.
		if(Objects.nonNull(propertyId)) {
			if(propertyId.equals("active")) {
				return getStyleForActiveColumn((VMVzorciPs) currentBean);
			} else if(propertyId.equals("nnstomarOpis")) {
				return getStyleForNnstomarOpisColumn((VMVzorciPs) currentBean);
			} else if(propertyId.equals("grossPrice")) {
				return getStyleForGrossPriceColumn((VMVzorciPs) currentBean);
			}
		}
		return getStyleForCells((VMVzorciPs) currentBean);
	}
	
	private String getStyleForActiveColumn(VMVzorciPs vMVzorciPs) {
		// Active is parsed as English boolean text; anything that is not true, blank included, is
		// red.
		if(StringUtils.getBoolFromEngStr(vMVzorciPs.getActive())) {
			return "green-bold-text";
		}
		return "red-bold-text";
	}
	
	private String getStyleForNnstomarOpisColumn(VMVzorciPs vMVzorciPs) {
		// Storno is read as Slovene boolean text and checked before active, so a cancelled yet
		// active sample shows gray italic, not bold.
		if(StringUtils.getBoolFromSloStr(vMVzorciPs.getStorno())) {
			return "gray-italic-text";
		}
		if(StringUtils.getBoolFromEngStr(vMVzorciPs.getActive())) {
			return "bold-text";
		}
		return "normal";
	}
	
	private String getStyleForGrossPriceColumn(VMVzorciPs vMVzorciPs) {
		// The gross-price column deliberately shares the nnstomarOpis rules.
		return getStyleForNnstomarOpisColumn(vMVzorciPs);
	}

	private String getStyleForCells(VMVzorciPs vMVzorciPs) {
		if(StringUtils.getBoolFromSloStr(vMVzorciPs.getStorno())) {
			return "gray-italic-text";
		}
		return "normal";
	}
	
}
