/*
 * Builds and serves the window where a record is reversed or credited: a bordered 2 by 2 grid of
 * fields bound to the given Saldkont, above the common buttons. init creates the field group and
 * the buttons layout that the visibility setters and setKomentarFieldInputRequired later look up,
 * so it must run before them. The show methods hand their work to the window manager or the view
 * shower with the presenter bus, and showPaymentSystemPosProxyView passes its touch flag through.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form of a reversal or credit note: its date, the reason, the payment system reversal
 * type and whether the record is invoiced again. The touch mode of the messages is the same
 * window manager on the desktop.
 */
public class SaldkontReversalFormViewImpl extends BaseViewWindowImpl implements SaldkontReversalFormView {

	private BeanFieldGroup<Saldkont> saldkontForm;
	/**
	 * Kept so setCancelButtonVisible can reach the cancel button after init.
	 */
	private CommonButtonsLayout commonButtonsLayout;

	public SaldkontReversalFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Saldkont saldkont, Map<String, ListDataSource<?>> dataSourceMap) {
		saldkontForm = getProxy().getWebUtilityManager().createFormForBean(Saldkont.class, saldkont);
		FieldCreator<Saldkont> fieldCreator = new FieldCreator<>(Saldkont.class, saldkontForm, dataSourceMap, getPresenterEventBus(), saldkont,
				getProxy().getFieldCreatorProxyData());
		GridLayout grid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 2, getProxy().getStyleGenerator());
		// Row one holds the date and reversal type; row two holds the comment and the reinvoice
		// flag.
		grid.addComponent(fieldCreator.createComponentByPropertyID("datum"), 0, 0);
		grid.addComponent(fieldCreator.createComponentByPropertyID("paymentSystemReversalType"), 1, 0);
		grid.addComponent(fieldCreator.createComponentByPropertyID("komentar"), 0, 1);
		grid.addComponent(fieldCreator.createComponentByPropertyID("reinvoice"), 1, 1);
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(grid, commonButtonsLayout);
	}

	@Override
	public void showWarning(String message, boolean touchMode) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message, boolean touchMode) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void showQuestion(String senderId, String message, boolean touchMode) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, message);
	}

	@Override
	public void showDialog(String senderId, DialogType dialogType, Severity severity, String message, boolean closable, boolean touchMode) {
		// closable is passed as the window manager's fifth, hide-on-closing argument, and the
		// sender id moves to the end.
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), dialogType, severity, message, closable, senderId);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setKomentarFieldInputRequired() {
		// Looks the field up by the id used in init; before init, saldkontForm is null.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(saldkontForm.getField("komentar"));
	}

	@Override
	public void setPaymentSystemReversalTypeFieldVisible(boolean visible) {
		// Hides the field but leaves it bound in the group.
		saldkontForm.getField("paymentSystemReversalType").setVisible(visible);
	}

	@Override
	public void setReinvoiceFieldVisible(boolean visible) {
		saldkontForm.getField("reinvoice").setVisible(visible);
	}

	@Override
	public void setCancelButtonVisible(boolean visible) {
		// Only the cancel button of the common layout is affected.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CANCEL).setVisible(visible);
	}

	@Override
	public void showFileDownloadView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileDownloadView(getPresenterEventBus(), fileByteData);
	}

	@Override
	public InvoiceServicePresenter showInvoiceServiceView(Class<?> presenterClass, PaymentData reinvoiceData) {
		// Returns the opened view's presenter so the caller can follow the reinvoice.
		return getProxy().getViewShower().showInvoiceServiceView(getPresenterEventBus(), presenterClass, reinvoiceData);
	}

	@Override
	public void showPaymentSystemPosProxyView(Long creditNoteId, boolean touchView) {
		// touchView is passed on unchanged.
		getProxy().getViewShower().showPaymentSystemPosProxyView(getPresenterEventBus(), creditNoteId, touchView);
	}

	/**
	 * The order opens in the order form, where it is invoiced again.
	 */
	@Override
	public void showFbTouchOrderFormView(FbOrder fbTouchOrderOld) {
		getProxy().getViewShower().showFbOrderFormView(getPresenterEventBus(), fbTouchOrderOld);
	}
}
