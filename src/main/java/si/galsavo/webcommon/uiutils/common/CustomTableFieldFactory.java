/*
 * Vaadin table field factory that builds editable cell fields through FieldCreator, but only for
 * properties the table helper knows and does not mark read-only. Each field's enabled state comes
 * from the bean's Selectable or Editable flags, and an optional per-property predicate can then
 * override it; an optional per-property style name is also applied. Fields whose bean has an ID
 * are cached by record and property so getFieldFromFieldsMap can find them later. The predicate
 * and style maps are used only if their setters run before fields are created, and both may stay
 * null.
 */
package si.galsavo.webcommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Container;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.TableFieldFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.interfaces.Editable;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.Selectable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.webcommon.data.FieldCreatorProxyData;
import si.galsavo.webcommon.utils.base.FormFieldProperty;
import si.galsavo.webcommon.utils.base.TableBeanContainerHelper;
import si.galsavo.webcommon.utils.base.TablePropertyInfo;

public class CustomTableFieldFactory<T> implements TableFieldFactory {
		
	private TableBeanContainerHelper<T> tcHelper;
	private FieldCreator<T> fieldCreator;
	/**
	 * Outer key is the record ID, inner key the property ID; a new field for the same pair
	 * replaces the cached one.
	 */
	private Map<Object, Map<Object, Component>> fieldsMap;
	private Map<Object,Predicate<T>> fieldPredicatesMap;
	private Map<Object,String> styleNameMap;
	
	public CustomTableFieldFactory(Class<T> targetClass, Map<String, ListDataSource<?>> dataSourceMap, EventBus eventBus,
			FieldCreatorProxyData fieldCreatorProxyData,
			TableBeanContainerHelper<T> tcHelper) {
		this.tcHelper = tcHelper;
		fieldCreator = new FieldCreator<>(targetClass, null, dataSourceMap, eventBus, null, fieldCreatorProxyData);
		fieldCreator.setUseNormalCheckboxInsteadOfCustom(true);
		fieldsMap = new HashMap<>();
	}
	
	@Override
	public Field<?> createField(Container container, Object itemId, Object propertyId, Component uiContext) {
		// The cast assumes property IDs are Strings; unknown or read-only properties get no field.
		TablePropertyInfo tablePropertyInfo = tcHelper.getPropertyHelper().getTablePropertyInfoByID((String) propertyId);
		if (tablePropertyInfo != null && !tablePropertyInfo.isFormFieldReadOnly()) {
			BeanItem<?> beanItem = (BeanItem<?>) container.getItem(itemId);
			Object bean = null;
			// A missing item leaves bean null, which then counts as editable and is passed to the
			// predicate as null.
			if(Objects.nonNull(beanItem)) {
				bean = beanItem.getBean();
			}
			FormFieldProperty formFieldProperty = new FormFieldProperty(tablePropertyInfo);
			formFieldProperty.setItemID(itemId);
			Component field = createField(propertyId, bean, formFieldProperty);
			Object recordId = null;
			// Only beans with an ID are cached; other fields are returned but cannot be looked up
			// later.
			if(bean instanceof IDRetrievable) {
				recordId = ((IDRetrievable) bean).getId();
				putFieldIntoFieldsMap(recordId, propertyId, field);
			}
			return (Field<?>) field;
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private Component createField(Object propertyId, Object bean, FormFieldProperty formFieldProperty) {
		// The enabled flag passed here can still be overridden by a predicate in the next step.
		Component field = fieldCreator.createComponentByPropertyParams(formFieldProperty, (T)bean, isFormFieldEnabledForBeanAndProperty(bean, propertyId), false);
		setFieldEnabledOrDisabled(propertyId, field, bean);
		String styleName = getStyleNameForField(propertyId);
		if(Objects.nonNull(styleName)) {
			// Size is left undefined only for styled fields, so the style can set the size.
			field.setSizeUndefined();
			field.setStyleName(styleName);
		}
		return field;
	}
	
	@SuppressWarnings("unchecked")
	private void setFieldEnabledOrDisabled(Object propertyId, Component field, Object bean) {
		if(Objects.isNull(fieldPredicatesMap)) {
			return;
		}
		
		Predicate<T> fieldPredicate = fieldPredicatesMap.get(propertyId);
		if(Objects.nonNull(fieldPredicate)) {
			// The predicate's result replaces the enabled state set at creation.
			field.setEnabled(fieldPredicate.test((T)bean));
		}
	}
	
	private String getStyleNameForField(Object propertyId) {
		if(Objects.isNull(styleNameMap) || Objects.isNull(propertyId)) {
			return null;
		}

		// A property mapped to null yields null, the same as an absent one.
		if(styleNameMap.containsKey(propertyId)) {
			return styleNameMap.get(propertyId);
		}
		return null;
	}
	
	private void putFieldIntoFieldsMap(Object recordId, Object propertyId, Component field) {
		Map<Object, Component> fields = fieldsMap.get(recordId);
		if(Objects.isNull(fields)) {
			fields = new HashMap<>();
			fields.put(propertyId, field);
			fieldsMap.put(recordId, fields);
		} else {
			fields.put(propertyId, field);
		}
	}
	
	public Component getFieldFromFieldsMap(Object recordId, Object propertyId) {
		Map<Object, Component> fields = fieldsMap.get(recordId);
		Component field = null;
		if(Objects.nonNull(fields)) {
			field = fields.get(propertyId);
		}
		return field;
	}
	
	private boolean isFormFieldEnabledForBeanAndProperty(Object bean, Object propertyId) {
		// A Selectable bean decides only for its own select property: if that is "status", the
		// "status" cell uses isSelectable(), while other cells fall through to isBeanEditable.
		if(Objects.nonNull(bean) && bean instanceof Selectable) {
			Selectable selectable = (Selectable) bean;
			if(StringUtils.areTrimmedStrEql(selectable.getSelectPropertyId(), (String) propertyId)) {
				return selectable.isSelectable();
			}
		}
		return isBeanEditable(bean);
	}
	
	private boolean isBeanEditable(Object bean) {
		if(Objects.nonNull(bean) && bean instanceof Editable) {
			return ((Editable) bean).isEditable();
		}
		// Beans that are not Editable, including null, count as editable.
		return true;
	}
	
	public void setFieldPredicatesMap(Map<Object, Predicate<T>> fieldPredicatesMap) {
		this.fieldPredicatesMap = fieldPredicatesMap;
	}
	
	public Map<Object, String> getStyleNameMap() {
		return styleNameMap;
	}
	
	public void setStyleNameMap(Map<Object, String> styleNameMap) {
		this.styleNameMap = styleNameMap;
	}
}
