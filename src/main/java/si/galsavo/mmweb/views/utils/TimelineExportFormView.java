/*
 * View contract for the export dialog: build its button row once, then close the window.
 */
package si.galsavo.mmweb.views.utils;

import si.galsavo.mmweb.views.base.BaseView;

public interface TimelineExportFormView extends BaseView {

	void init();

	void closeView();
}
