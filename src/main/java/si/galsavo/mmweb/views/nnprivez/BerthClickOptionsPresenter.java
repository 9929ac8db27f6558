package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Options for a clicked berth. Opened from the berth generator, every option goes back to the
 * generator, which knows the clicked berth and does the work; its editing options are shown only
 * there. Opened from any other map, the berth info opens here.
 */
public class BerthClickOptionsPresenter extends BasePresenter {

	private BerthClickOptionsView view;
	private Nnprivez nnprivez;
	private boolean fromBerthGenerator;

	public BerthClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthClickOptionsView view,
			Class<?> callerClass, Nnprivez nnprivez) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnprivez = nnprivez;
		this.fromBerthGenerator = callerClass.isAssignableFrom(BerthGeneratorPresenter.class);
		view.setViewCaption(getProxy().getTranslation("BERTH_NS") + " " + nnprivez.getNPriveza());
		view.setGeneratorOptionsVisible(fromBerthGenerator);
	}

	@Subscribe
	public void handleEvent(BerthEvents.ShowBerthInfoEvent event) {
		view.closeView();
		if (fromBerthGenerator) {
			getGlobalEventBus().post(event);
		} else {
			view.showBerthInfoView(nnprivez.getIdPrivez());
		}
	}

	@Subscribe
	public void handleEvent(MarinaEvents.PositionTuneEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(BerthEvents.NewBerthsEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(BerthEvents.DeleteBerthEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
}
