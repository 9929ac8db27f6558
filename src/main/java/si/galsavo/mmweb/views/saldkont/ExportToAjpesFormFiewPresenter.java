/*
 * Confirm and download both read the date through getDateFrom, which warns and returns null when
 * the field is empty, and each handler then stops. Confirm sends the data and closes the window on
 * success. Download opens a file download view and leaves this window open. Any exception from the
 * EJB is shown as an error, and the window stays open.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.util.Objects;

import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonFileDownloadClickedEvent;

/**
 * Sends the guest book from the chosen date on through GuestBookEJB, or downloads the same data
 * as a file. The date starts as today and must be entered.
 */
public class ExportToAjpesFormFiewPresenter extends BasePresenter {

	private ExportToAjpesFormFiewView view;

	public ExportToAjpesFormFiewPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ExportToAjpesFormFiewView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("GUESTS_EXPORT_TO_AJPES"));
		// Starts from the database's current date, not the client clock.
		view.init(getEjbProxy().getUtils().getCurrentDBLocalDate());
	}

	/**
	 * Shows the warning itself, so callers only need to stop when the result is null.
	 */
	private LocalDate getDateFrom() {
		LocalDate dateFrom = view.getDateFromFieldValue();
		if (Objects.isNull(dateFrom)) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("DATE_NS")));
		}
		return dateFrom;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		LocalDate dateFrom = getDateFrom();
		if (Objects.isNull(dateFrom)) {
			return;
		}
		try {
			getEjbProxy().getGuestBook().prepareAndSendGuestBook(getMarinaProxy(), dateFrom);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			view.closeView();
		} catch (Exception e) {
			view.showError(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonFileDownloadClickedEvent event) {
		LocalDate dateFrom = getDateFrom();
		if (Objects.isNull(dateFrom)) {
			return;
		}
		try {
			// The file data is built from the same date as the send path and then handed to a
			// separate download view.
			view.showFileDownloadView(getEjbProxy().getGuestBook().prepareAndGetGuestBookFileData(getMarinaProxy(), dateFrom));
		} catch (Exception e) {
			view.showError(e.getMessage());
		}
	}
}
