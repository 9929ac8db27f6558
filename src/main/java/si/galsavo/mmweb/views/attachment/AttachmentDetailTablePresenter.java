/*
 * Fetches the attachment-detail count and pages from the attachment-detail EJB, both with the one
 * filter bean given at construction. The table uses the default row count and is keyed by
 * idPriklj.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of attachment details (a boat's readings on a meter).
 */
public class AttachmentDetailTablePresenter extends LazyPresenter<VPriklj> {

	/**
	 * Set once in the constructor; each search reads its current values.
	 */
	private VPriklj prikljFilterData;

	public AttachmentDetailTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AttachmentDetailTableView view, VPriklj prikljFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPriklj.class);
		this.prikljFilterData = prikljFilterData;
		view.initView(VPriklj.class, "idPriklj", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getAttachmentDetail().getVPrikljFilterResultsCount(getMarinaProxy(), prikljFilterData);
	}

	@Override
	public List<VPriklj> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getAttachmentDetail().getVPrikljFilterResultList(getMarinaProxy(), startIndex, count, prikljFilterData,
				userPropSortStates);
	}
}
