/*
 * Extends the report search view with an insert button and a report file upload, placed in the
 * report table's page navigation bar. It opens follow-up windows through the proxy's view shower,
 * passing the presenter event bus. initView must run before the enable and visibility setters,
 * because it creates both controls.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.common.enums.FileType;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.VBatchPrint;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class ReportManagerViewImpl extends ReportSearchViewImpl implements ReportManagerView {

	private InsertButton insertReportButton;
	private UploadComponent fileUploadComponent;
	
	public ReportManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		// The button carries an InsertReportEvent, which ReportManagerPresenter answers by opening
		// an empty report form.
		insertReportButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(),
				new ReportEvents.InsertReportEvent());
		
		// The upload is set up with the presenter bus, FileType.RPT and its own
		// IndependentWindowManager, which wraps the proxy's window manager.
		fileUploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(),
				FileType.RPT, new IndependentWindowManager(getProxy().getWindowManager()));
				
		buttonsLayout.addComponents(new Component[] { insertReportButton, fileUploadComponent });
		// The buttons go before the pager's navigation controls in the report table instead of
		// into the window layout.
		getReportTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}
	
	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setInsertReportButtonEnabled(boolean buttonEnabled) {
		insertReportButton.setEnabled(buttonEnabled);
	}

	@Override
	public void setInsertReportButtonVisible(boolean buttonVisibility) {
		insertReportButton.setVisible(buttonVisibility);
	}

	@Override
	public void setFileUploadVisible(boolean uploadVisible) {
		fileUploadComponent.setVisible(uploadVisible);
	}

	/**
	 * Each show method passes the presenter bus and its data to the view shower.
	 */
	@Override
	public void showBatchPrintManagerView(VBatchPrint batchPrintFilterData) {
		getProxy().getViewShower().showBatchPrintManagerView(getPresenterEventBus(), batchPrintFilterData);
	}

	@Override
	public void showReportFormView(Porocila porocila) {
		getProxy().getViewShower().showReportFormView(getPresenterEventBus(), porocila);
	}
	
	@Override
	public void showReportQuickOptionsView(VPorocila porocila) {
		getProxy().getViewShower().showReportQuickOptionsView(getPresenterEventBus(), porocila);
	}
	
	@Override
	public void showReportGenerateFormView(Porocila report) {
		getProxy().getViewShower().showReportGenerateFormView(getPresenterEventBus(), report);
	}
	
}
