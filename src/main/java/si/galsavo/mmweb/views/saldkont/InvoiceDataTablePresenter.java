/*
 * Supplies rows to the lazy VRacunData table. The base LazyPresenter calls getNumberOfResults for
 * the total and getResultList for each page. Both pass the same filter bean to the invoice data
 * EJB, so the total and the pages agree.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of invoice rows, filtered by the bean given to the constructor; a filter
 * without a row count shows the default number of rows.
 */
public class InvoiceDataTablePresenter extends LazyPresenter<VRacunData> {

	private VRacunData racunDataFilterData;

	public InvoiceDataTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, InvoiceDataTableView view,
			VRacunData racunDataFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VRacunData.class);
		this.racunDataFilterData = racunDataFilterData;
		// Rows are keyed by idRacunData. A filter with numberOfRows 5 shows five rows per page; a
		// filter with null falls back to Config.DEFAULT_NUM_OF_TABLE_ROWS. The filter itself must
		// not be null.
		view.initView(VRacunData.class, "idRacunData",
				racunDataFilterData.getNumberOfRows() == null ? Config.DEFAULT_NUM_OF_TABLE_ROWS : racunDataFilterData.getNumberOfRows(), "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getInvoiceData().getRacunDataFilterResultsCount(getMarinaProxy(), racunDataFilterData);
	}

	@Override
	public List<VRacunData> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getInvoiceData().getRacunDataFilterResultList(getMarinaProxy(), startIndex, count, racunDataFilterData,
				userPropSortStates);
	}
}
