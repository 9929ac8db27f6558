/*
 * Declares the quote-acceptance page view. init takes the layout stream, the contract, sample and
 * acceptance data, display flags and named list data sources. The other methods let a presenter
 * message the user, navigate, inject or run JavaScript, toggle elements by DOM id, and set field
 * values by id.
 */
package si.galsavo.mmweb.views.contract;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.utils.data.ContractQuoteAcceptanceData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ContractQuoteAcceptanceLayoutView extends BaseView {

	void init(String pogodbaPsNO, InputStream psLayoutStream, MPogodbe pogodbaPsForAccept, List<VMVzorciPs> moduleSamplesForSearch, 
			ContractQuoteAcceptanceData contractQuoteAcceptanceData, boolean showOwnerData, 
			boolean standaloneView, Map<String, ListDataSource<?>> listDataSourceMap);
	void showWarning(String message);
	void showError(String message);
	void showNotification(String message);
	void sendEventWithDelay(Object event, int delayInSeconds);
	void createInitialTextFields(int maxContractExtraLocations, String numberFormat);
	void redirectToUrl(String url);
	void showPageContent(String html);
	void addJsFromExternalResources(String urlToExternalJS);
	void addJs(String jsCode);
	void executeJavascript(String javascript);
	void hideLayoutById(String fieldDomId);
	void showLayoutById(String fieldDomId);
	void setBoatInsuranceUploadButtonCaption(String caption);
	void setBoatLicenseUploadButtonCaption(String caption);
	
	void setFieldEnabledById(Class<?> fieldClass, String id, boolean enabled);
	void setFieldVisibleById(Class<?> fieldClass, String id, boolean visible);
	void setTextFieldConvertedValueByIdForQuote(String id, Object value);
	void selectComboBoxValueByIdForQuote(String id, Object value);
	void setCheckboxValueByIdForQuote(String id, Boolean value);
	void setCheckboxConvertedValueByIdForOwner(String id, Object value);
	
	/**
	 * This method returns void, so any value read from the browser cannot come back as its return
	 * value.
	 */
	void getBrowserElementValueByQuerySelector(String querySelector, String attributeName);
	/**
	 * Unlike the browser query above, this method returns its values directly as a list.
	 */
	List<String> getInitials();
}
