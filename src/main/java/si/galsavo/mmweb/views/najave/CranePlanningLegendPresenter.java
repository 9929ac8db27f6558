package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.NnajaveStatus;
import si.galsavo.mm.entities.Nndvigal;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Shows what the crane planning's colours mean: the colours of the crane plan statuses and of the
 * cranes, the two sources the planning colours its plans from.
 */
public class CranePlanningLegendPresenter extends BasePresenter {

	private CranePlanningLegendView view;

	public CranePlanningLegendPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CranePlanningLegendView view,
			VNajave najaveFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("LEGEND_NS"));
		view.addLegendGroup(getProxy().getTranslation("STATUS_NS"));
		for (NnajaveStatus status : getEjbProxy().getSifranti().getAllEntries(NnajaveStatus.class, "opis")) {
			if (StringUtils.isNotBlank(status.getColor())) {
				view.addLegendItem(status.getOpis(), status.getColor(), status.getTextColor());
			}
		}
		view.addLegendGroup(getProxy().getTranslation("CRANE_NS"));
		for (Nndvigal lift : getEjbProxy().getLift().getAllLiftsWithColorFilled()) {
			view.addLegendItem(lift.getOpis(), lift.getColor(), null);
		}
	}
}
