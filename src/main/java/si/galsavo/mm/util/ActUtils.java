/*
 * Turns a JPA entity into a flat text of its column values, reading its getters through bean
 * introspection and JPA annotations. getCntFromEntityObj asks getCurrentValuesFromEntityObj for a
 * map of column name and value ordered by position, with each value rendered as text by getValue,
 * and then filters and joins the entries. Column order comes from ActProperties positions, and
 * getters without a set position are numbered from 1000 upward. getIdForEntity reuses getValue to
 * render the first Id or EmbeddedId property. All members are static and keep no state.
 */
package si.galsavo.mm.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.ActProperties;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.interfaces.CntRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.ActExcludeList;
import si.galsavo.mm.utils.data.ActColumnData;

public class ActUtils {

	public static String getTableNameFromEntity(Class<?> entityClass) {
		Annotation[] annotations = entityClass.getAnnotations();
		for(Annotation annotation : annotations) {
			if(annotation instanceof Table) {
				return ((Table)annotation).name();
			}
		}
		return entityClass.getSimpleName().toUpperCase();
	}
	
	/**
	 * Builds a text of the entity's columns in position order. Each column not excluded adds
	 * value#|NAME#|, e.g. "Ana#|NAME#|5#|ID#|". Values are shortened to 100 characters unless the
	 * column is listed as non-truncated.
	 */
	public static <T> String getCntFromEntityObj(T entityObj) {
		// Upper-casing here also covers an @Table name written in lower case, so the exclude-list
		// lookups see one spelling.
		String tableName  = getTableNameFromEntity(entityObj.getClass()).toUpperCase();
		StringBuilder sb = new StringBuilder();
		
		// The map iterates in ascending position, which fixes the order of the columns in the
		// text.
		SortedMap<Integer, ActColumnData> columnNameValues = getCurrentValuesFromEntityObj(entityObj);
		
		for(ActColumnData actColumnData : columnNameValues.values()) {
			if(ActExcludeList.isInActExcludeColumnsList(tableName, actColumnData.getName())) {
				continue;
			}
			
			// The embedded id adds only its cnt text, with no separator or column name.
			if(StringUtils.areTrimmedStrEql(actColumnData.getName(), "EMBEDDED_ID")) {
				sb.append(actColumnData.getValue());
			} else {
				if(ActExcludeList.isInActNonTruncateColumnsList(tableName, actColumnData.getName())) {
					sb.append(actColumnData.getValue());
				} else {
					// Shortening happens before the separators are added, so the column name is
					// always kept whole.
					sb.append(StringUtils.shortenLongString(actColumnData.getValue(), 100));
				}
				sb.append("#|");
				sb.append(actColumnData.getName());
				sb.append("#|");
			}
		}
		
		return sb.toString();
	}

	/**
	 * Builds the position-keyed column map; a later property with the same position replaces the
	 * earlier one in the TreeMap.
	 */
	@SuppressWarnings("unchecked")
	private static <T> SortedMap<Integer, ActColumnData> getCurrentValuesFromEntityObj(T entityObj) {
		SortedMap<Integer, ActColumnData> columnNameValueMap = new TreeMap<Integer, ActColumnData>();
		BeanInfo beanInfo = null;
		try {
			// Stopping at Object leaves out getClass, so only the entity's own properties are
			// read.
			beanInfo = Introspector.getBeanInfo(entityObj.getClass(), Object.class);
		} catch (IntrospectionException e) {
			// Introspection failure gives an empty map, so the text is empty rather than an error.
			return columnNameValueMap;
		}
		PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();

		// Starting at 1000 keeps unpositioned columns after explicit positions below 1000, e.g.
		// positions 1 and 2 are followed by 1000, 1001 in introspection order.
		int columnPositionCounter = 1000;
		for (PropertyDescriptor pd : props) {
			Method getter = pd.getReadMethod();
			// Write-only properties and @Transient getters are left out.
			if(Objects.nonNull(getter) && !getter.isAnnotationPresent(Transient.class)) {
				ActColumnData actColumnData = new ActColumnData();
				
				int columnPosition = 0;
				if(getter.isAnnotationPresent(ActProperties.class)) {
					int tempPos = getColumnPosition(getter);
					int columnPositionValue;
					
					// Position 0 means unset and takes the next counter value.
					if(tempPos == 0) {
						columnPositionValue = columnPositionCounter;
						columnPositionCounter++;
					} else {
						columnPositionValue = tempPos;
					}
					columnPosition = columnPositionValue;
				} else {
					// Same effect as the unset-position branch: takes the current counter, then
					// advances it.
					columnPosition = columnPositionCounter++;
				}
				
				// Embedded ids are rendered through their cnt text, while other properties go
				// through the value-name path.
				if(getter.isAnnotationPresent(EmbeddedId.class)) {
					actColumnData.setName("EMBEDDED_ID");
					actColumnData.setValue(getValue(entityObj, getter, true));
					columnNameValueMap.put(columnPosition, actColumnData);
				} else {
					actColumnData.setName(getColumnName(getter, pd.getName()));
					actColumnData.setValue(getValue(entityObj, getter, false));
					columnNameValueMap.put(columnPosition, actColumnData);
				}
			}
		}
		return columnNameValueMap;
	}

