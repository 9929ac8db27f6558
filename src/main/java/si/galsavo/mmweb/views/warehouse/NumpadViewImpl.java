/*
 * Shows a text field above a three-by-four grid of keys. Each key appends its label to the field
 * and C clears it; the presenter reads the field's text.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Button;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TextField;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;

/**
 * The digit buttons write straight into the number field; C empties it.
 */
public class NumpadViewImpl extends BaseViewVerticalLayoutImpl implements NumpadView {

	/**
	 * The grid fills row by row in three columns: 7 8 9, 4 5 6, 1 2 3, then 0 . C.
	 */
	private static final String[] KEYS = {"7", "8", "9", "4", "5", "6", "1", "2", "3", "0", ".", "C"};

	private TextField numberField = new TextField();

	public NumpadViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		// A null value shows as an empty field instead of a null text.
		numberField.setNullRepresentation("");
		GridLayout keysLayout = new GridLayout(3, 4);
		keysLayout.setSpacing(true);
		for (String key : KEYS) {
			keysLayout.addComponent(new Button(key, e -> pressKey(key)));
		}
		getLayout().addComponents(numberField, keysLayout);
	}

	private void pressKey(String key) {
		// A null value counts as empty before appending, so null then 5 gives "5". Repeated dots
		// are allowed here, and NumpadPresenter reads such text as null.
		numberField.setValue("C".equals(key) ? "" : StringUtils.emptyIfNull(numberField.getValue()) + key);
	}

	@Override
	public String getNumberFieldValue() {
		return numberField.getValue();
	}

	@Override
	public void setNumberFieldValue(String value) {
		numberField.setValue(value);
	}

	@Override
	public void focusNumberField() {
		numberField.focus();
	}

	@Override
	public void selectAllTextInNumberField() {
		numberField.selectAll();
	}
}
