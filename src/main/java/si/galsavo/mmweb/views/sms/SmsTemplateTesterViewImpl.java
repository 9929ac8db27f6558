/*
 * Tester window for SmsTemplateTesterPresenter. init shows the given SMS list in a table and adds
 * the common buttons below it. Row selections and button clicks reach the presenter on the
 * presenter bus, and the presenter calls back through showNotification, closeView and
 * showSmsFormView.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.mm.entities.Sms;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Window with the generated SMS messages; confirm sends them all.
 */
public class SmsTemplateTesterViewImpl extends BaseViewWindowImpl implements SmsTemplateTesterView {

	public SmsTemplateTesterViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 865);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(List<Sms> smsList) {
		CustomTable<Sms> smsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), Sms.class, Sms.ID);
		// Fifteen rows are visible at once; longer lists scroll inside the table.
		smsTable.setPageLength(15);
		// The list is loaded once, here; the table does not change afterwards.
		smsTable.getTcHelper().updateData(smsList);
		getLayout().addComponents(smsTable, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		// Closes this window only; any SMS form opened from it is a window of its own.
		close();
	}

	@Override
	public void showSmsFormView(Sms sms, List<Long> idKupciList) {
		getProxy().getViewShower().showSmsFormView(getPresenterEventBus(), sms, idKupciList);
	}
}
