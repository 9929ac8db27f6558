/*
 * Contract for the marina map window. It receives the SVG file, hosts the JavaScript map component
 * and reports its width for the file choice. It also shows warnings, messages, notifications,
 * yes-or-no dialogs and drawn locations, and can close itself.
 */
package si.galsavo.mmweb.views.location;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.views.base.BaseView;

public interface LocationStateView extends BaseView {

	void init(FileByteData svgFileData);

	void addMarinaComponentJS(MarinaConfigJS marinaConfig, MarinaStateJS marinaState);

	int getViewWidth();
	
	void showWarning(String message);
	
	void showMessage(String message);
	
	void showNotification(String message);
	
	void showYesNoDialog(String message);
	
	void closeView();
	
	void drawLocations(String marinaLocationsDataJson);

}
