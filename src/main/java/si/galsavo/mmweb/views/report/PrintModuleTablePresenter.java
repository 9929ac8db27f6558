/*
 * Supplies rows to the lazy print module table. The count and each page come from the print
 * service, using the filter bean shared with the search form. That bean is read at the moment of
 * each call, so the count and the rows follow the same criteria.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPrintModuli;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class PrintModuleTablePresenter extends LazyPresenter<VPrintModuli> {

	private VPrintModuli printModuliFilterData;

	public PrintModuleTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PrintModuleTableView view,
			VPrintModuli printModuliFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPrintModuli.class);
		this.printModuliFilterData = printModuliFilterData;
		// Sets up the table for VPrintModuli rows, with moduleId passed as the id property and the
		// configured default number of rows.
		view.initView(VPrintModuli.class, "moduleId", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getPrint().getPrintModuliFilterResultsCount(getMarinaProxy(), printModuliFilterData);
	}

	@Override
	public List<VPrintModuli> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Sort states arrive in a LinkedHashMap, so their insertion order reaches the service
		// unchanged.
		return getEjbProxy().getPrint().getPrintModuliFilterResultList(getMarinaProxy(), startIndex, count, printModuliFilterData, userPropSortStates);
	}
}
