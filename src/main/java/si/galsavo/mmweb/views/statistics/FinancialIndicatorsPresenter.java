/*
 * Drives the financial indicators window. On construction it sets the caption, loads the category
 * and year choices from getEis(), and draws the table once. After that, each
 * FormFieldValueChangedEvent on the presenter bus redraws the table. updateIndicators reads the
 * selected category and year from the view and asks the back end for the matching month-by-month
 * rows. It pairs those rows with column headers, and the number of headers tells the view how many
 * columns to show.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.Month;
import java.time.format.TextStyle;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.data.TwoValueListData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.FinancialIndicatorsCategoryType;
import si.galsavo.mm.utils.data.FinancialIndicatorsTableData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Statistics > Financial indicators: income against outcome of a year, the income of the year and
 * the two before it, or the cash flow (EisEJB), month by month.
 */
public class FinancialIndicatorsPresenter extends BasePresenter {

	private FinancialIndicatorsView view;

	public FinancialIndicatorsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FinancialIndicatorsView view,
			ProxyData proxyData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("FINANCIAL_INDICATORS"));
		view.init(getEjbProxy().getEis().getCategoryDataForFinancialIndicators(getMarinaProxy()), getEjbProxy().getEis().getAvailableYearsData());
		updateIndicators();
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		updateIndicators();
	}

	private void updateIndicators() {
		String category = view.getSelectedCategory();
		Integer year = view.getSelectedYear();
		// When no year is selected, the table is emptied and given no headers. This happens when
		// the year list was empty, because the view then selects nothing.
		if (Objects.isNull(year)) {
			view.updateIndicatorsTable(Collections.emptyList(), new String[0]);
			return;
		}
		String[] months = getMonthNames();
		// A null or unrecognised category leaves these values empty, so the table ends up cleared.
		List<FinancialIndicatorsTableData> indicators = Collections.emptyList();
		String[] headers = new String[0];
		if (StringUtils.areTrimmedStrEql(category, FinancialIndicatorsCategoryType.INCOME_AND_OUTCOME_COMPARISON.getCode())) {
			indicators = getEjbProxy().getEis().getIncomeAndOutcomeTableData(getEjbProxy().getEis().getIncomeAndOutcomeDataForYear(year), months);
			headers = new String[] { getProxy().getTranslation("MONTH_NS"), getProxy().getTranslation("INCOME_NS"), getProxy().getTranslation("OUTCOME_NS") };
		} else if (StringUtils.areTrimmedStrEql(category, FinancialIndicatorsCategoryType.INCOME_COMPARISON_IN_LAST_TWO_YEARS.getCode())) {
			indicators = getEjbProxy().getEis().getIncomeTableDataForTwoYearsInPast(getEjbProxy().getEis().getIncomeDataForTwoYearsInPast(year), months);
			// For a selected year Y, the two value columns are headed Y-1 and Y after the month
			// column.
			headers = new String[] { getProxy().getTranslation("MONTH_NS"), String.valueOf(year - 1), String.valueOf(year) };
		} else if (StringUtils.areTrimmedStrEql(category, FinancialIndicatorsCategoryType.CASH_FLOW.getCode())) {
			// The income and outcome data are fetched once and used twice: first to compute the
			// balance, then to build the table rows.
			TwoValueListData incomeAndOutcome = getEjbProxy().getEis().getIncomeAndOutcomeDataForYear(year);
			indicators = getEjbProxy().getEis().getIncomeAndOutcomeWithSaldoTableData(incomeAndOutcome,
					getEjbProxy().getEis().getSaldoDataFromIncomeAndOutcome(incomeAndOutcome), months);
			// Four headers are given here, so the view shows all four columns.
			headers = new String[] { getProxy().getTranslation("MONTH_NS"), getProxy().getTranslation("INCOME_NS"), getProxy().getTranslation("OUTCOME_NS"),
					getProxy().getTranslation("BALANCE_NS") };
		}
		view.updateIndicatorsTable(indicators, headers);
	}

	/**
	 * Builds the twelve month names, January first, in the user's locale. It uses the standalone
	 * full form, which some languages write differently from the form used inside a date.
	 */
	private String[] getMonthNames() {
		String[] months = new String[12];
		for (int i = 0; i < 12; i++) {
			months[i] = Month.of(i + 1).getDisplayName(TextStyle.FULL_STANDALONE, getProxy().getLocale());
		}
		return months;
	}
}
