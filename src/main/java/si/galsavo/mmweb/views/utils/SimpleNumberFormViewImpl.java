/*
 * Shows one text field that converts to BigDecimal in the user's locale, above the shared confirm
 * and cancel buttons. getNumber turns both conversion and validation failures into null, so the
 * presenter gets one result for an empty field and for unreadable input.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Validator;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.data.util.converter.StringToBigDecimalConverter;
import com.vaadin.ui.TextField;

import java.math.BigDecimal;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

public class SimpleNumberFormViewImpl extends BaseViewWindowImpl implements SimpleNumberFormView {

	private TextField numberField;

	public SimpleNumberFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void init(String numberCaption, BigDecimal number) {
		numberField = new TextField(numberCaption);
		// An empty field stands for null in both directions, so a null starting number shows as
		// blank instead of the text "null".
		numberField.setNullRepresentation("");
		// The converter parses with the field's locale, so decimal separators follow the user,
		// e.g. "1,5" in a locale that uses a comma.
		numberField.setLocale(getProxy().getLocale());
		numberField.setConverter(new StringToBigDecimalConverter());
		numberField.setConvertedValue(number);
		getLayout().addComponents(numberField, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
		numberField.focus();
	}

	@Override
	public BigDecimal getNumber() {
		try {
			return (BigDecimal) numberField.getConvertedValue();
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
