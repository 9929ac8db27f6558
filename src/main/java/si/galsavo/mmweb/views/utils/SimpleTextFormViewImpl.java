/*
 * Builds a single text input above the shared confirm and cancel buttons. A given height makes it
 * a multi-line area, otherwise a one-line field, and the width defaults to 300 points. The
 * read-only state and required mark come from the caller, while the presenter does the actual
 * required check.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import java.util.Objects;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

public class SimpleTextFormViewImpl extends BaseViewWindowImpl implements SimpleTextFormView {

	private AbstractTextField textField;

	public SimpleTextFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void init(String textCaption, String text, Integer fieldHeight, Integer fieldWidth, boolean enabled, boolean inputRequired) {
		if (Objects.nonNull(fieldHeight)) {
			textField = new TextArea(textCaption);
			textField.setHeight(fieldHeight, Sizeable.Unit.POINTS);
		} else {
			textField = new TextField(textCaption);
		}
		// A null text shows as an empty field rather than the word "null".
		textField.setNullRepresentation("");
		textField.setValue(text);
		if (Objects.nonNull(fieldWidth)) {
			textField.setWidth(fieldWidth, Sizeable.Unit.POINTS);
		} else {
			textField.setWidth(300, Sizeable.Unit.POINTS);
		}
		// Read-only is set after the value, because Vaadin refuses setValue on a read-only field.
		textField.setReadOnly(!enabled);
		textField.setRequired(inputRequired);
		getLayout().addComponents(textField, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
		textField.focus();
	}

	@Override
	public String getText() {
		return textField.getValue();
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
