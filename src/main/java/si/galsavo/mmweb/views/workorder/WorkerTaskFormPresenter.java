/*
 * Drives the create-or-edit window for one Delavci. The constructor treats a missing idDelavci as
 * an insert, builds choice lists for the sifra, hourFromPlanned and idStoritve fields, and marks
 * sifra and datum required after the view is filled. Confirm passes the bean to the worker task
 * EJB, then shows a notice, closes the window and posts a success event carrying the entity on the
 * global bus. Cancel only closes.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Delavci;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Inserts or edits one Delavci through its EJB; a failed check keeps the form open with a warning.
 */
public class WorkerTaskFormPresenter extends BasePresenter {

	private WorkerTaskFormView view;
	private Delavci delavci;
	private boolean insertOperation;

	public WorkerTaskFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkerTaskFormView view, Delavci delavci) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.delavci = Objects.isNull(delavci) ? new Delavci() : delavci;
		// This flag only picks the caption; the EJB call on confirm receives the entity alone.
		this.insertOperation = Objects.isNull(this.delavci.getIdDelavci());
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("WORKER_NS") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		view.init(delavci, getDataSourceMap());
		view.setFieldInputRequired("sifra");
		// Runs after view.init, which creates the fields looked up here.
		view.setFieldInputRequired("datum");

	}

	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The sifra choices are every Nndelavc the filter query returns for a blank filter bean,
		// from offset 0 with Integer.MAX_VALUE as the count.
		dataSourceMap.put("sifra", new ListDataSource<Nndelavc>(
				getEjbProxy().getWorker().getNndelavcFilterResultList(getMarinaProxy(), 0, Integer.MAX_VALUE, new Nndelavc(), null), Nndelavc.class));
		// The start times run through the timesheet's working hours in its time unit.
		dataSourceMap.put("hourFromPlanned", new ListDataSource<>(getEjbProxy().getWorkerTask().getWorkerTaskSelectionTimesByTimeUnit(Delavci.TimeUnit.fromCode(
				getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.WORKER_TIMESHEET_TIME_UNIT))), NameValueData.class));
		// A task of a work order may move to any service of that order.
		MStoritve service = getEjbProxy().getUtils().findEntity(MStoritve.class, delavci.getIdStoritve());
		// The filter holds only the order id taken from the task's current service.
		VStoritve serviceFilterData = new VStoritve();
		serviceFilterData.setIdDn(Objects.nonNull(service) ? service.getIdDn() : null);
		// Without an order id the service list is empty: when idStoritve finds no MStoritve,
		// service is null, idDn stays null and the field gets no choices.
		dataSourceMap.put("idStoritve", new ListDataSource<>(Objects.nonNull(serviceFilterData.getIdDn())
				? getEjbProxy().getServices().getMStoritveResultList(getMarinaProxy(), serviceFilterData) : new ArrayList<>(), VStoritve.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// A CheckException from here skips the notification, the close and the success post
			// below, and its message is shown instead.
			getEjbProxy().getWorkerTask().checkAndInsertOrUpdateDelavci(getMarinaProxy(), delavci);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new CodebookEvents.CodebookWriteToDBSuccessEvent().setEntity(delavci));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
