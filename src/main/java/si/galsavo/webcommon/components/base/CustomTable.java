/*
 * Builds a Vaadin table whose columns are driven by TablePropertyParams. The constructor makes the
 * bean container first, then hands the column settings, from a given map or from the container
 * helper, to applyColumnParams, which keeps only columns the container has and stores them in
 * columnParamsMap. Cell text, sortable columns and footer sums all read that map, and sums are
 * redone on every item set change. Three listeners turn clicks, selection and header clicks into
 * bus events tagged with tableId, which stays null until setTableId is called.
 */
package si.galsavo.webcommon.components.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Container;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.BeanItem;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.shared.MouseEventDetails.MouseButton;
import com.vaadin.ui.Table;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import si.galsavo.common.enums.AggregateType;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Null;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.webcommon.data.TableProxyData;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;
import si.galsavo.webcommon.utils.base.TableBeanContainerHelper;
import si.galsavo.webcommon.utils.base.TableExtraColumn;
import si.galsavo.webcommon.utils.base.TablePropertyParams;

/**
 * Table of beans whose columns come from the TableProperties annotations of the bean class (or a
 * TablePropertiesSet): headers, order, widths, alignment, formats, hidden columns (collapsed) and
 * footer sums. Without a bean class (Null) the columns come from a map of column settings and the
 * rows are added item by item. Clicks, selection and header clicks are posted on the event bus,
 * with the table ID and the bean class.
 */
public class CustomTable<T> extends Table {

	private static final long serialVersionUID = 1L;

	private EventBus eventBus;
	private TableProxyData proxyData;
	private Class<T> beanClass;
	/**
	 * Null until setTableId; the listeners read it when an event fires, so events posted before
	 * that carry no ID.
	 */
	private String tableId;
	/**
	 * Null when the bean class is null or Null or there is no ID property; the table then keeps
	 * its own container and takes rows added item by item.
	 */
	private TableBeanContainerHelper<T> tcHelper;
	/**
	 * Rebuilt by applyColumnParams; a column missing from it is formatted by Vaadin, stays
	 * sortable and gets no footer sum.
	 */
	private Map<String, TablePropertyParams> columnParamsMap = new LinkedHashMap<>();

	/**
	 * With no property set and no column map, the columns come from the bean class's annotations.
	 */
	public CustomTable(EventBus eventBus, TableProxyData proxyData, Class<T> beanClass, String idPropertyId) {
		this(eventBus, proxyData, beanClass, idPropertyId, null);
	}

	public CustomTable(EventBus eventBus, TableProxyData proxyData, Class<T> beanClass, String idPropertyId,
			String propertySetId) {
		this(eventBus, proxyData, beanClass, idPropertyId, propertySetId, null);
	}

	/**
	 * Given column settings replace those of the annotations.
	 */
	public CustomTable(EventBus eventBus, TableProxyData proxyData, Class<T> beanClass, String idPropertyId,
			String propertySetId, Map<String, TablePropertyParams> tablePropertyParamsMap) {
		this.eventBus = eventBus;
		this.proxyData = proxyData;
		this.beanClass = beanClass;
		setSelectable(true);
		setImmediate(true);
		setColumnCollapsingAllowed(true);
		setColumnReorderingAllowed(true);
		setWidth(100, Unit.PERCENTAGE);
		// The container must exist before applyColumnParams, which drops every column whose
		// property the container lacks.
		if (beanClass != null && !Null.class.equals(beanClass) && idPropertyId != null) {
			tcHelper = new TableBeanContainerHelper<>(beanClass, idPropertyId, propertySetId);
			setContainerDataSource(tcHelper.getContainer());
		}
		// A given map wins over the annotations; with neither a map nor a helper no column
		// settings are applied.
		if (tablePropertyParamsMap != null) {
			updateTableProperties(tablePropertyParamsMap);
		} else if (tcHelper != null) {
			// Copied because applyColumnParams sorts the list it receives in place.
			applyColumnParams(new ArrayList<TablePropertyParams>(tcHelper.getPropertyHelper().getProperties()));
		}
		addItemClickListener(itemClickListener);
		addValueChangeListener(selectionListener);
		addHeaderClickListener(headerClickListener);
	}

