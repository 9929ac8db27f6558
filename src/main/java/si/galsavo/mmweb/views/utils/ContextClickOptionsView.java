/*
 * Declares the options window: showing or hiding its two buttons, closing it, and opening the
 * translation manager.
 */
package si.galsavo.mmweb.views.utils;

import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ContextClickOptionsView extends BaseView {

	void setCreateShortcutButtonVisible(boolean visible);

	void setTranslationButtonVisible(boolean visible);

	void closeView();

	void showPrevodDataManagerView(VPrevodData prevodDataFilterData);
}
