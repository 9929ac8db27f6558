/*
 * Supplies pages of berth income instructions to a lazy table. The constructor sets up the view
 * with the entity's id property and a starting row count. Each time it is called, each paging
 * method fetches every entry from getSifranti().getAllEntries, then counts it or cuts it into
 * pages in memory.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.BerthIncomeInstr;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * The berth income instructions (all of them: the back end offers no filter for them), a page at a
 * time.
 */
public class BerthIncomeInstrTablePresenter extends LazyPresenter<BerthIncomeInstr> {

	public BerthIncomeInstrTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthIncomeInstrTableView view,
			BerthIncomeInstr berthIncomeInstrFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, BerthIncomeInstr.class);
		// Table rows are keyed by the idBerthIncomeInstr property, and the table starts with
		// Config.DEFAULT_NUM_OF_TABLE_ROWS rows.
		view.initView(BerthIncomeInstr.class, "idBerthIncomeInstr", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return (long) getEjbProxy().getSifranti().getAllEntries(BerthIncomeInstr.class).size();
	}

	@Override
	public List<BerthIncomeInstr> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		List<BerthIncomeInstr> all = getEjbProxy().getSifranti().getAllEntries(BerthIncomeInstr.class);
		// A negative start or a negative count returns the whole list without paging.
		if (startIndex < 0 || count < 0) {
			return all;
		}
		// Both ends are clamped to the list size, so a page past the end comes back empty. With 25
		// entries, start 20 and count 10 give subList(20, 25), and start 30 gives subList(25, 25).
		return all.subList(Math.min(startIndex, all.size()), Math.min(startIndex + count, all.size()));
	}
}
