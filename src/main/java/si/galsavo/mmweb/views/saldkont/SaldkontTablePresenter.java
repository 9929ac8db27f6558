/*
 * Shows a lazily loaded table of VSaldkont rows that match the filter object given at
 * construction. The constructor configures the view at once with a row count, a property set id
 * and column visibility. The getNumberOfResults and getResultList overrides answer the
 * LazyPresenter's requests for a total count and for one page, both sending the same filter to the
 * saldkont service. getAllResultList reuses that service call without a page window.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class SaldkontTablePresenter extends LazyPresenter<VSaldkont> {

	private InvoiceTableView view;
	private VSaldkont saldkontFilterData;

	public SaldkontTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, InvoiceTableView view,
			VSaldkont saldkontFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VSaldkont.class);
		this.view = view;
		this.saldkontFilterData = saldkontFilterData;
		// initView runs last because it reads view and saldkontFilterData, which must already be
		// assigned.
		initView();
	}

	private void initView() {
		view.initView(VSaldkont.class, "saldkontIdSaldkont",
				getNumberOrRows(), getTablePropertySetId());
		view.addCellStyleGenerator(getProxy());
		setColumnsVisibility();
	}

	/**
	 * Falls back to Config.DEFAULT_NUM_OF_TABLE_ROWS when the filter carries no row count.
	 */
	private Integer getNumberOrRows() {
		return saldkontFilterData.getNumberOfRows() == null ? Config.DEFAULT_NUM_OF_TABLE_ROWS
				: saldkontFilterData.getNumberOfRows();
	}

	private String getTablePropertySetId() {
		return saldkontFilterData.getTablePropertySetId() == null ? getDefaultTableProperySetId() : saldkontFilterData.getTablePropertySetId();
	}

	/**
	 * Portal users get a different default property set id from regular users, so the two tables
	 * are configured separately.
	 */
	private String getDefaultTableProperySetId() {
		if(getProxy().isMarinaMasterPortal()) {
			return "PROPERTY_SET_ID_SALDKONT_PORTAL";
		} else {
			return "PROPERTY_SET_ID_SALDKONT";
		}
	}

	/**
	 * With the locations module on, the location column shows only when the filter is not already
	 * narrowed to one location id. With the module off, the column is removed entirely.
	 */
	public void setColumnsVisibility() {
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.MARINA_LOCATIONS_MODULE)) {
			view.setColumnVisible("nnlocationOpis", Objects.isNull(saldkontFilterData.getSaldkontNnlocationId()));
		} else {
			view.removeColumn("nnlocationOpis");
		}
	}

	@Override
	public Long getNumberOfResults() {
		return getProxy().getEjbProxy().getSaldkont().getSaldkontFilterResultsCount(getMarinaProxy(), saldkontFilterData);
	}

	@Override
	public List<VSaldkont> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// An empty user sort map means the user has not sorted the table, so the filter's own sort
		// states are used instead.
		return getProxy().getEjbProxy().getSaldkont().getSaldkontFilterResultList(getProxy().getMarinaProxy(), startIndex, count,
				saldkontFilterData, userPropSortStates.isEmpty() ? saldkontFilterData.getPropertiesSortStates() : userPropSortStates);
	}

	public List<VSaldkont> getAllResultList() {
		// Same service call as getResultList, but with -1 for start index and count and a null
		// sort map instead of a page window.
		return getProxy().getEjbProxy().getSaldkont().getSaldkontFilterResultList(getMarinaProxy(), -1, -1, saldkontFilterData, null);
	}
}
