/*
 * Builds a mobile screen for capturing a signature: an instruction label, a white area that takes
 * the free height and later holds the drawing canvas, cancel and clear buttons in the navigation
 * bar, and a bottom row with a PNG upload and a confirm button. The constructor builds the whole
 * layout and queues a delayed window-focused event on the presenter bus. The presenter then
 * supplies the canvas through addSignatureView and changes labels and visibility through the
 * setters. The buttons and the upload component are all given the presenter event bus, and the
 * style hooks from the interface do nothing here.
 */
package si.galsavo.mmwebmobile.views.utils;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.CustomLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.ImageExtension;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.js.signature.SignatureComponentJS;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.utils.SignatureFormView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.events.base.WindowFocusedEvent;
import si.galsavo.webcommon.uiutils.button.CancelButton;
import si.galsavo.webcommon.uiutils.button.ClearButton;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.utils.base.StyleGenerator;

public class SignatureFormViewImplMobile extends BaseViewNavigationImplMobile implements SignatureFormView {

	private VerticalLayout contentLayout;
	
	private VerticalLayout signatureLayout;
	/**
	 * Kept as fields so the presenter setters below can change these controls after construction.
	 */
	private Label signatureLabel;
	private UploadComponent uploadComponent;
	private ClearButton clearButton;
	
	public SignatureFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// The focus event goes through the web utility manager with a delay of 500 instead of
		// being posted straight to the bus.
		getProxy().getWebUtilityManager().sendEventWithDelay(presenterEventBus, new WindowFocusedEvent(), 500);
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	private void initLayout() {
		contentLayout = createContentLayout();
		getLayout().addComponent(contentLayout);
		
		// HTML mode lets the translated text carry markup, and setSignatureLabelValue later writes
		// into this same HTML-mode label.
		signatureLabel = new Label(getProxy().getTranslation("PLEASE_DRAW_SIGNATURE_IN_THE_BOX_BELOW"), ContentMode.HTML);
		StyleGenerator.getInstance().addStyle(signatureLabel, CommonStyleType.FONT_SIZE_LARGE);
		contentLayout.addComponent(signatureLabel);
		
		signatureLayout = new VerticalLayout();
		StyleGenerator.getInstance().addStyle(signatureLayout, CommonStyleType.BACKGROUND_COLOR_WHITE);
		// Clearing the size first and then setting both dimensions to 100 percent leaves the area
		// at full width and full height.
		signatureLayout.setSizeUndefined();
		signatureLayout.setWidth(100F, Sizeable.Unit.PERCENTAGE);
		signatureLayout.setHeight(100F, Sizeable.Unit.PERCENTAGE);
		
		contentLayout.addComponent(signatureLayout);
		// With ratio 1 and no ratio on the label or the button group, the signature area takes all
		// vertical space left over by them.
		contentLayout.setExpandRatio(signatureLayout, 1);
		// Bottom buttons must be added after signatureLayout so the group sits below the canvas,
		// while the top buttons go into the navigation bar's right slot.
		addTopButtons();
		addBottomButtons();
	}
	
	private VerticalLayout createContentLayout() {
		VerticalLayout contentLayout = new VerticalLayout();
		contentLayout.setSpacing(true);
		contentLayout.setMargin(true);
		contentLayout.setSizeUndefined();
		contentLayout.setWidth(100F, Sizeable.Unit.PERCENTAGE);
		contentLayout.setHeight(100F, Sizeable.Unit.PERCENTAGE);
		return contentLayout;
	}
	
	private void addTopButtons() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		setRightComponent(buttonsLayout);
		
		CancelButton cancelButton = new CancelButton(getPresenterEventBus(), "");
		// Stored so setClearButtonVisible can toggle it, and it carries an EraseSignatureEvent for
		// the presenter.
		clearButton = new ClearButton(getPresenterEventBus(), "", new SignatureEvents.EraseSignatureEvent());
		
		buttonsLayout.addComponents(cancelButton, clearButton);
	}
	
	private void addBottomButtons() {
		VerticalComponentGroup buttonsGroup = new VerticalComponentGroup();
		buttonsGroup.setWidth(100F, Sizeable.Unit.PERCENTAGE);
		contentLayout.addComponent(buttonsGroup);
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setWidth(100F, Sizeable.Unit.PERCENTAGE);
		buttonsLayout.setSpacing(true);
		buttonsGroup.addComponent(buttonsLayout);
		
		uploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.ALL,
				new IndependentWindowManager(getProxy().getWindowManagerMobile()), "signatureUploadId");
		// setUploadedDocumentLabelValue later replaces this caption, so the button text also
		// serves as the uploaded file label.
		uploadComponent.setButtonCaption(getProxy().getTranslation("UPLOAD_V"));
		// Although FileType.ALL is passed above, only the PNG extension is offered to the picker.
		uploadComponent.setFileExtensions(new String[] { ImageExtension.PNG.getExt() });
		uploadComponent.setFullWidth();
		buttonsLayout.addComponent(uploadComponent);
		
		ConfirmButton confirmButton = new ConfirmButton(getPresenterEventBus(), getProxy().getLocale(), false);
		confirmButton.setWidth(100F, Sizeable.Unit.PERCENTAGE);
		buttonsLayout.addComponent(confirmButton);
	}

	@Override
	public boolean isSmallDeviceView() {
		// Always false, so this view never reports itself as the small-device variant.
		return false;
	}

	@Override
	public void closeView() {
		// Closing goes back through navigation history instead of closing a window.
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void addCssStyle(String css) {
		//not implemented
	}

	@Override
	public void addWindowStyleName(String styleName) {
		//not implemented
	}

	@Override
	public void addLabelStyleName(String styleName) {
		//not implemented
	}

	@Override
	public void addContentStyleName(String styleName) {
		//not implemented
	}

	@Override
	public void addSignatureView(SignatureComponentJS signatureComponentJS) {
		// Each call wraps the component in a new layout from the "canvas" template and appends it,
		// so repeated calls add more canvases.
		CustomLayout customLayout = new CustomLayout("canvas");
		customLayout.addComponent(signatureComponentJS);
		signatureLayout.addComponent(customLayout);
		// initSignature is called only after the component has been placed inside signatureLayout.
		signatureComponentJS.initSignature();
	}

	@Override
	public Map<String, String> getUrlParametersFromCurrentPage() {
		return getProxy().getWebUtilityManager().getQueryURLParametersFromCurrentPage();
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void setClearButtonVisible(boolean visible) {
		clearButton.setVisible(visible);
	}
	
	@Override
	public void setUploadComponentVisible(boolean visible) {
		uploadComponent.setVisible(visible);
	}
	
	@Override
	public void setSignatureLabelValue(String value) {
		signatureLabel.setValue(value);
	}
	
	@Override
	public void setUploadedDocumentLabelValue(String value) {
		// Writes to the upload button caption, the same text set from UPLOAD_V during
		// construction.
		uploadComponent.setButtonCaption(value);
	}
}
