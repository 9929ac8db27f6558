/*
 * Builds the quick-options window as two fixed-width buttons that post events to the presenter
 * bus. It also carries out the presenter's requests to close itself, hide the details button, or
 * hand off to the shared view shower. The details button posts ShowReportDetailsEvent. The log
 * button posts ShowActManagerViewEvent, which carries the table name the presenter uses for the
 * log filter.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class ReportSelectionQuickOptionsViewImpl extends BaseViewWindowImpl implements ReportSelectionQuickOptionsView {

	private TableButton showReportDetailsButton;
	private TableButton showActButton;

	public ReportSelectionQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	private void initLayout() {
		showReportDetailsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("REPORT_NS") + " " + getProxy().getTranslation("DETAIL_NP"), 
				new ReportEvents.ShowReportDetailsEvent());
		showReportDetailsButton.setWidth(200f, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showReportDetailsButton, getProxy().getStyleGenerator());
		
		// The POROCILA table name travels inside the event and is read back by the presenter when
		// it builds the log filter together with the record id.
		showActButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent("POROCILA"));
		showActButton.setWidth(200f, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showActButton, getProxy().getStyleGenerator());
		getLayout().addComponents(new Component[] { showReportDetailsButton, showActButton });
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setShowReportDetailsButtonVisible(boolean visible) {
		showReportDetailsButton.setVisible(visible);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		// The presenter calls this right after closeView, so the new view opens as this window
		// goes away; it is given this window's presenter bus.
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);		
	}

	@Override
	public void showReportShowDetailsView(Porocila porocila) {
		getProxy().getViewShower().showReportDetailsView(getPresenterEventBus(), porocila);
	}

}