	/**
	 * Replaces the column settings. A table without beans gets one container property per column,
	 * of the column's type, and loses its rows.
	 */
	public void updateTableProperties(Map<String, TablePropertyParams> tablePropertyParamsMap) {
		List<TablePropertyParams> columns = new ArrayList<>(tablePropertyParamsMap.values());
		// Bean tables keep their container, since their properties come from the bean; only a
		// table without beans is rebuilt.
		if (tcHelper == null) {
			removeAllItems();
			// Iterates a copy because removing properties changes the collection being read.
			for (Object propertyId : new ArrayList<>(getContainerPropertyIds())) {
				removeContainerProperty(propertyId);
			}
			for (TablePropertyParams column : columns) {
				// A missing or Null return type becomes Object, so any value fits the column.
				Class<?> type = column.getReturnType() == null || Null.class.equals(column.getReturnType()) ? Object.class
						: column.getReturnType();
				addContainerProperty(column.getPropertyName(), type, null);
			}
		}
		applyColumnParams(columns);
	}

	/**
	 * Columns in position order (equal positions keep their order), hidden ones collapsed. Of an
	 * internal and a non-internal column, the one for the user's locale is kept.
	 */
	private void applyColumnParams(List<TablePropertyParams> columns) {
		columns.sort((c1, c2) -> Integer.compare(c1.getPosition(), c2.getPosition()));
		columnParamsMap = new LinkedHashMap<>();
		List<Object> visibleColumns = new ArrayList<>();
		for (TablePropertyParams column : columns) {
			// A column is dropped when the container has no such property or when it is meant for
			// the other kind of user, see isColumnForTableLocale.
			if (getContainerPropertyIds().contains(column.getPropertyName()) && isColumnForTableLocale(column)) {
				columnParamsMap.put(column.getPropertyName(), column);
				visibleColumns.add(column.getPropertyName());
			}
		}
		setVisibleColumns(visibleColumns.toArray());
		boolean sortable = false;
		for (TablePropertyParams column : columnParamsMap.values()) {
			String propertyName = column.getPropertyName();
			setColumnHeader(propertyName, getColumnCaption(column));
			// A width of zero or less leaves the column's width as it was; otherwise the points
			// are turned into pixels.
			if (column.getWidthPoints() > 0) {
				setColumnWidth(propertyName, pointsToPixels(column.getWidthPoints()));
			}
			if (column.getAlignment() != null) {
				setColumnAlignment(propertyName, toAlign(column.getAlignment()));
			}
			// Hidden columns are collapsed, not removed, so users can show them again from the
			// collapse menu the constructor allows.
			setColumnCollapsed(propertyName, !column.isVisible());
			// Header sorting is on if at least one column is locally sortable; which columns then
			// sort is decided by getSortableContainerPropertyIds.
			sortable |= column.isSortableLocal();
		}
		setSortEnabled(sortable);
		// Sums are redone because the set of SUM columns may have changed.
		updateFooterSums();
	}

	/**
	 * en_GB users see internal descriptions, the others the names.
	 */
	private boolean isColumnForTableLocale(TablePropertyParams column) {
		boolean internal = BaseLocaleID.en_GB.getLocale().equals(getTableLocale());
		// An en_GB user drops NON_INTERNAL columns and every other user drops INTERNAL ones; a
		// column of any other usage type is kept for both.
		return column.getUsageType() != (internal ? UsageType.NON_INTERNAL : UsageType.INTERNAL);
	}

	private String getColumnCaption(TablePropertyParams column) {
		String caption = translate(column.getCaptionKey(), column.isTranslateCaption());
		if (StringUtils.isNotBlank(column.getCaptionKey1())) {
			// The second key follows after a space: untranslated keys "A" and "B" give "A B"; a
			// blank first key leaves a leading space.
			caption = StringUtils.emptyIfNull(caption) + " " + translate(column.getCaptionKey1(), column.isTranslateCaption());
		}
		return caption;
	}

