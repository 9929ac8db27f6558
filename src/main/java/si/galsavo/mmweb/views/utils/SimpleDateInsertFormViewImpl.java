/*
 * Shows a single Vaadin date field, set to the user's locale and date format, above the shared
 * confirm and cancel buttons. The field works on java.util.Date, so DateUtils converts the
 * LocalDate on the way in and converts back on the way out.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.DateField;

import java.time.LocalDate;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

public class SimpleDateInsertFormViewImpl extends BaseViewWindowImpl implements SimpleDateInsertFormView {

	private DateField dateField;

	public SimpleDateInsertFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void init(String dateCaption, LocalDate date) {
		dateField = new DateField(dateCaption);
		dateField.setLocale(getProxy().getLocale());
		dateField.setDateFormat(getProxy().getDateFormat());
		dateField.setValue(DateUtils.convertLocalDateToDate(date));
		getLayout().addComponents(dateField, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
		// Focus is given after the field is added to the layout, so the user can type at once.
		dateField.focus();
	}

	@Override
	public LocalDate getDate() {
		return DateUtils.convertDateToLocalDate(dateField.getValue());
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		close();
	}
}
