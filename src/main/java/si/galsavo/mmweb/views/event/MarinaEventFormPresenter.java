/*
 * Drives the create/edit form for a marina event. The constructor picks insert or edit from
 * whether the entity already has an id, then sets the caption. It fills defaults for new entries,
 * builds the form with two lookup lists, and marks the required, enabled and visible fields. After
 * that it reacts to events: toggling the dynamic questionnaire flag shows or clears the default
 * questionnaire, and confirm saves through the EJB layer and announces success globally. Cancel
 * closes the form, and a show request opens either the questionnaire answers or the preliminary
 * receptions for this event.
 */
package si.galsavo.mmweb.views.event;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.KupciReferral;
import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mm.entities.Prespr;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.MarinaEventEvents;
import si.galsavo.mmweb.events.main.PreliminaryReceptionEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class MarinaEventFormPresenter extends BasePresenter {
	
	private MarinaEventFormView view;
	private MarinaEvent marinaEvent;
	private boolean insertOperation;
	
	public MarinaEventFormPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, MarinaEventFormView view, MarinaEvent marinaEvent) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.marinaEvent = marinaEvent;
		// An entity without an id counts as new. This flag decides the caption, the defaults, the
		// save path and whether the questionnaire button can be used.
		this.insertOperation = marinaEvent.getId() == null;
		view.setViewCaption(getViewCaption());
		init();
	}
	
	private String getViewCaption() {
		// Example: in insert mode the caption is the translation of EXTERNAL_EVENT, then " - ",
		// then the translation of INSERT_V; in edit mode EDIT_V takes the place of INSERT_V.
		String caption = getProxy().getTranslation("EXTERNAL_EVENT") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
    	return caption;
	}
	
	private void init() {
		// Defaults are written into the entity before view.init so the form starts from them. The
		// required, enabled and visibility setters come after init because they act on the form it
		// builds.
		setDefaultValues();
		view.init(marinaEvent, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private void setDefaultValues() {
		// Only new entries get defaults, and only for flags that are still null: the dynamic
		// questionnaire and active flags both become the English yes value. An edited entity keeps
		// its stored values.
		if(!insertOperation) {
			return;
		}
		if(marinaEvent.getDynamicQuestionnaire() == null) {
			marinaEvent.setDynamicQuestionnaire(YesNoKey.YES.engVal());
		}
		if(marinaEvent.getActive() == null) {
			marinaEvent.setActive(YesNoKey.YES.engVal());
		}
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// Keys name the form properties these lists feed. Referral codes are ordered by the opis
		// column; questionnaires are limited to those whose act column holds the English yes value
		// and are ordered by name.
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("codeReferral", new ListDataSource<>(
				getProxy().getEjbProxy().getSifranti().getAllEntries(KupciReferral.class, "opis", true), KupciReferral.class));
		dataSourceMap.put("defaultQuestionnaire", new ListDataSource<>(
				getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Questionnaire.class, "act", YesNoKey.YES.engVal(), "name", true), Questionnaire.class));
		return dataSourceMap;
	}

	private void setRequiredFields() {
		view.setTitleFieldInputRequired();
		view.setDateFromFieldInputRequired();
		view.setDateToFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The button stays disabled while inserting, because the lists it opens are filtered by
		// the event id, which is still null before the first save.
		view.setShowQuestionariesButtonEnabled(!insertOperation);
	}
	
	private void setFieldsVisibility() {
		// The default questionnaire field is shown only when the stored dynamic questionnaire
		// string converts to true.
		view.setDefaultQuestionnaireFieldVisible(StringUtils.getBoolFromEngStr(marinaEvent.getDynamicQuestionnaire()));
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Only a change to the dynamicQuestionnaire property matters here; the property ID is
		// compared after trimming.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dynamicQuestionnaire")) {
			doActionOnDynamicQuestionnaireFieldChange();
		}
	}
	
	private void doActionOnDynamicQuestionnaireFieldChange() {
		setFieldsVisibility();
		// Reads the flag from marinaEvent, not from the event. When the flag is off, the default
		// questionnaire value is cleared so the hidden field carries no stale choice.
		if(!StringUtils.getBoolFromEngStr(marinaEvent.getDynamicQuestionnaire())) {
			view.setDefaultQuestionnaireFieldValue(null);
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	private void doActionOnButtonConfirmClick() {
		try {
			// In insert mode the id is set back to null before every save attempt, keeping the
			// entity in the new state the constructor saw.
			if(insertOperation) {
				marinaEvent.setId(null);
			}
			getEjbProxy().getMarinaEvent().checkAndInsertOrUpdateMarinaEvent(getProxy().getMarinaProxy(), marinaEvent);
			// These steps run only when the save returns without a CheckException. On a failed
			// check the warning shows its message, the form stays open and nothing is posted.
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// The success event carries the saved entity on the global bus, so other views can
			// react after the form has closed.
			getGlobalEventBus().post(new MarinaEventEvents.MarinaEventWriteToDBSuccessEvent().setEntity(marinaEvent));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(PreliminaryReceptionEvents.ShowPreliminaryReceptionManagerViewEvent event) {
		// With a dynamic questionnaire, this lists questionnaire answers filtered by event id and
		// default questionnaire. Otherwise it lists preliminary receptions of the questionnaire
		// contract type, filtered by event id.
		if(StringUtils.getBoolFromEngStr(marinaEvent.getDynamicQuestionnaire())) {
			showQuestionnaireAnswerManagerView();
		} else {
			showPreliminaryReceptionManagerView();
		}
	}
	
	private void showQuestionnaireAnswerManagerView() {
		VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData = new VQuestionnaireAnswerMaster();
		questionnaireAnswerMasterFilterData.setIdMarinaEvent(marinaEvent.getId());
		questionnaireAnswerMasterFilterData.setIdQuestionnaire(marinaEvent.getDefaultQuestionnaire());
		questionnaireAnswerMasterFilterData.setAssignDefaultValues(false);
		view.showQuestionnaireAnswerMasterManagerView(questionnaireAnswerMasterFilterData);
	}
	
	private void showPreliminaryReceptionManagerView() {
		VPrespr presprFilterData = new VPrespr();
		presprFilterData.setIdMarinaEvent(marinaEvent.getId());
		presprFilterData.setTipDog(Prespr.TipDog.QUESTIONNAIRE.getCode());
		view.showPreliminaryReceptionManagerView(presprFilterData);
	}
}
