/*
 * Window with one unbound field per parameter. init adds an empty vertical layout and the common
 * buttons, so it must run before any add call. Each add call creates a field through a fresh
 * unbound FieldCreator, appends it to that layout and records it under its id. getFieldValueById
 * reads the converted value from the recorded field and turns validation or conversion failures
 * into null, which the presenter treats as a missing value.
 */
package si.galsavo.mmweb.views.query;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.VerticalLayout;

import java.util.HashMap;
import java.util.Map;

import com.vaadin.data.Validator;
import com.vaadin.data.util.converter.Converter;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FormPropertyParams;

public class QueryParameterInsertFormViewImpl extends BaseViewWindowImpl implements QueryParameterInsertFormView {

	private VerticalLayout fieldsLayout;
	/**
	 * Keyed by parameter name; a repeated id replaces the earlier entry, while both fields stay in
	 * the layout.
	 */
	private Map<String, AbstractField<?>> fieldMap = new HashMap<>();

	public QueryParameterInsertFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void init() {
		fieldsLayout = new VerticalLayout();
		fieldsLayout.setSpacing(true);
		getLayout().addComponents(fieldsLayout, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	private FieldCreator<String> getUnboundFieldCreator() {
		// Passes null for the form, data sources and bean, so the fields it creates are not tied
		// to a bean property.
		return new FieldCreator<>(String.class, null, null, getPresenterEventBus(), null, getProxy().getFieldCreatorProxyData());
	}

	@Override
	public void addTextField(String id, FormPropertyParams formPropertyParams) {
		AbstractField<?> field = getUnboundFieldCreator().createTextField(formPropertyParams, true, false);
		fieldsLayout.addComponent(field);
		fieldMap.put(id, field);
	}

	@Override
	public void addDateField(String id, FormPropertyParams formPropertyParams) {
		AbstractField<?> field = getUnboundFieldCreator().createDateField(formPropertyParams, true, false);
		fieldsLayout.addComponent(field);
		fieldMap.put(id, field);
	}

	@Override
	public Object getFieldValueById(String id) {
		try {
			// An id that was never added makes the lookup return null, and this line then throws
			// NullPointerException.
			return fieldMap.get(id).getConvertedValue();
		} catch (Validator.InvalidValueException e) {
			return null;
		} catch (Converter.ConversionException e) {
			return null;
		}
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		close();
	}
}
