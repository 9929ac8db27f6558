/*
 * Has the same shape as the email table presenter: count and page queries go through the template
 * service with the shared filter bean. A third query returns every match without paging. The row
 * count comes from the constructor, so callers choose the table height.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of the given number of rows, filtered by the bean shared with the search form.
 */
public class EmailTemplateTablePresenter extends LazyPresenter<VEmailTemplate> {

	private VEmailTemplate emailTemplateFilterData;

	public EmailTemplateTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailTemplateTableView view,
			VEmailTemplate emailTemplateFilterData, int numberOfRows) {
		super(globalEventBus, presenterEventBus, proxy, view, VEmailTemplate.class);
		this.emailTemplateFilterData = emailTemplateFilterData;
		// Rows are keyed by idEmailTemplate.
		view.initView(VEmailTemplate.class, "idEmailTemplate", numberOfRows, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getEmailTemplate().getEmailTemplateFilterResultsCount(getMarinaProxy(), emailTemplateFilterData);
	}

	@Override
	public List<VEmailTemplate> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count come from the lazy table's paging.
		return getEjbProxy().getEmailTemplate().getEmailTemplateFilterResultList(getMarinaProxy(), startIndex, count, emailTemplateFilterData, userPropSortStates);
	}

	/**
	 * Every template of the filter, not only the page shown.
	 */
	public List<VEmailTemplate> getAllResultList() {
		// Uses the same filter bean but passes no paging values and no sort states.
		return getEjbProxy().getEmailTemplate().getAllEmailTemplateFilterResultList(getMarinaProxy(), emailTemplateFilterData);
	}
}
