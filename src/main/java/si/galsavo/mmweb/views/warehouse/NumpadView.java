package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mmweb.views.base.BaseView;

/**
 * A number field with digit buttons for touch input of a quantity.
 */
public interface NumpadView extends BaseView {

	String getNumberFieldValue();

	void setNumberFieldValue(String value);

	void focusNumberField();

	void selectAllTextInNumberField();
}
