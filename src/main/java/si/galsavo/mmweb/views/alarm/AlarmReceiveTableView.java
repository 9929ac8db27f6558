/*
 * Lazy alarm table contract that adds registration of colour-based CSS styles and of a cell style
 * generator.
 */
package si.galsavo.mmweb.views.alarm;

import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mmweb.views.search.LazyView;

public interface AlarmReceiveTableView extends LazyView<VAlarmReceive> {

	void addCssStyleFromColorRGBData(ColorRGBData colorData, boolean foregroundColorCSVpresent);

	void addCellStyleGenerator();
	
}
