/*
 * Drives the print module search window. On construction it sets the caption, builds the filter
 * form, adds the lazy result table and runs a first search. The same filter bean object goes to
 * the form and to the table presenter. A search or clear event reruns the query from the first
 * page.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PrintModuleType;
import si.galsavo.mm.entities.VPrintModuli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class PrintModuleSearchPresenter extends BasePresenter {

	private PrintModuleSearchView view;
	private PrintModuleTablePresenter printModuleTablePresenter;
	private VPrintModuli printModuliFilterData;

	public PrintModuleSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PrintModuleSearchView view,
			VPrintModuli printModuliFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter is replaced by an empty VPrintModuli, so the form and the table always
		// receive a bean.
		this.printModuliFilterData = Objects.nonNull(printModuliFilterData) ? printModuliFilterData : new VPrintModuli();
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("PRINT_MODULES"));
		// The form is built before the table, so in the window's layout the filters and search
		// buttons sit above the table.
		view.init(printModuliFilterData, getDataSourceMap());
		printModuleTablePresenter = view.addPrintModuleTable(getProxy(), printModuliFilterData);
		printModuleTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keyed by VPrintModuli.MODULE_TYPE, the property id the view also lists among its filter
		// fields, so the module type field can take its choices from this list.
		dataSourceMap.put(VPrintModuli.MODULE_TYPE, new ListDataSource<PrintModuleType>(
				getEjbProxy().getSifranti().getAllEntries(PrintModuleType.class, "description"), PrintModuleType.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		printModuleTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		// Searching again after clearing makes the table match the emptied filters right away.
		printModuleTablePresenter.goToFirstPageAndSearch();
	}

	public PrintModuleTablePresenter getPrintModuleTablePresenter() {
		return printModuleTablePresenter;
	}
}