	private String translate(String key, boolean translate) {
		if (StringUtils.isBlank(key)) {
			// A blank key gives an empty caption with no lookup; with translate off the key itself
			// is shown.
			return "";
		}
		return translate ? Translations.get(getTableLocale(), key) : key;
	}

	private int pointsToPixels(int points) {
		// Points to pixels at 4/3, rounded: 60 points give 80 px, 10 points give 13.
		return Math.round(points * 4f / 3f);
	}

	private Align toAlign(si.galsavo.common.enums.Alignment alignment) {
		switch (alignment) {
		case CENTER:
			return Align.CENTER;
		case RIGHT:
			return Align.RIGHT;
		// Any other alignment is shown as left; both callers check for null first, which the
		// switch could not take.
		case LEFT:
		default:
			return Align.LEFT;
		}
	}

	/**
	 * Only the columns set as locally sortable can be sorted by a header click.
	 */
	@Override
	public Collection<?> getSortableContainerPropertyIds() {
		List<Object> sortable = new ArrayList<>();
		for (Object propertyId : super.getSortableContainerPropertyIds()) {
			TablePropertyParams column = columnParamsMap == null ? null : columnParamsMap.get(propertyId);
			// Properties without settings stay sortable; only those with settings whose local sort
			// flag is off are left out.
			if (column == null || column.isSortableLocal()) {
				sortable.add(propertyId);
			}
		}
		return sortable;
	}

	/**
	 * Generated columns (not bean properties), added after the others.
	 */
	public void addExtraColumns(TableExtraColumn... extraColumns) {
		for (TableExtraColumn extraColumn : extraColumns) {
			addGeneratedColumn(extraColumn.getPropertyId(), extraColumn.getGenerator());
			setColumnHeader(extraColumn.getPropertyId(), extraColumn.getCaption());
			// This width is taken as pixels as given, unlike the point widths of annotated
			// columns, and the caption is used as is, not translated.
			if (extraColumn.getWidth() > 0) {
				setColumnWidth(extraColumn.getPropertyId(), extraColumn.getWidth());
			}
			if (extraColumn.getAlignment() != null) {
				setColumnAlignment(extraColumn.getPropertyId(), toAlign(extraColumn.getAlignment()));
			}
		}
	}

	/**
	 * Moves a column to the given index among the visible columns.
	 */
	public void moveColumnToNewPosition(String columnId, int position) {
		// Copied into an ArrayList because the list from Arrays.asList cannot shrink or grow.
		List<Object> columns = new ArrayList<>(Arrays.asList(getVisibleColumns()));
		// An ID that is not among the visible columns changes nothing.
		if (columns.remove(columnId)) {
			// The index is clamped to the list after removal: with five visible columns, position
			// 10 puts the column last (index 4) and -2 puts it first.
			columns.add(Math.max(0, Math.min(position, columns.size())), columnId);
			setVisibleColumns(columns.toArray());
		}
	}

	/**
	 * The columns shown: visible and not collapsed, in their order.
	 */
	public String[] getVisiblePropertySetIds() {
		List<String> columns = new ArrayList<>();
		for (Object columnId : getVisibleColumns()) {
			if (!isColumnCollapsed(columnId)) {
				columns.add(String.valueOf(columnId));
			}
		}
		return columns.toArray(new String[0]);
	}

	/*
	 * Cell values.
	 */

	/**
	 * Numbers by the column's format in the user's locale, dates and times as the column shows
	 * them, yes/no strings translated, and a missing value as the column's null caption.
	 */
	@Override
	protected String formatPropertyValue(Object rowId, Object colId, Property<?> property) {
		Object value = property == null ? null : property.getValue();
		// Null while the Table constructor runs, before this class's fields are set.
		TablePropertyParams column = columnParamsMap == null ? null : columnParamsMap.get(colId);
		// Columns without settings use Vaadin's own formatting.
		if (column == null) {
			return super.formatPropertyValue(rowId, colId, property);
		}
		return formatValue(value, column);
	}

