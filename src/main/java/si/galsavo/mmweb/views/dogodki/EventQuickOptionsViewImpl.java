/*
 * Vaadin window with two fixed-width buttons for one event's quick options. Each button gets the
 * presenter bus and a prepared event, which reaches the presenter when the button is used. The
 * presenter then enables, hides or closes the window through the interface methods.
 */
package si.galsavo.mmweb.views.dogodki;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.EventEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class EventQuickOptionsViewImpl extends BaseViewWindowImpl implements EventQuickOptionsView {

	private DeleteButton deleteEventButton;
	private TableButton showEventLogButton;
	
	public EventQuickOptionsViewImpl(EventBus presenterEventBus,
			ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// The layout is built in the constructor, so both buttons exist before the presenter's
		// constructor calls the enable and visibility setters; without this those setters would
		// hit null fields.
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);		//NOSONAR
	}
	
	private void initLayout() {
		deleteEventButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_V"),
				new EventEvents.EventDeactivationEvent());
		deleteEventButton.setWidth(200f, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(deleteEventButton, getProxy().getStyleGenerator());
		getLayout().addComponent(deleteEventButton);
		
		showEventLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"),
				new ActEvents.ShowActManagerViewEvent("DOGODKI"));
		showEventLogButton.setWidth(200f, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showEventLogButton, getProxy().getStyleGenerator());
		getLayout().addComponent(showEventLogButton);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setDeleteButtonEnabled(boolean enabled) {
		deleteEventButton.setEnabled(enabled);
		
	}

	@Override
	public void setShowEventLogButtonVisible(boolean visible) {
		showEventLogButton.setVisible(visible);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		// The act manager is opened on this window's presenter bus.
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}
}
