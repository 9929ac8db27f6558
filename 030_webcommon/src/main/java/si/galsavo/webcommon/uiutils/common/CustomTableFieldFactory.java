/*
 * Builds editable cell components for a Vaadin table from per-property metadata and remembers them
 * so callers can look them up later. The table calls createField for each cell. The property's
 * TablePropertyInfo decides whether a field exists, FieldCreator builds it, and the bean's
 * Selectable or Editable state decides whether it starts enabled. Fields of beans that implement
 * IDRetrievable are stored in a two-level map keyed by record id and then property id, which
 * getFieldFromFieldsMap reads.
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
	 * Maps record id to (property id to component). Creating a field again for the same record and
	 * property replaces the entry, so it holds the most recent component.
	 */
	private Map<Object, Map<Object, Component>> fieldsMap;

	public CustomTableFieldFactory(Class<T> targetClass, Map<String, ListDataSource<?>> dataSourceMap, EventBus eventBus,
			FieldCreatorProxyData fieldCreatorProxyData, TableBeanContainerHelper<T> tcHelper) {
		this.tcHelper = tcHelper;
		this.fieldCreator = new FieldCreator<>(targetClass, null, dataSourceMap, eventBus, null, fieldCreatorProxyData);
		fieldCreator.setUseNormalCheckboxInsteadOfCustom(true);
		this.fieldsMap = new HashMap<>();
	}

	@Override
	public Field<?> createField(Container container, Object itemId, Object propertyId, Component uiContext) {
		TablePropertyInfo tablePropertyInfo = tcHelper.getPropertyHelper().getTablePropertyInfoByID((String) propertyId);
		if (tablePropertyInfo != null && !tablePropertyInfo.isFormFieldReadOnly()) {
			BeanItem<?> beanItem = (BeanItem<?>) container.getItem(itemId);
			// A missing item gives a null bean. The enabled check then falls through to true.
			Object bean = Objects.nonNull(beanItem) ? beanItem.getBean() : null; //NullPointerException support...
			FormFieldProperty formFieldProperty = new FormFieldProperty(tablePropertyInfo);
			formFieldProperty.setItemID(itemId);
			Component field = fieldCreator.createComponentByPropertyParams(formFieldProperty, (T) bean,
																isFormFieldEnabledForBeanAndProperty(bean, propertyId), false);
			Object recordId = null;
			// Beans without an id are not tracked, so getFieldFromFieldsMap cannot find their
			// fields.
			if (bean instanceof IDRetrievable) {
				recordId = ((IDRetrievable) bean).getId();
				putFieldIntoFieldsMap(recordId, propertyId, field);
			}
			return (Field<?>) field;
		}
		return null;
	}

	private void putFieldIntoFieldsMap(Object recordId, Object propertyId, Component field) {
		Map<Object, Component> fields = fieldsMap.get(recordId);
		if (Objects.isNull(fields)) {
			fields = new HashMap<>();
			fields.put(propertyId, field);
			fieldsMap.put(recordId, fields);
		} else {
			fields.put(propertyId, field);
		}
	}

	/**
	 * Returns null when either the record or the property has no stored field.
	 */
	public Component getFieldFromFieldsMap(Object recordId, Object propertyId) {
		Map<Object, Component> fields = fieldsMap.get(recordId);
		Component field = null;
		if (Objects.nonNull(fields)) {
			field = fields.get(propertyId);
		}
		return field;
	}

	/**
	 * On a Selectable bean, the select property follows isSelectable. Every other property, and
	 * every non-Selectable bean, follows isBeanEditable. Example: select property "chosen",
	 * isSelectable false, bean not Editable: "chosen" is disabled and all other columns are
	 * enabled.
	 */
	private boolean isFormFieldEnabledForBeanAndProperty(Object bean, Object propertyId) {
		if (Objects.nonNull(bean) && bean instanceof Selectable) {
			Selectable selectable = (Selectable) bean;
			if (StringUtils.areTrimmedStrEql(selectable.getSelectPropertyId(), (String) propertyId)) {
				return selectable.isSelectable();
			}
		}
		return isBeanEditable(bean);
	}

	/**
	 * Null beans and beans that do not implement Editable count as editable.
	 */
	private boolean isBeanEditable(Object bean) {
		if (Objects.nonNull(bean) && bean instanceof Editable) {
			return ((Editable) bean).isEditable();
		}
		return true;
	}
}
