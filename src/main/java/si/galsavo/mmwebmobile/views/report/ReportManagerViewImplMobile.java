/*
 * Runs the mobile report manager on top of the search view it extends. Button, upload and message
 * calls have no effect here, and closing navigates back. The batch print, report form and report
 * generate views open through the mobile view shower with the presenter event bus.
 */
package si.galsavo.mmwebmobile.views.report;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.VBatchPrint;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.report.ReportManagerView;

public class ReportManagerViewImplMobile extends ReportSearchViewImplMobile implements ReportManagerView {

	public ReportManagerViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {}

	@Override
	public void setInsertReportButtonEnabled(boolean enabled) {}

	@Override
	public void setInsertReportButtonVisible(boolean visible) {}
	
	@Override
	public void setFileUploadVisible(boolean visible) {}

	/**
	 * The empty bodies here and in showError mean that presenter notifications and errors show
	 * nothing on this view.
	 */
	@Override
	public void showNotification(String notification) {}

	@Override
	public void showError(String error) {}

	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void showBatchPrintManagerView(VBatchPrint batchPrintFilterData) {
		getProxy().getViewShowerMobile().showBatchPrintManagerView(getPresenterEventBus(), batchPrintFilterData);
	}

	@Override
	public void showReportFormView(Porocila porocila) {
		getProxy().getViewShowerMobile().showReportFormView(getPresenterEventBus(), porocila);
	}
	
	@Override
	public void showReportQuickOptionsView(VPorocila porocila) {}

	@Override
	public void showReportGenerateFormView(Porocila porocila) {
		getProxy().getViewShowerMobile().showReportGenerateFormView(getPresenterEventBus(), porocila);
	}

}
