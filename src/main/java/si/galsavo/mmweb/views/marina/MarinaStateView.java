package si.galsavo.mmweb.views.marina;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The marina map with its berths coloured by occupancy and the vessels on them, under a filter of
 * the period shown.
 */
public interface MarinaStateView extends BaseView {

	/**
	 * Builds the filter form over filterData and the map; a null file leaves the map empty.
	 */
	void init(FileByteData svgFileData, MarinaStateFilterBindData filterData);

	void addMarinaComponentJS(MarinaConfigJS marinaConfig, MarinaStateJS marinaState);

	void drawBerths(String berthsDataJson);

	void drawVessels(String vesselsDataJson);

	int getViewWidth();

	void setViewClosable(boolean closable);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void showBerthClickOptionsView(Class<?> callerClass, Nnprivez nnprivez);
}
