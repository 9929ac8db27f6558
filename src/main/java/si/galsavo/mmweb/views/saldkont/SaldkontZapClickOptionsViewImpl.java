/*
 * Builds the options window as a layout of four equally sized action buttons. Each button is
 * created with the presenter bus and an InvoiceEvents instance, the event type that
 * SaldkontZapClickOptionsPresenter subscribes to for that action. The presenter then toggles
 * visibility and enablement through the setters here. Message, question, date form and records
 * calls delegate to the proxy's window manager and view shower, passing the presenter bus so
 * replies reach the presenter.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import java.time.LocalDate;

import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.CancelButton;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.MoneyButton;

public class SaldkontZapClickOptionsViewImpl extends BaseViewWindowImpl implements SaldkontZapClickOptionsView {

	private EditButton editClosingDateButton;
	private CancelButton cancelClosingButton;
	private ControlButton bookkeepingOfRecordButton;
	private MoneyButton showRecordsButton;

	public SaldkontZapClickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Buttons are built in the constructor, so the setters that the presenter calls during its
		// own construction find non-null fields.
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	private void initLayout() {
		// Every button gets a width of 200 points and a left-aligned icon and caption, so the
		// stacked buttons line up.
		editClosingDateButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_CLOSING_DATE"), new InvoiceEvents.EditClosingDateEvent());
		editClosingDateButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(editClosingDateButton, getProxy().getStyleGenerator());

		cancelClosingButton = new CancelButton(getPresenterEventBus(), getProxy().getTranslation("CANCEL_CLOSING"), new InvoiceEvents.CancelClosingEvent());
		cancelClosingButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(cancelClosingButton, getProxy().getStyleGenerator());

		bookkeepingOfRecordButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("RUN_BOOKKEEPING"), new InvoiceEvents.BookkeepingOfRecordEvent());
		bookkeepingOfRecordButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(bookkeepingOfRecordButton, getProxy().getStyleGenerator());

		showRecordsButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("RECORD_NP"), new InvoiceEvents.ShowRecordsEvent());
		showRecordsButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showRecordsButton, getProxy().getStyleGenerator());

		// Buttons appear in the layout in this order.
		getLayout().addComponents(editClosingDateButton, cancelClosingButton, bookkeepingOfRecordButton, showRecordsButton);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showWarning(String warning) {
		// Unlike showNotification, warnings, errors and questions pass the presenter bus to the
		// window manager.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		// The sender id lets the presenter's DialogButtonClickedEvent handler recognise which
		// question was answered.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void setEditClosingDateButtonEnabled(boolean enabled) {
		editClosingDateButton.setEnabled(enabled);
	}

	@Override
	public void setCancelClosingButtonEnabled(boolean enabled) {
		cancelClosingButton.setEnabled(enabled);
	}

	@Override
	public void setEditClosingDateButtonVisible(boolean visible) {
		editClosingDateButton.setVisible(visible);
	}

	@Override
	public void setCancelClosingButtonVisible(boolean visible) {
		cancelClosingButton.setVisible(visible);
	}

	@Override
	public void setShowBookkeepingOfRecordButtonVisible(boolean visible) {
		bookkeepingOfRecordButton.setVisible(visible);
	}

	@Override
	public void setShowRecordsButtonVisible(boolean visible) {
		showRecordsButton.setVisible(visible);
	}

	@Override
	public void showSimpleDateInsertFormView(String id, String viewCaption, String dateCaption, LocalDate date) {
		// The id is returned in the DateInsertedEvent, where the presenter compares it with its
		// sender id.
		getProxy().getViewShower().showSimpleDateInsertFormView(getPresenterEventBus(), id, viewCaption, dateCaption, date);
	}

	@Override
	public void showRecordsView(Long idSaldkontZap) {
		// Passes a VKnjizbe holding the closing id as idmaster and the PREPAYMENT_CLOSING type
		// code as tipknj. Both the bookkeeping and the records actions open this same view.
		VKnjizbe vknjizbe = new VKnjizbe();
		vknjizbe.setIdmaster(idSaldkontZap);
		vknjizbe.setTipknj(Knjizbe.TipKnjType.PREPAYMENT_CLOSING.getCode());
		getProxy().getViewShower().showRecordsView(getPresenterEventBus(), vknjizbe);
	}
}
