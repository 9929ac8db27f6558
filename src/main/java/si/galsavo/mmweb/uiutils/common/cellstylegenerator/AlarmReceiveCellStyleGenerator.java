/*
 * Gives every cell of an alarm-receive table row one CSS style taken from its VAlarmReceive bean.
 * Rows whose unconfirmed flag does not parse as true are shown in gray italic. Unconfirmed rows
 * get a class built from the alarm's CSV colour, or "normal" when there is no colour.
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

public class AlarmReceiveCellStyleGenerator implements Table.CellStyleGenerator {
	
	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		// The table's data source must be a BeanContainer of VAlarmReceive beans; any other
		// container or bean type fails with a ClassCastException.
		Object currentBean = ((BeanContainer<?,?>) source.getContainerDataSource()).getItem(itemId).getBean();
		return getStyleForCells((VAlarmReceive) currentBean);
	}

	private String getStyleForCells(VAlarmReceive alarmReceive) {
		String cssColorClassAppendix = getCssColorClassAppendixFromAlarmReceive(alarmReceive);
		if(!StringUtils.getBoolFromEngStr(alarmReceive.getUnconfirmed())) {
			return "gray-italic-text";
		}
		// A null or blank appendix, for example when the alarm has no colour, falls back to
		// "normal".
		return StringUtils.isNotBlank(cssColorClassAppendix) ? cssColorClassAppendix : "normal";
	}
	
	private String getCssColorClassAppendixFromAlarmReceive(VAlarmReceive alarmReceive) {
		// With no colour there is nothing to build a class from, and the caller then uses
		// "normal".
		if(Objects.isNull(alarmReceive.getColor())) {
			return null;
		}
		if(!StringUtils.getBoolFromEngStr(alarmReceive.getUnconfirmed())) {
			return WebUtilityManager.getInstance().getTableRowCssAppendixFromCSVColors(alarmReceive.getColor(), "197,195,195", "unconfirmed");
		}
		return WebUtilityManager.getInstance().getTableRowCssAppendixFromCSVColors(alarmReceive.getColor(), null, null);
	}
}
