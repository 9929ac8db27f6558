/*
 * Builds a window with one Vaadin DateField, a FileDownloadButton and the common confirm and
 * cancel buttons, all posting on the presenter event bus. The field holds a java.util.Date, so
 * DateUtils converts the LocalDate from init into a Date, and converts back to LocalDate when the
 * presenter reads the value. init must run first, because getDateFromFieldValue reads the field it
 * creates.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.DateField;

import java.time.LocalDate;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.FileDownloadButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Window with the date the export starts from, a download button and the confirm (send) and
 * cancel buttons.
 */
public class ExportToAjpesFormFiewViewImpl extends BaseViewWindowImpl implements ExportToAjpesFormFiewView {

	/**
	 * Created in init and null until then.
	 */
	private DateField dateFromField;

	public ExportToAjpesFormFiewViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(LocalDate dateFrom) {
		dateFromField = new DateField(getProxy().getTranslation("DATE_FROM"));
		dateFromField.setLocale(getProxy().getLocale());
		// Follows the user's locale and the date format that the proxy supplies.
		dateFromField.setDateFormat(getProxy().getDateFormat());
		dateFromField.setValue(DateUtils.convertLocalDateToDate(dateFrom));
		FileDownloadButton downloadButton = new FileDownloadButton(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(dateFromField, downloadButton, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public LocalDate getDateFromFieldValue() {
		// A cleared field returns null. The null check comes before the conversion, and the
		// presenter treats null as a missing date.
		return Objects.isNull(dateFromField.getValue()) ? null : DateUtils.convertDateToLocalDate(dateFromField.getValue());
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showFileDownloadView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileDownloadView(getPresenterEventBus(), fileByteData);
	}

	@Override
	public void closeView() {
		close();
	}
}
