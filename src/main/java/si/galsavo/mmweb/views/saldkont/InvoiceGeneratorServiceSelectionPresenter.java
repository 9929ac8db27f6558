/*
 * Drives the service-selection step of an invoice generator: it fills default filter values,
 * builds three checkbox tables (service filters, service codes, services) and keeps a selection
 * list for each. Selected filters narrow which service codes are listed. The selected codes' sifra
 * values are written into the shared VStoritve filter bean that the embedded service table
 * searches with. Each search clears the service selection and reselects every row that the service
 * table presenter reports. @Subscribe handlers turn view clicks into selection changes and post
 * the current selection and generation requests to the global event bus. The constructor runs
 * init() while viewInitialized is still false, so field-change events raised during setup are
 * ignored.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.PlovilaCarina;
import si.galsavo.mm.entities.ServiceCond;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.service.ServiceTablePresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.events.base.ButtonBackClickedEvent;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonForwardClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;

public class InvoiceGeneratorServiceSelectionPresenter extends BasePresenter {
	
	/**
	 * Column ids compared against TableHeaderClickEvent property ids to tell which table's
	 * select-all header was clicked.
	 */
	public static final String SERVICE_FILTER_TABLE_COLUMN_ID = "serviceFilterTableColumnId";
	public static final String SERVICE_CODE_TABLE_COLUMN_ID = "serviceCodeTableColumnId";
	public static final String SERVICE_TABLE_COLUMN_ID = "serviceTableColumnId";
	
	/**
	 * Sender id given to the conditional-services question dialog so that DialogButtonClickedEvent
	 * replies can be matched to it.
	 */
	private static final String QUESTION_DO_YOU_WANT_TO_GENERATE_CONDITIONAL_SERVICES_ID = "QUESTION_DO_YOU_WANT_TO_GENERATE_CONDITIONAL_SERVICES_ID";
	
	private InvoiceGeneratorServiceSelectionView view;
	
	private ServiceTablePresenter serviceTablePresenter;
	
	/**
	 * Filter bean shared with the service table presenter; its values decide what a search
	 * returns, and several methods here mutate it before searching.
	 */
	private VStoritve storitveFilterData;
	/**
	 * Handed to the view's service table and put into posted events as the same list instance, so
	 * changes here are seen there.
	 */
	private List<VStoritve> selectedServices;
	
	private List<Nnstofilter> serviceFilters;
	private List<Nnstofilter> selectedServiceFilters;
	
	private List<MNnstomar> serviceCodes;
	/**
	 * Codes currently shown in the code table after filter narrowing; select-all for codes works
	 * only on this subset.
	 */
	private List<MNnstomar> serviceCodesFiltered;
	private List<MNnstomar> selectedServiceCodes;
	/**
	 * Toggle state of the code table's select-all header; it starts false because only
	 * auto-invoicing codes are preselected.
	 */
	private boolean selectAllServiceCodes;
	
	/**
	 * Starts true so the first search selects every listed service.
	 */
	private boolean selectAllServices;
	
	/**
	 * Stays false until init() finishes, letting handleEvent(FormFieldValueChangedEvent) skip
	 * changes made while the form is being filled.
	 */
	private boolean viewInitialized = false;
	
	public InvoiceGeneratorServiceSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			InvoiceGeneratorServiceSelectionView view, VStoritve storitveFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.storitveFilterData = storitveFilterData;
		// The selection lists must exist before init(), because the view tables receive these
		// references when they are added.
		selectedServices = new ArrayList<>();
		selectedServiceFilters = new ArrayList<>();
		selectedServiceCodes = new ArrayList<>();
		selectAllServices = true;
		init();
		viewInitialized = true;
	}
	
	private void init() {
		setDefaultFilterValues();
		view.init(storitveFilterData, getDataSourceMap());
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		addAndUpdateTables();
	}
	
	/**
	 * Sets a default only where the caller left a field null, so values passed in through the
	 * constructor are kept.
	 */
	private void setDefaultFilterValues() {
		if(Objects.isNull(storitveFilterData.getVrsta())) {
			// When no kind is set, the search is limited to service and contract records.
			storitveFilterData.setmStoritveVrstaList(Arrays.asList(MStoritve.Vrsta.SERVICE.getCode(), MStoritve.Vrsta.CONTRACT.getCode()));
		}
		if(Objects.isNull(storitveFilterData.getmStoritveInvoiced())) {
			storitveFilterData.setmStoritveInvoiced(false);
		}
		// The location default applies only when the locations module is on.
		if(Objects.isNull(storitveFilterData.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			storitveFilterData.setNnlocationId(getMarinaProxy().getLocationId());
		}
		if(Objects.isNull(storitveFilterData.getFilterServicesWithFilledAndEmptyEndDatesSeparately())) {
			storitveFilterData.setFilterServicesWithFilledAndEmptyEndDatesSeparately(true);
		}
		// The date range defaults to the whole current month from the database date; for a current
		// date in a 30-day month it gives day 1 to day 30.
		LocalDate currentDate = getEjbProxy().getUtils().getCurrentDBLocalDate();
		if(Objects.isNull(storitveFilterData.getDateFromFilter())) {
			storitveFilterData.setDateFromFilter(currentDate.withDayOfMonth(1));
		}
		if(Objects.isNull(storitveFilterData.getDateToFilter())) {
			storitveFilterData.setDateToFilter(currentDate.withDayOfMonth(currentDate.lengthOfMonth()));
		}
		if(Objects.isNull(storitveFilterData.getExcludeZeroAmount())) {
			// Inverted on purpose: the setting says whether to show zero-amount services, and the
			// filter field says whether to exclude them.
			storitveFilterData.setExcludeZeroAmount(
					!getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.INVOICE_GENERATOR_SHOW_ZERO_AMOUNT_SERVICES, false));
		}
	}
	
	/**
	 * Builds the option lists for the view's selectable fields, keyed by the same property names
	 * the filter bean uses.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(
				getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("kupciVrsta", new ListDataSource<>(
				getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnvrskup.class, "active", YesNoKey.YES.engVal(), "opis", true), Nnvrskup.class));
		dataSourceMap.put("idPlovilaCarina", new ListDataSource<>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(PlovilaCarina.class, "akt", YesNoKey.YES.engVal(), "opis", true), PlovilaCarina.class));
		dataSourceMap.put("idServiceCond", new ListDataSource<>(
				getEjbProxy().getServiceCond().getAllServiceConds(), ServiceCond.class));
		return dataSourceMap;
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The location field is always shown read-only; its value comes only from the defaults or
		// the caller's filter bean.
		view.setNnlocationIdFieldEnabled(false);
	}
	
	private void setFieldsVisibility() {
		view.setNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
		view.setUpdateServicesCommentButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.INVOICE_GENERATOR_UPDATE_SERVICES_COMMENT));
	}

	/**
	 * The order matters: filters come first, service codes are filtered by the selected filters,
	 * and the service table search uses the selected codes.
	 */
	private void addAndUpdateTables() {
		addAndUpdateServiceFilterTable();
		addAndUpdateServiceCodeTable();
		addAndUpdateServiceTable();
	}
	
	private void addAndUpdateServiceFilterTable() {
		view.addServiceFilterTable(selectedServiceFilters);
		updateServiceFilterTable();
	}
	
	private void updateServiceFilterTable() {
		serviceFilters = getEjbProxy().getSifranti().getAllEntries(Nnstofilter.class, "opis", true);
		view.updateServiceFilterTable(serviceFilters);
	}
	
	private void addAndUpdateServiceCodeTable() {
		// Default selection is taken before the table is added, so the code table opens with
		// auto-invoicing codes already ticked.
		serviceCodes = getServiceCodes();
		addServiceCodesForDefaultSelection();
		view.addServiceCodeTable(selectedServiceCodes);
		updateServiceCodeTable();
	}
	
	private List<MNnstomar> getServiceCodes() {
		return getEjbProxy().getServiceCode().getMNnstomarResultList(getMarinaProxy(), -1, -1, getServiceCodeFilterData(), null);
	}
	
	/**
	 * Asks only for active codes; with locations enabled, it limits codes to the chosen location
	 * while keeping codes with no location.
	 */
	private MNnstomar getServiceCodeFilterData() {
		MNnstomar serviceCodeFilterData = new MNnstomar();
		serviceCodeFilterData.setAkt(YesNoKey.YES.engVal());
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			serviceCodeFilterData.setNnlocationId(storitveFilterData.getNnlocationId());
			serviceCodeFilterData.setLocationCanBeEmpty(true);
		}
		return serviceCodeFilterData;
	}
	
	/**
	 * At construction no filter is selected yet, so every loaded code marked for auto invoicing is
	 * preselected.
	 */
	private void addServiceCodesForDefaultSelection() {
		List<MNnstomar> serviceCodes = getFilteredServiceCodes();
		for(MNnstomar serviceCode : serviceCodes) {
			if(serviceCode.isForAutoInvoicing()) {
				selectedServiceCodes.add(serviceCode);
			}
		}
	}
	
	/**
	 * An empty filter selection means no narrowing: with no filter ticked all codes pass, and with
	 * filter ids 3 and 5 ticked only codes whose filter is 3 or 5 pass.
	 */
	private List<MNnstomar> getFilteredServiceCodes() {
		List<Long> selectedServiceFilterIds = getSelectedServiceFilterIds();
		return serviceCodes.stream()
			.filter(s -> Utils.isNullOrEmpty(selectedServiceFilterIds) || selectedServiceFilterIds.contains(s.getFilter()))
			.collect(Collectors.toList());
	}
	
	private List<Long> getSelectedServiceFilterIds() {
		return selectedServiceFilters.stream().map(Nnstofilter::getId).collect(Collectors.toList());
	}
	
	/**
	 * Recomputes the visible subset from the current filter selection and redraws the table; the
	 * code selection itself is left alone.
	 */
	private void updateServiceCodeTable() {
		serviceCodesFiltered = getFilteredServiceCodes();
		view.updateServiceCodeTable(serviceCodesFiltered);	
	}
	
	private void addAndUpdateServiceTable() {
		// The embedded table shows 10 rows per page.
		storitveFilterData.setNumberOfRows(10);
		serviceTablePresenter = view.addServiceTable(getProxy(), storitveFilterData, selectedServices);
		search();
	}
	
	/**
	 * The selected code sifras go into the filter bean first, so the search runs with the current
	 * code choice; the service selection is then rebuilt and the table is searched from page one.
	 */
	public void search() {
		storitveFilterData.setStoritevList(getSelectedServiceCodeIds());
		reselectAllServices();
		serviceTablePresenter.goToFirstPageAndSearch();
	}
	
	private List<String> getSelectedServiceCodeIds() {
		return selectedServiceCodes.stream().map(MNnstomar::getSifra).collect(Collectors.toList());
	}
	
	/**
	 * Forces select-all on every search, so selections made by hand before a search are dropped.
	 */
	private void reselectAllServices() {
		selectedServices.clear();
		selectAllServices = true;
		selectOrDeselectAllServices();
	}
	
	private void selectOrDeselectAllServices() {
		// The header caption is an HTML entity for a checked or an empty ballot box that mirrors
		// the toggle state.
		view.setServiceTableHeaderCaption(SERVICE_TABLE_COLUMN_ID, selectAllServices ? "&#x2611;" : "&#x2610;");
		if(selectAllServices) {				
			selectAllServices();
		}else {
			selectedServices.clear();			
		}
	}
	
	/**
	 * Adds each service from the table presenter's full result list unless a service with the same
	 * id is already selected, so no id is listed twice.
	 */
	private void selectAllServices() {
		for(VStoritve service : serviceTablePresenter.getAllResultList()) {
			if(getServiceFromSelectedListById(service.getIdStoritve()) == null) {
				selectedServices.add(service);
			}
		}
	}
	
	/**
	 * Linear search by id; returns null when the id is not selected.
	 */
	private VStoritve getServiceFromSelectedListById(Long idStoritve) {
		for(VStoritve selectedService : selectedServices) {
			if(NumberUtils.isEqualTo(selectedService.getIdStoritve(), idStoritve)) {
				return selectedService;
			}
		}
		return null;
	}
	
	//- view listeners ...
	@Subscribe
	public void handleEvent(ButtonBackClickedEvent event) {
		// Only the date-from field's back button moves the range; other back buttons are ignored.
		if(StringUtils.areTrimmedStrEql(event.getId(), "dateFromFilter")) {
			doActionOnDateBackClick();
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonForwardClickedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getId(), "dateFromFilter")) {
			doActionOnDateForwardClick();
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		search();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		clearAllFilters();
	}
	
	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		// The property id is cast to String; header clicks on other columns fall through both
		// branches and do nothing.
		if(StringUtils.areTrimmedStrEql((String) event.getPropertyId(), SERVICE_CODE_TABLE_COLUMN_ID)) {
			doActionOnSelectedServiceCodeColumnClick();
		}else if(StringUtils.areTrimmedStrEql((String) event.getPropertyId(), SERVICE_TABLE_COLUMN_ID)) {
			doActionOnSelectedServiceColumnClick();
		}
	}
	
	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		if(Objects.isNull(event.getBean())) {
			return;
		}
		// Dispatches on the checked row's type, because all three tables raise the same event;
		// beans of other types are ignored.
		if(event.getBean().getClass().isAssignableFrom(Nnstofilter.class)) {			
			Nnstofilter serviceFilter = (Nnstofilter) event.getBean();
			doActionServiceFilterSelection(serviceFilter, event.isChecked());
		}else if(event.getBean().getClass().isAssignableFrom(MNnstomar.class)) {			
			MNnstomar serviceCode = (MNnstomar) event.getBean();
			doActionServiceCodeSelection(serviceCode, event.isChecked());
		}else if(event.getBean().getClass().isAssignableFrom(VStoritve.class)) {			
			VStoritve service = (VStoritve) event.getBean();
			doActionOnServiceSelection(service, event.isChecked());
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// A right click on a service row opens owner information; clicks on other tables or with
		// no row are ignored.
		if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(VStoritve.class)) {
			doActionOnServiceRightClickSelection((VStoritve) event.getSelectedBean());
		}
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(VStoritve.class)) {
			doActionOnServiceLeftClickSelection((VStoritve) event.getSelectedBean());
		}
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ServiceWriteToDBSuccessEvent event) {
		// Refreshes the table first, so the deselect check below compares against the updated
		// results.
		serviceTablePresenter.search(); //refresh available services data
		deselectServiceIfNotPresentInResultsAnymore(event.getEntity().getIdVps());
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceGeneratorServiceSelectionEvent event) {
		// Fills the requesting event with the live selection list and reposts it globally, so the
		// caller reads the selection from the event.
		event.setSelectedServices(selectedServices);
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceGeneratorUpdateOpenServicesCommentEvent event) {
		// Comment update needs at least one selected service; it uses the current date range and
		// searches again afterwards, which resets the selection to all services.
		if(selectedServices.isEmpty()) {
			view.showWarning(getMarinaProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
		}else {		
			try {
				getEjbProxy().getServices().updateServicesCommentWithDatePeriod(getMarinaProxy(), selectedServices, storitveFilterData.getDateFromFilter(), storitveFilterData.getDateToFilter());
				search();
			}catch(CheckException e) {
				// A CheckException from the update is shown to the user as a warning instead of
				// being passed on.
				view.showWarning(e.getMessage());
			}
		}
	}

	@Subscribe
	public void handleEvent(AttachmentEvents.ShowWorkAttachmentManagerViewEvent event) {
		VNnpriklj nnprikljFilterData = new VNnpriklj();
		nnprikljFilterData.setActive(YesNoKey.YES.engVal());
		view.showWorkAttachmentManagerView(nnprikljFilterData, event.getIdWebCall());
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.ConfirmWorkAttachmentManagerViewEvent event) {
		search();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.GenerateConditionalServicesConfirmationEvent event) {
		// The question is asked only after validation passes; a failed check has already shown its
		// own warning.
		if(checkGenerateConditionalServices()) {
			view.showQuestion(DialogType.YES_NO_CANCEL, getProxy().getTranslation("DO_YOU_WANT_TO_GENERATE_CONDITIONAL_SERVICES"), QUESTION_DO_YOU_WANT_TO_GENERATE_CONDITIONAL_SERVICES_ID);
		}
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Only YES on this presenter's own question triggers generation; NO, CANCEL and other
		// dialogs are ignored.
		if(event.getDialogButtonType() == DialogButtonType.YES && StringUtils.areTrimmedStrEql(event.getSenderID(), QUESTION_DO_YOU_WANT_TO_GENERATE_CONDITIONAL_SERVICES_ID)) {
			doGenerateConditionalServices();
		}
	}
	
	private boolean checkGenerateConditionalServices() {
		// A null or zero service condition id counts as no condition chosen.
		if(NumberUtils.isEmptyOrZero(storitveFilterData.getIdServiceCond())) {
			view.showWarning(getMarinaProxy().getTranslation("PLEASE_SELECT_CONDITIONAL_SERVICE"));
			return false;
		}
		if(selectedServices.isEmpty()) {
			view.showWarning(getMarinaProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return false;
		}
		return true;
	}
	
	private void doGenerateConditionalServices() {
		// Validated again because the selection or condition may change while the dialog is open.
		if(checkGenerateConditionalServices()) {
			InvoiceEvents.GenerateConditionalServicesEvent event = new InvoiceEvents.GenerateConditionalServicesEvent();
			event.setSelectedServices(selectedServices);
			event.setIdServiceCond(storitveFilterData.getIdServiceCond());
			event.setServiceDateFrom(storitveFilterData.getDateFromFilter());
			event.setServiceDateTo(storitveFilterData.getDateToFilter());
			getGlobalEventBus().post(event);
		}
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Ignores changes fired while init() fills the form.
		if(!viewInitialized) {
			return;
		}
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateFromFilter") || 
				StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateToFilter")) {
			// A change to either date posts the view's current date values globally, not the
			// filter bean's, tagged with this view's id.
			getGlobalEventBus().post(new InvoiceEvents.InvoiceGeneratorDateFilterChangedEvent(
					"invoiceGeneratorServiceSelectionViewId", view.getDateFromFilterFieldValue(), view.getDateToFilterFieldValue()));
		}
	}
	//end - view listeners ...
	
	private void doActionOnDateBackClick() {
		addMonthsToDateFromFilterAndRefreshDateToFilter(-1L);
	}
	
	private void doActionOnDateForwardClick() {
		addMonthsToDateFromFilterAndRefreshDateToFilter(1L);
	}
	
	/**
	 * Moves date-from by whole months and sets date-to to the last day of that month; from day 1
	 * of a 30-day month minus one month gives day 1 of the previous month, and plusMonths clamps a
	 * day 31 moving into a 30-day month to 30.
	 */
	private void addMonthsToDateFromFilterAndRefreshDateToFilter(long months) {
		// Falls back to the database date when date-from is empty.
		LocalDate dateFromFilter = Objects.nonNull(storitveFilterData.getDateFromFilter()) ?
				storitveFilterData.getDateFromFilter() : 
				getEjbProxy().getUtils().getCurrentDBLocalDate();
		dateFromFilter = dateFromFilter.plusMonths(months);	
		view.setDateFromFilterFieldValue(dateFromFilter);		
		view.setDateToFilterFieldValue(dateFromFilter.withDayOfMonth(dateFromFilter.lengthOfMonth()));
	}
	
	/**
	 * Clears the filter and code selections and several text fields; no search is run, so the
	 * service table keeps its current rows until the user searches.
	 */
	private void clearAllFilters() {
		clearServiceFiltersAndCodesSelection();
		view.setIdImportBatchFieldValue(null);
		view.setPlovilaImeFieldValue(null);
		view.setOwnerFilterFieldValue(null);
		view.setKupciVrstaFieldValue(null);
	}
	
	/**
	 * Codes are cleared before the code table is recomputed, so the rebuilt table shows no ticks.
	 */
	private void clearServiceFiltersAndCodesSelection() {
		clearServiceFiltersSelection();
		clearServiceCodesSelection();
		updateServiceCodeTable();
	}
	
	private void clearServiceFiltersSelection() {
		selectedServiceFilters.clear();
		view.updateServiceFilterTable(serviceFilters);
	}
	
	private void clearServiceCodesSelection() {
		// Forcing the toggle to false makes the shared helper clear the selection and show the
		// empty header box.
		selectAllServiceCodes = false;
		selectOrDeselectAllServiceCodesAndRefresh();
	}
	
	private void doActionOnSelectedServiceCodeColumnClick() {
		// Each header click flips between selecting all visible codes and clearing every selected
		// code.
		selectAllServiceCodes = !selectAllServiceCodes;
		selectOrDeselectAllServiceCodesAndRefresh();
	}
	
	private void selectOrDeselectAllServiceCodesAndRefresh() {
		selectOrDeselectAllServiceCodes();
		view.updateServiceCodeTable(serviceCodesFiltered);
	}
	
	private void selectOrDeselectAllServiceCodes() {
		view.setServiceCodeTableHeaderCaption(SERVICE_CODE_TABLE_COLUMN_ID, selectAllServiceCodes ? "&#x2611;" : "&#x2610;");
		if(selectAllServiceCodes) {				
			selectAllServiceCodes();
		}else {
			selectedServiceCodes.clear();			
		}
	}
	
	/**
	 * Codes are matched by trimmed sifra, so a code already selected is not added twice.
	 */
	private void selectAllServiceCodes() {
		for(MNnstomar serviceCode : serviceCodesFiltered) {
			if(!selectedServiceCodes.stream().anyMatch(s -> StringUtils.areTrimmedStrEql(s.getSifra(), serviceCode.getSifra()))) {
				selectedServiceCodes.add(serviceCode);
			}
		}
	}
	
	private void doActionOnSelectedServiceColumnClick() {
		selectAllServices = !selectAllServices;
		selectOrDeselectAllServicesAndRefresh();
	}
	
	/**
	 * The table search runs after the selection changes so its checkboxes are redrawn with the new
	 * selection.
	 */
	private void selectOrDeselectAllServicesAndRefresh() {
		selectOrDeselectAllServices();
		serviceTablePresenter.search();
	}
	
	/**
	 * Any change to the filter selection drops the whole code selection, since the set of visible
	 * codes changes.
	 */
	private void doActionServiceFilterSelection(Nnstofilter serviceFilter, boolean selected) {
		if(selected) {
			selectServiceFilter(serviceFilter);
		}else {
			deselectServiceFilterById(serviceFilter.getId());
		}
		clearServiceCodesSelection();
		updateServiceCodeTable();
	}
	
	private void selectServiceFilter(Nnstofilter serviceFilter) {
		if(Objects.nonNull(serviceFilter) && Objects.isNull(getServiceFilterFromSelectedListById(serviceFilter.getId()))) {
			selectedServiceFilters.add(serviceFilter);
		}
	}
	
	private Nnstofilter getServiceFilterFromSelectedListById(Long id) {
		return selectedServiceFilters.stream().filter(sf -> NumberUtils.isEqualTo(sf.getId(), id)).findFirst().orElse(null);
	}
	
	private void deselectServiceFilterById(Long id) {
		Nnstofilter serviceFilterToRemove = getServiceFilterFromSelectedListById(id);
		if(Objects.nonNull(serviceFilterToRemove)) {
			selectedServiceFilters.remove(serviceFilterToRemove);
		}
	}
	
	/**
	 * Only the selection list changes; the code table is not refreshed, and the services search
	 * picks up the codes on the next search.
	 */
	private void doActionServiceCodeSelection(MNnstomar serviceCode, boolean selected) {
		if(selected) {
			selectServiceCode(serviceCode);
		}else {
			deselectServiceCodeBySifra(serviceCode.getSifra());
		}
	}
	
	private void selectServiceCode(MNnstomar serviceCode) {
		// A null bean or a sifra that is already selected leaves the list unchanged.
		if(Objects.nonNull(serviceCode) && Objects.isNull(getServiceCodeFromSelectedListBySifra(serviceCode.getSifra()))) {
			selectedServiceCodes.add(serviceCode);
		}
	}
	
	private MNnstomar getServiceCodeFromSelectedListBySifra(String sifra) {
		return selectedServiceCodes.stream().filter(sc -> StringUtils.areTrimmedStrEql(sc.getSifra(), sifra)).findFirst().orElse(null);
	}
	
	private void deselectServiceCodeBySifra(String sifra) {
		MNnstomar serviceCodeToRemove = getServiceCodeFromSelectedListBySifra(sifra);
		if(Objects.nonNull(serviceCodeToRemove)) {
			selectedServiceCodes.remove(serviceCodeToRemove);
		}
	}
	
	private void doActionOnServiceSelection(VStoritve service, boolean selected) {
		if(selected) {
			selectService(service);
		}else {
			deselectServiceByIdStoritve(service.getIdStoritve());
		}
	}
	
	private void selectService(VStoritve service) {
		// A null bean or an id that is already selected leaves the list unchanged.
		if(Objects.nonNull(service) && Objects.isNull(getServiceFromSelectedListById(service.getIdStoritve()))) {
			selectedServices.add(service);
		}
	}
	
	private void deselectServiceByIdStoritve(Long idStoritve) {
		VStoritve serviceToRemove = getServiceFromSelectedListById(idStoritve);
		if(Objects.nonNull(serviceToRemove)) {
			selectedServices.remove(serviceToRemove);
		}
	}
	
	/**
	 * A service with a vessel opens vessel-owner information; otherwise an owner id opens owner
	 * information; with neither, nothing opens.
	 */
	private void doActionOnServiceRightClickSelection(VStoritve service) {
		if(NumberUtils.isNotEmptyOrZero(service.getIdPlovila())) {
			view.showVesselOwnerInfoView(service.getIdPlovila());
		}else if(NumberUtils.isNotEmptyOrZero(service.getIdLastnika())){
			view.showOwnerInfoView(service.getIdLastnika());
		}
	}
	
	private void doActionOnServiceLeftClickSelection(VStoritve service) {
		// The form is given the entity loaded by id, not the row bean shown in the table.
		view.showServiceFormView(getEjbProxy().getUtils().findEntity(MStoritve.class, service.getIdStoritve()));
	}
	
	/**
	 * After a save the service may no longer match the filter; it is deselected only when its id
	 * is absent from the last results, so the selection never lists a row the table no longer
	 * shows.
	 */
	private void deselectServiceIfNotPresentInResultsAnymore(Long idStoritve) {
		VStoritve selectedService = getServiceFromSelectedListById(idStoritve);
		if(Objects.nonNull(selectedService) 
				&& serviceTablePresenter.getLastResultList().stream().noneMatch(s -> NumberUtils.isEqualTo(s.getIdStoritve(), idStoritve))) {
			selectedServices.remove(selectedService);
		}
	}

	public ServiceTablePresenter getServiceTablePresenter() {
		return serviceTablePresenter;
	}

	public VStoritve getStoritveFilterData() {
		return storitveFilterData;
	}

	/**
	 * Returns the live list, so callers see and can change the current selection.
	 */
	public List<VStoritve> getSelectedServices() {
		return selectedServices;
	}

	public InvoiceGeneratorServiceSelectionView getView() {
		return view;
	}

}
