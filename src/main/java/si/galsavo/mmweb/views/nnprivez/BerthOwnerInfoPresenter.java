package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;

import si.galsavo.common.enums.OrientationType;
import si.galsavo.mm.entities.BerthOwner;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Shows the active owners of a berth (those of the filter) as fields inside another view; a
 * double click on an owner asks the containing view to open the owner's info.
 */
public class BerthOwnerInfoPresenter extends BasePresenter {

	private BerthOwnerInfoView view;
	private VBerthOwner berthOwnerFilterData;

	public BerthOwnerInfoPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthOwnerInfoView view,
			VBerthOwner berthOwnerFilterData, OrientationType orientationType) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.berthOwnerFilterData = berthOwnerFilterData;
		view.initView(orientationType);
		refreshBerthOwners();
	}

	/**
	 * Shows the owners of the filter again.
	 */
	public void refreshBerthOwners() {
		view.removeAllInnerComponents();
		berthOwnerFilterData.setStatus(BerthOwner.Status.ACTIVE.getCode());
		List<VBerthOwner> berthOwners = getEjbProxy().getBerthOwner().getBerthOwnerFilterResultList(getMarinaProxy(), -1, -1,
				berthOwnerFilterData, null);
		for (VBerthOwner berthOwner : berthOwners) {
			view.addOwnerTextFieldWithClickLayout(getProxy().getTranslation("BERTH_OWNER"), berthOwner.getIdLastnika(), berthOwner.getOwner());
		}
	}

	public VBerthOwner getBerthOwnerFilterData() {
		return berthOwnerFilterData;
	}

	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerInfoViewEvent event) {
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		getGlobalEventBus().post(event);
	}
}
