/*
 * Drives the occupancy analysis window. On construction it asks a remote service for the transit
 * and contract rows of the supplied occupancy list and gives each row a translated type
 * description. It then builds the filter form and table and fills the rows, the footer sums and
 * the available berth length label. Later, bus events steer it: date or area changes reload that
 * subset and refresh everything, type or reversal changes only refilter it, and clicks on rows
 * open detail views. The handlers read the filter values from the same bean the form was built
 * over.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.VOccupancyLengthSold;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;

public class OccupancyLengthSoldManagerPresenter extends BasePresenter {
	
	private OccupancyLengthSoldManagerView view;
	
	/**
	 * Filter bean handed to the view's form. Each filtering step reads its values at the moment it
	 * runs, not when the presenter was built.
	 */
	private VOccupancyLengthSold filterData;
	/**
	 * Full occupancy list from the caller, never replaced here. It is the input both for the
	 * transit and contract subset and for the available berth length.
	 */
	private List<VOccupancyLengthSold> occupancyLengthSoldList;
	/**
	 * Rows for the current dates, category and area only. updateTable applies the type and hide
	 * reversals conditions on top of this list without changing it.
	 */
	private List<VOccupancyLengthSold> transitAndContractOccupancyList;
	private OccupancyLengthSoldTablePresenter occupancyTablePresenter;
	/**
	 * Becomes true only when the constructor ends, so any field change event that arrives during
	 * init is ignored.
	 */
	private boolean viewInitialized;

	public OccupancyLengthSoldManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			OccupancyLengthSoldManagerView view, VOccupancyLengthSold occupancyFilterData, List<VOccupancyLengthSold> occupancyLengthSoldList) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.filterData = occupancyFilterData;
		this.occupancyLengthSoldList = occupancyLengthSoldList;
		// Must run before init, because init's updateTable streams this list.
		this.transitAndContractOccupancyList = getTransitsAndContractsFromOccupancyList();
		init();
		this.viewInitialized = true;
	}
	
	/**
	 * The service picks the rows of the full list that match the filter's date range, category and
	 * area. Each returned row is then changed in place: a row whose trimmed type equals the
	 * contract code gets the CONTRACT_NS translation, and every other row gets TRANSIT_NS.
	 */
	private List<VOccupancyLengthSold> getTransitsAndContractsFromOccupancyList() {
		List<VOccupancyLengthSold> transitsAndContracts = 
				getEjbProxy().getEis().filterTransitAndContractOccupancyList(occupancyLengthSoldList, filterData.getDateFrom(),
						filterData.getDateTo(), filterData.getIdKat(), filterData.getArea());
		transitsAndContracts.forEach(o -> o.setTypeDescription(StringUtils.areTrimmedStrEql(o.getType(), VOccupancyLengthSold.OccupancyLengthSoldType.CONTRACT.getCode()) ? 
				getProxy().getTranslation("CONTRACT_NS") : getProxy().getTranslation("TRANSIT_NS")));
		return transitsAndContracts;
	}
	
	private void reloadTransitAndContractOccupancyList() {
		this.transitAndContractOccupancyList = getTransitsAndContractsFromOccupancyList();
	}
	
	/**
	 * The order matters. view.init creates the content layout that addTable appends the table to.
	 * The table presenter must exist before updateTable can hand it rows.
	 */
	private void init() {
		view.setViewCaption(getProxy().getTranslation("OCCUPANCY_ANALYSIS"));
		view.init(filterData, getDataSourceMap());
		occupancyTablePresenter = view.addTable(getProxy());
		updateTable();
		updateAvailableBerthLength();
	}
	
	/**
	 * Option lists for the form's selection fields, keyed by property id. They hold the active
	 * areas ordered by description and the type choices for the current locale. For idKat the list
	 * holds only the filter's own category, or is empty if that category is not found.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("area", new ListDataSource<Nnobjekt>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnobjekt.class, "active", "opis"), Nnobjekt.class));
		dataSourceMap.put("type",
				new ListDataSource<>(VOccupancyLengthSold.OccupancyLengthSoldType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		MNnkateg category = getEjbProxy().getUtils().findEntity(MNnkateg.class, filterData.getIdKat());
		List<MNnkateg> categories = Objects.nonNull(category) ? Arrays.asList(category) : Collections.emptyList();
		dataSourceMap.put("idKat", new ListDataSource<MNnkateg>(categories, MNnkateg.class));
		return dataSourceMap;
	}
	
	/**
	 * Footer sums are computed from the same filtered list that goes to the table, so the totals
	 * always match the rows shown.
	 */
	private void updateTable() {
		Predicate<VOccupancyLengthSold> filterPredicate = getOccupancyLengthSoldFilterPredicate();
		List<VOccupancyLengthSold> filteredList = transitAndContractOccupancyList.stream().filter(filterPredicate).collect(Collectors.toList());
		occupancyTablePresenter.setResultList(filteredList);
		updateTableFooterValues(filteredList);
	}
	
	private Predicate<VOccupancyLengthSold> getOccupancyLengthSoldFilterPredicate() {
		// Starts by accepting every row and adds a condition only for each filter that is set.
		// With no type and hide reversals off, every loaded row passes.
		Predicate<VOccupancyLengthSold> filterPredicate = o -> true;
		if(Objects.nonNull(filterData.getType())) {
			filterPredicate = filterPredicate.and(o -> StringUtils.areTrimmedStrEql(o.getType(), filterData.getType()));
		}
		// A row is hidden only if it has both an invoice date and a reversal date and both fall
		// inclusively within dateFrom to dateTo. Example: for 1 to 31 March, invoice 5 March with
		// reversal 10 March is hidden, but reversal 2 April keeps the row. A row with no reversal
		// date always stays.
		if(Utils.getPrimitiveFromBoolean(filterData.getHideReversals())) {
			Predicate<VOccupancyLengthSold> invoiceAndReversalDateInRange = 
					o -> (Objects.nonNull(o.getInvoiceDate()) && Objects.nonNull(o.getReversalDate())
					&& DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(o.getInvoiceDate(), filterData.getDateFrom())
					&& DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(o.getReversalDate(), filterData.getDateFrom())
					&& DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(o.getInvoiceDate(), filterData.getDateTo())
					&& DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(o.getReversalDate(), filterData.getDateTo()));
			filterPredicate = filterPredicate.and(invoiceAndReversalDateInRange.negate());
		}
		return filterPredicate;
	}
	
	private void updateTableFooterValues(List<VOccupancyLengthSold> filteredList) {
		// Each sum starts from zero, so an empty list shows 0 in all three footers. The map keys
		// are the column ids that the view sets footers on.
		BigDecimal lengthSum = filteredList.stream().map(o -> o.getLength()).reduce(BigDecimal.ZERO, BigDecimal::add);
		BigDecimal daysSum = filteredList.stream().map(o -> o.getDays()).reduce(BigDecimal.ZERO, BigDecimal::add);
		BigDecimal daysLengthSum = filteredList.stream().map(o -> o.getDaysLength()).reduce(BigDecimal.ZERO, BigDecimal::add);
		Map<String, String> footerValues = new HashMap<>();
		footerValues.put("length", FormatUtils.formatNumberByLocale(lengthSum, getProxy().getLocale()));
		footerValues.put("days", FormatUtils.formatNumberByLocale(daysSum, getProxy().getLocale()));
		footerValues.put("daysLength", FormatUtils.formatNumberByLocale(daysLengthSum, getProxy().getLocale()));
		view.setTableFooterValues(footerValues);
	}
	
	/**
	 * Computed by the service from the full list, not the transit and contract subset, and it uses
	 * only the dates and area. For that reason a type or hide reversals change leaves this label
	 * as it is.
	 */
	private void updateAvailableBerthLength() {
		BigDecimal availableBerthLength = 
				getEjbProxy().getEis().getAvailableBerthLengthFromOccupancyList(occupancyLengthSoldList, filterData.getDateFrom(), filterData.getDateTo(), 
						filterData.getArea());
		String availableBerthLengthStr = new StringBuilder(String.valueOf(getProxy().getTranslation("AVAILABLE_LENGTH"))).append(": ")
				.append(FormatUtils.formatNumberByLocale(availableBerthLength, getProxy().getLocale())).toString();
		view.setAvailableBerthLengthLabelValue(availableBerthLengthStr);
	}
	
	@Subscribe
	public void handleFormFieldValueChangedEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		// Dispatches on the trimmed property id. Ids not listed here, idKat among them, cause no
		// action.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateFrom")) {
			doActionsOnDateFromFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateTo")) {
			doActionsOnDateToFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "area")) {
			doActionsOnAreaFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "type")) {
			doActionsOnTypeFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "hideReversals")) {
			doActionsOnHideReversalsFieldValueChange();
		}
	}
	
	private void doActionsOnDateFromFieldValueChange() {
		// Clearing the date triggers no reload, so the table keeps the rows of the last complete
		// range.
		if(Objects.nonNull(filterData.getDateFrom())) {
			reloadTransitAndContractOccupancyListAndUploadTable();
		}
	}
	
	private void doActionsOnDateToFieldValueChange() {
		if(Objects.nonNull(filterData.getDateTo())) {
			reloadTransitAndContractOccupancyListAndUploadTable();
		}
	}
	
	private void doActionsOnAreaFieldValueChange() {
		// Unlike the date fields there is no null check, so clearing the area also reloads.
		reloadTransitAndContractOccupancyListAndUploadTable();
	}
	
	private void reloadTransitAndContractOccupancyListAndUploadTable() {
		// The reload must come first, because updateTable reads the new subset.
		reloadTransitAndContractOccupancyList();
		updateTable();
		updateAvailableBerthLength();
	}
	
	private void doActionsOnTypeFieldValueChange() {
		// Type only narrows the subset that is already loaded, so no service call is made.
		updateTable();
	}
	
	private void doActionsOnHideReversalsFieldValueChange() {
		updateTable();
	}
	
	@SuppressWarnings("unchecked")
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Acts only when the event's target class is VOccupancyLengthSold or one of its
		// supertypes, which makes the cast of the selected bean valid.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VOccupancyLengthSold.class)) {
			doActionOnOccupancyLengthSoldLeftClick((VOccupancyLengthSold) event.getSelectedBean());
		}
	}
	
	private void doActionOnOccupancyLengthSoldLeftClick(VOccupancyLengthSold occupancyLengthSold) {
		// A row without a vessel id opens nothing.
		if(Objects.nonNull(occupancyLengthSold.getIdPlovila())) {
			view.showVesselOwnerInfoView(occupancyLengthSold.getIdPlovila());
		}
	}
	
	@SuppressWarnings("unchecked")
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VOccupancyLengthSold.class)) {
			doActionOnOccupancyLengthSoldRightClick((VOccupancyLengthSold) event.getSelectedBean());
		}
	}
	
	private void doActionOnOccupancyLengthSoldRightClick(VOccupancyLengthSold occupancyLengthSold) {
		// Loads the service entity by the row's service id before opening its form. A row without
		// a service id does nothing.
		if(Objects.nonNull(occupancyLengthSold.getIdStoritve())) {
			MStoritve service = getEjbProxy().getUtils().findEntity(MStoritve.class, occupancyLengthSold.getIdStoritve());
			view.showServiceFormView(service);
		}
	}

}
