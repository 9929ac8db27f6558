package si.galsavo.mmweb.views.rezervac;

import si.galsavo.mmweb.views.base.BaseView;

public interface ReservationLegendView extends BaseView {

	/**
	 * backgroundColorCSV and textColorCSV are "r,g,b" strings; a blank text colour keeps the
	 * default.
	 */
	void addLegendItem(String description, String backgroundColorCSV, String textColorCSV);
}
