/*
 * Builds the financial indicators window. Two combo boxes post FormFieldValueChangedEvent on the
 * presenter bus when they change, and a table of FinancialIndicatorsTableData sits below them. The
 * presenter reads the selections through the getters. It then pushes rows and headers into
 * updateIndicatorsTable, which shows one column per header.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.utils.data.FinancialIndicatorsTableData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * The category and the year above a table of the indicator's months.
 */
public class FinancialIndicatorsViewImpl extends BaseViewWindowImpl implements FinancialIndicatorsView {

	/**
	 * Bean properties of the table columns, in display order: the month label, then up to three
	 * numeric values. Header i labels column i.
	 */
	private static final String[] COLUMNS = { "strValue1", "numValue1", "numValue2", "numValue3" };

	private ComboBox categoryComboBox;
	private ComboBox yearComboBox;
	private CustomTable<FinancialIndicatorsTableData> indicatorsTable;

	public FinancialIndicatorsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, false);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(List<NameValueData> categories, List<NameValueData> years) {
		categoryComboBox = createComboBox(getProxy().getTranslation("CATEGORY_NS"), categories, 0);
		// The last year in the list is preselected. With no years the index is -1, nothing is
		// selected, and getSelectedYear returns null.
		yearComboBox = createComboBox(getProxy().getTranslation("YEAR_NS"), years, years.size() - 1);
		// The listeners are added after the first values are set. Because of that, the
		// preselection posts no event before the table exists.
		categoryComboBox.addValueChangeListener(e -> getPresenterEventBus().post(new FormFieldValueChangedEvent("category")));
		yearComboBox.addValueChangeListener(e -> getPresenterEventBus().post(new FormFieldValueChangedEvent("year")));

		indicatorsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), FinancialIndicatorsTableData.class, "id");
		indicatorsTable.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Thirteen rows at a time is enough to show all twelve months without scrolling.
		indicatorsTable.setPageLength(13);

		HorizontalLayout filterLayout = new HorizontalLayout(categoryComboBox, yearComboBox);
		filterLayout.setSpacing(true);
		getLayout().addComponents(filterLayout, indicatorsTable);
	}

	private ComboBox createComboBox(String caption, List<NameValueData> items, int selectedIndex) {
		ComboBox comboBox = new ComboBox(caption);
		comboBox.setNullSelectionAllowed(false);
		for (NameValueData item : items) {
			comboBox.addItem(item.getValue());
			comboBox.setItemCaption(item.getValue(), item.getName());
		}
		// An index out of range, including -1 for an empty list, leaves the box with no value.
		if (selectedIndex >= 0 && selectedIndex < items.size()) {
			comboBox.setValue(items.get(selectedIndex).getValue());
		}
		return comboBox;
	}

	@Override
	public String getSelectedCategory() {
		// Item ids are the NameValueData values, so they must be Strings for categories and
		// Integers for years. Otherwise these casts throw ClassCastException.
		return (String) categoryComboBox.getValue();
	}

	@Override
	public Integer getSelectedYear() {
		return (Integer) yearComboBox.getValue();
	}

	@Override
	public void updateIndicatorsTable(List<FinancialIndicatorsTableData> indicators, String[] columnHeaders) {
		indicatorsTable.getTcHelper().updateData(indicators);
		// Columns beyond the header count are collapsed. Three headers hide numValue3, two headers
		// hide numValue2 and numValue3, and an empty array hides all four columns.
		for (int i = 0; i < COLUMNS.length; i++) {
			indicatorsTable.setColumnCollapsed(COLUMNS[i], i >= columnHeaders.length);
			if (i < columnHeaders.length) {
				indicatorsTable.setColumnHeader(COLUMNS[i], columnHeaders[i]);
			}
		}
	}
}
