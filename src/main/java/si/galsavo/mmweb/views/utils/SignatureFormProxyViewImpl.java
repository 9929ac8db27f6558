/*
 * An invisible window that only passes the proxy presenter's choice to the view shower. Each call
 * hands over this window's presenter event bus with the CommonParam and, for the custom variant,
 * the template.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

public class SignatureFormProxyViewImpl extends BaseViewWindowImpl implements SignatureFormProxyView {

	public SignatureFormProxyViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Kept hidden because it shows nothing itself and only routes to the real signature views.
		setVisible(false);
	}
	
	@Override
	public void setViewCaption(String caption) {
		// No need for caption here
	}

	@Override
	public void showSignatureFormView(CommonParam commonParam) {
		getProxy().getViewShower().showSignatureFormView(getPresenterEventBus(), commonParam);
	}

	@Override
	public void showCustomSignatureView(CommonParam commonParam, WebPageTemplate signatureTemplate) {
		getProxy().getViewShower().showCustomSignatureView(getPresenterEventBus(), commonParam, signatureTemplate);		
	}

}
