/*
 * Builds the status window. init fills a combo box with the statuses it is given, each shown by
 * its description, and adds the shared cancel and confirm buttons. The presenter reads the choice
 * back through getSelectedWaitlistStatus.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.ComboBox;

import java.util.List;

import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Window with a combo of the active waitlist statuses and the cancel and confirm buttons.
 */
public class WaitlistStatusFormViewImpl extends BaseViewWindowImpl implements WaitlistStatusFormView {

	private ComboBox statusComboBox;

	public WaitlistStatusFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 300);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(List<WaitlistStatus> waitlistStatuses) {
		statusComboBox = new ComboBox(getProxy().getTranslation("STATUS_NP"));
		// No empty entry is offered, yet the combo still starts without a value, so the
		// presenter's null check stays needed.
		statusComboBox.setNullSelectionAllowed(false);
		statusComboBox.setWidth(100f, Unit.PERCENTAGE);
		for (WaitlistStatus waitlistStatus : waitlistStatuses) {
			statusComboBox.addItem(waitlistStatus);
			statusComboBox.setItemCaption(waitlistStatus, waitlistStatus.getDescription());
		}
		getLayout().addComponents(statusComboBox, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WaitlistStatus getSelectedWaitlistStatus() {
		// The cast holds because only WaitlistStatus objects are added as items. The method
		// returns null while nothing is chosen.
		return (WaitlistStatus) statusComboBox.getValue();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		close();
	}
}
