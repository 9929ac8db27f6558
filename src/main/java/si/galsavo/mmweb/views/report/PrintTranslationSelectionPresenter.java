/*
 * Shows the print translations that match the given filter bean and lets the user pick one. The
 * table is loaded once at construction. A selection closes the window and posts
 * PrintTranslationSelectionSuccessEvent with the chosen row on the global bus.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;

import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class PrintTranslationSelectionPresenter extends BasePresenter {

	private PrintTranslationSelectionView view;
	private VPrintPrevod printPrevodFilterData;
	
	public PrintTranslationSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PrintTranslationSelectionView view, VPrintPrevod printPrevodFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.printPrevodFilterData = printPrevodFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("SELECT_REPORT"));
		view.init();
		updatePrintTranslationsTable();
	}
	
	private void updatePrintTranslationsTable() {
		List<VPrintPrevod> printTranslations = getEjbProxy().getPrint().getPrintPrevodFilterResultList(getMarinaProxy(), 
				-1, -1, printPrevodFilterData, null);
		view.updatePrintTranslationsTable(printTranslations);
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A selection change with no selected bean, such as a deselect, is ignored.
		if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(VPrintPrevod.class)) {
			VPrintPrevod selectedPrintPrevod = (VPrintPrevod) event.getSelectedBean();
			doActionOnSelectedPrintTranslation(selectedPrintPrevod);
		}
	}
	
	private void doActionOnSelectedPrintTranslation(VPrintPrevod printTranslation) {
		// The window closes before the event is posted, so it is already gone when listeners
		// react.
		view.closeView();
		getGlobalEventBus().post(new ReportEvents.PrintTranslationSelectionSuccessEvent().setEntity(printTranslation));
	}
}
