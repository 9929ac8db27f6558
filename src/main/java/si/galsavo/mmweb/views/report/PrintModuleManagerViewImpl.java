/*
 * Adds an insert button to the print module search window and opens module forms through the
 * proxy's view shower, handing over the presenter event bus.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class PrintModuleManagerViewImpl extends PrintModuleSearchViewImpl implements PrintModuleManagerView {

	public PrintModuleManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		// Built with an explicit ReportEvents.InsertPrintModuleEvent, the event type the manager
		// presenter subscribes to for opening an empty form.
		InsertButton insertButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new ReportEvents.InsertPrintModuleEvent());
		// getPrintModuleTableView stays null until addPrintModuleTable has run, so this call must
		// come after the search presenter's init.
		getPrintModuleTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(insertButton);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showPrintModuleFormView(PrintModuli printModuli) {
		getProxy().getViewShower().showPrintModuleFormView(getPresenterEventBus(), printModuli);
	}
}
