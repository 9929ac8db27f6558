/*
 * Shows a window where the user draws or uploads a signature. The window holds a translated prompt
 * label, a white box that later holds the drawing component, and a button row with a clear button
 * and an upload control limited to PNG. The constructor builds all of these, so every field is set
 * before the presenter calls any setter. The presenter then calls addSignatureView to place the
 * drawing component, and uses the remaining methods to show, hide or relabel parts and to report
 * errors. Layout widths switch between two modes depending on the current browser width.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CustomLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.ImageExtension;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.js.signature.SignatureComponentJS;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.ClearButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.utils.base.StyleGenerator;

public class SignatureFormViewImpl extends BaseViewWindowImpl implements SignatureFormView {
	
	/**
	 * Browser window width threshold used by isSmallDeviceView; for example, an 800-pixel-wide
	 * window counts as small and a 1200-pixel one does not.
	 */
	private static int MAX_WIDTH = 1000;
	
	private VerticalLayout signatureLayout;
	private HorizontalLayout uploadLayout;
	private Label signatureLabel;	
	private Label uploadedDocumentLabel;
	private ClearButton clearButton;
	
	public SignatureFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// On a narrow browser the window spans the whole page width; otherwise its width is left
		// to the base window.
		if(isSmallDeviceView()){
			setWidth(100, Unit.PERCENTAGE);
		}
		// Builds every component here, so the fields used by the setters and by addSignatureView
		// are non-null by the time the presenter can call them.
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	private void initLayout() {
		// HTML content mode lets the translated prompt carry markup, and a later
		// setSignatureLabelValue keeps the same mode.
		signatureLabel = new Label(getProxy().getTranslation("PLEASE_DRAW_SIGNATURE_IN_THE_BOX_BELOW"), ContentMode.HTML);
		StyleGenerator.getInstance().addStyle(signatureLabel, CommonStyleType.FONT_SIZE_X_LARGE);
		getLayout().addComponent(signatureLabel);
		
		// Stays empty until addSignatureView adds the canvas layout to it.
		signatureLayout = new VerticalLayout();
		signatureLayout.setMargin(true);
		StyleGenerator.getInstance().addStyle(signatureLayout, CommonStyleType.BACKGROUND_COLOR_WHITE);
		signatureLayout.setSizeUndefined();
		// The width follows the same small-device check as the window: full width when small,
		// otherwise a fixed 700 points. The 300-point height applies in both cases.
		if(isSmallDeviceView()){
			signatureLayout.setWidth(100, Unit.PERCENTAGE);
		}else{
			signatureLayout.setWidth(700, Unit.POINTS);
		}
		signatureLayout.setHeight(300, Unit.POINTS);
		getLayout().addComponent(signatureLayout);
		
		addButtons();
	}

	private void addButtons() {
		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());

		// The clear button is built with the presenter bus and an EraseSignatureEvent, and
		// setClearButtonVisible can hide it later.
		clearButton = new ClearButton(getPresenterEventBus(), getProxy().getLocale(), new SignatureEvents.EraseSignatureEvent());
		commonButtonsLayout.addComponentAfterCommonButton(CommonButtonType.CANCEL, clearButton);
		
		uploadLayout = createUploadLayout();
		// Index 0 puts the upload row before the common buttons in the wrapper.
		commonButtonsLayout.getWrapperLayout().addComponent(uploadLayout, 0);
		getLayout().addComponent(commonButtonsLayout);		
	}
	
	private HorizontalLayout createUploadLayout() {
		HorizontalLayout uploadLayout = new HorizontalLayout();
		uploadLayout.setSpacing(true);
		
		// The component is built with FileType.ALL, and the setFileExtensions call below narrows
		// it to the PNG extension only.
		UploadComponent uploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.ALL,
				new IndependentWindowManager(getProxy().getWindowManager()), "signatureUploadId");
		uploadComponent.setButtonCaption(getProxy().getTranslation("UPLOAD_V"));
		uploadComponent.setFileExtensions(new String[]{ImageExtension.PNG.getExt()});
		uploadLayout.addComponent(uploadComponent);
		
		// The initial text names the supported type; setUploadedDocumentLabelValue replaces it
		// later.
		uploadedDocumentLabel = new Label(getProxy().getTranslation("SUPPORTED_FILE_TYPES", ImageExtension.PNG.getExt()));
		uploadLayout.addComponent(uploadedDocumentLabel);
		uploadLayout.setComponentAlignment(uploadedDocumentLabel, Alignment.MIDDLE_LEFT);
		
		return uploadLayout;
	}

	@Override
	public boolean isSmallDeviceView() {
		// The width is read from Page.getCurrent() on every call, so this needs an active Vaadin
		// request with a current page.
		if(Page.getCurrent().getBrowserWindowWidth() < MAX_WIDTH){
			return true;
		}
		return false;
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void addCssStyle(String css) {
		// The CSS goes into the page-wide stylesheet, so it affects the whole page and not only
		// this window.
		Page.getCurrent().getStyles().add(css);
	}

	@Override
	public void addWindowStyleName(String styleName) {
		addStyleName(styleName);
	}

	@Override
	public void addLabelStyleName(String styleName) {
		signatureLabel.addStyleName(styleName);
	}

	@Override
	public void addContentStyleName(String styleName) {
		getContent().addStyleName(styleName);
	}

	@Override
	public void addSignatureView(SignatureComponentJS signatureComponentJS) {
		// The CustomLayout loads the theme template named "canvas". The signature component is
		// initialised only after it has been placed inside that layout. Each call adds another
		// canvas layout to signatureLayout.
		CustomLayout customLayout = new CustomLayout("canvas");
		customLayout.setSizeFull();
		signatureLayout.addComponent(customLayout);
		customLayout.addComponent(signatureComponentJS);
		signatureComponentJS.initSignature();
	}

	@Override
	public Map<String, String> getUrlParametersFromCurrentPage() {
		// Returns the query parameters of the URL of the page currently shown.
		return getProxy().getWebUtilityManager().getQueryURLParametersFromCurrentPage();
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void setClearButtonVisible(boolean visible) {
		clearButton.setVisible(visible);
	}

	@Override
	public void setUploadComponentVisible(boolean visible) {
		uploadLayout.setVisible(visible);
	}

	@Override
	public void setSignatureLabelValue(String value) {
		signatureLabel.setValue(value);
	}

	@Override
	public void setUploadedDocumentLabelValue(String value) {
		uploadedDocumentLabel.setValue(value);
	}

}
