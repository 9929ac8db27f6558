/*
 * Lazy table presenter for web page templates. It answers the superclass's count and page requests
 * from the web page template back end, always with the filter bean it was built with. Because that
 * bean is shared with the search form, edits in the form take effect on the next search without
 * being passed in again.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class WebPageTemplateTablePresenter extends LazyPresenter<VWebPageTemplate> {

	private VWebPageTemplate webPageTemplateFilterData;

	public WebPageTemplateTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WebPageTemplateTableView view,
			VWebPageTemplate webPageTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VWebPageTemplate.class);
		this.webPageTemplateFilterData = webPageTemplateFilterData;
		// Rows are keyed by the idWebPageTemplate property, and each page shows
		// Config.DEFAULT_NUM_OF_TABLE_ROWS rows.
		view.initView(VWebPageTemplate.class, "idWebPageTemplate", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getWebPageTemplate().getWebPageTemplateFilterResultsCount(getMarinaProxy(), webPageTemplateFilterData);
	}

	@Override
	public List<VWebPageTemplate> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getWebPageTemplate().getWebPageFilterResultList(getMarinaProxy(), startIndex, count, webPageTemplateFilterData, userPropSortStates);
	}
}
