/*
 * The batch print search window with three more operations for the manager presenter: closing,
 * warnings through the window manager, and the shared file download view, each tied to the
 * presenter's event bus where it takes one.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mmweb.data.ProxyViewData;

public class BatchPrintManagerViewImpl extends BatchPrintSearchViewImpl implements BatchPrintManagerView {

	public BatchPrintManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showFileDownloadView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileDownloadView(getPresenterEventBus(), fileByteData);
	}
}
