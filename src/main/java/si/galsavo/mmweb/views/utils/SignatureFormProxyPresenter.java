/*
 * Decides which signature UI to open, once, from the constructor. When the current marina has a
 * SIGNATURE web page template and the client is the PC version, the template goes to the custom
 * template-based view; otherwise the standard signature form opens with the same CommonParam.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;

import java.util.Objects;

import si.galsavo.mm.entities.NnwebPageTemplateType;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;

public class SignatureFormProxyPresenter extends BasePresenter {

	private SignatureFormProxyView view;
	private CommonParam commonParam;
	
	public SignatureFormProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			SignatureFormProxyView view, CommonParam commonParam) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.commonParam = commonParam;
		init();
	}
	
	private void init() {
		WebPageTemplate signatureTemplate = getEjbProxy().getWebPageTemplate()
				.getWebPageTemplateByType(getMarinaProxy(), NnwebPageTemplateType.WebPageTemplateType.SIGNATURE);		
		// Both conditions are required: a template on a non-PC client still gets the standard
		// form.
		if(Objects.nonNull(signatureTemplate) && getProxy().isPcVersion()) {
			view.showCustomSignatureView(commonParam, signatureTemplate);
		}else {
			view.showSignatureFormView(commonParam);
		}
	}

}
