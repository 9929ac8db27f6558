/*
 * Lets the proxy presenter open either the standard or the template-based signature view for one
 * CommonParam.
 */
package si.galsavo.mmweb.views.utils;

import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.views.base.BaseView;

public interface SignatureFormProxyView extends BaseView{

	public void showSignatureFormView(CommonParam commonParam);
	public void showCustomSignatureView(CommonParam commonParam, WebPageTemplate signatureTemplate);
}
