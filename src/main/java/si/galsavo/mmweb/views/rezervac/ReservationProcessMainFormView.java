/*
 * Declares the operations a presenter uses to drive the reservation process form. These include
 * setting it up from a Rezervac and data sources, closing it, showing messages and redirecting.
 * Most other calls control single fields or the terms file button, with fields addressed by string
 * item id.
 */
package si.galsavo.mmweb.views.rezervac;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mmweb.views.base.BaseView;

public interface ReservationProcessMainFormView extends BaseView {
	
	void init(Rezervac rezervac, Map<String, ListDataSource<?>> dataSourceMap);
	void closeView();
	void showWarning(String message);
	void showError(String message);
	void showNotification(String message);
	void redirectToUrl(String urlPath);
	void showPageContent(String pageContent);
	void setConfirmButtonCaption(String caption);
	void setFieldInputRequiredById(String itemId);
	void setFieldEnabledById(String itemId, boolean enabled);
	void setTermsFileButtonEnabled(boolean enabled);
	void setFieldVisibleById(String itemId, boolean visible);
	void setTermsFileButtonVisible(boolean visible);
	void setTextFieldConvertedValueById(String itemId, Object value);
	void setDateFieldValueById(String itemId, Object value);	
	void selectComboBoxValueById(String itemId, Object value);
	/**
	 * Each of these three methods replaces the choices of one field from a list of NameValueData:
	 * time from, time to, or number of hours.
	 */
	void refreshTimeFromField(List<NameValueData> timeFromValues);
	void refreshTimeToField(List<NameValueData> timeToValues);
	void refreshNumberOfHoursField(List<NameValueData> numberOfHoursValues);
	void refreshOfferTemplates(List<VWorkOrderTemplate> list);
	void showFileShowView(FileByteData fileByteData);
}
