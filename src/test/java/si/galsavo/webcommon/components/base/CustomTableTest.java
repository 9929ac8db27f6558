/*
 * Builds CustomTable over annotated bean classes and checks the columns, cells, footers and
 * selection events. Columns come from TableProperties on getters, and position sets their order. A
 * column marked visible=false stays in place but is collapsed. usageType picks between columns by
 * the table's locale, and aggregate SUM fills a footer that follows the data. Beans are loaded
 * through the table's helper keyed by the id property, and selecting a row posts an event with the
 * bean on the given EventBus. A table over Null takes its columns from a map of settings instead.
 */
package si.galsavo.webcommon.components.base;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.vaadin.data.Item;
import com.vaadin.ui.Table;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.AggregateType;
import si.galsavo.common.enums.Alignment;
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.Null;
import si.galsavo.webcommon.data.TableProxyData;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;
import si.galsavo.webcommon.utils.base.TableFieldProperty;
import si.galsavo.webcommon.utils.base.TablePropertyParams;

/**
 * The tables of the screens: columns, headers and cell texts come from the TableProperties of the
 * bean class, and a selected row reaches the presenter as its bean.
 */
class CustomTableTest {

	/**
	 * The getters are declared in a different order from their positions, so the column order can
	 * only come from the annotations.
	 */
	public static class Invoice {
		private Long id;
		private String number;
		private BigDecimal amount;
		private String paid;
		private String internalNote;

		public Invoice(Long id, String number, BigDecimal amount, String paid) {
			this.id = id;
			this.number = number;
			this.amount = amount;
			this.paid = paid;
		}

		/**
		 * Unannotated, so never a column; the tests name "id" as the property that keys the rows.
		 */
		public Long getId() {
			return id;
		}

		/**
		 * A null number is shown as the NO_NUMBER key instead of an empty cell.
		 */
		@TableProperties(captionKey = "NUMBER_NS", position = 2, nullValueCaptionKey = "NO_NUMBER")
		public String getNumber() {
			return number;
		}

		/**
		 * Right-aligned, and its footer holds the sum over all rows.
		 */
		@TableProperties(captionKey = "AMOUNT_NS", position = 1, alignment = Alignment.RIGHT, aggregate = AggregateType.SUM)
		public BigDecimal getAmount() {
			return amount;
		}

		/**
		 * Holds "Y" or "N", which the cell shows as a yes or no text.
		 */
		@TableProperties(captionKey = "PAID_NS", position = 3, booleanString = true)
		public String getPaid() {
			return paid;
		}

		/**
		 * Hidden: the column exists and can be expanded, but it starts collapsed.
		 */
		@TableProperties(captionKey = "NOTE_NS", position = 4, visible = false)
		public String getInternalNote() {
			return internalNote;
		}
	}

	/**
	 * Only the annotations matter here, since the getters return null; the two description columns
	 * share a caption and differ only by usage type.
	 */
	public static class PaymentType {
		@TableProperties(captionKey = "DESCRIPTION_NS", position = 1, usageType = UsageType.NON_INTERNAL)
		public String getDescription() {
			return null;
		}

		@TableProperties(captionKey = "DESCRIPTION_NS", position = 2, usageType = UsageType.INTERNAL)
		public String getInternalDescription() {
			return null;
		}

		@TableProperties(captionKey = "AMOUNT_NS", position = 3)
		public BigDecimal getAmount() {
			return null;
		}
	}

	/** Shows the cell texts the table renders. */
	private static class ShownTable<T> extends CustomTable<T> {
		private static final long serialVersionUID = 1L;

		ShownTable(EventBus eventBus, Class<T> beanClass, String idPropertyId) {
			super(eventBus, new TableProxyData(Locale.UK), beanClass, idPropertyId);
		}

		/**
		 * Calls the same formatter the table uses for a cell, passing the item's current property.
		 */
		String shown(Object itemId, Object propertyId) {
			return formatPropertyValue(itemId, propertyId, getContainerProperty(itemId, propertyId));
		}
	}

	@Test
	void columnsFollowTheAnnotationsInPositionOrderWithHiddenOnesCollapsed() {
		CustomTable<Invoice> table = new CustomTable<>(new EventBus(), new TableProxyData(Locale.UK), Invoice.class, "id");

		// Columns follow position: amount 1, number 2, paid 3, internalNote 4; the hidden column
		// is still listed, only collapsed.
		assertArrayEquals(new Object[] {"amount", "number", "paid", "internalNote"}, table.getVisibleColumns());
		assertTrue(table.isColumnCollapsed("internalNote"));
		// Collapsed columns are left out of the shown property ids.
		assertArrayEquals(new String[] {"amount", "number", "paid"}, table.getVisiblePropertySetIds());
		// Each header is the caption key translated for the table's locale.
		assertEquals(Translations.get(Locale.UK, "AMOUNT_NS"), table.getColumnHeader("amount"));
		assertEquals(Table.Align.RIGHT, table.getColumnAlignment("amount"));
	}

