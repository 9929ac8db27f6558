/*
 * Gives every cell of a table row one CSS style name, chosen from the row's ViewLog bean by its
 * dialog type. propertyId is ignored, so the whole row is styled the same way.
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import java.util.Objects;

import si.galsavo.mm.entities.ViewLog;

public class ViewLogCellStyleGenerator implements Table.CellStyleGenerator {

	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		ViewLog currentBean = ((BeanContainer<Long, ViewLog>) source.getContainerDataSource()).getItem(itemId).getBean();
		return getStyleForCells(currentBean);
	}

	private String getStyleForCells(ViewLog viewLog) {
		// A null result from fromCode falls through to "normal", and so does any dialog type other
		// than WARNING or ERROR.
		ViewLog.ViewLogDialogType dialogType = ViewLog.ViewLogDialogType.fromCode(viewLog.getDialogType());
		if (Objects.nonNull(dialogType)) {
			if (dialogType == ViewLog.ViewLogDialogType.WARNING) {
				return "background-color-yellow";
			} else if (dialogType == ViewLog.ViewLogDialogType.ERROR) {
				return "background-color-light-red";
			}
		}
		return "normal";
	}

}
