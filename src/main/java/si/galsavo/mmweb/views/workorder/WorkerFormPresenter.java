/*
 * Drives the create-or-edit window for one Nndelavc. The constructor picks insert or edit from
 * whether the entity has a sifra, fills the view with the bean and its choice lists, and marks
 * sifra and opis required. Confirm sends the bean and the insert flag to the worker EJB, then
 * shows a notice, closes the window and posts a success event carrying the entity on the global
 * bus. Cancel only closes.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Inserts or edits one Nndelavc through its EJB; a failed check keeps the form open with a warning.
 */
public class WorkerFormPresenter extends BasePresenter {

	private WorkerFormView view;
	private Nndelavc nndelavc;
	private boolean insertOperation;

	public WorkerFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkerFormView view, Nndelavc nndelavc) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null argument becomes a blank Nndelavc, so the rest of the class never sees a null
		// entity.
		this.nndelavc = Objects.isNull(nndelavc) ? new Nndelavc() : nndelavc;
		// No sifra means insert: a blank Nndelavc with a null sifra gives an INSERT_V caption, and
		// true is passed to the EJB on confirm.
		this.insertOperation = Objects.isNull(this.nndelavc.getSifra());
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("WORKER_NS") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		view.init(nndelavc, getDataSourceMap());
		// Must follow view.init, which creates the form these fields are looked up in.
		view.setFieldInputRequired("sifra");
		view.setFieldInputRequired("opis");

	}

	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Location choices are limited to the active locations of the proxy's current Nuser.
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("type", new ListDataSource<>(Nndelavc.WorkerType.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		// The worker's user and manager are both picked from the active users.
		List<Nuser> users = getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nuser.class, "akt", YesNoKey.YES.engVal(), "user");
		dataSourceMap.put("nuser", new ListDataSource<>(users, Nuser.class));
		// Both keys share one list instance.
		dataSourceMap.put("manager", new ListDataSource<>(users, Nuser.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// A CheckException from this call skips the notification, the close and the success
			// post below.
			getEjbProxy().getWorker().checkAndInsertOrUpdateNndelavc(getMarinaProxy(), nndelavc, insertOperation);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new CodebookEvents.CodebookWriteToDBSuccessEvent().setEntity(nndelavc));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
