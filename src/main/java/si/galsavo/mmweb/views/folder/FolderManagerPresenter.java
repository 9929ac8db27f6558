package si.galsavo.mmweb.views.folder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Mape;
import si.galsavo.mm.entities.VMape;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.FolderEvents;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * The folders of the boat and owner of the filter: the search with buttons that open the insert
 * and remove forms for them. The list reloads after a folder is moved.
 */
public class FolderManagerPresenter extends FolderSearchPresenter {

	private FolderManagerView view;

	public FolderManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FolderManagerView view,
			VMape mapeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, mapeFilterData);
		this.view = view;
		view.initView();
	}

	public void showFolderInsertFormView() {
		view.showFolderInsertFormView(getFolderForBoatAndOwner());
	}

	public void showFolderRemoveFormView() {
		view.showFolderRemoveFormView(getFolderForBoatAndOwner());
	}

	private Mape getFolderForBoatAndOwner() {
		Mape mape = new Mape();
		mape.setIdPlovila(getVMapeFilterData().getIdPlovila());
		mape.setIdLastnika(getVMapeFilterData().getIdLastnika());
		return mape;
	}

	@Subscribe
	public void handleEvent(FolderEvents.ShowFolderInsertFormViewEvent event) {
		showFolderInsertFormView();
	}

	@Subscribe
	public void handleEvent(FolderEvents.ShowFolderRemoveFormViewEvent event) {
		showFolderRemoveFormView();
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		getFolderTablePresenter().goToFirstPageAndSearch();
	}
}