	@Test
	void enGbUsersSeeTheInternalDescriptionColumnAndOthersTheName() {
		// With a UK locale the INTERNAL column is kept and the NON_INTERNAL one dropped; with a
		// Slovenian locale it is the other way round.
		assertArrayEquals(new Object[] {"internalDescription", "amount"},
				new CustomTable<>(new EventBus(), new TableProxyData(Locale.UK), PaymentType.class, "amount").getVisibleColumns());
		assertArrayEquals(new Object[] {"description", "amount"},
				new CustomTable<>(new EventBus(), new TableProxyData(new Locale("sl", "SI")), PaymentType.class, "amount").getVisibleColumns());
	}

	@Test
	void cellsAreFormattedAndTheSumColumnFooterAddsUpTheRows() {
		ShownTable<Invoice> table = new ShownTable<>(new EventBus(), Invoice.class, "id");
		// Loads the beans as rows, each keyed by its id, here 1 and 2.
		table.getTcHelper().updateData(Arrays.asList(new Invoice(1L, "1-2024", new BigDecimal("1000.5"), "Y"),
				new Invoice(2L, null, new BigDecimal("2"), "N")));

		// UK format with grouping and two decimals: 1000.5 shows as 1,000.50.
		assertEquals("1,000.50", table.shown(1L, "amount"));
		assertEquals("YES_AD", table.shown(1L, "paid"));
		assertEquals("NO_AD", table.shown(2L, "paid"));
		assertEquals("NO_NUMBER", table.shown(2L, "number"));
		// The footer sums the column: 1000.5 + 2 = 1002.5, shown as 1,002.50.
		assertEquals("1,002.50", table.getColumnFooter("amount"));

		table.getTcHelper().removeItem(1L);
		// Removing row 1 recomputes the footer from the remaining row alone.
		assertEquals("2.00", table.getColumnFooter("amount"));
	}

	@Test
	void selectingARowPostsItsBeanWithTheTableId() {
		EventBus eventBus = new EventBus();
		List<TableSelectionChangedEvent> events = new ArrayList<>();
		// EventBus delivers on the posting thread by default, so the list is filled by the time
		// select returns.
		eventBus.register(new Object() {
			@Subscribe
			public void handle(TableSelectionChangedEvent event) {
				events.add(event);
			}
		});
		CustomTable<Invoice> table = new CustomTable<>(eventBus, new TableProxyData(Locale.UK), Invoice.class, "id");
		// The table id is copied into each selection event.
		table.setTableId("INVOICES");
		Invoice invoice = new Invoice(7L, "7-2024", BigDecimal.TEN, "N");
		table.getTcHelper().updateData(Arrays.asList(invoice));

		// Rows are selected by item id, here the bean's id 7.
		table.select(7L);

		assertEquals(1, events.size());
		// The event carries the very bean instance that was loaded.
		assertSame(invoice, events.get(0).getSelectedBean());
		assertEquals(Invoice.class, events.get(0).getTargetClass());
		assertEquals("INVOICES", events.get(0).getTableId());
		assertEquals(7L, events.get(0).getItemID());
	}

	@Test
	void tableWithoutBeansTakesItsColumnsFromTheGivenSettings() {
		// A linked map keeps the columns in the order they were put.
		Map<String, TablePropertyParams> columns = new LinkedHashMap<>();
		columns.put("OWNER", column("OWNER", String.class, true));
		columns.put("HID_OWNER", column("HID_OWNER", Long.class, false));
		// With Null as bean class and no id property, the table has no columns of its own until
		// the settings are applied.
		ShownTable<Null> table = new ShownTable<>(new EventBus(), Null.class, null);
		table.updateTableProperties(columns);

		// Without beans, rows are added by hand under any item id, here the integer 1.
		Item item = table.addItem(1);
		item.getItemProperty("OWNER").setValue("Novak");
		item.getItemProperty("HID_OWNER").setValue(15L);

		// HID_OWNER exists and holds a value but is not visible, so only OWNER is listed.
		assertArrayEquals(new String[] {"OWNER"}, table.getVisiblePropertySetIds());
		// Captions of these columns are not translated, so the header is the key itself.
		assertEquals("OWNER", table.getColumnHeader("OWNER"));
		assertEquals("Novak", table.shown(1, "OWNER"));
		// No column comes from a bean, so no bean property name appears.
		assertFalse(table.getContainerPropertyIds().contains("number"));
	}

	/**
	 * Builds the settings for one column whose caption is its own name, shown untranslated.
	 */
	private TableFieldProperty column(String name, Class<?> type, boolean visible) {
		TableFieldProperty column = new TableFieldProperty();
		column.setPropertyName(name);
		column.setCaptionKey(name);
		column.setTranslateCaption(false);
		column.setReturnType(type);
		column.setVisible(visible);
		return column;
	}
}
