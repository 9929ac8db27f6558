/*
 * Contract for a one-date window that the date presenter opens, reads and closes.
 */
package si.galsavo.mmweb.views.utils;

import java.time.LocalDate;

import si.galsavo.mmweb.views.base.BaseView;

public interface SimpleDateInsertFormView extends BaseView {

	void init(String dateCaption, LocalDate date);

	LocalDate getDate();

	void showWarning(String warning);

	void closeView();
}
