/*
 * Shows a signature page built from a WebPageTemplate and handles the signature it returns. The
 * constructor renders the template content, passes it to the view with the template's CSS and
 * flags, and adds the template's JS. When a non-empty signature arrives, commonParam decides the
 * path. In one, the signature is saved as a PNG through the document-file service and a success
 * event is posted. In the other, the original event is tagged with an id and reposted on the
 * global bus for another listener to store.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.ByteArrayInputStream;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;

public class CustomSignaturePresenter extends BasePresenter {

	private CustomSignatureView view;
	private CommonParam commonParam;
	private WebPageTemplate signatureTemplate;

	public CustomSignaturePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CustomSignatureView view,
			CommonParam commonParam, WebPageTemplate signatureTemplate) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.commonParam = commonParam;
		this.signatureTemplate = signatureTemplate;

		// init reads signatureTemplate and commonParam fields, so it must stay after the
		// assignments above.
		init();
	}

	private void init() {
		// The rendered content is turned into bytes with the platform default charset. The two
		// flags are parsed from English boolean strings, and no data source map is passed.
		view.init(signatureTemplate.getCss(), new ByteArrayInputStream(getWebPageContent().getBytes()),
				StringUtils.getBoolFromEngStr(signatureTemplate.getNativeComponent()),
				StringUtils.getBoolFromEngStr(signatureTemplate.getRemoveAppCss()), null);
		// Template JS is added only when it is not blank.
		if (StringUtils.isNotBlank(signatureTemplate.getJs())) {
			view.addJs(signatureTemplate.getJs());
		}
	}

	private String getWebPageContent() {
		return getEjbProxy().getTemplateManager().getContentForTemplate(getMarinaProxy(), signatureTemplate,
				signatureTemplate.getContent(), null);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(SignatureEvents.SignatureAsBase64ReadyEvent event) {
		// An empty signature only shows a warning. The view stays open for another attempt.
		if (event.isEmpty()) {
			view.showWarning(getProxy().getTranslation("SIGNATURE_IS_REQUIRED"));
		} else {
			saveSignatureOrRethrowEvent(event);
		}
	}

	private void saveSignatureOrRethrowEvent(SignatureEvents.SignatureAsBase64ReadyEvent event) {
		if (commonParam.isSave()) {
			// The PNG file is built from the Base64 signature and named from the reference number.
			FileByteData signatureData = FileUtils.getSignatureFileDataFromBase64StringAndFileExtension(commonParam.getReferenceNumber(),
					event.getSignatureBase64(), "PNG");
			tryToSaveSignature(signatureData);
		} else {
			// The id is set before reposting so receivers can tell which record the signature
			// belongs to. The view closes first, then the event goes out.
			event.setId(commonParam.getId());
			view.closeView();
			getGlobalEventBus().post(event);
		}
	}

	private void tryToSaveSignature(FileByteData fileData) {
		try {
			// The current page's URL parameters are copied into commonParam before the insert, so
			// the service call receives them.
			commonParam.setUrlParameters(view.getUrlParametersFromCurrentPage());
			Long idSignature = getEjbProxy().getDocumentFile().insertSignatureFromFileDataAndSendNotifications(getMarinaProxy(), fileData,
					commonParam);
			// The success event carries the new signature id. It and the close happen only if the
			// insert did not throw; on IrmException the view stays open and shows the error.
			getGlobalEventBus().post(new SignatureEvents.SignatureWriteSuccessEvent(commonParam, idSignature));
			view.closeView();
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
}
