/*
 * Drives the received-alarm search window. It fills defaults into the caller's filter bean, has
 * the view build a form bound to that bean and a results table, then runs a first search.
 * Afterwards it reacts to events on the presenter bus: search reruns the table query from page
 * one, clear blanks most filter fields, and a change of the created/received choice swaps which
 * user filter holds the current user. The same bean instance is passed to both the form and the
 * table presenter, so both read one filter.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class AlarmReceiveSearchPresenter extends BasePresenter {
	
	private AlarmReceiveSearchView view;
	private AlarmReceiveTablePresenter alarmReceiveTablePresenter;
	/**
	 * Mutated in place: the defaults and the type-change handler write into the caller's object.
	 */
	private VAlarmReceive alarmReceiveFilterData;
	/**
	 * Stays false while the constructor runs init, so field change events raised during setup are
	 * ignored.
	 */
	private boolean viewInitialized;
	/**
	 * One-shot flag: the next field change event is dropped and the flag resets itself.
	 */
	private boolean skipHandlingFieldValueChanges;
	
	public AlarmReceiveSearchPresenter(EventBus eventBus, EventBus viewEventBus, ProxyData proxyData, AlarmReceiveSearchView view,
			VAlarmReceive alarmReceiveFilterData) {
		super(eventBus, viewEventBus, proxyData, view);
		this.view = view;
		this.alarmReceiveFilterData = alarmReceiveFilterData; 
		init();
		viewInitialized = true;
	}
	
	/**
	 * Order matters. Defaults go into the bean before the view binds it, and enabling fields needs
	 * the fields already created. The table and first search come last, which also places the
	 * table below the filter form.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultFilterValues(alarmReceiveFilterData);
		view.init(alarmReceiveFilterData, getDataSourceMap());
		setFieldsEnabledOrDisabled();
		addOrReplaceComponents();
	}
	
	public String getViewCaption() {
		return getProxy().getTranslation("ALARM_NP");
	}
	
	private void setDefaultFilterValues(VAlarmReceive alarmReceiveFilterData) {
		// Each default applies only when the value is null or blank, so values the caller preset
		// survive. The location default also requires the marina locations module setting to be
		// on.
		if (Objects.isNull(alarmReceiveFilterData.getNnlocationId())
				&& getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			alarmReceiveFilterData.setNnlocationId(getMarinaProxy().getLocationId());
		}
		if (Objects.isNull(alarmReceiveFilterData.getUnconfirmed())) {
			alarmReceiveFilterData.setUnconfirmed(YesNoKey.YES.engVal());
		}
		if (Objects.isNull(alarmReceiveFilterData.getCreatedReceivedType())) {
			alarmReceiveFilterData.setCreatedReceivedType(VAlarmReceive.AlarmCreatedReceivedType.RECEIVED.getCode());
		}
		if (StringUtils.isBlank(alarmReceiveFilterData.getUserRecieve())) {
			alarmReceiveFilterData.setUserRecieve(getProxy().getUser());
		}		
		if (Objects.isNull(alarmReceiveFilterData.getStatus())) {
			alarmReceiveFilterData.setStatus(AlarmData.AlarmStatus.ACTIVE.getCode());
		}
	}
	
	/**
	 * Keys match the property ids the view creates fields for, so each of these fields gets its
	 * choice list from here.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("createdReceivedType", new ListDataSource<NameValueData>(
				VAlarmReceive.AlarmCreatedReceivedType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("sfalarm", new ListDataSource<Nnalarm>(getProxy().getEjbProxy().getSifranti().getAllEntries(Nnalarm.class, true),
				Nnalarm.class));
		dataSourceMap.put("kupciNdrzava", new ListDataSource<Nndrzave>(getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis"),
				Nndrzave.class));	
		dataSourceMap.put("kupciKodaJezika", new ListDataSource<PrevodJeziki>(getEjbProxy().getSifranti().getAllEntries(PrevodJeziki.class, "opis"),
				PrevodJeziki.class));	
		dataSourceMap.put("alarmCheck", new ListDataSource<AlarmCheck>(getProxy().getEjbProxy().getSifranti().
				getAllActiveEntriesOrdered(AlarmCheck.class, "active", "opis"), AlarmCheck.class));		
		return dataSourceMap;
	}
	
	private void setFieldsEnabledOrDisabled() {
		// userKreiranja is editable only while the filter's type reports received.
		view.setFieldEnabledById("userKreiranja", alarmReceiveFilterData.getAlarmCreatedReceivedType().isReceived());
	}
	
	private void addOrReplaceComponents() {
		addAlarmReceiveTableAndPerformSearch();
	}
	
	private void addAlarmReceiveTableAndPerformSearch() {
		// Must run before any performSearch, which dereferences the table presenter stored here.
		alarmReceiveTablePresenter = view.addAlarmReceiveTable(getProxy(), alarmReceiveFilterData);
		performSearch();		
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		if(skipHandlingFieldValueChanges) {
			skipHandlingFieldValueChanges = false;
			return;
		}
		
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "createdReceivedType")) {
			doActionOnCreatedReceivedTypeFieldValueChange();
		}
	}
	
	private void doActionOnCreatedReceivedTypeFieldValueChange() {		
		// Created clears the received-user filter and puts the current user into userKreiranja,
		// and received does the reverse. The current user thus sits in exactly one of the two user
		// filters.
		if (alarmReceiveFilterData.getAlarmCreatedReceivedType().isCreated()) {
			alarmReceiveFilterData.setUserRecieve(null);
			view.setTextFieldValueById("userKreiranja", getProxy().getUser());
		} else {
			alarmReceiveFilterData.setUserRecieve(getProxy().getUser());
			view.setTextFieldValueById("userKreiranja", null);
		}		
		setFieldsEnabledOrDisabled();
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		performSearch();
		view.showResultsOnSearch();
	}

	/**
	 * Column visibility is refreshed first because the created/received type may have changed
	 * since the table was built.
	 */
	public void performSearch() {
		alarmReceiveTablePresenter.setColumnsVisibility();
		alarmReceiveTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		clearAllFilterFields();
	}

	/**
	 * Resets each listed field through the view. createdReceivedType, unconfirmed and alarmCheck
	 * are not touched, so the current created/received choice and its column layout remain.
	 */
	public void clearAllFilterFields() {
		
		view.setDateFieldValueById("datumKreiranjaOd", null);
		view.setDateFieldValueById("datumKreiranjaDo", null);
		view.setDateFieldValueById("datumZapadlostOd", null);
		view.setDateFieldValueById("datumZapadlostDo", null);
		view.setTextFieldValueById("userKreiranja", null);
		// idAlarm is set through its converter, so null is given as a model value rather than as
		// text.
		view.setTextFieldConvertedValueById("idAlarm", null);
		view.setComboboxFieldValueById("sfalarm", null);
		view.setTextAreaFieldValueById("userMessage", null);
	
		view.setComboboxFieldValueById("kupciNdrzava", null);
		view.setComboboxFieldValueById("kupciKodaJezika", null);
	}

	public AlarmReceiveTablePresenter getAlarmReceiveTablePresenter() {
		return alarmReceiveTablePresenter;
	}

	public VAlarmReceive getAlarmReceiveFilterData() {
		return alarmReceiveFilterData;
	}
	
	public void setSkipHandlingFieldValueChanges(boolean skipHandlingFieldValueChanges) {
		this.skipHandlingFieldValueChanges = skipHandlingFieldValueChanges;
	}

}
