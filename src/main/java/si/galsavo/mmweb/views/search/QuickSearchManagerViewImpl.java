/*
 * Shows the quick search list as a visible window holding one table of Nniskanje rows. Selecting a
 * row is handled by the manager presenter, and the inherited show methods open the chosen search.
 */
package si.galsavo.mmweb.views.search;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import java.util.List;

import si.galsavo.mm.entities.Nniskanje;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.components.base.CustomTable;

/**
 * The quick search list in a window; the chosen search opens through the proxy view's methods.
 */
public class QuickSearchManagerViewImpl extends QuickSearchProxyViewImpl implements QuickSearchManagerView {

	public QuickSearchManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		// The superclass constructor hides the window, so it is made visible again here, after the
		// super call.
		setVisible(true);
	}

	@Override
	public void setViewCaption(String caption) {
		// Overrides the inherited empty caption method so this window shows its caption.
		setCaption(caption);
	}

	@Override
	public void init(List<Nniskanje> quickSearches) {
		CustomTable<Nniskanje> table = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), Nniskanje.class,
				Nniskanje.SIFRA, Nniskanje.QUICK_SEARCH_SELECT_TABLE_PROPERTY_SET_ID);
		table.setWidth(300, Sizeable.Unit.POINTS);
		// The table is 300 points wide and shows 15 rows per page.
		table.setPageLength(15);
		table.getTcHelper().updateData(quickSearches);
		getLayout().addComponent(table);
	}

	@Override
	public void closeView() {
		close();
	}
}
