/*
 * Window with three stacked action buttons for a clicked dock: delete, position tune and new
 * berths. Each button is given the presenter event bus and an event object of a type that
 * DockClickOptionsPresenter subscribes to. The presenter sets the caption and each button's
 * visibility through the setters, and closes the window through closeView. All buttons are built
 * in the constructor, so the setters can be called as soon as the view exists.
 */
package si.galsavo.mmweb.views.dock;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.DockEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.button.ClearButton;
import si.galsavo.webcommon.uiutils.button.IconizedButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

@SuppressWarnings("serial")
public class DockClickOptionsViewImpl extends BaseViewWindowImpl implements DockClickOptionsView {

	private ClearButton deleteDockButton;
	private IconizedButton positionTuneButton;
	private InsertButton newBerthsButton;
	
	public DockClickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	private void initLayout() {
		// Captions come from translation keys. Each button gets the same 200-point width so the
		// three line up as one column.
		deleteDockButton = new ClearButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_V"), new DockEvents.DeleteDockEvent());
		deleteDockButton.setWidth(200f, Sizeable.Unit.POINTS);
		// Icon and caption are aligned left with the shared style generator, so the icons of all
		// three buttons sit in one column.
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(deleteDockButton, getProxy().getStyleGenerator());
		
		positionTuneButton = new IconizedButton(getPresenterEventBus(), getProxy().getTranslation("TUNE_POSITION"), ThemeResourceType.POSITION_TUNE_ICON, new DockEvents.DockPositionTuneStartEvent());
		positionTuneButton.setWidth(200f, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(positionTuneButton, getProxy().getStyleGenerator());
		
		// Its event type is the one DockClickOptionsPresenter handles by closing the window and
		// posting to the global bus.
		newBerthsButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("NEW_BERTHS"), new BerthEvents.NewBerthsEvent(true));
		newBerthsButton.setWidth(200f, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(newBerthsButton, getProxy().getStyleGenerator());
		
		// Components are added in this order, so delete appears on top. All start visible until
		// the presenter hides them.
		getLayout().addComponents(deleteDockButton, positionTuneButton, newBerthsButton);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setDeleteDockButtonVisible(boolean visible) {
		deleteDockButton.setVisible(visible);
	}

	@Override
	public void setPositionTuneButtonVisible(boolean visible) {
		positionTuneButton.setVisible(visible);
	}

	@Override
	public void setNewBerthsButtonVisible(boolean visible) {
		newBerthsButton.setVisible(visible);
	}

}
