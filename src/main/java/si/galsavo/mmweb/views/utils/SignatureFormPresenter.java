/*
 * Runs the signature form. At construction it fills CommonParam, either from web call parameters
 * or as passed, puts a SignatureComponentJS canvas into the view, applies optional portal colour
 * settings and sets the clear button and upload visibility. Confirm takes one of two paths: an
 * uploaded file is saved directly; otherwise the canvas is checked, then asked for base64, and the
 * resulting SignatureAsBase64ReadyEvent is either decoded and saved or forwarded on the global
 * bus. Saving stores the file through the document file service, posts SignatureWriteSuccessEvent
 * and closes the view, while an IrmException becomes an error message. Closing a form that came
 * from a web call completes that web call.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.Base64;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.js.signature.SignatureComponentJS;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.WindowFocusedEvent;

public class SignatureFormPresenter extends BasePresenter {

	/**
	 * Only FileUploadedEvents whose id matches this value are treated as the signature upload.
	 */
	public static final String SIGNATURE_UPLOAD_ID = "signatureUploadId";
	private SignatureFormView view;
	private SignatureComponentJS signatureComponent;
	private CommonParam commonParam;
	/**
	 * Assigned only by the upload handler and never reset in this class, so after one upload every
	 * confirm saves that file instead of the drawing.
	 */
	private FileByteData uploadedSignatureData;

	public SignatureFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SignatureFormView view,
			CommonParam commonParam) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// commonParam must not be null; whether it has a web call id decides which init path runs.
		if(commonParam.getIdWebCall() != null) {
			initFromWebCall(commonParam);
		}else {
			initFromRegularCall(commonParam);
		}
	}
	
	private void initFromWebCall(CommonParam commonParam) {
		List<WebCallParam> signatureWebCallParams = getEjbProxy().getWebcall().getAllWebCallParametersForWebCall(commonParam.getIdWebCall());
		// Each id comes from the parameter whose stringValue2 equals the group code; when no
		// parameter matches, the id is set to null.
		commonParam.setIdKupca(getWebCallParamLongValueByStringValue2FromList(signatureWebCallParams, WebCall.WebCallIdGroupType.OWNER.getCode()));				
		commonParam.setIdPogodbe(getWebCallParamLongValueByStringValue2FromList(signatureWebCallParams, WebCall.WebCallIdGroupType.CONTRACT.getCode()));				
		commonParam.setIdDn(getWebCallParamLongValueByStringValue2FromList(signatureWebCallParams, WebCall.WebCallIdGroupType.WORK_ORDER.getCode()));				
		// Web call signatures are always saved here, never just handed back to a caller.
		commonParam.setSave(true);
		initFromRegularCall(commonParam);
	}
	
	private Long getWebCallParamLongValueByStringValue2FromList(List<WebCallParam> signatureWebCallParams, String stringValue2) {
		Optional<WebCallParam> webCallParam = signatureWebCallParams.stream()
				.filter(wcp -> StringUtils.areTrimmedStrEql(wcp.getStringValue2(), stringValue2)).findAny();
		// A matching parameter must have a non-null number value, or unboxing it throws.
		return (webCallParam.isPresent()) ? Long.valueOf(webCallParam.get().getNumberValue().longValue()) : null;
	}
	
	private void initFromRegularCall(CommonParam commonParam) {
		// Both init paths end here, so this is where the field later read by every handler is set.
		this.commonParam = commonParam;
		view.setViewCaption(getProxy().getTranslation("ADD_SIGNATURE"));
		if (StringUtils.isNotBlank(commonParam.getLabel())) {
			view.setSignatureLabelValue(commonParam.getLabel());
		}
		// Custom colours apply only when both the PC version and the portal checks hold.
		if(getProxy().isPcVersion() && getProxy().isMarinaMasterPortal()) {
			addDynamicCustomColors();
		}
		signatureComponent = new SignatureComponentJS(getPresenterEventBus());
		view.addSignatureView(signatureComponent);
		setFieldsVisibility();
	}
	
	private void addDynamicCustomColors() {
		String headerCaptionColor = getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.PORTAL_SIGNATURE_HEADER_CAPTION_COLOR);
		String headerBackgroundColor = getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.PORTAL_SIGNATURE_HEADER_BACKGROUND_COLOR);
		String labelColor = getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.PORTAL_SIGNATURE_LABEL_COLOR);
		String backgroundColor = getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.PORTAL_SIGNATURE_BACKGROUND_COLOR);
		// Lets the window style name be added once even when both header colours are set.
		boolean headerStyleAdded = false;
		
		if(StringUtils.isNotBlank(headerCaptionColor)) {
			view.addCssStyle(getCssStyleForHeaderCaption(headerCaptionColor));
			headerStyleAdded = true;
		}
		if(StringUtils.isNotBlank(headerBackgroundColor)) {
			view.addCssStyle(getCssStyleForHeaderBackground(headerBackgroundColor));
			headerStyleAdded = true;
		}
		if(headerStyleAdded) {
			view.addWindowStyleName("customSignatureHeader");
		}
		
		if(StringUtils.isNotBlank(labelColor)) {
			view.addCssStyle(getCssStyleForLabel(labelColor));
			view.addLabelStyleName("customSignatureLabel");
		}
		
		if(StringUtils.isNotBlank(backgroundColor)) {
			view.addCssStyle(getCssStyleForContent(backgroundColor));
			view.addContentStyleName("customSignatureContent");
		}
	}
	
	/**
	 * The setting is placed inside rgb(...), so it must be comma-separated components: "0,51,102"
	 * yields "color: rgb(0,51,102);" within the header selector.
	 */
	private String getCssStyleForHeaderCaption(String headerCaptionColor) {
		StringBuilder cssBuilder = new StringBuilder();
		cssBuilder.append(".v-window-customSignatureHeader .popupContent .v-window-wrap ");
		cssBuilder.append(".v-window-outerheader .v-window-header ");
		cssBuilder.append("{");
			// The caller already checks this, so in practice the rule always contains its
			// declaration.
			if(StringUtils.isNotBlank(headerCaptionColor)) {
				cssBuilder.append("color: rgb(" + headerCaptionColor + ");");
			}
		cssBuilder.append("}");
		return cssBuilder.toString();
	}
	
	private String getCssStyleForHeaderBackground(String headerBackgroundColor) {
		StringBuilder cssBuilder = new StringBuilder();
		cssBuilder.append(".v-window-customSignatureHeader .popupContent .v-window-wrap ");
		cssBuilder.append(".v-window-outerheader ");
		cssBuilder.append("{");
			if(StringUtils.isNotBlank(headerBackgroundColor)) {
				cssBuilder.append("background-color: rgb(" + headerBackgroundColor + ");");
			}
		cssBuilder.append("}");
		return cssBuilder.toString();
	}
	
	private String getCssStyleForLabel(String labelColor) {
		StringBuilder cssBuilder = new StringBuilder();
		cssBuilder.append(".mmwebtheme .v-label-customSignatureLabel ");
		cssBuilder.append("{");
			if(StringUtils.isNotBlank(labelColor)) {
				// The declaration has no trailing semicolon, which CSS accepts for the last one in
				// a block.
				cssBuilder.append("color: rgb(" + labelColor + ")");
			}
		cssBuilder.append("}");
		return cssBuilder.toString();
	}
	
	private String getCssStyleForContent(String contentBackgroundColor) {
		StringBuilder cssBuilder = new StringBuilder();
		cssBuilder.append(".mmwebtheme .v-verticallayout-customSignatureContent ");		
		cssBuilder.append("{");
			if(StringUtils.isNotBlank(contentBackgroundColor)) {
				cssBuilder.append("background-color: rgb(" + contentBackgroundColor + ");");
			}
		cssBuilder.append("}");
		return cssBuilder.toString();
	}
	
	private void setFieldsVisibility() {
		// Visible on the mobile version, or off it when the view is not small; only a small view
		// outside the mobile version hides it.
		view.setClearButtonVisible(getProxy().isMobileVersion() || !view.isSmallDeviceView());
		// MarinaMaster always shows the upload; otherwise the portal setting decides.
		view.setUploadComponentVisible(getProxy().isMarinaMaster() 
				|| getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PORTAL_ENABLE_SIGNATURE_UPLOAD));
	}
	
	@Subscribe
	public void handleEvent(SignatureEvents.EraseSignatureEvent event) {
		signatureComponent.clearSignature();
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// An uploaded file takes precedence over whatever is drawn on the canvas.
		if(Objects.nonNull(uploadedSignatureData)) {
			tryToSaveSignature(uploadedSignatureData);
		}else {
			// Nothing is saved here; saving continues from the SignatureCheckSuccessEvent and
			// SignatureAsBase64ReadyEvent handlers.
			signatureComponent.checkSignature();
		}
	}
	
	private void tryToSaveSignature(FileByteData fileData) {
		try {
			// URL parameters are read at save time, not at construction.
			commonParam.setUrlParameters(view.getUrlParametersFromCurrentPage());
            Long idSignature = getEjbProxy().getDocumentFile().insertSignatureFromFileDataAndSendNotifications(getMarinaProxy(), 
            		fileData, commonParam);
            // Success goes out on the global bus before the view closes.
            getGlobalEventBus().post(new SignatureEvents.SignatureWriteSuccessEvent(commonParam, idSignature));
            view.closeView();
        } catch (IrmException e) {
            // On failure the view stays open, so the user can confirm again.
            view.showError(e.getMessage());
        }
	}
	
	@Subscribe
	public void handleEvent(SignatureEvents.SignatureCheckSuccessEvent event) {
		if(event.isSignatureInserted()) {
			signatureComponent.requestSaveToBase64();
		}else {
			// An empty canvas only warns; no base64 is requested and nothing is saved.
			view.showWarning(getProxy().getTranslation("SIGNATURE_IS_REQUIRED"));
		}
	}
	
	@Subscribe
	public void handleEvent(SignatureEvents.SignatureAsBase64ReadyEvent event) {
		if(commonParam.isSave()) {
			FileByteData signatureData = 
					getSignatureFileDataFromBase64StringAndFileExtension(event.getSignatureBase64(), event.getExtension());
			tryToSaveSignature(signatureData);
		}else {
			// Without saving, the caller receives the raw event carrying commonParam's id and
			// handles the signature itself.
			event.setId(commonParam.getId());
			view.closeView();
			getGlobalEventBus().post(event);
		}
	}
	
	private FileByteData getSignatureFileDataFromBase64StringAndFileExtension(String base64, String fileExtension) {
		// strip a possible data URL prefix before decoding
		byte[] fileArray = Base64.decode(base64.substring(base64.lastIndexOf(",") + 1));
		// The file name is "signature" plus the reference number with slashes replaced, plus the
		// extension: reference "A/7" with "png" gives "signatureA_7.png".
		return new FileByteData(
				new StringBuilder("signature")
				.append(StringUtils.replaceString(commonParam.getReferenceNumber(), "/", "_"))
				.append(".")
				.append(fileExtension).toString(), 
				fileArray);
	}
	
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		// Uploads from other components posting on this bus are ignored.
		if(StringUtils.areTrimmedStrEql(event.getId(), SIGNATURE_UPLOAD_ID)) {
			uploadedSignatureData = event.getFileByteDataFromFile();
			view.setUploadedDocumentLabelValue(event.getFile().getName());
		}
	}
	
	@Subscribe
	public void handleEvent(SignatureEvents.SignatureFormViewCloseEvent event) {
		if(commonParam.getIdWebCall() != null) {
			// The web call is completed on close whether or not a signature was saved.
			getEjbProxy().getWebcall().completeWebcall(commonParam.getIdWebCall());
		}
	}
	@Subscribe
    public void handleEvent(WindowFocusedEvent event) {
		// When the window gains focus, the canvas is asked to resize, but only if the component
		// exists.
		if(Objects.nonNull(signatureComponent)) {
			signatureComponent.resizeCanvas();
		}
	}

}
