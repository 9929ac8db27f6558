package si.galsavo.mmweb.views.nnprivez;

import si.galsavo.mmweb.views.base.BaseView;

/**
 * Options for a berth clicked on a marina map.
 */
public interface BerthClickOptionsView extends BaseView {

	void setGeneratorOptionsVisible(boolean visible);

	void showBerthInfoView(Long idPrivez);

	void closeView();
}
