/*
 * Drives the service income search. It fills missing date filters with the current month, builds
 * the filter form from choice lists, adds the income table and shows a footer total. One filter
 * bean is shared by the form, the table presenter and the income sum, so each search reads the
 * current filter. search is the single path that refreshes both the table page and the footer, and
 * both the search and the clear buttons go through it.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mm.enums.BerthIncomeType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search of the invoiced service income (VStoritveIncome) in a period, by default the current
 * month. The table's footer shows the total income of the filter.
 */
public class ServiceIncomeSearchPresenter extends BasePresenter {

	private ServiceIncomeSearchView view;
	private VStoritveIncome storitveIncomeFilterData;
	private ServiceIncomeTablePresenter serviceIncomeTablePresenter;

	public ServiceIncomeSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceIncomeSearchView view,
			VStoritveIncome storitveIncomeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null argument gives a fresh bean, which the defaults below then fill.
		this.storitveIncomeFilterData = Objects.isNull(storitveIncomeFilterData) ? new VStoritveIncome() : storitveIncomeFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("INCOME_NS"));
		// Defaults go in before view.init, so the date fields open with them.
		setDefaultFilterValues();
		view.init(storitveIncomeFilterData, getDataSourceMap());
		// Fields are added after init, which creates the form they belong to.
		addFilterFields();
		serviceIncomeTablePresenter = view.addStoritveIncomeTable(getProxy(), storitveIncomeFilterData);
		// The footer is made visible before the first search writes its values.
		view.setServiceIncomeTableFooterVisible(true);
		search();
	}

	private void setDefaultFilterValues() {
		// Filled only when unset. Called on the 17th of a month, the range runs from the 1st to
		// that month's last day, for example the 30th in a 30-day month.
		if (Objects.isNull(storitveIncomeFilterData.getDateFromFilter())) {
			storitveIncomeFilterData.setDateFromFilter(LocalDate.now().withDayOfMonth(1));
		}
		if (Objects.isNull(storitveIncomeFilterData.getDateToFilter())) {
			storitveIncomeFilterData.setDateToFilter(LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth()));
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keys are the filter's property constants, so each list reaches its field: user-scoped
		// locations and areas, all Nnpomol entries, active service codes, and the service and
		// income type choices.
		dataSourceMap.put(VStoritveIncome.M_STORITVE_NNLOCATION_ID, new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(
				getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put(VStoritveIncome.NNPRIVEZ_OBJEKT, new ListDataSource<>(getEjbProxy().getBerthLocation().getAreasForUser(
				getProxy().getNuser()), Nnobjekt.class));
		dataSourceMap.put(VStoritveIncome.NNPRIVEZ_KATEGORIJA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnpomol.class),
				Nnpomol.class));
		dataSourceMap.put(VStoritveIncome.M_STORITVE_STORITEV, new ListDataSource<>(getEjbProxy().getServiceCode().getAllActiveServiceCodes(),
				MNnstomar.class));
		dataSourceMap.put(VStoritveIncome.SERVICE_TYPE, new ListDataSource<>(MStoritve.ServiceTypeFilter.getAvailableTypes(getMarinaProxy(), true),
				NameValueData.class));
		dataSourceMap.put(VStoritveIncome.INCOME_TYPE, new ListDataSource<>(BerthIncomeType.getAvailableTypes(getProxy().getLocale()),
				NameValueData.class));
		return dataSourceMap;
	}

	private void addFilterFields() {
		// The location filter is offered only when the marina locations module is on.
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			view.addMStoritveNnlocationIdField();
		}
		view.addDateFromFilterField();
		view.addDateToFilterField();
		view.addNnprivezObjektField();
		view.addNnprivezKategorijaField();
		view.addNnprivezNPrivezaField();
		view.addBerthLengthFromField();
		view.addBerthLengthToField();
		view.addOwnerField();
		view.addPlovilaImeField();
		view.addRacunDataNRacunaField();
		view.addMStoritveStoritevField();
		view.addServiceTypeField();
		view.addIncomeTypeField();
		view.addOnlyIncomeField();
		view.addExcludeSubleasesField();
		view.addSearchButtons();
	}

	/**
	 * Shows the first page and, in the footer, the total income of the whole filter.
	 */
	public void search() {
		serviceIncomeTablePresenter.goToFirstPageAndSearch();
		// The sum covers the whole filter, not just the page shown.
		BigDecimal incomeSum = getEjbProxy().getServiceIncome().calculateTotalIncomeSumFromStoritveIncomeFilterData(getMarinaProxy(),
				storitveIncomeFilterData);
		Map<String, String> footerValues = new HashMap<>();
		// The label sits in the owner column and the locale-formatted sum in the bruto column.
		footerValues.put(VStoritveIncome.OWNER, getProxy().getTranslation("TOTAL_INCOME"));
		footerValues.put(VStoritveIncome.BRUTO, FormatUtils.formatNumberByLocale(incomeSum, getProxy().getLocale()));
		view.setTableFooterValues(footerValues);
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		search();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only the dates are reset. Nulling them lets setDefaultFilterValues refill the current
		// month, and the new values are pushed to the fields because the bean was changed
		// directly. Other filter values are left as they were.
		storitveIncomeFilterData.setDateFromFilter(null);
		storitveIncomeFilterData.setDateToFilter(null);
		setDefaultFilterValues();
		view.setDateFieldValueById(VStoritveIncome.DATE_FROM_FILTER, storitveIncomeFilterData.getDateFromFilter());
		view.setDateFieldValueById(VStoritveIncome.DATE_TO_FILTER, storitveIncomeFilterData.getDateToFilter());
		// Unlike the group template search, clearing here searches again at once.
		search();
	}

	public VStoritveIncome getStoritveIncomeFilterData() {
		return storitveIncomeFilterData;
	}

	public ServiceIncomeTablePresenter getServiceIncomeTablePresenter() {
		return serviceIncomeTablePresenter;
	}
}
