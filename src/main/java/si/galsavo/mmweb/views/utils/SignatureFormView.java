/*
 * Operations the signature presenter needs from its view: CSS and style-name hooks for portal
 * colours, hosting the drawing component, visibility switches, labels, messages, closing, and
 * reading the current page's URL query parameters when saving.
 */
package si.galsavo.mmweb.views.utils;

import java.util.Map;

import si.galsavo.mmweb.js.signature.SignatureComponentJS;
import si.galsavo.mmweb.views.base.BaseView;

public interface SignatureFormView extends BaseView {

	public boolean isSmallDeviceView();
	public void closeView();
	
	public void addCssStyle(String css);
	public void addWindowStyleName(String styleName);
	public void addLabelStyleName(String styleName);
	public void addContentStyleName(String styleName);
	
	public void addSignatureView(SignatureComponentJS signatureComponentJS);
	public Map<String, String> getUrlParametersFromCurrentPage();
	
	public void showError(String errorMsg);
	public void showWarning(String warningMsg);
	
	public void setClearButtonVisible(boolean visible);
	public void setUploadComponentVisible(boolean visible);
	
	public void setSignatureLabelValue(String labelValue);
	public void setUploadedDocumentLabelValue(String labelValue);
	
}
