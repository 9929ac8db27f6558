/*
 * Lazy-loading table of VAlarmReceive rows. It adds CSS rules built from a ColorRGBData to the
 * current Vaadin page and installs an AlarmReceiveCellStyleGenerator on the inner table; loading
 * and presenter wiring come from LazyViewImpl.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;

import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.AlarmReceiveCellStyleGenerator;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class AlarmReceiveTableViewImpl extends LazyViewImpl<VAlarmReceive> implements AlarmReceiveTableView {

	public AlarmReceiveTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void addCssStyleFromColorRGBData(ColorRGBData color, boolean isUnconfirmed) {
		if(!isUnconfirmed) {
			Page.getCurrent().getStyles().add(getProxy().getWebUtilityManager().getTableCssStyleForColorData(
					color.getBackgroundColorCSV(), color.getForegroundColorCSV(), false, false, false));
		}
		if(isUnconfirmed) {
			Page.getCurrent().getStyles().add(getProxy().getWebUtilityManager().getTableCssStyleForColorData(
					color.getBackgroundColorCSV(), color.getForegroundColorCSV(), true, false, true));
		}
	}
	
	@Override
	public void addCellStyleGenerator() {
		// The generator is set on the wrapped custom table inside the lazy table, not on the lazy
		// wrapper itself.
		getLazyCustomTable().getCustomTable().setCellStyleGenerator(new AlarmReceiveCellStyleGenerator());
	}
}
