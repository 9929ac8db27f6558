/*
 * Feeds the lazily paged reservation table by counting and fetching VRezervac rows from the
 * backend for the filter bean given at construction, and it configures its view while being
 * constructed. The constructor calls init only after super has run and the fields are set, since
 * init reads both the view and the filter bean.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class ReservationTablePresenter extends LazyPresenter<VRezervac> {

	private ReservationTableView view;
	private VRezervac rezervacFilterData;
	
	public ReservationTablePresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, ReservationTableView view, VRezervac rezervacFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VRezervac.class);
		this.view = view;
		this.rezervacFilterData = rezervacFilterData;
		init();
	}
	
	private void init() {
		// Rows are keyed by idRezervacDetail, and the column layout comes from the default
		// property set.
		view.initView(VRezervac.class, "idRezervacDetail", 
				getNumberOrRows(), getTablePropertySetId());
		setColumnsVisibility();
		addDynamicCustomColors();
		view.addCellStyleGenerator(getMarinaProxy(), getEjbProxy());
	}
	
	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}
	
	private String getTablePropertySetId() {
		return "default";
	}
	
	private void setColumnsVisibility() {
		if(!rezervacFilterData.isCalculateBoatLengthSold()) {
			view.removeColumn("boatLengthSold");
		}
	}
	
	private void addDynamicCustomColors() {
		// One CSS style is registered for each backend reservation color before the cell style
		// generator is added.
		List<ColorRGBData> colors = getEjbProxy().getRezervacSvg().getReservationColors();
		for(ColorRGBData color : colors) {
			view.addCssStyleFromColorRGBData(color);
		}
	}
	
	@Override
	public Long getNumberOfResults() {
		return getProxy().getEjbProxy().getRezervac().getVRezervacFilterResultsCount(getMarinaProxy(), rezervacFilterData);
	}
	
	@Override
	public List<VRezervac> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select one page of rows, and the LinkedHashMap keeps the order in
		// which the sort properties were entered.
		return getEjbProxy().getRezervac().getVRezervacFilterResultList(getMarinaProxy(), startIndex, count, 
				rezervacFilterData, userPropSortStates);
	}
}
