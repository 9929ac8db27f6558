/*
 * Small window offering three shortcuts for an email template: testing it, showing its timers and
 * showing its log. Each button is built with an event for the presenter event bus. The presenter
 * then uses the visibility setters to choose which buttons appear, and the show methods open the
 * matching views through the view shower, passing the same bus along.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class EmailTemplateQuickOptionsViewImpl extends BaseViewWindowImpl implements EmailTemplateQuickOptionsView {

	private ControlButton testButton;
	private TableButton showTimersButton;
	private TableButton showLogButton;
	
	public EmailTemplateQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	private void initLayout() {
		// Button captions come from translation keys; each button is 200 points wide with its icon
		// and caption aligned left.
		testButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("TEST_NS"), new EmailTemplateEvents.ShowEmailAttachmentsDataShowerViewEvent());
		testButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(testButton, getProxy().getStyleGenerator());

		showTimersButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("TIMER_NP"), new EmailTemplateEvents.ShowEmailTemplateTimerViewEvent());
		showTimersButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showTimersButton, getProxy().getStyleGenerator());

		// The log button's event is built with the string EMAIL_TEMPLATE.
		showLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent("EMAIL_TEMPLATE"));
		showLogButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showLogButton, getProxy().getStyleGenerator());

		// The buttons appear in this order: test, timers, log.
		getLayout().addComponents(testButton, showTimersButton, showLogButton);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setTestButtonVisible(boolean visible) {
		testButton.setVisible(visible);
	}

	@Override
	public void setShowTimersButtonVisible(boolean visible) {
		showTimersButton.setVisible(visible);
	}

	@Override
	public void setShowLogButtonVisible(boolean visible) {
		showLogButton.setVisible(visible);
	}

	@Override
	public void showEmailTemplateTimerView(Long idEmailTemplate) {
		// Each show method hands this window's presenter event bus to the view shower together
		// with its argument.
		getProxy().getViewShower().showEmailTemplateTimerView(getPresenterEventBus(), idEmailTemplate);
	}

	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}

	@Override
	public void showQueryParameterInsertFormView(Long idQuery) {
		getProxy().getViewShower().showQueryParameterInsertFormView(getPresenterEventBus(), idQuery);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}

}
