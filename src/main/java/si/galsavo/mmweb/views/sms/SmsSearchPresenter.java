/*
 * Drives the SMS search window. The constructor puts default values into the VSms filter bean and
 * has the view build its filter form from lookup lists. Boat and owner filters are added only when
 * no owner is fixed. It then creates the paged SMS table and runs a first search at once. The same
 * filter bean is given to the form and to the table presenter, so the values in the form are the
 * ones the table queries with. Afterwards, form, search and clear events from the presenter bus
 * re-run the search from the first page.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnsmsStatus;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.SmsTemplate;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class SmsSearchPresenter extends BasePresenter{

	/**
	 * Changes to these filters search at once on the PC version; other fields wait for the Search
	 * button.
	 */
	private static final String[] IMMEDIATE_CHANGE_PROPERTY_IDS = new String[] {"dateCreatedFrom", "dateCreatedTo",
			"status", "kupciManager", "kupciVrsta"};
	
	private SmsSearchView view;
	private SmsTablePresenter smsTablePresenter;
	
	private VSms smsFilterData;
	/**
	 * Stays false until init is done, so value-change events raised while the form is built are
	 * ignored. During that time smsTablePresenter is still null.
	 */
	private boolean viewInitialized;

	public SmsSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SmsSearchView view, Class<?> callerClass,
			VSms smsFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.smsFilterData = smsFilterData;
		init(callerClass);
		viewInitialized = true;
	}

	private void init(Class<?> callerClass) {
		view.setViewCaption(getViewCaption());
		// Defaults go in before view.init, so the form opens showing them.
		setDefaultFilterValues();
		view.init(smsFilterData, getDataSourceMap());
		// When the filter is already tied to one owner, boat and owner filters are left out of the
		// form.
		if (!smsFilterData.isOwnerKnown()) {
			addBoatFilters();
			addOwnerFilters();
		}
		setFieldsVisible();
		
		smsTablePresenter = view.addSmsTable(getProxy(), callerClass, smsFilterData);
		// Runs the first search straight away, so the window opens with results.
		smsTablePresenter.goToFirstPageAndSearch();
	}

	public String getViewCaption() {
		return getProxy().getTranslation("SMS");
	}

	private void setDefaultFilterValues() {
		// Fills the manager only when it is blank. It is set to the logged-in user only for Marina
		// Master, with no fixed owner, and with the FILTER_OWNER_MANAGER_BY_LOGGED_IN_USER setting
		// on; false is passed as the setting's fallback.
		if (StringUtils.isBlank(smsFilterData.getKupciManager())) {
			if (getProxy().isMarinaMaster() && !smsFilterData.isOwnerKnown() && getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(
					getMarinaProxy(), SNastavitveNaziv.FILTER_OWNER_MANAGER_BY_LOGGED_IN_USER, false)) {
				smsFilterData.setKupciManager(getProxy().getNuser().getNuser());
			}
		}
		// Deleted SMS are excluded by default. A list the caller already set, even an empty one,
		// is kept as is.
		if (Objects.isNull(smsFilterData.getExcludeStatusList())) {
			smsFilterData.setExcludeStatusList(Arrays.asList(NnsmsStatus.SmsStatus.DELETED.getCode()));
		}
	}
	
	private void setFieldsVisible() {
		view.setNnlocationIdVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
	}

	/**
	 * Keys match the property ids the view builds fields for. Manager and type lists are supplied
	 * even when those filters are not added.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation()
				.getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("status", new ListDataSource<NnsmsStatus>(getSmsStatusList(), NnsmsStatus.class));
		dataSourceMap.put("idSmsTemplate", new ListDataSource<>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(SmsTemplate.class, "act", "name"),
				SmsTemplate.class));
		dataSourceMap.put("kupciManager", new ListDataSource<>(getProxy().getEjbProxy().getSifranti()
				.getAllActiveEntriesOrdered(Nuser.class, "akt", YesNoKey.YES.engVal(), "user", true), Nuser.class));
		dataSourceMap.put("kupciVrsta", new ListDataSource<>(getProxy().getEjbProxy().getSifranti()
				.getAllActiveEntriesOrdered(Nnvrskup.class, "active", YesNoKey.YES.engVal(), "opis", true), Nnvrskup.class));
		return dataSourceMap;
	}
	
	private List<NnsmsStatus> getSmsStatusList() {
		List<NnsmsStatus> smsStatusList = getProxy().getEjbProxy().getSifranti().
				getAllActiveEntriesOrdered(NnsmsStatus.class,  "akt", YesNoKey.YES.engVal(), false, "opis", true);
		// Drops deleted statuses from the dropdown, matching the default exclusion of deleted SMS.
		smsStatusList.removeIf(s -> s.getSmsStatus().isDeleted());
		return smsStatusList;
	}
	
	private void addBoatFilters() {
		view.addBoatNameFilter();
	}
	
	private void addOwnerFilters() {
		view.addKupciManagerFilter();
		view.addKupciVrstaFilter();
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		// Only the PC version searches on every change, and only for the ids in
		// IMMEDIATE_CHANGE_PROPERTY_IDS.
		if (getProxy().isPcVersion() && StringUtils.doesArrayContainString(event.getPropertyID(),
				SmsSearchPresenter.IMMEDIATE_CHANGE_PROPERTY_IDS)) {
			smsTablePresenter.goToFirstPageAndSearch();
		}
	}
		
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {		
		smsTablePresenter.goToFirstPageAndSearch();
		// Lets the view react once the new search has been started.
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {		
		// Clearing resets the form on every version, but re-searches only on PC; elsewhere the
		// user presses Search again.
		view.clearAllFormFields();
		if (getProxy().isPcVersion()) {
			smsTablePresenter.goToFirstPageAndSearch();
		}
	}
		
	public SmsTablePresenter getSmsTablePresenter() {
		return smsTablePresenter;
	}
	
	public VSms getSmsFilterData() {
		return smsFilterData;
	}
}
