/*
 * Runs the rental pool search screen: it fills default filter values, loads the location and
 * taxpayer choice lists, builds the result table and runs a first search. The one VRentalPoolCalc
 * filter object is handed to the view and to the table presenter, so field edits and default-date
 * changes reach the next query. After each search the footer shows the summed amounts of the
 * table's last result list. Date edits trigger an immediate search only on the PC version;
 * otherwise results are refreshed by the search button.
 */
package si.galsavo.mmweb.views.rentalpool;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nntaxpayer;
import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class RentalPoolSearchPresenter extends BasePresenter {
	
	private RentalPoolSearchView view;
	private RentalPoolTablePresenter rentalPoolTablePresenter;
	private VRentalPoolCalc rentalPoolFilterData;
	/**
	 * Stays false while init() runs, so value-change events raised as the view fills its fields do
	 * not start extra searches before the table exists.
	 */
	private boolean viewInitialized;
	
	public RentalPoolSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, RentalPoolSearchView view, VRentalPoolCalc rentalPoolFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.rentalPoolFilterData = rentalPoolFilterData;
		init();
		// Set only after init() has built the table, because the date handlers call
		// rentalPoolTablePresenter.
		viewInitialized = true;
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultFilterValues();
		view.init(rentalPoolFilterData, getDataSourceMap());
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		addRentalPoolTableAndPerformSearch();
	}
	
	public String getViewCaption() {
		return getProxy().getTranslation("RENTAL_POOL");
	}

	private void setDefaultFilterValues() {
		// Defaults the location to the user's current one only when the marina-locations module is
		// on and no location was given.
		if(Objects.isNull(rentalPoolFilterData.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			rentalPoolFilterData.setNnlocationId(getProxy().getLocationId());
		}
		// A missing calcDate is taken as an unset filter, so the rental pool service fills in
		// default dates; both null arguments leave the choice to it.
		if(Objects.isNull(rentalPoolFilterData.getCalcDate())) {
			getEjbProxy().getRentalPool().setRentalPoolDefaultDates(rentalPoolFilterData, null, null);
		}
	}
	
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		// Keys are the filter property names of the combo fields they feed.
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		// Only taxpayer entries whose "act" is YES are offered, ordered by "opis".
		dataSourceMap.put("davcniZavezanec", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nntaxpayer.class, "act", YesNoKey.YES.engVal(), "opis", true), Nntaxpayer.class));
		return dataSourceMap;
	}
	
	private void setFieldsEnabledOrDisabled() {
		
	}

	private void setFieldsVisibility() {
		// The location field is shown only with the marina-locations module, the same check that
		// sets the default location.
		view.setNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
	}
	
	private void addRentalPoolTableAndPerformSearch() {
		// The table presenter gets this presenter's filter object, and the footer must be visible
		// before its totals are set.
		rentalPoolTablePresenter = view.addRentalPoolTable(getProxy(), rentalPoolFilterData);
		view.setRentalPoolTableFooterVisible(true);
		rentalPoolTablePresenter.goToFirstPageAndSearch();
		refreshFooterValues();
	}
	
	private void refreshFooterValues() {
		// Totals cover only the rows in the table presenter's last result list; an empty list
		// gives BigDecimal.ZERO for each. Every amount must be non-null, or BigDecimal::add fails.
		List<VRentalPoolCalc> vRentalPoolCalcList = rentalPoolTablePresenter.getLastResultList();
		Map<String, String> footerValues = new HashMap<>();
		// For example, amounts 10.50 and 4.25 add up to 14.75, then are formatted with the user's
		// locale separators.
		footerValues.put("amount", FormatUtils.formatNumberByLocale(vRentalPoolCalcList.stream().map(VRentalPoolCalc::getAmount).reduce(BigDecimal.ZERO, BigDecimal::add), getProxy().getLocale()));
		footerValues.put("amountTax", FormatUtils.formatNumberByLocale(vRentalPoolCalcList.stream().map(VRentalPoolCalc::getAmountTax).reduce(BigDecimal.ZERO, BigDecimal::add), getProxy().getLocale()));
		footerValues.put("amountFee", FormatUtils.formatNumberByLocale(vRentalPoolCalcList.stream().map(VRentalPoolCalc::getAmountFee).reduce(BigDecimal.ZERO, BigDecimal::add), getProxy().getLocale()));
		footerValues.put("amountTaxFee", FormatUtils.formatNumberByLocale(vRentalPoolCalcList.stream().map(VRentalPoolCalc::getAmountTaxFee).reduce(BigDecimal.ZERO, BigDecimal::add), getProxy().getLocale()));
		view.setRentalPoolTableFooterValues(footerValues);
	}
	
	@Subscribe
    public void handleEvent(FormFieldValueChangedEvent event) {
		handleFormFieldValueChangedEvent(event);
	}
	
	public void handleFormFieldValueChangedEvent(FormFieldValueChangedEvent event) {
		// Events that come before construction finishes are ignored.
		if(viewInitialized) {
			if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "calcDate")) {
				refreshResultsForWeb();
			} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateTo")) {
				// Setting dateTo lets the service recompute dateFrom. The view fields are then
				// reloaded from the filter so they show the adjusted pair.
				getEjbProxy().getRentalPool().setRentalPoolDefaultDates(rentalPoolFilterData, null, rentalPoolFilterData.getDateTo());
				view.setDateFromFieldValue(rentalPoolFilterData.getDateFrom());
				view.setDateToFieldValue(rentalPoolFilterData.getDateTo());
				refreshResultsForWeb();
			} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateFrom")) {
				// The same as dateTo, but the service recomputes dateTo from the chosen dateFrom.
				getEjbProxy().getRentalPool().setRentalPoolDefaultDates(rentalPoolFilterData, rentalPoolFilterData.getDateFrom(), null);
				view.setDateFromFieldValue(rentalPoolFilterData.getDateFrom());
				view.setDateToFieldValue(rentalPoolFilterData.getDateTo());
				refreshResultsForWeb();
			} 
		}
	}
	
	private void refreshResultsForWeb() {
		// On other versions nothing is searched here; the user must press Search.
		if(getProxy().isPcVersion()) {
			rentalPoolTablePresenter.search();
			refreshFooterValues();
		}
	}
	
	@Subscribe
    public void handleEvent(ButtonSearchClickedEvent event) {
		handleButtonSearchClickedEvent(event);
	}
	
	public void handleButtonSearchClickedEvent(ButtonSearchClickedEvent event) {
		// Goes back to the first page, since the filter may have changed the number of pages.
		rentalPoolTablePresenter.goToFirstPageAndSearch();
		refreshFooterValues();
		view.showResultsOnSearch();
	}	
	
	@Subscribe
    public void handleEvent(ButtonClearClickedEvent event) {
        // Only the form fields are cleared; no search runs until Search is pressed.
        view.clearAllFormFields();
    }
	
	public RentalPoolTablePresenter getRentalPoolTablePresenter() {
		return rentalPoolTablePresenter;
	}
	
	public VRentalPoolCalc getMoneyFilterData() {
		return rentalPoolFilterData;
	}
	
	public void updateResultTable(List<VRentalPoolCalc> calculations) {
		view.updateResultTable(calculations);		
	}
}
