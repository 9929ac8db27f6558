/*
 * Window that hosts the attachment-detail table and opens the detail's quick options and the meter
 * state form through the view shower, each time with this window's presenter bus.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

public class AttachmentDetailManagerViewImpl extends BaseViewWindowImpl implements AttachmentDetailManagerView {

	public AttachmentDetailManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public AttachmentDetailTablePresenter addAttachmentDetailTable(ProxyData proxy, VPriklj prikljFilterData) {
		// Each table gets a new bus as its own presenter bus and this window's presenter bus as
		// its global bus, so whatever the table posts globally reaches this window.
		EventBus localEventBus = new EventBus();
		AttachmentDetailTableViewImpl tableViewImpl = new AttachmentDetailTableViewImpl(localEventBus, getProxy());
		AttachmentDetailTablePresenter tablePresenter = new AttachmentDetailTablePresenter(getPresenterEventBus(), localEventBus, proxy,
				tableViewImpl, prikljFilterData);
		// Only the table component goes into the layout; the presenter is returned for the caller
		// to keep.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showAttachmentDetailQuickOptionsView(Priklj priklj) {
		getProxy().getViewShower().showAttachmentDetailQuickOptionsView(getPresenterEventBus(), priklj);
	}

	@Override
	public void showCounterInventoryStateFormView(Long nnprikljId) {
		getProxy().getViewShower().showCounterInventoryStateFormView(getPresenterEventBus(), nnprikljId, null, false, true);
	}
}
