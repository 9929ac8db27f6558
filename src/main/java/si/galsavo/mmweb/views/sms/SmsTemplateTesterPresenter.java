package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.utils.data.SmsTemplateData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.SmsEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Lists the SMS messages made from one template. A row opens its message in the SMS form;
 * confirm stores and sends them all through SmsEJB.
 */
public class SmsTemplateTesterPresenter extends BasePresenter {

	private SmsTemplateTesterView view;
	private List<Sms> smsList;

	public SmsTemplateTesterPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SmsTemplateTesterView view,
			SmsTemplateData smsTemplateData, List<Sms> smsList) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.smsList = smsList;
		view.setViewCaption(getProxy().getTranslation("TEST_NS") + " - " + getProxy().getTranslation("SMS"));
		view.init(smsList);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() == null || !event.getTargetClass().isAssignableFrom(Sms.class)) {
			return;
		}
		// The ids are only the list's row keys, so the form gets a copy without one.
		Sms sms = new Sms((Sms) event.getSelectedBean());
		sms.setId(null);
		view.showSmsFormView(sms, Objects.isNull(sms.getKupciId()) ? null : Arrays.asList(sms.getKupciId()));
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		smsList.forEach(sms -> sms.setId(null));
		getEjbProxy().getSms().checkInsertAndSendSmsMessages(getMarinaProxy(), smsList, false);
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		getGlobalEventBus().post(new SmsEvents.SmsWriteToDBSuccessEvent());
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	/**
	 * An SMS sent from the form reaches the caller as well.
	 */
	@Subscribe
	public void handleEvent(SmsEvents.SmsWriteToDBSuccessEvent event) {
		getGlobalEventBus().post(event);
	}
}
