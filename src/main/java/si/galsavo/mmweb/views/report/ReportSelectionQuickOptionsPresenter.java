/*
 * Drives a small window of quick actions for one selected report record. On construction it sets
 * the caption, tries to load the record's details text from a file under the report path, and
 * shows the details button only when the record then holds details. Button clicks arrive as events
 * on the presenter bus. Each handler closes this window before asking the view to open the next
 * one: either the activity log filtered to this record, or the details viewer.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class ReportSelectionQuickOptionsPresenter extends BasePresenter {

	private ReportSelectionQuickOptionsView view;
	private Porocila porocilaSelected;

	public ReportSelectionQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ReportSelectionQuickOptionsView view, Porocila porocilaSelected) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.porocilaSelected = porocilaSelected;
		view.setViewCaption(proxy.getTranslation("OPTION_NP") + " - " + proxy.getTranslation("REPORT_NS"));
		// Loading has to run before setButtonsVisibility, because the button's visibility is
		// decided from the details this step may store on the record.
		setDefaultFieldValues();
		setButtonsVisibility();
	}

	private void setButtonsVisibility() {
		view.setShowReportDetailsButtonVisible(Objects.nonNull(porocilaSelected.getReportDetails()));
	}

	private void setDefaultFieldValues() {
		String reportDetailsFileName = getEjbProxy().getCrystalTools().getReportDetailsFileName(porocilaSelected.getDatotekaPor());
		reportDetailsFileName = getEjbProxy().getCrystalTools().getExistingCaseInsensitiveFileName(getEjbProxy().getCrystalTools().getReportPath(), reportDetailsFileName);
		String reportDetails = FileUtils.readContentFromFile(getEjbProxy().getCrystalTools().getReportPath() + reportDetailsFileName);
		// Blank content leaves the record's existing details as they were, so the button can still
		// show if the record already carried details.
		if(StringUtils.isNotBlank(reportDetails)) {
			porocilaSelected.setReportDetails(reportDetails);
		}
	}

	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		view.showActManagerView(new VAct(event.getTableName(), porocilaSelected.getIdPorocila().toString()));
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.ShowReportDetailsEvent event) {
		view.closeView();
		view.showReportShowDetailsView(porocilaSelected);
	}
	
}
