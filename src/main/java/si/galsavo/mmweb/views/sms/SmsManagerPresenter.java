package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;

import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.SmsEvents;

/**
 * Adds writing a new SMS to the SMS search; the table reloads after an SMS is sent. A new SMS for
 * a known owner goes to that owner.
 */
public class SmsManagerPresenter extends SmsSearchPresenter {

	private SmsManagerView view;

	public SmsManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SmsManagerView view,
			Class<?> callerClass, VSms smsFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, callerClass, smsFilterData);
		this.view = view;
		view.initView();
	}

	@Subscribe
	public void handleEvent(SmsEvents.InsertSmsEvent event) {
		Long idKupci = getSmsFilterData().getKupciId();
		view.showSmsFormView(new Sms(), idKupci == null ? null : Arrays.asList(idKupci));
	}

	@Subscribe
	public void handleEvent(SmsEvents.SmsWriteToDBSuccessEvent event) {
		getSmsTablePresenter().search();
	}

	public SmsSearchView getSmsSearchView() {
		return view;
	}
}
