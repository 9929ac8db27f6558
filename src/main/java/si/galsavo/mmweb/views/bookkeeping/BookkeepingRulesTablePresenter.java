/*
 * Lazy, paged table presenter for bookkeeping rules. The constructor sets up the view with the id
 * property, the default page size and the "default" column set. The base LazyPresenter then calls
 * getNumberOfResults and getResultList to fill pages. Both calls run the same filter object
 * through the bookkeeping service, so the count and the pages agree.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class BookkeepingRulesTablePresenter extends LazyPresenter<BookkeepingRules> {

	private BookkeepingRules bookkeepingRulesFilterData;
	
	public BookkeepingRulesTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			BookkeepingRulesTableView view, BookkeepingRules bookkeepingRulesFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, BookkeepingRules.class);
		this.bookkeepingRulesFilterData = bookkeepingRulesFilterData;
		// "idBookkeepingRules" is the id property given to the table view, and each page holds
		// Config.DEFAULT_NUM_OF_TABLE_ROWS rows.
		view.initView(BookkeepingRules.class, "idBookkeepingRules", getNumberOrRows(), getTablePropertySetId());
		view.addCellStyleGenerator();
	}
	
	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}
	
	private String getTablePropertySetId() {
		return "default";
	}
	
	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getKnjizba().getBookkeepingRulesFilterResultsCount(getMarinaProxy(), bookkeepingRulesFilterData);
	}
	
	@Override
	public List<BookkeepingRules> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select one page; for example, page three with 20 rows per page asks
		// for startIndex 40 and count 20, sorted by the user's column sort states.
		return getEjbProxy().getKnjizba().getBookkeepingRulesFilterResultList(getMarinaProxy(), startIndex, count, bookkeepingRulesFilterData, userPropSortStates);
	}

}
