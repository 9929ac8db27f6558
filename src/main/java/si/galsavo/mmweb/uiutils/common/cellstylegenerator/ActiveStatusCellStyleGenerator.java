/*
 * Picks one CSS style name per cell from the row's bean alone, ignoring the column, so every cell
 * in a row is styled the same.
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import si.galsavo.common.interfaces.ActiveStatusRetrievable;

/**
 * Inactive rows are greyed out. Rows whose bean cannot tell its status stay normal.
 */
public class ActiveStatusCellStyleGenerator implements Table.CellStyleGenerator {

	private static final long serialVersionUID = 1L;

	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		// The cast needs the table's container to be a BeanContainer; any other container type
		// throws ClassCastException.
		Object currentBean = ((BeanContainer<?, ?>) source.getContainerDataSource()).getItem(itemId).getBean();
		// The instanceof check sends beans without the interface to "normal"; only a bean whose
		// status is false is greyed.
		if (currentBean instanceof ActiveStatusRetrievable && !((ActiveStatusRetrievable) currentBean).isActiveStatus()) {
			return "gray-italic-text";
		}
		return "normal";
	}
}
