package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Lists the meters of the online metering system that no attachment uses yet. The meter picked is
 * handed to the caller in a TableSelectionChangedEvent with the table id ONLINE_ATTACHMENT_TABLE_ID,
 * and the window closes.
 */
public class AttachmentOnlineSelectionPresenter extends BasePresenter {

	public static final String ONLINE_ATTACHMENT_TABLE_ID = "onlineAttachmentTableId";

	private AttachmentOnlineSelectionView view;
	private Nnpriklj nnprikljFilterData;

	public AttachmentOnlineSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AttachmentOnlineSelectionView view,
			Nnpriklj nnprikljFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnprikljFilterData = Objects.isNull(nnprikljFilterData) ? new Nnpriklj() : nnprikljFilterData;
		view.setViewCaption(getProxy().getTranslation("SELECT_V"));
		view.init(this.nnprikljFilterData);
		searchOnlineAttachments();
	}

	/**
	 * The metering system gives no list when it pushes its meters itself; the table is then empty.
	 */
	private void searchOnlineAttachments() {
		List<Nnpriklj> onlineAttachments = getEjbProxy().getAttachments().getOnlineAttachmentsByFilters(nnprikljFilterData);
		view.updateOnlineAttachmentsTable(Objects.isNull(onlineAttachments) ? Collections.emptyList() : onlineAttachments);
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		searchOnlineAttachments();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Nnpriklj.class)) {
			view.closeView();
			getGlobalEventBus().post(new TableSelectionChangedEvent(ONLINE_ATTACHMENT_TABLE_ID, Nnpriklj.class, event.getSelectedBean(), null));
		}
	}
}
