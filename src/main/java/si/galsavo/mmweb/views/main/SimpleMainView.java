package si.galsavo.mmweb.views.main;

import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * A main view without the menu: it names the user and waits for work sent to him, such as a
 * contract to sign.
 */
public interface SimpleMainView extends BaseView {

	void init(String userCaption);

	void showSignatureFormView(CommonParam commonParam);

	void closeSession();

	void redirectToBaseURL();
}
