/*
 * Adds manager actions to the print module search. An insert event opens a form on a new
 * PrintModuli. A left click on a VPrintModuli row loads the full entity by its module id and opens
 * it. A save success event reruns the search from page one. The superclass constructor builds the
 * filter form and the result table before this constructor asks the view for its insert button.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.VPrintModuli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Tools > Print modules: the modules searched through PrintEJB; a click opens one in its form,
 * insert a new one, and a saved module refreshes the list.
 */
public class PrintModuleManagerPresenter extends PrintModuleSearchPresenter {

	/**
	 * Points to the same view object the superclass holds, kept here with the manager view type
	 * for its extra methods.
	 */
	private PrintModuleManagerView view;

	public PrintModuleManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PrintModuleManagerView view,
			VPrintModuli printModuliFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, printModuliFilterData);
		// This must follow super: the superclass has already added the table, and initView puts
		// the insert button into that table's page navigation bar.
		this.view = view;
		this.view.initView();
	}

	@Subscribe
	public void handleEvent(ReportEvents.InsertPrintModuleEvent event) {
		view.showPrintModuleFormView(new PrintModuli());
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Runs only for a clicked bean whose target class is VPrintModuli or a supertype of it;
		// the row is a VPrintModuli view bean, so the editable PrintModuli is loaded by moduleId
		// before the form opens.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPrintModuli.class)) {
			VPrintModuli selected = (VPrintModuli) event.getSelectedBean();
			view.showPrintModuleFormView(getEjbProxy().getUtils().findEntity(PrintModuli.class, selected.getModuleId()));
		}
	}

	@Subscribe
	public void handleEvent(ReportEvents.PrintModuleWriteToDBSuccessEvent event) {
		getPrintModuleTablePresenter().goToFirstPageAndSearch();
	}
}
