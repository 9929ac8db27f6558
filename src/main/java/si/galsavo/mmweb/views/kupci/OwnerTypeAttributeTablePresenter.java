/*
 * Feeds a lazy VNnvrskupAtributi table from the owner type back-end calls. The same filter bean
 * goes to the count and to each page read, so every search uses the filter form's current values.
 * Rows are keyed by "id", with Config.DEFAULT_NUM_OF_TABLE_ROWS rows per page.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VNnvrskupAtributi;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VNnvrskupAtributi. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class OwnerTypeAttributeTablePresenter extends LazyPresenter<VNnvrskupAtributi> {

	private VNnvrskupAtributi nnvrskupAtributiFilterData;

	public OwnerTypeAttributeTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerTypeAttributeTableView view,
			VNnvrskupAtributi nnvrskupAtributiFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VNnvrskupAtributi.class);
		this.nnvrskupAtributiFilterData = nnvrskupAtributiFilterData;
		view.initView(VNnvrskupAtributi.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getOwnerType().getNnvrskupAtributiFilterResultsCount(getMarinaProxy(), nnvrskupAtributiFilterData);
	}

	@Override
	public List<VNnvrskupAtributi> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The start index, page size and sort states come from the lazy table and pass through
		// unchanged.
		return getEjbProxy().getOwnerType().getNnvrskupAtributiFilterResultList(getMarinaProxy(), startIndex, count, nnvrskupAtributiFilterData, userPropSortStates);
	}
}
