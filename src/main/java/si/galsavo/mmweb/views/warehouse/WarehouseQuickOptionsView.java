/*
 * Defines the view calls that WarehouseQuickOptionsPresenter needs: closing, notifications, the
 * close-year button's visibility and opening a date dialog.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.time.LocalDate;

import si.galsavo.mmweb.views.base.BaseView;

public interface WarehouseQuickOptionsView extends BaseView {

	public void showNotification(String message);

	public void closeView();

	public void setYearsCloseWarehouseButtonVisible(boolean visible);

	/**
	 * id tags the dialog's answer, and date is the value filled in at the start.
	 */
	public void showDateSelectView(EventBus globalEventBus,	String id, String caption, String label, LocalDate date);	
}
