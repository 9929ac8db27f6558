/*
 * Window kept hidden that only routes calls: each method opens the SMS form or the tester window
 * through the view shower and hands over this view's presenter bus.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.utils.data.SmsTemplateData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

/**
 * Never visible itself. Each method opens another view on the same presenter bus.
 */
public class SmsTemplateTesterProxyViewImpl extends BaseViewWindowImpl implements SmsTemplateTesterProxyView {

	public SmsTemplateTesterProxyViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Hidden from the start, so nothing shows while the views it opens are on screen.
		setVisible(false);
	}

	/**
	 * The caption is ignored because the window is never shown.
	 */
	@Override
	public void setViewCaption(String caption) {
	}

	@Override
	public void showSmsFormView(Sms sms, List<Long> idKupciList) {
		getProxy().getViewShower().showSmsFormView(getPresenterEventBus(), sms, idKupciList);
	}

	@Override
	public void showSmsTemplateTesterView(SmsTemplateData smsTemplateData, List<Sms> smsList) {
		getProxy().getViewShower().showSmsTemplateTesterView(getPresenterEventBus(), smsTemplateData, smsList);
	}
}
