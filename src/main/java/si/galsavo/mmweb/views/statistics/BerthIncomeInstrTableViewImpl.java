/*
 * Lazy table view for berth income instructions. All of its behaviour comes from LazyViewImpl,
 * which receives the presenter's event bus and the view proxy data.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.BerthIncomeInstr;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class BerthIncomeInstrTableViewImpl extends LazyViewImpl<BerthIncomeInstr> implements BerthIncomeInstrTableView {

	public BerthIncomeInstrTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
