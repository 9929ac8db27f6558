/*
 * Keeps the timer table and the delete button as fields so the presenter can refill rows and
 * toggle delete; init must build them before the other methods are used. Insert and delete post
 * their click events on the presenter bus. The timer manager is opened with the same bus, so its
 * selection event returns to this presenter.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

import si.galsavo.mm.entities.TimerData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Window with the timer table and the insert and delete buttons below it.
 */
public class EmailTemplateTimerViewImpl extends BaseViewWindowImpl implements EmailTemplateTimerView {

	private CustomTable<TimerData> timerDataTable;
	private DeleteButton deleteButton;

	public EmailTemplateTimerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init() {
		timerDataTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), TimerData.class, "idTimerData");
		// Shows ten rows per page.
		timerDataTable.setPageLength(10);
		InsertButton insertButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		deleteButton = new DeleteButton(getPresenterEventBus(), getProxy().getLocale());
		HorizontalLayout buttonsLayout = new HorizontalLayout(insertButton, deleteButton);
		buttonsLayout.setSpacing(true);
		getLayout().addComponents(timerDataTable, buttonsLayout);
	}

	@Override
	public void updateTimerDataTable(List<TimerData> timerDataList) {
		// Replaces all rows with the given list.
		timerDataTable.getTcHelper().updateData(timerDataList);
	}

	@Override
	public void setDeleteButtonEnabled(boolean enabled) {
		deleteButton.setEnabled(enabled);
	}

	@Override
	public void showWarning(String warning) {
		// The warning is shown through the window manager with the presenter bus.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showTimerDataManagerView(boolean showConfirmSelectionOption, TimerData timerDataFilterData) {
		getProxy().getViewShower().showTimerDataManagerView(getPresenterEventBus(), showConfirmSelectionOption, timerDataFilterData);
	}
}