	private String formatValue(Object value, TablePropertyParams column) {
		Locale locale = getTableLocale();
		if (value == null) {
			return StringUtils.isBlank(column.getNullValueCaptionKey()) ? ""
					: Translations.get(locale, column.getNullValueCaptionKey());
		}
		// A blank format counts as none.
		String format = StringUtils.isBlank(column.getFormat()) ? null : column.getFormat();
		// Decimals are checked before other numbers: BigDecimal, Double and Float fall back to the
		// default decimal pattern, while other Number types with no format are shown by toString,
		// so 1234 stays "1234".
		if (value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
			String pattern = format != null ? format : FormatUtils.DEFAULT_BIG_DECIMAL_FORMAT;
			return column.isFormatPrecisely() ? FormatUtils.formatNumberByPatternAndLocalePrecisely((Number) value, pattern, locale)
					: FormatUtils.formatNumberByPatternAndLocale((Number) value, pattern, locale);
		}
		if (value instanceof Number) {
			return format != null ? FormatUtils.formatNumberByPatternAndLocale((Number) value, format, locale) : value.toString();
		}
		if (value instanceof Date) {
			// A pattern wins over the date and time visibility flags.
			if (format != null) {
				return FormatUtils.formatDateByPattern((Date) value, format);
			}
			return formatDate((Date) value, column, locale);
		}
		if (value instanceof LocalDateTime) {
			if (format != null) {
				return FormatUtils.formatLocalDateTimeByPattern((LocalDateTime) value, format);
			}
			// Both flags give date and time, time alone gives the time, and every other case,
			// neither flag included, gives the date.
			if (column.isTimeVisible() && column.isDateVisible()) {
				return FormatUtils.formatLocalDateTimeWithShortStyleByLocale((LocalDateTime) value, locale);
			} else if (column.isTimeVisible()) {
				return FormatUtils.formatLocalTimeWithShortStyleByLocale(((LocalDateTime) value).toLocalTime(), locale);
			}
			return FormatUtils.formatLocalDateWithShortStyleByLocale(((LocalDateTime) value).toLocalDate(), locale);
		}
		if (value instanceof LocalDate) {
			return format != null ? FormatUtils.formatLocalDateByPattern((LocalDate) value, format)
					: FormatUtils.formatLocalDateWithShortStyleByLocale((LocalDate) value, locale);
		}
		if (value instanceof LocalTime) {
			// LocalTime ignores any format pattern.
			return FormatUtils.formatLocalTimeWithShortStyleByLocale((LocalTime) value, locale);
		}
		if (value instanceof Boolean) {
			return Translations.get(locale, ((Boolean) value) ? "YES_AD" : "NO_AD");
		}
		// Only columns marked as boolean strings get this; a blank string shows nothing, otherwise
		// the string goes through getBoolFromStr with false as its default and is shown as the yes
		// or no translation.
		if (column.isBooleanString() && value instanceof String) {
			if (StringUtils.isBlank((String) value)) {
				return "";
			}
			return Translations.get(locale, StringUtils.getBoolFromStr((String) value, false) ? "YES_AD" : "NO_AD");
		}
		// A code list entry (such as an event's certificate) shows its name, as in a combo box.
		if (value instanceof ValueNameRetrievable) {
			return ((ValueNameRetrievable) value).getName();
		}
		return value.toString();
	}

	private String formatDate(Date value, TablePropertyParams column, Locale locale) {
		// Same rule as for LocalDateTime: with neither flag set the date alone is shown.
		if (column.isTimeVisible() && column.isDateVisible()) {
			return FormatUtils.formatDateAndTimeByLocale(value, locale);
		} else if (column.isTimeVisible()) {
			return FormatUtils.formatTimeByLocale(value, locale);
		}
		return FormatUtils.formatDateByLocale(value, locale);
	}

	/*
	 * Footer sums.
	 */