	/**
	 * Returns 0 when no ActProperties is found, which the caller treats as an unset position.
	 */
	private static int getColumnPosition(Method getter) {
		Annotation[] annotations = getter.getAnnotations();
		for(Annotation annotation : annotations) {
			if(annotation instanceof ActProperties) {
				return ((ActProperties)annotation).position();
			}
		}
		return 0;
	}

	/**
	 * The first Column or JoinColumn with a non-empty name wins, in annotation order; otherwise
	 * the property name is upper-cased, e.g. firstName gives "FIRSTNAME".
	 */
	private static String getColumnName(Method getter, String simpleName) {
		Annotation[] annotations = getter.getAnnotations();
		for(Annotation annotation : annotations) {
			if(annotation instanceof Column && !((Column) annotation).name().isEmpty()) {
				return ((Column) annotation).name().toUpperCase();
			} else if(annotation instanceof JoinColumn && !((JoinColumn) annotation).name().isEmpty()) {
				return ((JoinColumn) annotation).name().toUpperCase();
			}
		}
		return simpleName.toUpperCase();
	}

	/**
	 * Renders a getter's result as text; null or a failed invocation gives "", since returnValue
	 * stays null after the stack trace.
	 */
	@SuppressWarnings("unchecked")
	private static <T> String getValue(T entityObj, Method getter, boolean getForCnt) {
		Object returnValue = null;
		try {
			returnValue = getter.invoke(entityObj);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if(returnValue != null) {
			// Each check asks whether the declared return type accepts the listed class, so the
			// first matching branch decides the format.
			if(getter.getReturnType().isAssignableFrom(byte[].class)) {
				return "";
			} else if(getter.getReturnType().isAssignableFrom(Long.class) || getter.getReturnType().isAssignableFrom(long.class)) {
				return ((Long)returnValue).toString();
			} else if(getter.getReturnType().isAssignableFrom(String.class)) {
				return (String)returnValue;
			} else if(getter.getReturnType().isAssignableFrom(Integer.class) || getter.getReturnType().isAssignableFrom(int.class)) {
				return ((Integer)returnValue).toString();
			} else if(getter.getReturnType().isAssignableFrom(BigDecimal.class)) {
				// Swaps the decimal point for a comma, e.g. 12.50 becomes "12,50".
				return ((BigDecimal)returnValue).toString().replaceAll("\\.", ",");
			} else if(getter.getReturnType().isAssignableFrom(Date.class)) {
				return FormatUtils.formatDateByLocale((Date)returnValue, BaseLocaleID.sl_SI.getLocale());
			} else if(getter.getReturnType().isAssignableFrom(LocalDate.class)) {
				return DateTimeFormatter.ofPattern("dd.MM.yyyy").format((LocalDate)returnValue);
			} else if(getter.getReturnType().isAssignableFrom(LocalDateTime.class)) {
				// Only the date part is written; the time of day is dropped.
				return DateTimeFormatter.ofPattern("dd.MM.yyyy").format((LocalDateTime)returnValue);
			} else if(getter.getReturnType().isAssignableFrom(LocalTime.class)) {
				return DateTimeFormatter.ofPattern("HH:mm").format((LocalTime)returnValue);
			} else if(getForCnt) {
				return ((CntRetrievable<T>)returnValue).getCnt();
			} else {
				return ((ValueNameRetrievable)returnValue).getValue().toString();
			}
		} else {
			return "";
		}
	}
	
	/**
	 * Returns the rendered value of the first getter carrying Id or EmbeddedId, in introspection
	 * order.
	 */
	public static String getIdForEntity(Object entityObj) {
		BeanInfo beanInfo = null;
		try {
			beanInfo = Introspector.getBeanInfo(entityObj.getClass(), Object.class);
		} catch (IntrospectionException e) {
			// Unlike the cnt path, an introspection failure here gives null instead of an empty
			// result.
			return null;
		}
		PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();
		for (PropertyDescriptor pd : props) {
			Method getter = pd.getReadMethod();
			if(Objects.nonNull(getter)) {
				if(getter.isAnnotationPresent(Id.class) || getter.isAnnotationPresent(EmbeddedId.class)) {
					// An embedded id with no value of its own gives its cnt text.
					return getValue(entityObj, getter, !ValueNameRetrievable.class.isAssignableFrom(getter.getReturnType()));
				}
			}
		}
		// No getter carries an id annotation, so there is no id to render.
		return null;
	}
}
