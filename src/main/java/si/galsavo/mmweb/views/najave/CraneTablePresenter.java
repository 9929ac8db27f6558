package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Lazy table of crane bookings (VNajave), filtered by the bean shared with the search form; rows are coloured by
 * NajaveLiftCellStyleGenerator.
 */
public class CraneTablePresenter extends LazyPresenter<VNajave> {

	private VNajave najaveFilterData;

	public CraneTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CraneTableView view,
			VNajave najaveFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VNajave.class);
		this.najaveFilterData = najaveFilterData;
		view.initView(VNajave.class, "idNajave", Config.DEFAULT_NUM_OF_TABLE_ROWS);
		view.addCellStyleGenerator(proxy);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getNajave().getVNajaveFilterResultsCount(getMarinaProxy(), najaveFilterData);
	}

	@Override
	public List<VNajave> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getNajave().getVNajaveFilterResultList(getMarinaProxy(), startIndex, count, najaveFilterData, userPropSortStates);
	}

	public VNajave getNajaveFilterData() {
		return najaveFilterData;
	}

	/**
	 * The style name of a table row in the given colours ("r,g,b" strings), for the cell style
	 * generators of crane rows.
	 */
	public static String getTableRowCssAppendixFromCSVColors(String backgroundColorCSV, String foregroundColorCSV) {
		return WebUtilityManager.getInstance().getTableRowCssAppendixFromCSVColors(backgroundColorCSV, foregroundColorCSV, null);
	}
}
