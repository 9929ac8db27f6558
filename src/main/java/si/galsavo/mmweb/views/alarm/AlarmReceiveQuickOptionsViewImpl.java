/*
 * Builds a window holding one left-aligned button that shows all alarm recipients. The layout is
 * built in the constructor, so the window is complete before its presenter sets the caption.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class AlarmReceiveQuickOptionsViewImpl extends BaseViewWindowImpl implements AlarmReceiveQuickOptionsView {

	public AlarmReceiveQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	private void initLayout() {
		// The button carries a ShowAllAlarmRecipientsEvent for the presenter bus. The quick
		// options presenter then closes this window and posts the event globally.
		TableButton showAllAlarmRecipientsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("ALARM_RECIPIENTS"),
				new AlarmEvents.ShowAllAlarmRecipientsEvent());
		showAllAlarmRecipientsButton.setWidth(200f, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showAllAlarmRecipientsButton, getProxy().getStyleGenerator());
		getLayout().addComponent(showAllAlarmRecipientsButton);
	}

	@Override
	public void closeView() {
		close();
	}
}
