package si.galsavo.mmweb.views.najave;

import si.galsavo.mmweb.views.base.BaseView;

/**
 * The colours of the crane planning: each with its meaning.
 */
public interface CranePlanningLegendView extends BaseView {

	void addLegendGroup(String caption);

	/**
	 * The colours are comma-separated RGB values ("61,112,221"); a blank text colour keeps the
	 * default.
	 */
	void addLegendItem(String description, String backgroundColorCSV, String textColorCSV);
}
