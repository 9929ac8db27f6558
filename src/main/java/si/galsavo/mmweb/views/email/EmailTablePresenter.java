/*
 * Answers the lazy table's count and page queries through the emails service. Both queries pass
 * the same filter bean, which is stored by reference, so whatever the search form writes into it
 * applies at the next search without any copying.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class EmailTablePresenter extends LazyPresenter<VEmail> {

	private VEmail emailFilterData;

	public EmailTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailTableView view,
			VEmail emailFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VEmail.class);
		this.emailFilterData = emailFilterData;
		// Rows are keyed by the idEmail property, and each page holds the configured default
		// number of rows.
		view.initView(VEmail.class, "idEmail", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getEmails().getEmailFilterResultsCount(getMarinaProxy(), emailFilterData);
	}

	@Override
	public List<VEmail> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count come from the lazy table's paging, and the sort states are passed
		// to the service unchanged.
		return getEjbProxy().getEmails().getEmailFilterResultList(getMarinaProxy(), startIndex, count, emailFilterData, userPropSortStates);
	}
}
