package si.galsavo.mmweb.views.utils;

import java.math.BigDecimal;

import si.galsavo.mmweb.views.base.BaseView;

public interface SimpleNumberFormView extends BaseView {

	void init(String numberCaption, BigDecimal number);

	/**
	 * Null when the field is empty or holds no number.
	 */
	BigDecimal getNumber();

	void showWarning(String warning);

	void closeView();
}
