/*
 * Builds the insert or edit window for one MVzorciPs and saves it. The constructor chooses insert
 * mode when the entity has no idVps. Only in that mode does it fill defaults through the sample
 * EJB. It then gives the entity and the code-list sources to the view and marks the service and
 * start-date fields required. Confirming passes the same entity object to
 * checkAndInsertOrUpdateMVzorciPs. A CheckException keeps the window open with a warning. Success
 * shows a notice, closes the window and posts SampleWriteToDBSuccessEvent on the global bus.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.SampleEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * One sample (a service on a contract) saved through SampleEJB, which rejects what it cannot store; a new sample gets the sample defaults first.
 */
public class SampleFormPresenter extends BasePresenter {

	private SampleFormView view;
	private MVzorciPs mVzorciPs;

	public SampleFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SampleFormView view, MVzorciPs mVzorciPs) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.mVzorciPs = mVzorciPs;
		// A null idVps is the only test for insert mode, and this one flag drives both the caption
		// suffix and the default filling below.
		boolean insertOperation = Objects.isNull(mVzorciPs.getIdVps());
		view.setViewCaption(getProxy().getTranslation("SAMPLE_NS") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			// Defaults are written into the bean before view.init binds it, so the fields start
			// out showing them.
			getEjbProxy().getSample().setDefaultMVzorciPsValues(getMarinaProxy(), mVzorciPs);
		}
		view.init(mVzorciPs, getDataSourceMap());
		// Required marks look up fields that view.init has just created, so these calls must stay
		// after it.
		view.setFieldInputRequiredById("storitev");
		view.setFieldInputRequiredById("datumZacetka");
	}

	/**
	 * The keys must match the property ids the view places. kat and timekat get two separate
	 * sources over the same MNnkateg entries.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("storitev", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(MNnstomar.class), MNnstomar.class));
		// Berths are limited to entries whose active column equals the YES value, ordered by
		// NPriveza.
		dataSourceMap.put("idPrivez", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnprivez.class, "active", YesNoKey.YES.engVal(), "NPriveza"), Nnprivez.class));
		dataSourceMap.put("kat", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(MNnkateg.class), MNnkateg.class));
		dataSourceMap.put("timekat", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(MNnkateg.class), MNnkateg.class));
		dataSourceMap.put("idDavek", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(SDavek.class), SDavek.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// Validation and saving are one server call, so on CheckException none of the steps
			// after it run.
			getEjbProxy().getSample().checkAndInsertOrUpdateMVzorciPs(getMarinaProxy(), mVzorciPs);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// The write event is posted after the window closes and carries the saved entity, so
			// listeners on the global bus can refresh.
			getGlobalEventBus().post(new SampleEvents.SampleWriteToDBSuccessEvent().setEntity(mVzorciPs));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
