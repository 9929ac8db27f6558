/*
 * Supplies lazily paged VNncard rows for the payment type table. LazyPresenter asks for the total
 * count and for each page, and both queries go to the payment type EJB with the filter bean. That
 * bean is held by reference, so every search uses the values the filter form holds at that moment.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VNncard;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class PaymentTypeTablePresenter extends LazyPresenter<VNncard> {

	private VNncard nncardFilterData;

	public PaymentTypeTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PaymentTypeTableView view,
			VNncard nncardFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VNncard.class);
		this.nncardFilterData = nncardFilterData;
		// The view is initialised before the active status style generator is added.
		view.initView(VNncard.class, "idCards", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getPaymentType().getNncardFilterResultsCount(getMarinaProxy(), nncardFilterData);
	}

	@Override
	public List<VNncard> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Returns at most count rows starting at startIndex, for example up to ten rows from
		// offset 20. Sorting follows userPropSortStates, whose LinkedHashMap keeps the order in
		// which properties were added.
		return getEjbProxy().getPaymentType().getNncardFilterResultList(getMarinaProxy(), startIndex, count, nncardFilterData, userPropSortStates);
	}
}
