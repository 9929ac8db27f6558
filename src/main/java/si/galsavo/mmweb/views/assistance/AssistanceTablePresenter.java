/*
 * Backs the assistance table with count and page queries to the assistance EJB. Both use the
 * filter bean shared with the search form, so edits to it apply on the next search. The number of
 * rows is chosen once, in the constructor.
 */
package si.galsavo.mmweb.views.assistance;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.kupci.OwnerCRMMainPresenter;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of assistances, filtered by the bean shared with the search form.
 */
public class AssistanceTablePresenter extends LazyPresenter<VAssistance> {

	/**
	 * May be null; in that case the default row count applies.
	 */
	private Class<?> callerClass;
	private VAssistance assistanceFilterData;

	public AssistanceTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AssistanceTableView view,
			Class<?> callerClass, VAssistance assistanceFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VAssistance.class);
		this.callerClass = callerClass;
		this.assistanceFilterData = assistanceFilterData;
		// Rows are keyed by the id property.
		view.initView(VAssistance.class, "id", getNumberOrRows(), "default");
	}

	/**
	 * Inside the owner CRM on PC the table is short: 5 rows for one owner, 10 without one.
	 */
	private Integer getNumberOrRows() {
		// Matches when callerClass is OwnerCRMMainPresenter or one of its supertypes; outside the
		// PC version, or for any other caller, the configured default applies.
		if (getProxy().isPcVersion() && callerClass != null && callerClass.isAssignableFrom(OwnerCRMMainPresenter.class)) {
			return assistanceFilterData.isOwnerKnown() ? 5 : 10;
		}
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getAssistance().getAssistanceFilterResultsCount(getMarinaProxy(), assistanceFilterData);
	}

	@Override
	public List<VAssistance> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getAssistance().getAssistanceFilterResultList(getMarinaProxy(), startIndex, count, assistanceFilterData,
				userPropSortStates);
	}
}
