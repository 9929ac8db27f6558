/*
 * Opens a details view for one selected report. Construction sets a translated caption and loads
 * the report's details text from a file under the report path into the selected entity before the
 * view is built from it. A cancel-button event received through the Guava EventBus subscription
 * closes the view.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.utils.FileUtils;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;

public class ReportShowDetailsPresenter extends BasePresenter {

	private ReportShowDetailsView view;
	/**
	 * The entity passed in; it is changed in place when its details text is loaded.
	 */
	private Porocila porocilaSelected;

	public ReportShowDetailsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ReportShowDetailsView view, Porocila porocilaSelected) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.porocilaSelected = porocilaSelected;
		// The caption is set first. The form is built afterwards from porocilaSelected as passed
		// in.
		init(proxy);
	}

	private void init(ProxyData proxy) {
		view.setViewCaption(proxy.getTranslation("REPORT_NS") + " - " + proxy.getTranslation("DETAIL_NP"));
		setDefaultFieldValues();
		// No list data sources are passed, so the view gets a null map.
		view.init(porocilaSelected, null);
	}

	/**
	 * Derives the details file name from the report's file name and matches it against existing
	 * files ignoring case. It then stores the file's content on porocilaSelected, so it must run
	 * before view.init.
	 */
	private void setDefaultFieldValues() {
		String reportDetailsFileName = getEjbProxy().getCrystalTools().getReportDetailsFileName(porocilaSelected.getDatotekaPor());
		reportDetailsFileName = getEjbProxy().getCrystalTools().getExistingCaseInsensitiveFileName(getEjbProxy().getCrystalTools().getReportPath(), reportDetailsFileName);
		porocilaSelected.setReportDetails(FileUtils.readContentFromFile(getEjbProxy().getCrystalTools().getReportPath() + reportDetailsFileName));
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
}
