package si.galsavo.mmwebmobile.views.main;

import si.galsavo.mmweb.views.base.BaseView;

/**
 * The information popover of the mobile login screens: the product, its maker and, where the
 * marina wrote one, the marina's own text.
 */
public interface InfoView extends BaseView {

	void init(String productName, String makerAddress, String marinaInfoText);
}