	@Override
	public void containerItemSetChange(Container.ItemSetChangeEvent event) {
		// Vaadin's handling runs first, so the sums read the changed rows.
		super.containerItemSetChange(event);
		updateFooterSums();
	}

	/**
	 * Each column whose aggregate is SUM shows the sum of its numbers over all rows.
	 */
	public void updateFooterSums() {
		// The map can be null here for the same reason as in formatPropertyValue.
		if (columnParamsMap == null) {
			return;
		}
		for (TablePropertyParams column : columnParamsMap.values()) {
			if (column.getAggregate() != AggregateType.SUM) {
				continue;
			}
			BigDecimal sum = BigDecimal.ZERO;
			for (Object itemId : getItemIds()) {
				Item item = getItem(itemId);
				Property<?> property = item == null ? null : item.getItemProperty(column.getPropertyName());
				Object value = property == null ? null : property.getValue();
				// BigDecimal is added as is, other numbers through their text, and null or
				// non-numbers are skipped: rows 1.50, 2 and null sum to 3.50.
				if (value instanceof BigDecimal) {
					sum = sum.add((BigDecimal) value);
				} else if (value instanceof Number) {
					sum = sum.add(new BigDecimal(value.toString()));
				}
			}
			// The sum is formatted as a decimal cell of that column, so an empty table shows zero
			// in the column's pattern.
			setColumnFooter(column.getPropertyName(), formatValue(sum, column));
		}
	}

	/*
	 * Events.
	 */

	private ItemClickEvent.ItemClickListener itemClickListener = new ItemClickEvent.ItemClickListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void itemClick(ItemClickEvent event) {
			Object bean = getBean(event.getItemId());
			// Only right and left buttons post events; a middle click posts nothing.
			if (event.getButton() == MouseButton.RIGHT) {
				eventBus.post(new TableRightClickEvent(tableId, beanClass, bean, event.getItemId(), event.getPropertyId(),
						event.getClientX(), event.getClientY()));
			} else if (event.getButton() == MouseButton.LEFT) {
				// Also carries whether it was a double click.
				eventBus.post(new TableLeftClickEvent(tableId, beanClass, bean, event.getItemId(), event.getPropertyId(),
						event.getClientX(), event.getClientY(), event.isDoubleClick()));
			}
		}
	};

	/**
	 * A single selection posts its row; a multiple one its first row.
	 */
	private Property.ValueChangeListener selectionListener = new Property.ValueChangeListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void valueChange(Property.ValueChangeEvent event) {
			Object itemId = getValue();
			// In multiselect mode the value is a Set; its first element in iteration order is
			// posted, and an empty set posts null.
			if (itemId instanceof Set) {
				Set<?> itemIds = (Set<?>) itemId;
				itemId = itemIds.isEmpty() ? null : itemIds.iterator().next();
			}
			// Posted also when the selection is cleared, with a null bean and item ID.
			eventBus.post(new TableSelectionChangedEvent(tableId, beanClass, getBean(itemId), itemId));
		}
	};

	private HeaderClickListener headerClickListener = new HeaderClickListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void headerClick(HeaderClickEvent event) {
			// Posted for any header click, whether or not the column sorts.
			eventBus.post(new TableHeaderClickEvent(tableId, beanClass, event.getPropertyId()));
		}
	};

	/**
	 * The bean of the row; null for no row or a table without beans.
	 */
	private Object getBean(Object itemId) {
		if (itemId == null) {
			return null;
		}
		Item item = getItem(itemId);
		// Items that are not BeanItems, as in a table without beans, give null.
		return item instanceof BeanItem ? ((BeanItem<?>) item).getBean() : null;
	}

	private Locale getTableLocale() {
		// Without proxy data the JVM default locale is used for captions and cell text.
		return proxyData == null ? Locale.getDefault() : proxyData.getLocale();
	}

	/**
	 * Null for a table without beans.
	 */
	public TableBeanContainerHelper<T> getTcHelper() {
		return tcHelper;
	}

	public Class<T> getBeanClass() {
		return beanClass;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public EventBus getEventBus() {
		return eventBus;
	}
}
