/*
 * Loads the service filters and the full list of service codes once, pre-ticks the codes marked
 * for auto invoicing, then runs a first search over the samples of the default period. Selection
 * state lives here in three lists and two select-all flags. The sample list object and the filter
 * bean are also handed to the sample table. Events on the presenter bus (buttons, header clicks,
 * checkbox ticks, table clicks, form changes) update that state. The selection and date changes
 * are re-posted on the global bus, and each search first copies the ticked code sifras into the
 * filter bean.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.util.ArrayList;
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
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.SampleEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.service.SampleTablePresenter;
import si.galsavo.webcommon.events.base.ButtonBackClickedEvent;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonForwardClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;

/**
 * The billing rules (samples) tab of the invoice generator: samples of the period, narrowed by
 * service filters and service codes, are ticked and passed on to the preview with
 * InvoiceGeneratorSampleSelectionEvent. It works like the open services tab.
 */
public class InvoiceGeneratorSampleSelectionPresenter extends BasePresenter {

	/**
	 * Property ids of the checkbox columns. Header clicks are matched against the service code and
	 * sample ids to toggle select-all.
	 */
	public static final String SERVICE_FILTER_TABLE_COLUMN_ID = "serviceFilterTableColumnId";
	public static final String SERVICE_CODE_TABLE_COLUMN_ID = "serviceCodeTableColumnId";
	public static final String SAMPLE_TABLE_COLUMN_ID = "sampleTableColumnId";

	private InvoiceGeneratorSampleSelectionView view;
	private SampleTablePresenter sampleTablePresenter;
	/**
	 * Filter bean passed to both the view form and the sample table. search() writes the ticked
	 * codes into it.
	 */
	private VMVzorciPs sampleFilterData;
	/**
	 * Ticked samples, matched by idVps. The same list object goes to the sample table and out with
	 * the selection event, so it is cleared and refilled in place and never reassigned.
	 */
	private List<VMVzorciPs> selectedSamples;

	private List<Nnstofilter> serviceFilters;
	private List<Nnstofilter> selectedServiceFilters;

	/**
	 * Every active code for the location, loaded once in init. Filtering never reloads it; it only
	 * narrows into a new list.
	 */
	private List<MNnstomar> serviceCodes;
	/**
	 * The codes the table currently shows. Select-all on the code column ticks exactly these, so
	 * the list is recomputed whenever the filter selection changes.
	 */
	private List<MNnstomar> serviceCodesFiltered;
	private List<MNnstomar> selectedServiceCodes;
	/**
	 * Select-all state of the code column, mirrored in its header caption. Clearing, or changing a
	 * filter tick, sets it back to false.
	 */
	private boolean selectAllServiceCodes;

	/**
	 * Select-all state of the sample column. Every search() sets it to true, so fresh results
	 * start fully ticked.
	 */
	private boolean selectAllSamples;

	/**
	 * False while the constructor runs, so value changes fired while the view is built are ignored.
	 */
	private boolean viewInitialized;

	public InvoiceGeneratorSampleSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			InvoiceGeneratorSampleSelectionView view, VMVzorciPs sampleFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sampleFilterData = sampleFilterData;
		selectedSamples = new ArrayList<>();
		selectedServiceFilters = new ArrayList<>();
		selectedServiceCodes = new ArrayList<>();
		// Samples start in the select-all state, so the first search selects every result.
		selectAllSamples = true;
		init();
		viewInitialized = true;
	}

	/**
	 * Order matters here. Defaults go into the filter bean before the form is built and before the
	 * code query reads the location. The default code ticks must exist before the code table is
	 * added, and the sample table must exist before search() uses sampleTablePresenter.
	 */
	private void init() {
		setDefaultFilterValues();
		view.init(sampleFilterData, getDataSourceMap());
		view.setPogodbaNnlocationIdFieldEnabled(false);
		// The location field is shown only with the locations module, and it stays disabled either
		// way.
		view.setPogodbaNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
		view.addServiceFilterTable(selectedServiceFilters);
		serviceFilters = getEjbProxy().getSifranti().getAllEntries(Nnstofilter.class, "opis", true);
		view.updateServiceFilterTable(serviceFilters);
		serviceCodes = getEjbProxy().getServiceCode().getMNnstomarResultList(getMarinaProxy(), -1, -1, getServiceCodeFilterData(), null);
		addServiceCodesForDefaultSelection();
		view.addServiceCodeTable(selectedServiceCodes);
		updateServiceCodeTable();
		sampleTablePresenter = view.addSampleTable(getProxy(), sampleFilterData, selectedSamples);
		search();
	}

	/**
	 * The period defaults to the current month; only samples for the invoice generator are listed.
	 */
	private void setDefaultFilterValues() {
		sampleFilterData.setFilterForInvoiceGenerator(true);
		// A location already set by the caller is kept. Otherwise, and only with the locations
		// module, the user's current location is used.
		if (Objects.isNull(sampleFilterData.getPogodbaNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			sampleFilterData.setPogodbaNnlocationId(getMarinaProxy().getLocationId());
		}
		LocalDate currentDate = getEjbProxy().getUtils().getCurrentDBLocalDate();
		// Each bound is filled only when null, so dates passed in by the caller survive. With a
		// database date in mid-February of a leap year, the period becomes the 1st to the 29th.
		if (Objects.isNull(sampleFilterData.getDateFromFilter())) {
			sampleFilterData.setDateFromFilter(currentDate.withDayOfMonth(1));
		}
		if (Objects.isNull(sampleFilterData.getDateToFilter())) {
			sampleFilterData.setDateToFilter(currentDate.withDayOfMonth(currentDate.lengthOfMonth()));
		}
	}

	/**
	 * Value lists for the two combo fields of the form: the user's active locations, and the
	 * active customer types ordered by description.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("pogodbaNnlocationId", new ListDataSource<>(
				getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("kupciVrsta", new ListDataSource<>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnvrskup.class, "active", YesNoKey.YES.engVal(), "opis", true), Nnvrskup.class));
		return dataSourceMap;
	}

	/**
	 * Limits the code query to active codes. With the locations module it also passes the filter
	 * bean's location and sets locationCanBeEmpty. It reads the location, so
	 * setDefaultFilterValues must run first.
	 */
	private MNnstomar getServiceCodeFilterData() {
		MNnstomar serviceCodeFilterData = new MNnstomar();
		serviceCodeFilterData.setAkt(YesNoKey.YES.engVal());
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			serviceCodeFilterData.setNnlocationId(sampleFilterData.getPogodbaNnlocationId());
			serviceCodeFilterData.setLocationCanBeEmpty(true);
		}
		return serviceCodeFilterData;
	}

	/**
	 * Runs in init before any filter is ticked, so it scans every loaded code and ticks those
	 * marked for auto invoicing.
	 */
	private void addServiceCodesForDefaultSelection() {
		for (MNnstomar serviceCode : getFilteredServiceCodes()) {
			if (serviceCode.isForAutoInvoicing()) {
				selectedServiceCodes.add(serviceCode);
			}
		}
	}

	private List<MNnstomar> getFilteredServiceCodes() {
		List<Long> selectedServiceFilterIds = selectedServiceFilters.stream().map(Nnstofilter::getId).collect(Collectors.toList());
		// With no filter ticked, every code passes. Otherwise a code passes when its filter id is
		// among the ticked filter ids, so ticking filters 3 and 7 keeps only codes of those two
		// filters.
		return serviceCodes.stream()
				.filter(s -> Utils.isNullOrEmpty(selectedServiceFilterIds) || selectedServiceFilterIds.contains(s.getFilter()))
				.collect(Collectors.toList());
	}

	private void updateServiceCodeTable() {
		serviceCodesFiltered = getFilteredServiceCodes();
		view.updateServiceCodeTable(serviceCodesFiltered);
	}

	public void search() {
		// The sifras go into the bean the sample table was built with, before it queries. An empty
		// code selection gives an empty list.
		sampleFilterData.setStoritevList(selectedServiceCodes.stream().map(MNnstomar::getSifra).collect(Collectors.toList()));
		selectedSamples.clear();
		selectAllSamples = true;
		// Refills selectedSamples from getAllResultsOrdered() before the table reloads from its
		// first page.
		selectOrDeselectAllSamples();
		sampleTablePresenter.goToFirstPageAndSearch();
	}

	private void selectOrDeselectAllSamples() {
		// The caption follows the flag. With the flag off, the list is left empty.
		view.setSampleTableHeaderCaption(SAMPLE_TABLE_COLUMN_ID, selectAllSamples ? "&#x2611;" : "&#x2610;");
		selectedSamples.clear();
		if (selectAllSamples) {
			selectedSamples.addAll(sampleTablePresenter.getAllResultsOrdered());
		}
	}

	private VMVzorciPs getSampleFromSelectedListById(Long idVps) {
		// Matches by idVps rather than by reference, so a row bean and a stored bean with the same
		// id count as one sample. Returns null when the sample is not ticked.
		return selectedSamples.stream().filter(s -> NumberUtils.isEqualTo(s.getIdVps(), idVps)).findFirst().orElse(null);
	}

	@Subscribe
	public void handleEvent(ButtonBackClickedEvent event) {
		// Only the arrow of the dateFromFilter field moves the period, here one month back.
		if (StringUtils.areTrimmedStrEql(event.getId(), "dateFromFilter")) {
			addMonthsToDateFromFilterAndRefreshDateToFilter(-1L);
		}
	}

	@Subscribe
	public void handleEvent(ButtonForwardClickedEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getId(), "dateFromFilter")) {
			addMonthsToDateFromFilterAndRefreshDateToFilter(1L);
		}
	}

	/**
	 * Moves the start by whole months from its current day and sets the end to the last day of the
	 * new start's month. A start on the 31st moved forward one month lands on the last day of the
	 * next month, not on the 1st. With no start set, the database date is used. Only the view
	 * fields are set here, not the bean.
	 */
	private void addMonthsToDateFromFilterAndRefreshDateToFilter(long months) {
		LocalDate dateFromFilter = Objects.nonNull(sampleFilterData.getDateFromFilter()) ? sampleFilterData.getDateFromFilter()
				: getEjbProxy().getUtils().getCurrentDBLocalDate();
		dateFromFilter = dateFromFilter.plusMonths(months);
		view.setDateFromFilterFieldValue(dateFromFilter);
		view.setDateToFilterFieldValue(dateFromFilter.withDayOfMonth(dateFromFilter.lengthOfMonth()));
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		search();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clears filter and code ticks and the vessel, owner and customer type fields. Dates,
		// location and the sample selection stay as they are, and no search runs.
		selectedServiceFilters.clear();
		view.updateServiceFilterTable(serviceFilters);
		selectedServiceCodes.clear();
		selectAllServiceCodes = false;
		view.setServiceCodeTableHeaderCaption(SERVICE_CODE_TABLE_COLUMN_ID, "&#x2610;");
		// With no filter ticked, the code table again shows every loaded code.
		updateServiceCodeTable();
		view.setPlovilaImeFieldValue(null);
		view.setOwnerFieldValue(null);
		view.setKupciVrstaFieldValue(null);
	}

	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		if (StringUtils.areTrimmedStrEql((String) event.getPropertyId(), SERVICE_CODE_TABLE_COLUMN_ID)) {
			// Select-all on codes covers only serviceCodesFiltered, the codes currently shown, not
			// the whole loaded list.
			selectAllServiceCodes = !selectAllServiceCodes;
			view.setServiceCodeTableHeaderCaption(SERVICE_CODE_TABLE_COLUMN_ID, selectAllServiceCodes ? "&#x2611;" : "&#x2610;");
			selectedServiceCodes.clear();
			if (selectAllServiceCodes) {
				selectedServiceCodes.addAll(serviceCodesFiltered);
			}
			view.updateServiceCodeTable(serviceCodesFiltered);
		} else if (StringUtils.areTrimmedStrEql((String) event.getPropertyId(), SAMPLE_TABLE_COLUMN_ID)) {
			// Toggling the sample column refills or empties the selection. search() then
			// re-queries the table, not goToFirstPageAndSearch().
			selectAllSamples = !selectAllSamples;
			selectOrDeselectAllSamples();
			sampleTablePresenter.search();
		}
	}

	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		// A tick without a bean is ignored.
		if (Objects.isNull(event.getBean())) {
			return;
		}
		// The three branches tell service filters, service codes and samples apart by the bean's
		// class.
		if (event.getBean().getClass().isAssignableFrom(Nnstofilter.class)) {
			Nnstofilter serviceFilter = (Nnstofilter) event.getBean();
			// Removing by id before adding keeps one entry per filter, even when the same filter
			// is reported ticked twice.
			selectedServiceFilters.removeIf(sf -> NumberUtils.isEqualTo(sf.getId(), serviceFilter.getId()));
			if (event.isChecked()) {
				selectedServiceFilters.add(serviceFilter);
			}
			// Selected codes may fall outside the new filter set, so the code selection is cleared.
			selectedServiceCodes.clear();
			selectAllServiceCodes = false;
			view.setServiceCodeTableHeaderCaption(SERVICE_CODE_TABLE_COLUMN_ID, "&#x2610;");
			updateServiceCodeTable();
		} else if (event.getBean().getClass().isAssignableFrom(MNnstomar.class)) {
			MNnstomar serviceCode = (MNnstomar) event.getBean();
			// Codes are matched by trimmed sifra, the same value that search() sends to the filter
			// bean.
			selectedServiceCodes.removeIf(sc -> StringUtils.areTrimmedStrEql(sc.getSifra(), serviceCode.getSifra()));
			if (event.isChecked()) {
				selectedServiceCodes.add(serviceCode);
			}
		} else if (event.getBean().getClass().isAssignableFrom(VMVzorciPs.class)) {
			VMVzorciPs sample = (VMVzorciPs) event.getBean();
			VMVzorciPs selectedSample = getSampleFromSelectedListById(sample.getIdVps());
			// A sample is added only when not yet in the list and removed as the stored instance,
			// so repeated ticks never create duplicates.
			if (event.isChecked() && Objects.isNull(selectedSample)) {
				selectedSamples.add(sample);
			} else if (!event.isChecked() && Objects.nonNull(selectedSample)) {
				selectedSamples.remove(selectedSample);
			}
		}
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if (Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(VMVzorciPs.class)) {
			VMVzorciPs sample = (VMVzorciPs) event.getSelectedBean();
			// The vessel takes precedence. The owner view opens only when the sample has no vessel
			// id, and nothing opens when both ids are empty or zero.
			if (NumberUtils.isNotEmptyOrZero(sample.getPogodbaIdPlovila())) {
				view.showVesselOwnerInfoView(sample.getPogodbaIdPlovila());
			} else if (NumberUtils.isNotEmptyOrZero(sample.getPogodbaIdLastnika())) {
				view.showOwnerInfoView(sample.getPogodbaIdLastnika());
			}
		}
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		if (Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(VMVzorciPs.class)) {
			// The table row is a VMVzorciPs. The form gets the MVzorciPs entity loaded by that
			// row's idVps.
			view.showSampleFormView(getEjbProxy().getUtils().findEntity(MVzorciPs.class, ((VMVzorciPs) event.getSelectedBean()).getIdVps()));
		}
	}

	@Subscribe
	public void handleEvent(SampleEvents.SampleWriteToDBSuccessEvent event) {
		// After a sample is saved, the table is searched again. The selection is left as it is.
		sampleTablePresenter.search();
	}

	/**
	 * The forward button passes the ticked samples on to the generator.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceGeneratorSampleSelectionEvent event) {
		// The button's event arrives on the presenter bus and is re-posted on the global bus,
		// carrying the live selectedSamples list.
		getGlobalEventBus().post(new InvoiceEvents.InvoiceGeneratorSampleSelectionEvent(selectedSamples));
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		// A change to either date field sends both current field values on the global bus, tagged
		// with this tab's view id.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateFromFilter") || StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateToFilter")) {
			getGlobalEventBus().post(new InvoiceEvents.InvoiceGeneratorDateFilterChangedEvent(
					InvoiceGeneratorMainPresenter.INVOICE_GENERATOR_SAMPLE_SELECTION_VIEW_ID, view.getDateFromFilterFieldValue(),
					view.getDateToFilterFieldValue()));
		}
	}

	public SampleTablePresenter getSampleTablePresenter() {
		return sampleTablePresenter;
	}

	public VMVzorciPs getSampleFilterData() {
		return sampleFilterData;
	}

	public InvoiceGeneratorSampleSelectionView getView() {
		return view;
	}
}
