/*
 * Runs the worker template form. The constructor chooses insert or edit from whether the template
 * has an id, sets the window title to match, builds the form on the template and marks workerCode
 * required. Confirm passes the template to the EJB's check-and-save. On success it notifies the
 * user, closes the window and posts a write success event on the global bus, which the manager
 * presenter handles by reloading its table.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NndelavcTemplate;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Inserts or edits one NndelavcTemplate through its EJB; a failed check keeps the form open with a warning.
 */
public class WorkerTaskTemplateFormPresenter extends BasePresenter {

	private WorkerTaskTemplateFormView view;
	private NndelavcTemplate nndelavcTemplate;
	private boolean insertOperation;

	public WorkerTaskTemplateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkerTaskTemplateFormView view, NndelavcTemplate nndelavcTemplate) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null argument becomes a new template, so the rest of the presenter never works on
		// null.
		this.nndelavcTemplate = Objects.isNull(nndelavcTemplate) ? new NndelavcTemplate() : nndelavcTemplate;
		// A null id means an insert, for example the template the manager's insert handler builds
		// with only its service template id set.
		this.insertOperation = Objects.isNull(this.nndelavcTemplate.getIdDelavcTemplate());
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("WORKER_NS") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		view.init(nndelavcTemplate, getDataSourceMap());
		// Must follow view.init, because the workerCode field exists only after init has created
		// it.
		view.setFieldInputRequired("workerCode");

	}

	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("workerCode", new ListDataSource<Nndelavc>(
				getEjbProxy().getWorker().getNndelavcFilterResultList(getMarinaProxy(), 0, Integer.MAX_VALUE, new Nndelavc(), null), Nndelavc.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getWorkerTaskTemplate().checkAndInsertOrUpdateNndelavcTemplate(getMarinaProxy(), nndelavcTemplate);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted after the window closes, with the saved template set as the event's entity.
			getGlobalEventBus().post(new CodebookEvents.CodebookWriteToDBSuccessEvent().setEntity(nndelavcTemplate));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
