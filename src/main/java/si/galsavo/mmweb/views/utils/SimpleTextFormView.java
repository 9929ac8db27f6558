/*
 * Contract for a one-text window; init also sets field height, width, read-only state and the
 * required mark.
 */
package si.galsavo.mmweb.views.utils;

import si.galsavo.mmweb.views.base.BaseView;

public interface SimpleTextFormView extends BaseView {

	void init(String textCaption, String text, Integer fieldHeight, Integer fieldWidth, boolean enabled, boolean inputRequired);

	String getText();

	void showWarning(String warning);

	void closeView();
}
