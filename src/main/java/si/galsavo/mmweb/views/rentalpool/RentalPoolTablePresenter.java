/*
 * Supplies lazily paged rental pool rows to the result table. The row count and each page come
 * from the rental pool service and use the same filter object. That object is read on every query,
 * so edits made to it elsewhere show up in the next search. The table's id property, page size and
 * column property set are fixed in the constructor.
 */
package si.galsavo.mmweb.views.rentalpool;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class RentalPoolTablePresenter extends LazyPresenter<VRentalPoolCalc> {

	private VRentalPoolCalc rentalPoolFilterData;
	private RentalPoolTableView view;
	
	public RentalPoolTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, RentalPoolTableView view,
			VRentalPoolCalc rentalPoolFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VRentalPoolCalc.class);
		this.rentalPoolFilterData = rentalPoolFilterData;
		this.view = view;
		// "idRentalPool" is the row id property, and "default" picks the column property set.
		view.initView(VRentalPoolCalc.class, "idRentalPool", getNumberOrRows(), getTablePropertySetId());
		view.addTableCellStyleGenerator();
	}

	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}
	
	private String getTablePropertySetId() {
		return "default";
	}

	@Override
	public Long getNumberOfResults() {
		// Counted with the same filter as the page query, so paging stays in step with the rows
		// returned.
		return getEjbProxy().getRentalPool().getRentalPoolFilterResultsCount(getMarinaProxy(), rentalPoolFilterData);
	}

	@Override
	public List<VRentalPoolCalc> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The sort states pass through unchanged; LinkedHashMap keeps the order in which the
		// sorted columns were added.
		return getEjbProxy().getRentalPool().getRentalPoolFilterResultList(getMarinaProxy(), startIndex, count, rentalPoolFilterData, userPropSortStates);
	}
	
	public void updateResultTable(List<VRentalPoolCalc> calculations) {
		view.updateResultTable(calculations);		
	}
}
