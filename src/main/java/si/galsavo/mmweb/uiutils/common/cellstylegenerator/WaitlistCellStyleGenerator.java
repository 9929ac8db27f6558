/*
 * Gives every cell of a table row one CSS style name from its VWaitlist bean. Deleted or cancelled
 * entries get grey italic text. Other entries have their type's background and text colours turned
 * into a row class by WebUtilityManager, and rows with no usable colour get "normal".
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

public class WaitlistCellStyleGenerator implements Table.CellStyleGenerator {

	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		VWaitlist currentBean = ((BeanContainer<Long, VWaitlist>) source.getContainerDataSource()).getItem(itemId).getBean();
		return getStyleForCells(currentBean);
	}

	private String getStyleForCells(VWaitlist waitlist) {
		// Status is checked first, so a deleted or cancelled entry stays grey even when its type
		// has colours.
		if (waitlist.getStatusType().isDeleted() || waitlist.getStatusType().isCancelled()) {
			return "gray-italic-text";
		}
		String cssColorClassAppendix = getCssColorClassAppendixFromWaitlist(waitlist);
		// A null or blank result from the helper falls back to "normal".
		if (StringUtils.isNotBlank(cssColorClassAppendix)) {
			return cssColorClassAppendix;
		} else {
			return "normal";
		}
	}

	private String getCssColorClassAppendixFromWaitlist(VWaitlist waitlist) {
		// The helper is skipped only when both colours are blank, so one set colour is enough; the
		// third argument is always null.
		if (StringUtils.isBlank(waitlist.getTypeColor()) && StringUtils.isBlank(waitlist.getTypeTextColor())) {
			return null;
		} else {
			return WebUtilityManager.getInstance().getTableRowCssAppendixFromCSVColors(waitlist.getTypeColor(), waitlist.getTypeTextColor(), null);
		}
	}

}
