/*
 * Implements the warehouse quick-options window as a single button that raises a
 * YearsCloseWarehouseEvent. The constructor builds the layout, so the button exists before any
 * presenter call. The remaining methods hand messages, closing and the date dialog to the window
 * manager, the view shower and the base window.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.time.LocalDate;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;

public class WarehouseQuickOptionsViewImpl extends BaseViewWindowImpl implements WarehouseQuickOptionsView {

	private ControlButton yearsCloseWarehouseButton;
	
	public WarehouseQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// initLayout runs in the constructor so yearsCloseWarehouseButton already exists when
		// setYearsCloseWarehouseButtonVisible is called.
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	private void initLayout() {
		// The caption is three translations (WAREHOUSE_NS, YEAR_NS, CLOSE_V) joined by spaces.
		// Each button is created with its own new YearsCloseWarehouseEvent, which the presenter
		// handles.
		yearsCloseWarehouseButton = new ControlButton(getPresenterEventBus(), 
				getProxy().getTranslation("WAREHOUSE_NS") + " "
						+ getProxy().getTranslation("YEAR_NS") + " " 
						+ getProxy().getTranslation("CLOSE_V"), new WarehouseEvents.YearsCloseWarehouseEvent());
		yearsCloseWarehouseButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(yearsCloseWarehouseButton, getProxy().getStyleGenerator());
		getLayout().addComponents(yearsCloseWarehouseButton);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setYearsCloseWarehouseButtonVisible(boolean visible) {
		yearsCloseWarehouseButton.setVisible(visible);		
	}
	
	@Override
	public void showDateSelectView(EventBus globalEventBus,	String id, String caption, String label, LocalDate date) {
		// Opens the dialog on this view's presenter event bus, not on the globalEventBus argument.
		getProxy().getViewShower().showSimpleDateInsertFormView(getPresenterEventBus(), id, caption, label, date);
	}

}
