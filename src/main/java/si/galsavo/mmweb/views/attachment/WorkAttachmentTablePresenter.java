/*
 * Supplies paged rows for the attachment meter table. Both the count and the page queries go to
 * the attachments service with the filter object handed in by the search presenter, so changes
 * made to that object apply on the next search. When the user has chosen no sort, a fixed default
 * sort is used.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class WorkAttachmentTablePresenter extends LazyPresenter<VNnpriklj> {

	private WorkAttachmentTableView view;
	private VNnpriklj nnprikljFilterData;

	/**
	 * Fixed default sort, set once in init and used only when the user sort map is empty.
	 */
	private LinkedHashMap<String, Boolean> propSortStates;
		
	public WorkAttachmentTablePresenter(EventBus globalEventBus, EventBus eventBus, ProxyData proxyData, WorkAttachmentTableView view, 
			VNnpriklj nnprikljFilterData, String tablePropertySetId) {
		super(globalEventBus, eventBus, proxyData, view, VNnpriklj.class, true);
		this.view = view;
		this.nnprikljFilterData = nnprikljFilterData;
		init(tablePropertySetId);
	}
	
	private void init(String tablePropertySetId) {
		view.initView(VNnpriklj.class, "nnprikljId", getNumberOrRows(), tablePropertySetId);
		view.addCellStyleGenerator(getEjbProxy().getAttachments().isOnlineMeteringSystem());
		propSortStates = getDefaultPropSortStates();
		setColumnsVisibility();
	}
	
	private Integer getNumberOrRows() {
		// Page size is fixed at 10 rows.
		return 10;
	}
	
	/**
	 * LinkedHashMap keeps insertion order, so key order is sort priority: dock, berth category,
	 * berth display order, then meter number.
	 */
	private LinkedHashMap<String, Boolean> getDefaultPropSortStates() {
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("nnpomolSort", true);
		propSortStates.put("nnprivezKategorija", true);
		propSortStates.put("nnprivezSortPrikaz", true);
		propSortStates.put("priklj", true);
		return propSortStates;
	}
	
	private void setColumnsVisibility() {
		// The meterHwValue column is visible only when isPlusMarineOnlineMeters returns true.
		view.setColumnVisible("meterHwValue", getEjbProxy().getAttachments().isPlusMarineOnlineMeters());
	}
	
	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getAttachments().getVNnprikljFilterResultsCount(getMarinaProxy(), nnprikljFilterData);
	}
	
	@Override
	public List<VNnpriklj> getResultList(int startIndex, int maxResult, LinkedHashMap<String, Boolean> userPropSortStates) {
		// An empty user sort map falls back to the defaults. Otherwise the user map fully replaces
		// them, with no merging; for example, sorting by "priklj" alone passes only that one key.
		return getEjbProxy().getAttachments().getVNnprikljFilterResultList(getMarinaProxy(), startIndex, maxResult, nnprikljFilterData, 
				userPropSortStates.isEmpty() ? propSortStates : userPropSortStates);
	}
}
