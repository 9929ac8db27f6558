/*
 * Feeds a lazily paged table of Section rows. The constructor sets up the view once, and the table
 * then calls the count and page methods, which both ask the section EJB using the same filter
 * bean.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Section;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Paged table of the sections that match the filter bean.
 */
public class SectionTablePresenter extends LazyPresenter<Section> {

	/**
	 * Held by reference, so any change made to this bean after construction applies to the next
	 * count and page queries.
	 */
	private Section sectionFilterData;

	public SectionTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LazyView<Section> view,
			Section sectionFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, Section.class);
		this.sectionFilterData = sectionFilterData;
		view.initView(Section.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		// Unlike the other tables here, this one also styles its cells by active status.
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		// The count and the page list must use the same filter. Otherwise the pager's page count
		// and the rows actually shown will not agree.
		return getEjbProxy().getSection().getSectionFilterResultsCount(getMarinaProxy(), sectionFilterData);
	}

	@Override
	public List<Section> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getSection().getSectionFilterResultList(getMarinaProxy(), startIndex, count, sectionFilterData, userPropSortStates);
	}
}
