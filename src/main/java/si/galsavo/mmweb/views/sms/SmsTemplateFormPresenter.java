/*
 * Drives an SMS template form for both creating and editing. The constructor picks the mode from
 * whether the template already has an id, fills defaults, gives the template and its dropdown data
 * to the view, and then sets required, enabled and visible fields. Button clicks and tag requests
 * arrive as event-bus events. Confirm saves through the backend proxy and announces success on the
 * global bus. Each "add tag" request is kept in queryCallerEvent so that a later query selection
 * knows which template text gets the chosen tag; the view is then rebound to show the change.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnsmsTemplateType;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.SmsTemplate;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.events.main.SmsTemplateEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

public class SmsTemplateFormPresenter extends BasePresenter{
	
	private SmsTemplateFormView view;
	private SmsTemplate smsTemplate;
	/**
	 * Fixed at construction: true when the template had no id. The view closes after a successful
	 * save, so the mode never needs to change.
	 */
	private boolean insertOperation;
	
	/**
	 * The last add-tag event received. It is never cleared here, so every later query selection
	 * still targets the same field.
	 */
	private Object queryCallerEvent;
	
	public SmsTemplateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			SmsTemplateFormView view, SmsTemplate smsTemplate) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.smsTemplate = smsTemplate;
		this.insertOperation = smsTemplate.getIdSmsTemplate() == null;
		init();
	}
	
	/**
	 * Defaults must be set before view.init so the bound form shows them. The required, enabled
	 * and visibility steps must come after it, because they look up fields the view creates in
	 * init.
	 */
	private void init(){
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(smsTemplate, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private String getViewCaption(){
		// Joins the TEMPLATE_NS and SMS translations with "/" and adds " - " plus INSERT_V or
		// EDIT_V. Three translations A, B and C give "A/B - C".
		String caption = getProxy().getTranslation("TEMPLATE_NS") + "/" + getProxy().getTranslation("SMS") + " - ";
		if(insertOperation){
			caption += getProxy().getTranslation("INSERT_V");
		}else{
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	/**
	 * Runs only when inserting. The location defaults to the user's current one only if none is
	 * set and the locations module is on. A blank act becomes the English value of YES.
	 */
	private void setDefaultValues(){
		if(!insertOperation){
			return;
		}
		if(Objects.isNull(smsTemplate.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)){
			smsTemplate.setNnlocationId(getProxy().getLocationId());
		}
		if(StringUtils.isBlank(smsTemplate.getAct())){
			smsTemplate.setAct(YesNoKey.YES.engVal());
		}
	}

	/**
	 * Keys must match the SmsTemplate property ids the view's field creator builds dropdowns for.
	 * Each call queries fresh lists: locations active for the user, active user-created timer data
	 * of type SMS_SEND, and active template types.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", 
				new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("idTimerData", 
				new ListDataSource<>(getProxy().getEjbProxy().getTimerData().getActiveUserCreatedTimerDataByIdType(TimerData.TimerIdType.SMS_SEND), TimerData.class));
		dataSourceMap.put("type", 
				new ListDataSource<>(getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(
						NnsmsTemplateType.class, "akt", YesNoKey.YES.engVal(), false, "opis", true), NnsmsTemplateType.class));
		return dataSourceMap;
	}
	
	private void setRequiredFields(){
		view.setNameFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		// Without SWITCH_LOCATION, the location stays at whatever setDefaultValues or the stored
		// entity holds.
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}

	private void setFieldsVisibility(){
		// Tag buttons need both marina-master status and the QUERIES right. The subject button
		// also needs SMS subject support, so it never shows next to a hidden subject field.
		boolean hasUserQueryManagementRight = getProxy().isMarinaMaster() && getProxy().doesUserHaveRight(RightsPravica.QUERIES);
		boolean supportSubject = getEjbProxy().getSms().doesSmsSystemSupportSubject();
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
		view.setFieldVisibleById("subject", supportSubject);
		view.setAddValueTagButtonVisible(hasUserQueryManagementRight);
		view.setAddReceiverTagButtonVisible(hasUserQueryManagementRight);
		view.setAddSubjectTagButtonVisible(hasUserQueryManagementRight && supportSubject);
		view.setAddContentTagButtonVisible(hasUserQueryManagementRight);
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event){
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event){
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		try {
			if(insertOperation){
				// Clears any id the entity gained since construction, so the save is still sent as
				// an insert.
				smsTemplate.setIdSmsTemplate(null);
			}
			getProxy().getEjbProxy().getSmsTemplate().insertOrUpdateSmsTemplate(getProxy().getMarinaProxy(), smsTemplate);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			
			// Posted only after the save, the notification and the close have succeeded. A
			// CheckException skips all of these and leaves the form open, so the user can correct
			// the input and confirm again.
			getGlobalEventBus().post(new SmsTemplateEvents.SmsTemplateWriteToDBSuccessEvent().setEntity(smsTemplate));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	/**
	 * Each tag handler records which button was pressed, then opens the query manager with its
	 * confirm-selection option. The filter is pre-filled with the tag name already in that field.
	 */
	@Subscribe
	public void handleEvent(SmsTemplateEvents.AddValueTagEvent event){
		queryCallerEvent = event;
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}
	
	@Subscribe
	public void handleEvent(SmsTemplateEvents.AddReceiverTagEvent event){
		queryCallerEvent = event;
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}
	
	@Subscribe
	public void handleEvent(SmsTemplateEvents.AddSubjectTagEvent event){
		queryCallerEvent = event;
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}
	
	@Subscribe
	public void handleEvent(SmsTemplateEvents.AddContentTagEvent event){
		queryCallerEvent = event;
		// Content gets an empty filter instead of a name taken from its text.
		view.showQueryManagerView(true, new QueryDB());
	}
	
	/**
	 * Returns an empty filter when no tag request is stored or when it came from the content
	 * button. The isAssignableFrom checks compare the stored event's class against each event type
	 * in turn.
	 */
	private QueryDB getQueryFilterDataForTag(){
		QueryDB queryFilterData = new QueryDB();
		if(Objects.isNull(queryCallerEvent)){
			return queryFilterData;
		}
		if(queryCallerEvent.getClass().isAssignableFrom(SmsTemplateEvents.AddValueTagEvent.class)){
			queryFilterData.setName(CommonUtils.getTagName(smsTemplate.getValue()));
		}else if(queryCallerEvent.getClass().isAssignableFrom(SmsTemplateEvents.AddReceiverTagEvent.class)){
			queryFilterData.setName(CommonUtils.getTagName(smsTemplate.getReceiver()));
		}else if(queryCallerEvent.getClass().isAssignableFrom(SmsTemplateEvents.AddSubjectTagEvent.class)){
			queryFilterData.setName(CommonUtils.getTagName(smsTemplate.getSubject()));
		}
		return queryFilterData;
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.QuerySelectionSuccessEvent event){
		// Selections that arrive before any add-tag request are ignored.
		if(queryCallerEvent == null){
			return;
		}
		// A selected query named Berth gives "##Berth###", and a null name gives "#####". The tag
		// is appended to the end of the chosen field's current value.
		String tagName = StringUtils.concat("##", StringUtils.emptyIfNull(event.getEntity().getName()), "###");
		if(queryCallerEvent.getClass().isAssignableFrom(SmsTemplateEvents.AddValueTagEvent.class)){
			smsTemplate.setValue(StringUtils.concat(smsTemplate.getValue(), tagName));
		}else if(queryCallerEvent.getClass().isAssignableFrom(SmsTemplateEvents.AddReceiverTagEvent.class)){
			smsTemplate.setReceiver(StringUtils.concat(smsTemplate.getReceiver(), tagName));
		}else if(queryCallerEvent.getClass().isAssignableFrom(SmsTemplateEvents.AddSubjectTagEvent.class)){
			smsTemplate.setSubject(StringUtils.concat(smsTemplate.getSubject(), tagName));
		}else if(queryCallerEvent.getClass().isAssignableFrom(SmsTemplateEvents.AddContentTagEvent.class)){
			smsTemplate.setContent(StringUtils.concat(smsTemplate.getContent(), tagName));
		}
		// Rebinding the same entity makes the form's fields show the appended tag.
		view.setSmsTemplateDatasource(smsTemplate);
	}
}
