/*
 * Builds the physical indicators window. A category combo box and two length fields each post
 * FormFieldValueChangedEvent on the presenter bus when they change, above a two-column table. The
 * presenter reads the category and the parsed limits through the getters. It hands back name/value
 * rows, which replace the whole table each time.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;

import java.math.BigDecimal;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * The category and the length limits above a table of the indicator's values.
 */
public class PhysicalIndicatorsViewImpl extends BaseViewWindowImpl implements PhysicalIndicatorsView {

	/**
	 * Container property ids of the description column and the count column.
	 */
	private static final String NAME = "name";
	private static final String VALUE = "value";

	private ComboBox categoryComboBox;
	private TextField firstLengthBoundaryField;
	private TextField secondLengthBoundaryField;
	private Table indicatorsTable;

	public PhysicalIndicatorsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, false);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(List<NameValueData> categories, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary) {
		categoryComboBox = new ComboBox(getProxy().getTranslation("CATEGORY_NS"));
		categoryComboBox.setNullSelectionAllowed(false);
		for (NameValueData category : categories) {
			categoryComboBox.addItem(category.getValue());
			categoryComboBox.setItemCaption(category.getValue(), category.getName());
		}
		// The first category is selected before its listener is attached, so setup posts no event.
		// With no categories the value stays null.
		if (!categories.isEmpty()) {
			categoryComboBox.setValue(categories.get(0).getValue());
		}
		// toPlainString writes the limits without exponent notation, so the text parses back to
		// the same value.
		firstLengthBoundaryField = new TextField(getProxy().getTranslation("LENGTH_NS") + " 1", firstLengthBoundary.toPlainString());
		secondLengthBoundaryField = new TextField(getProxy().getTranslation("LENGTH_NS") + " 2", secondLengthBoundary.toPlainString());
		categoryComboBox.addValueChangeListener(e -> getPresenterEventBus().post(new FormFieldValueChangedEvent(PhysicalIndicatorsPresenter.CATEGORY)));
		firstLengthBoundaryField.addValueChangeListener(e -> getPresenterEventBus().post(new FormFieldValueChangedEvent("firstLengthBoundary")));
		secondLengthBoundaryField.addValueChangeListener(e -> getPresenterEventBus().post(new FormFieldValueChangedEvent("secondLengthBoundary")));

		indicatorsTable = new Table();
		indicatorsTable.addContainerProperty(NAME, String.class, null, getProxy().getTranslation("DESCRIPTION_NS"), null, null);
		// The count column is typed Object, so it shows whatever NameValueData.getValue holds.
		indicatorsTable.addContainerProperty(VALUE, Object.class, null, getProxy().getTranslation("NUMBER_NS"), null, null);
		indicatorsTable.setWidth(100, Sizeable.Unit.PERCENTAGE);

		HorizontalLayout filterLayout = new HorizontalLayout(categoryComboBox, firstLengthBoundaryField, secondLengthBoundaryField);
		filterLayout.setSpacing(true);
		getLayout().addComponents(filterLayout, indicatorsTable);
	}

	@Override
	public String getSelectedCategory() {
		return (String) categoryComboBox.getValue();
	}

	@Override
	public BigDecimal getFirstLengthBoundary() {
		return parseDecimal(firstLengthBoundaryField.getValue());
	}

	@Override
	public BigDecimal getSecondLengthBoundary() {
		return parseDecimal(secondLengthBoundaryField.getValue());
	}

	@Override
	public void updateIndicatorsTable(List<NameValueData> indicators) {
		indicatorsTable.removeAllItems();
		int row = 0;
		for (NameValueData indicator : indicators) {
			// After the old rows are removed, the new rows are keyed 0, 1, 2 and so on, in list
			// order.
			indicatorsTable.addItem(new Object[] { indicator.getName(), indicator.getValue() }, row++);
		}
		// The page length follows the row count, so the whole list shows without scrolling: 4 rows
		// give 4. It never drops below 1, so an empty result still leaves one row visible.
		indicatorsTable.setPageLength(Math.max(row, 1));
	}

	/**
	 * Accepts surrounding spaces and a comma as the decimal separator, so " 12,5 " gives 12.5. Any
	 * failure, including null or empty text, returns null instead of throwing.
	 */
	private BigDecimal parseDecimal(String value) {
		try {
			return new BigDecimal(value.trim().replace(',', '.'));
		} catch (RuntimeException e) {
			return null;
		}
	}
}
