/*
 * Declares what a presenter may ask of the online booking page. It covers initialising the page
 * from a layout stream and a Rezervac, and showing messages and questions. It also covers
 * redirecting, adding JavaScript and setting cookies, and driving single fields addressed by
 * string item ids. Several field setters have a separate ForNumberData variant with the same
 * parameters.
 */
package si.galsavo.mmweb.views.rezervac;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NumberData;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mmweb.views.base.BaseView;

public interface OnlineBookingLayoutView extends BaseView {

	/**
	 * Everything the page needs arrives in one call. That includes the content name, the layout as
	 * an InputStream, the customer type, the reservation bean and country data. The two boolean
	 * flags and the list data sources for selection fields come with it.
	 */
	void init(String pageContentName, InputStream layoutStream, Rezervac.OnlineBookingCustomerType bookingCustomerType, Rezervac rezervac, NumberData countries,
			boolean confirmation, boolean showReservation, Map<String, ListDataSource<?>> dataSourceMap);
	void showWarning(String message);
	void showInfo(String message);
	void showError(String message);
	void showNotification(String message);
	void showQuestion(String senderId, String message);
	void redirectToUrl(String urlPath);
	void showPageContent(String pageContent);
	void addJsFromExternalResources(String jsName);
	void addJs(String js);
	void setValueToCookie(String cookieName, String cookieValue);
	void hideLayoutById(String itemId);
	void showLayoutById(String itemId);
	void setFieldEnabledById(String itemId, boolean enabled);
	void setFieldEnabledByIdForNumberData(String itemId, boolean enabled);
	void setOwnerCovidUploadedDocumentLabelValue(String label);
	void setOwnerCovidUploadedDocumentLabel2Value(String label);	
	void setOwnerCovidUploadedDocumentLabel3Value(String label);
	void setBoatInsuranceUploadedDocumentLabelValue(String label);
	void setFieldVisibleById(String itemId, boolean visible);
	void setTextFieldValueById(String itemId, String value);
	void setTextFieldConvertedValueById(String itemId, Object value);
	void setTextFieldConvertedValueByIdForNumberData(String itemId, Object value);
	void selectComboBoxValueById(String itemId, Object value);
	void selectOptionGroupValueById(String itemId, Object value);
	/**
	 * Each refresh replaces the entries of one selection field with the given list of offer
	 * templates, categories or states.
	 */
	void refreshOfferTemplates(List<VWorkOrderTemplate> list);
	void refreshCategories(List<MNnkateg> list);
	void refreshStates(List<Nnstate> list);
	void showFileShowView(FileByteData fileByteData);
}
