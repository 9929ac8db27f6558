/*
 * Builds form fields for mobile screens by passing each public call to a private subclass of
 * FieldCreator, so callers see only the methods chosen here. The subclass changes three steps of
 * the base creator: a combo box becomes a FormNativeSelect, a check box becomes a FormSwitch with
 * the base check-box converter, and every field that goes through finish is stretched to full
 * width after the base finishing. The public createComboBox goes straight to the native-select
 * builder. That builder fills the select either with beans or with IDs, as the parameters choose,
 * and then runs the shared finishing step.
 */
package si.galsavo.webmobilecommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable.Unit;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.webcommon.data.FieldCreatorProxyData;
import si.galsavo.webcommon.uiutils.common.BasicDateField;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.form.FormNativeSelect;
import si.galsavo.webcommon.utils.base.FormPropertyParams;
import si.galsavo.webmobilecommon.uiutils.form.FormSwitch;

/**
 * FieldCreator of the mobile screens: the same fields, built and bound the same way from the
 * FormProperties annotations, but full width, with a native select for a combo box and a switch
 * for a check box.
 */
public class FieldCreatorMobile<T> {

	/**
	 * Holds the one subclass instance that does all the work; it is created once in the
	 * constructor, and every public method here only passes its call on.
	 */
	private MobileFieldCreator fieldCreator;

	public FieldCreatorMobile(Class<T> targetClass, BeanFieldGroup<T> form, Map<String, ListDataSource<?>> dataSourceMap,
			EventBus eventBus, T bean, FieldCreatorProxyData proxyData) {
		this.fieldCreator = new MobileFieldCreator(targetClass, form, dataSourceMap, eventBus, bean, proxyData);
	}

	public Component createComponentByPropertyID(String propertyID) {
		return fieldCreator.createComponentByPropertyID(propertyID);
	}

	public Component createComponentByPropertyID(String propertyID, boolean enabled) {
		return fieldCreator.createComponentByPropertyID(propertyID, enabled);
	}

	public Component createDisabledComponentByPropertyID(String propertyID) {
		return fieldCreator.createDisabledComponentByPropertyID(propertyID);
	}

	public Component createComponentByPropertyParams(FormPropertyParams params, T bean, boolean enabled, boolean bindToForm) {
		return fieldCreator.createComponentByPropertyParams(params, bean, enabled, bindToForm);
	}

	public BasicTextField createTextField(FormPropertyParams params, boolean enabled, boolean bindToForm) {
		return fieldCreator.createTextField(params, enabled, bindToForm);
	}

	public BasicDateField createDateField(FormPropertyParams params, boolean enabled, boolean bindToForm) {
		return fieldCreator.createDateField(params, enabled, bindToForm);
	}

	/**
	 * The items come from the data source under the property ID, keyed by the settings' bean
	 * property; a given ID is selected.
	 */
	public BasicNativeSelect createComboBox(FormPropertyParams params, Object value, boolean enabled, boolean bindToForm) {
		return fieldCreator.createNativeSelect(params, value, enabled, bindToForm);
	}

	public void setInputRequiredForField(Field<?> field) {
		fieldCreator.setInputRequiredForField(field);
	}

	/**
	 * An inner (non-static) class, so it shares the type parameter T of the outer creator and can
	 * be built with the same target class and form.
	 */
	private class MobileFieldCreator extends FieldCreator<T> {

		MobileFieldCreator(Class<T> targetClass, BeanFieldGroup<T> form, Map<String, ListDataSource<?>> dataSourceMap,
				EventBus eventBus, T bean, FieldCreatorProxyData proxyData) {
			super(targetClass, form, dataSourceMap, eventBus, bean, proxyData);
		}

		@SuppressWarnings("unchecked")
		BasicNativeSelect createNativeSelect(FormPropertyParams params, Object value, boolean enabled, boolean bindToForm) {
			// The select gets the property ID, item ID and target class, the same values a
			// FormSwitch gets, so a change can be traced back to its form property.
			FormNativeSelect nativeSelect = new FormNativeSelect(getEventBus(), getLocale(), params.getPropertyID(),
					params.getItemID(), getTargetClass());
			nativeSelect.setNullSelectionAllowed(params.isNullSelectionAllowed());
			// Two filling modes. In bean mode the container holds the beans themselves, so the
			// value must be a bean. Otherwise the container is keyed by an ID class and a bean
			// property, so the value must be such an ID.
			if (params.getUseBeanItemContainer()) {
				nativeSelect.setContainerFromDataSourceList(getDataList(params), rawBeanClass(params));
				// A null value leaves the select with no selection made here; that is also why
				// null is never passed to setComponentValue.
				if (value != null) {
					nativeSelect.setComponentValue(value);
				}
			} else {
				nativeSelect.setContainerFromDataSourceList(getDataList(params), rawBeanClass(params), rawBeanIdClass(params),
						params.getBeanPropertyId());
				if (value != null) {
					nativeSelect.selectValueById(value);
				}
			}
			// Runs the overridden finish below, so the select ends up bound and full width, like
			// any other field.
			return finish(nativeSelect, params, enabled, bindToForm);
		}

		@Override
		protected Component createComboBoxComponent(FormPropertyParams params, Object value, boolean enabled,
				boolean bindToForm) {
			// Overrides the base creator's combo-box step, so a combo box asked for through it
			// comes out as a native select.
			return createNativeSelect(params, value, enabled, bindToForm);
		}

		@Override
		protected Component createCheckBoxComponent(FormPropertyParams params, boolean enabled, boolean bindToForm) {
			FormSwitch formSwitch = new FormSwitch(getEventBus(), params.getPropertyID(), params.getItemID(), getTargetClass());
			// Reuses the base check-box converter, so the switch maps the same stored true and
			// false values a desktop check box would.
			setCheckBoxConverter(formSwitch, params);
			return finish(formSwitch, params, enabled, bindToForm);
		}

		@Override
		protected <F extends Component> F finish(F field, FormPropertyParams params, boolean enabled, boolean bindToForm) {
			F finished = super.finish(field, params, enabled, bindToForm);
			// Set after super.finish, so this width wins over any width the base finishing may
			// have set.
			finished.setWidth(100, Unit.PERCENTAGE);
			return finished;
		}
	}
}
