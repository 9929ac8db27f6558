/*
 * Lazy waitlist table that colours its cells through WaitlistCellStyleGenerator. It can also add
 * page-level CSS made from a colour's background and foreground values.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;

import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.WaitlistCellStyleGenerator;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WaitlistTableViewImpl extends LazyViewImpl<VWaitlist> implements WaitlistTableView {

	public WaitlistTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Writes to the current page, so it needs a request thread where Page.getCurrent() is set.
	 */
	@Override
	public void addCssStyleFromColorRGBData(ColorRGBData color) {
		// The CSS text comes from the web utility manager, built from the colour's background and
		// foreground values.
		Page.getCurrent().getStyles().add(getProxy().getWebUtilityManager().getTableCssStyleForColorData(color.getBackgroundColorCSV(),
				color.getForegroundColorCSV()));
	}

	@Override
	public void addCellStyleGenerator() {
		// WaitlistTablePresenter calls this once, right after initView, so the table it reaches
		// already exists.
		getLazyCustomTable().getCustomTable().setCellStyleGenerator(new WaitlistCellStyleGenerator());
	}
}
