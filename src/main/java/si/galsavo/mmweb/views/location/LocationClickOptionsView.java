package si.galsavo.mmweb.views.location;

import si.galsavo.mmweb.views.base.BaseView;

/**
 * Options of one marina location clicked on the marina map.
 */
public interface LocationClickOptionsView extends BaseView {

	void closeView();

	void setGeneratorOptionsVisible(boolean visible);
}
