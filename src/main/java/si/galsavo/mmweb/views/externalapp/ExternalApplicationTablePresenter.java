/*
 * Feeds paged rows to the external application table. LazyPresenter asks for a total count and for
 * slices of rows. Both are queried through the EJB proxy with the same filter bean the search form
 * edits.
 */
package si.galsavo.mmweb.views.externalapp;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class ExternalApplicationTablePresenter extends LazyPresenter<ExternalApplication> {

	private ExternalApplicationTableView view;
	private ExternalApplication externalAppFilterData;

	public ExternalApplicationTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ExternalApplicationTableView view, ExternalApplication externalAppFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, ExternalApplication.class);
		this.view = view;
		this.externalAppFilterData = externalAppFilterData;
		init();
	}

	private void init() {
		// The row id property is idExternalApplication, the page size comes from the default row
		// count in Config, and the column set is "default".
		view.initView(ExternalApplication.class, "idExternalApplication", getNumberOrRows(), getTablePropertySetId());
		view.addActiveStatusCellStyleGenerator();
	}
	
	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}
	
	private String getTablePropertySetId() {
		return "default";
	}
	
	@Override
    public Long getNumberOfResults() {
        return getEjbProxy().getExternalApplication().getExternalApplicationFilterResultsCount(
                getMarinaProxy(), externalAppFilterData);
    }

    @Override
    public List<ExternalApplication> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
        return getEjbProxy().getExternalApplication().getExternalApplicationFilterResultList(getMarinaProxy(), startIndex, count,
                externalAppFilterData, userPropSortStates);
    }

    
}
