/*
 * Vaadin view of the SMS search that also offers a new SMS: initView puts an insert button into
 * the table's page navigation, and showSmsFormView opens the SMS form through the view shower.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.mm.entities.Sms;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.SmsEvents;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class SmsManagerViewImpl extends SmsSearchViewImpl implements SmsManagerView {

	public SmsManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		// The button posts InsertSmsEvent on the presenter bus, where SmsManagerPresenter answers
		// by calling showSmsFormView with an empty Sms.
		InsertButton insertSmsButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new SmsEvents.InsertSmsEvent());
		getSmsTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(insertSmsButton);
	}

	@Override
	public void showSmsFormView(Sms sms, List<Long> idKupciList) {
		getProxy().getViewShower().showSmsFormView(getPresenterEventBus(), sms, idKupciList);
	}
}
