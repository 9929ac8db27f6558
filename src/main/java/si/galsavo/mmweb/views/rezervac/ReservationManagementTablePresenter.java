/*
 * Serves the lazy reservation table's count and page requests from the reservations management
 * EJB, always using the caller's filter bean. A page request uses the table's own sort states when
 * there are any. Otherwise it falls back to the order set through setPropSortStates. The count
 * never depends on sorting.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of reservations (VReservation, one row per detail) read through
 * ReservationsManagementEJB with the filter handed in by the caller. The sort order set by the
 * caller applies until the user sorts by a column header.
 */
public class ReservationManagementTablePresenter extends LazyPresenter<VReservation> {

	private VReservation reservationFilterData;
	/**
	 * Null until setPropSortStates is called. Until then, a page request with no user sort passes
	 * null to the EJB.
	 */
	private LinkedHashMap<String, Boolean> propSortStates;

	public ReservationManagementTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ReservationManagementTableView view, VReservation reservationFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VReservation.class);
		this.reservationFilterData = reservationFilterData;
		// Rows are keyed by rezervacDetailId. The property set id comes from the filter, or is
		// "default" when that value is blank.
		view.initView(VReservation.class, "rezervacDetailId", Config.DEFAULT_NUM_OF_TABLE_ROWS, getTablePropertySetId());
	}

	private String getTablePropertySetId() {
		return StringUtils.isNotBlank(reservationFilterData.getTablePropertySetId()) ? reservationFilterData.getTablePropertySetId() : "default";
	}

	public void setPropSortStates(LinkedHashMap<String, Boolean> propSortStates) {
		this.propSortStates = propSortStates;
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getReservationsManagement().getReservationFilterResultsCount(getMarinaProxy(), reservationFilterData);
	}

	@Override
	public List<VReservation> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// For example, with no header sort (a null or empty map) and a caller order already set,
		// the caller's order is used. Once the user sorts by a column, the user's order replaces
		// the caller's order entirely.
		LinkedHashMap<String, Boolean> sortStates = (Objects.isNull(userPropSortStates) || userPropSortStates.isEmpty()) ? propSortStates
				: userPropSortStates;
		return getEjbProxy().getReservationsManagement().getReservationFilterResultList(getMarinaProxy(), startIndex, count,
				reservationFilterData, sortStates);
	}

	/**
	 * Returns the live filter bean, so changes made to it affect the next count and page requests.
	 */
	public VReservation getReservationFilterData() {
		return reservationFilterData;
	}
}
