/*
 * Lazy table presenter for VSmsTemplate rows. The two overrides give the total count and one page
 * of rows, both queried from the template service with the same filter bean and the marina proxy.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VSmsTemplate;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of the SMS templates, filtered by the bean shared with the search form.
 */
public class SmsTemplateTablePresenter extends LazyPresenter<VSmsTemplate> {

	/**
	 * Held by reference to the bean the search form uses, so each query sees the current filter
	 * values.
	 */
	private VSmsTemplate smsTemplateFilterData;

	public SmsTemplateTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SmsTemplateTableView view,
			VSmsTemplate smsTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VSmsTemplate.class);
		this.smsTemplateFilterData = smsTemplateFilterData;
		view.initView(VSmsTemplate.class, VSmsTemplate.ID_SMS_TEMPLATE, Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		// Count of all rows that match the filter, used with the page size to work out the pages.
		return getEjbProxy().getSmsTemplate().getSmsTemplateFilterResultsCount(getMarinaProxy(), smsTemplateFilterData);
	}

	@Override
	public List<VSmsTemplate> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Returns count rows starting at startIndex, sorted by the user's column sort states in
		// their map order.
		return getEjbProxy().getSmsTemplate().getSmsTemplateFilterResultList(getMarinaProxy(), startIndex, count, smsTemplateFilterData,
				userPropSortStates);
	}
}
