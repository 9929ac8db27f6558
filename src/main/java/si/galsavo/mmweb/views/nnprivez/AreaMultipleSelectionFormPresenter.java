/*
 * Loads every active area and the user's current area codes once, in the constructor, and hands
 * both to the view. Cancel only closes the window. Confirm reads the ticked codes, closes the
 * window and posts the matching area entities on the global bus for the caller.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.stream.Collectors;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Lets the user tick the areas of the given user among all active areas. The ticked areas
 * (possibly none, which leaves the user unrestricted) go back to the caller in a
 * SelectedUserAreasEvent.
 */
public class AreaMultipleSelectionFormPresenter extends BasePresenter {

	private AreaMultipleSelectionFormView view;
	/**
	 * Kept so confirm can turn the ticked codes back into the same entity objects the view was
	 * built from.
	 */
	private List<Nnobjekt> areas;

	public AreaMultipleSelectionFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AreaMultipleSelectionFormView view, Nuser user) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.areas = getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnobjekt.class, "active", YesNoKey.YES.engVal(), "opis");
		view.setViewCaption(getProxy().getTranslation("AREA_NS"));
		view.init(areas, getEjbProxy().getBerthLocation().getAreaCodesForUser(user, false));
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		List<String> selectedAreaCodes = view.getSelectedAreaCodes();
		view.closeView();
		// The posted list keeps the loaded order rather than the order of ticking, and a code with
		// no loaded area is dropped.
		getGlobalEventBus().post(new UserEvents.SelectedUserAreasEvent(
				areas.stream().filter(area -> selectedAreaCodes.contains(area.getSifra())).collect(Collectors.toList())));
	}
}
