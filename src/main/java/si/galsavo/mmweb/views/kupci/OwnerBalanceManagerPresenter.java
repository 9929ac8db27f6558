/*
 * Presents an owner balance list with a checkbox column for picking owners, and sends the picked
 * owner ids to the email, MailChimp and SMS forms. Table, toolbar and header actions arrive as
 * EventBus events handled by the @Subscribe methods. These update selectedOwnersList and
 * selectAll, then ask the view or the table presenter to redraw. When the filter marks debtors, a
 * balance sum form and the send buttons are shown. Clicking a row may move the user's current
 * location to a location of the owner's company, and closing the view moves it back to the
 * location saved at construction.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.MobileParamData;
import si.galsavo.common.data.MobileRequestData;
import si.galsavo.common.enums.MobileRequest;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.utils.data.BalanceData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.MailChimpEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.SmsEvents;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class OwnerBalanceManagerPresenter extends OwnerBalanceSearchPresenter {
	
	/**
	 * Property id of the checkbox column, used both to add the column and to recognise clicks on
	 * its header.
	 */
	private static final String KUPCI_BALANCE_TABLE_SELECTED_ID = "kupciBalanceTableSelectedId";

	private OwnerBalanceManagerView view;
	
	private Long originalNnlocationId;
	private VKupciBalance selectedKupciBalance;
	private List<VKupciBalance> selectedOwnersList;
	private boolean selectAll;

	public OwnerBalanceManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerBalanceManagerView view,
			VKupciBalance kupciBalanceFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, kupciBalanceFilterData);
		this.view = view;
		// Location the user had when the presenter was built; the close handler restores it if a
		// row click moved the user elsewhere.
		this.originalNnlocationId = Objects.nonNull(getProxy().getLocationId()) ? new Long(getProxy().getLocationId().longValue()) : null;
		this.selectedOwnersList = new ArrayList<>();
		this.selectAll = Utils.getPrimitiveFromBoolean(true);
		init();
	}
	
	/**
	 * The order matters: the view must be built before columns and forms are added to it, and
	 * visibility is set last.
	 */
	private void init() {
		view.initView();
		addAdditionalFields();
		refreshBalanceDataIfNeeded();
		setFieldsVisibility();
	}
	
	private void addAdditionalFields() {
		if(Utils.getPrimitiveFromBoolean(getKupciBalanceFilterData().getDebtors())){
			view.addBalanceDataForm();
		}
		// The presenter only clears and adds to selectedOwnersList and never replaces it, so the
		// list object handed to the view here stays the one being updated.
		view.addTableCheckBoxExtraColumn(KUPCI_BALANCE_TABLE_SELECTED_ID, selectedOwnersList);
		// Applies the starting selectAll state to the results loaded so far.
		selectOrDeselectAllOwners();
	}

	private void refreshBalanceDataIfNeeded() {
		if(Utils.getPrimitiveFromBoolean(getKupciBalanceFilterData().getDebtors())){
			// The sums are taken for the filter's location only.
			BalanceData balanceSumDataForDebtors = getEjbProxy().getOwnerBalance().getBalanceSumForDebtors(getKupciBalanceFilterData().getNnlocationId());
			view.setBalanceDataFormItemDataSource(balanceSumDataForDebtors);
		}
	}

	private void setFieldsVisibility() {
		view.setSendEmailButtonVisible(Utils.getPrimitiveFromBoolean(getKupciBalanceFilterData().getDebtors()));
		view.setSendToMailchimpButtonVisible(getEjbProxy().getMailChimp().hasMailChimp() && Utils.getPrimitiveFromBoolean(getKupciBalanceFilterData().getDebtors()));
		view.setSendSmsButtonVisible(Utils.getPrimitiveFromBoolean(getKupciBalanceFilterData().getDebtors()));
	}
	
	private void setFieldsEnabledOrDisabled() {}
	
	private void selectOrDeselectAllOwners() {
		// Header shows a checked or unchecked ballot box
		view.setTableHeaderCaption(KUPCI_BALANCE_TABLE_SELECTED_ID, selectAll ? "&#x2611;" : "&#x2610;");
		if(selectAll){
			selectAllOwners();
		}else{
			selectedOwnersList.clear();
		}
	}
	
	private void selectAllOwners() {
		// Owners already in the list by id are skipped, so repeated calls add no duplicates.
		for(VKupciBalance owner : getOwnerBalanceTablePresenter().getAllResultList()){
			if(getOwnerFromSelectedListById(owner.getKupciId()) == null){
				selectedOwnersList.add(owner);	
			}
		}
	}
	
	/**
	 * Linear scan by owner id. It returns the first match, or null when no selected owner has that
	 * id.
	 */
	private VKupciBalance getOwnerFromSelectedListById(Long idKupca) {
		for(VKupciBalance selectedOwner : selectedOwnersList){
			if(NumberUtils.isEqualTo(selectedOwner.getKupciId(), idKupca)){
				return selectedOwner;
			}
		}
		return null;
	}
	
	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		// Only balance rows are handled; beans of any other class leave the selection unchanged.
		if(Objects.nonNull(event.getBean()) && event.getBean().getClass().isAssignableFrom(VKupciBalance.class)){
			VKupciBalance owner = (VKupciBalance) event.getBean();
			if(event.isChecked()){
				selectOwner(owner);
			}else{
				deselectOwnerById(owner.getKupciId());
			}
		}
		setFieldsEnabledOrDisabled();
	}
	
	private void selectOwner(VKupciBalance owner) {
		if(Objects.nonNull(owner) && Objects.isNull(getOwnerFromSelectedListById(owner.getKupciId()))){
			selectedOwnersList.add(owner);
		}
	}
	
	private void deselectOwnerById(Long idKupca){
		VKupciBalance ownerToRemove = getOwnerFromSelectedListById(idKupca);
		if(Objects.nonNull(ownerToRemove)){
			selectedOwnersList.remove(ownerToRemove);
		}
	}
	
	@Override
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// The order matters: the base class runs the search first, and the old selection is
		// dropped before select-all is reapplied. If the list were not cleared, owners from the
		// previous search would stay selected, because selectAllOwners only adds owners that are
		// missing.
		super.handleEvent(event);
		selectedOwnersList.clear();
		selectAll = true;
		selectOrDeselectAllOwnersAndRefresh();
		refreshBalanceDataIfNeeded();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A cleared selection or a bean of another type resets selectedKupciBalance to null, and
		// the follow-up action then returns without doing anything.
		if(event.getSelectedBean() != null &&
		   event.getTargetClass().isAssignableFrom(VKupciBalance.class)){			
			selectedKupciBalance = (VKupciBalance) event.getSelectedBean();
		}else{
			selectedKupciBalance = null;
		}
		doActionOnSelectedKupciBalance();
	}
	
	private void doActionOnSelectedKupciBalance() {
		if(Objects.isNull(selectedKupciBalance)){
			return;
		}
		setNewCurrentLocationForUserIfNeeded();
		showAppropriateViewBasedOnSelectedKupciBalance();
	}

	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		if(StringUtils.areTrimmedStrEql((String)event.getPropertyId(), KUPCI_BALANCE_TABLE_SELECTED_ID)){
			doActionOnSelectedColumnClick();
		}		
	}
	
	private void doActionOnSelectedColumnClick() {
		// Each header click flips the mode. For example, true becomes false, the list is emptied
		// and the header shows the unchecked box; the next click selects every result again.
		selectAll = !selectAll;
		selectOrDeselectAllOwnersAndRefresh();
	}
	
	private void selectOrDeselectAllOwnersAndRefresh() {
		selectOrDeselectAllOwners();
		// The table is searched again so the checkbox column shows the new selection.
		getOwnerBalanceTablePresenter().search();
		setFieldsEnabledOrDisabled();
	}
	
	private void setNewCurrentLocationForUserIfNeeded() {
		// This only runs when a user is set and the locations module check passes.
		if(!Objects.isNull(getProxy().getNuser()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)){
			List<Nnlocation> locationsForCompany = getEjbProxy().getLocation().getActiveLocationsForCompany(selectedKupciBalance.getNnfirmaId());
			List<Long> locationIdsForCompany = locationsForCompany.stream().map(l -> l.getId()).collect(Collectors.toList());
			// If the selected owner's company has active locations and the current location is not
			// one of them, the user is moved to the first one in the returned list.
			if(!locationIdsForCompany.isEmpty() && !locationIdsForCompany.contains(getProxy().getLocationId())){
				getEjbProxy().getUsers().setCurrentLocationForCurrentUser(getMarinaProxy(), locationIdsForCompany.get(0));
			}
		} else {
			return;
		}
	}

	private void showAppropriateViewBasedOnSelectedKupciBalance() {
		// A vessel in the filter takes precedence over the owner of the clicked row.
		if(Objects.nonNull(getKupciBalanceFilterData().getPlovilaId())){
			view.showVesselOwnerInfoView(getKupciBalanceFilterData().getPlovilaId());
		}else if(Objects.nonNull(selectedKupciBalance.getKupciId())){
			view.showOwnerInfoView(selectedKupciBalance.getKupciId());
		}
	}
	
	@Subscribe
	public void handleEvent(EmailEvents.InsertEmailEvent event) {
		view.showEmailFormView(new Email(), null, false, getIdListFromFilteredOwners());
	}
	
	@Subscribe
	public void handleEvent(MailChimpEvents.SyncContactsEvent event) {
		view.showSendToMailchimpFormView(getIdListFromFilteredOwners());
	}
	
	private List<Long> getIdListFromFilteredOwners(){
		// Null ids are dropped and duplicates removed, keeping the first-seen order. For example,
		// selected ids 5, null, 5, 7 give 5, 7.
		List<Long> idOwnerList = selectedOwnersList.stream().map(VKupciBalance::getKupciId).filter(ownerId -> Objects.nonNull(ownerId)).distinct().collect(Collectors.toList());
		return idOwnerList;
	}
	
	@Subscribe
	public void handleEvent(SmsEvents.InsertSmsEvent event) {
		// The PC version opens the SMS form. Otherwise every GSM number goes to the mobile client
		// as one string, and nothing is sent when that string is blank.
		if(getProxy().isPcVersion()){
			view.showSmsFormView(new Sms(), getIdListFromFilteredOwners());	
		}else{
			String gsmNumbers = getEjbProxy().getKupci().getAllGsmNumbersInOneStringForOwners(getIdListFromFilteredOwners());
			if(StringUtils.isNotBlank(gsmNumbers)){
				sendPrepareSmsRequestRequestForMobile(gsmNumbers, null);
			}
		}
	}
	
	/**
	 * The request is serialised to JSON with Gson. With default settings Gson leaves out null
	 * fields, so a null message produces no text value.
	 */
	private void sendPrepareSmsRequestRequestForMobile(String telephoneNumber, String message) {
		MobileRequestData requestData = new MobileRequestData(MobileRequest.PREPARE_SMS_MESSAGE);
		List<MobileParamData> paramList = new LinkedList<>();
		paramList.add(new MobileParamData("telephoneNumber", telephoneNumber));
		paramList.add(new MobileParamData("textContent", message));
		requestData.setParameters(paramList);
		
		view.sendMobileRequestData(new GsonBuilder().create().toJson(requestData));
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.OwnerBalanceManagerViewCloseEvent event) {
		// The location is restored first, then the web call linked to the filter, if there is one,
		// is marked complete.
		resetUserLocationToOriginalIfNeeded();
		completeWebCallIfNeeded();
	}
	
	private void resetUserLocationToOriginalIfNeeded() {
		// originalNnlocationId may be null when no location was set at construction, and it is
		// then passed on as is.
		if(NumberUtils.isNotEqualTo(getProxy().getLocationId(), originalNnlocationId)){
			getEjbProxy().getUsers().setCurrentLocationForCurrentUser(getMarinaProxy(), originalNnlocationId);
		}
	}
	
	private void completeWebCallIfNeeded() {
		if(Objects.nonNull(getKupciBalanceFilterData().getIdWebCall())){
			getEjbProxy().getWebcall().completeWebcall(getKupciBalanceFilterData().getIdWebCall());	
		}
	}

}
