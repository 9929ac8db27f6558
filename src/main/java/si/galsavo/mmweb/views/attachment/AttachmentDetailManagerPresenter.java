/*
 * Runs the attachment-detail window. The view builds a table presenter on its own bus, which this
 * class keeps and searches from the first page at once. Left and right clicks both load the full
 * Priklj entity and open its quick options. Save, delete and meter-state success events refresh
 * the table and are passed on unchanged to the global bus.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;

import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;

/**
 * Lists the attachment details (meter readings per boat) of the filter. A click opens the quick
 * options of the detail; the table reloads when a detail or a meter state is saved.
 */
public class AttachmentDetailManagerPresenter extends BasePresenter {

	private AttachmentDetailManagerView view;
	private AttachmentDetailTablePresenter attachmentDetailTablePresenter;

	public AttachmentDetailManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AttachmentDetailManagerView view, VPriklj prikljFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("ATTACHMENT_NS"));
		attachmentDetailTablePresenter = view.addAttachmentDetailTable(getProxy(), prikljFilterData);
		attachmentDetailTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * With exactly one detail listed, its meter's state form opens at once.
	 */
	public void showCounterInventoryStateFormViewOnOneResult() {
		List<VPriklj> lastResultList = attachmentDetailTablePresenter.getLastResultList();
		// Reads the rows of the table's last search, so it is meaningful only after a search.
		// Example: one row opens the form for that row's nnprikljId, while zero or two rows open
		// nothing.
		if (lastResultList.size() == 1) {
			view.showCounterInventoryStateFormView(lastResultList.get(0).getNnprikljId());
		}
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		showQuickOptionsForSelectedBean(event.getSelectedBean(), event.getTargetClass());
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		showQuickOptionsForSelectedBean(event.getSelectedBean(), event.getTargetClass());
	}

	private void showQuickOptionsForSelectedBean(Object selectedBean, Class<?> targetClass) {
		// An empty click or a bean of another type is ignored.
		if (selectedBean != null && targetClass.isAssignableFrom(VPriklj.class)) {
			Priklj priklj = getEjbProxy().getUtils().findEntity(Priklj.class, ((VPriklj) selectedBean).getIdPriklj());
			view.showAttachmentDetailQuickOptionsView(priklj);
		}
	}

	@Subscribe
	public void handleEvent(AttachmentEvents.AttachmentDetailWriteToDBSuccessEvent event) {
		attachmentDetailTablePresenter.search();
		// The same event object goes on to the global bus, so that views outside this window can
		// react as well.
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(AttachmentEvents.AttachmentDetailDeleteFromDbSuccessEvent event) {
		// A delete refreshes with searchAndGoToPreviousPageIfNeeded rather than search, since
		// removing rows can leave fewer pages.
		attachmentDetailTablePresenter.searchAndGoToPreviousPageIfNeeded();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(AttachmentEvents.CounterStateWriteToDBSuccessEvent event) {
		attachmentDetailTablePresenter.search();
		getGlobalEventBus().post(event);
	}

	public AttachmentDetailManagerView getView() {
		return view;
	}

	public AttachmentDetailTablePresenter getAttachmentDetailTablePresenter() {
		return attachmentDetailTablePresenter;
	}
}
