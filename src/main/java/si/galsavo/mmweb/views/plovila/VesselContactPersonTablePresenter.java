/*
 * Supplies the vessel contact person table with paged data: the constructor sets up the view with
 * its id property, default row count and property set, and the two overrides fetch the count and
 * one page of VKontOsbPlovila rows from the EJB proxy for the held filter.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VKontOsbPlovila;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class VesselContactPersonTablePresenter extends LazyPresenter<VKontOsbPlovila>{

	/**
	 * The same filter reference the manager presenter holds, read again on every count and page
	 * query.
	 */
	private VKontOsbPlovila kontOsbPlovilaFilterData;

	public VesselContactPersonTablePresenter(EventBus eventBus, EventBus viewEventBus, ProxyData proxy,
			VesselContactPersonTableView view, VKontOsbPlovila kontOsbPlovilaFilterData) {
		super(eventBus, viewEventBus, proxy, view, VKontOsbPlovila.class);
		this.kontOsbPlovilaFilterData = kontOsbPlovilaFilterData;
		// The row id property is idKontOsbPlovila; row count comes from
		// Config.DEFAULT_NUM_OF_TABLE_ROWS and the property set is "default".
		view.initView(VKontOsbPlovila.class, "idKontOsbPlovila", getNumberOrRows(), getTablePropertySetId());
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
		return getProxy().getEjbProxy().getVesselContactPerson().getKontOsbPlovilaFilterResultsCount(
				getMarinaProxy(), kontOsbPlovilaFilterData);
	}
	
	@Override
	public List<VKontOsbPlovila> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Returns up to count rows starting at startIndex, ordered by the user's sort states in
		// their insertion order.
		return getProxy().getEjbProxy().getVesselContactPerson().getKontOsbPlovilaFilterResultList(
				getMarinaProxy(), startIndex, count, kontOsbPlovilaFilterData, userPropSortStates);
	}
	
}
