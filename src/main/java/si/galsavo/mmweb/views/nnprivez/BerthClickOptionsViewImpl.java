/*
 * Builds all four option buttons once, in the constructor. Each button carries the event type that
 * BerthClickOptionsPresenter subscribes to on the presenter bus, and the presenter closes the
 * window and acts on it. The three generator buttons sit in one layout, so a single visibility
 * switch hides or shows them together, while nothing hides the berth info button.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.VerticalLayout;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.MoveButton;

/**
 * Window with one button per option. The berth generator's options (position tune, new berths on
 * the dock, delete) are in their own group below the berth info.
 */
public class BerthClickOptionsViewImpl extends BaseViewWindowImpl implements BerthClickOptionsView {

	/**
	 * Held as a field so setGeneratorOptionsVisible can toggle the group after construction.
	 */
	private VerticalLayout generatorOptionsLayout;

	public BerthClickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	private void initLayout() {
		Button berthInfoButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("BERTH_INFO"),
				new BerthEvents.ShowBerthInfoEvent());
		Button positionTuneButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("POSITION_TUNE"),
				new MarinaEvents.PositionTuneEvent());
		Button newBerthsButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("NEW_BERTHS"),
				new BerthEvents.NewBerthsEvent(true));
		Button deleteBerthButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_V"),
				new BerthEvents.DeleteBerthEvent());
		generatorOptionsLayout = new VerticalLayout(positionTuneButton, newBerthsButton, deleteBerthButton);
		generatorOptionsLayout.setSpacing(true);
		// Every button gets the same 200-point width and a left-aligned icon and caption, so they
		// line up as one column.
		for (Button button : new Button[] { berthInfoButton, positionTuneButton, newBerthsButton, deleteBerthButton }) {
			button.setWidth(200, Sizeable.Unit.POINTS);
			getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(button, getProxy().getStyleGenerator());
		}
		getLayout().addComponents(berthInfoButton, generatorOptionsLayout);
	}

	@Override
	public void setGeneratorOptionsVisible(boolean visible) {
		generatorOptionsLayout.setVisible(visible);
	}

	@Override
	public void showBerthInfoView(Long idPrivez) {
		// Uses this window's presenter bus. The presenter calls this only after closeView, and
		// only when the window was not opened from the generator.
		getProxy().getViewShower().showBerthInfoView(getPresenterEventBus(), idPrivez);
	}

	@Override
	public void closeView() {
		close();
	}
}
