/*
 * Drives the folder insert window: the constructor captions the view, builds its form on the given
 * bean with a folder list for idNmape and marks that field required. Confirm sends the boat,
 * owner, folder number and comment from the bean to insertNewFolder; on success it notifies,
 * closes the window and posts a RefreshViewEvent on the global bus, and on a CheckException it
 * shows the message and leaves the window open. Cancel only closes.
 */
package si.galsavo.mmweb.views.folder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Mape;
import si.galsavo.mm.entities.VNmape;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * Puts a free folder (by its number) in use for the boat and owner of the folder bean, through FolderEJB, which rejects a missing folder number.
 */
public class FolderInsertFormPresenter extends BasePresenter {

	private FolderInsertFormView view;
	private Mape mape;

	public FolderInsertFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FolderInsertFormView view, Mape mape) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.mape = mape;
		view.setViewCaption(getProxy().getTranslation("FOLDER_NS") + " - " + getProxy().getTranslation("INSERT_V"));
		// init must come before the required mark, since the view creates the form fields there.
		view.init(mape, getDataSourceMap());
		view.setFieldInputRequiredById("idNmape");
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		VNmape nmapeFilterData = new VNmape();
		// The choice list holds only folders unassigned to a boat and is read once here, so it
		// does not change while the window is open.
		nmapeFilterData.setUnassignedToBoat(true);
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("idNmape", new ListDataSource<>(getEjbProxy().getFolder().getNmapeResultList(getMarinaProxy(), nmapeFilterData),
				VNmape.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getFolder().insertNewFolder(getMarinaProxy(), mape.getIdPlovila(), mape.getIdLastnika(), mape.getIdNmape(), mape.getMaplok());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			view.closeView();
			getGlobalEventBus().post(new RefreshViewEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
