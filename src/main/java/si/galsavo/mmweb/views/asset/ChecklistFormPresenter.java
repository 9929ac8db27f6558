/*
 * Prepares a checklist form in the constructor and saves it when confirm is clicked. A new
 * checklist gets its defaults from the checklist EJB before the option lists for five fields are
 * built, and those lists are built again each time the form opens. A successful save closes the
 * window and posts a refresh event on the global bus. A failed check keeps the window open and
 * shows the warning.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.Checklist;
import si.galsavo.mm.entities.ChecklistType;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MaintenanceTaskPeriod;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * Form of one checklist, saved through ChecklistEJB.
 */
public class ChecklistFormPresenter extends BasePresenter {

	private ChecklistFormView view;
	private Checklist checklist;

	public ChecklistFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ChecklistFormView view, Checklist checklist) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.checklist = checklist;
		// A null id means a new checklist; it decides the caption suffix and whether defaults are
		// applied.
		boolean insertOperation = Objects.isNull(checklist.getIdChecklist());
		view.setViewCaption(getProxy().getTranslation("CHECKLIST_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			// The location and active defaults go on before the fields show them; the questionnaires
			// offered are those of that location.
			getEjbProxy().getChecklist().setDefaultChecklistValues(getMarinaProxy(), checklist);
		}
		view.init(checklist, getDataSourceMap());
		// Must follow view.init, which creates the form that holds the name field.
		view.setFieldInputRequiredById("name");
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// The keys match the property ids the view builds fields for: idType, idQuestionnaire,
		// manager, serviceCode and planFrequency.
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The checklist type list is filtered by a bean whose only set value is active, set to
		// yes.
		ChecklistType activeTypes = new ChecklistType();
		activeTypes.setActive(YesNoKey.YES.engVal());
		dataSourceMap.put("idType", new ListDataSource<>(getEjbProxy().getChecklist().getChecklistTypeFilterResultList(getMarinaProxy(), -1, -1,
				activeTypes, null), ChecklistType.class));
		// Depends on checklist.getNnlocationId(), so the checklist must already carry its location
		// when this runs.
		dataSourceMap.put("idQuestionnaire", new ListDataSource<>(getEjbProxy().getQuestionnaire().getAllActiveQuestionnairesByTypeAndLocation(
				QuestionnaireType.Type.CHECKLIST, checklist.getNnlocationId()), Questionnaire.class));
		dataSourceMap.put("manager", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nuser.class, "akt",
				YesNoKey.YES.engVal(), "user", true), Nuser.class));
		dataSourceMap.put("serviceCode", new ListDataSource<>(getEjbProxy().getServiceCode().getAllActiveServiceCodes(), MNnstomar.class));
		dataSourceMap.put("planFrequency", new ListDataSource<>(MaintenanceTaskPeriod.FrequencyType.getAvailableTypes(getMarinaProxy()),
				NameValueData.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getChecklist().checkAndInsertOrUpdateChecklist(getMarinaProxy(), checklist);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// A general RefreshViewEvent is posted rather than a checklist-specific event, so any
			// refresh listener on the global bus reacts to it.
			getGlobalEventBus().post(new RefreshViewEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
