/*
 * Backs a lazily loaded, paged table of VSaldkont rows that all match one filter object given at
 * construction. The constructor sets up the view and falls back to a row count based on the caller
 * and a property set based on user rights. The lazy base class then asks for the total count and
 * for each page. Both requests go to the EJB saldkont service with the same filter, and a default
 * sort is filled in when none is given.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.kupci.OwnerCRMMainPresenter;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class InvoiceTablePresenter extends LazyPresenter<VSaldkont> {
	
	private Class<?> callerClass;
	private VSaldkont saldkontFilterData;

	public InvoiceTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			InvoiceTableView view, Class<?> callerClass, VSaldkont saldkontFilterData, Integer numberOfRows, String tablePropertySetId, boolean showAllResults) {
		super(globalEventBus, presenterEventBus, proxy, view, VSaldkont.class, showAllResults);
		this.callerClass = callerClass;
		this.saldkontFilterData = saldkontFilterData;
		// An explicit numberOfRows or a non-blank tablePropertySetId overrides the computed
		// default.
		view.initView(VSaldkont.class, "saldkontIdSaldkont", numberOfRows != null ? numberOfRows : getNumberOrRows(), !StringUtils.isBlank(tablePropertySetId) ? tablePropertySetId : getTablePropertySetId());
		view.setPageNavigationVisible(!showAllResults);
		view.addCellStyleGenerator(getProxy());
	}
	
	private Integer getNumberOrRows() {
		// This is true when callerClass is OwnerCRMMainPresenter or one of its supertypes.
		boolean isComingFromOwnerCRM = callerClass != null && callerClass.isAssignableFrom(OwnerCRMMainPresenter.class);
		if(getProxy().isPcVersion() && isComingFromOwnerCRM) {
			// In this branch saldkontFilterData must not be null. For example, the PC version
			// opened from the owner CRM shows 10 rows with no customer id and 5 rows when a
			// customer id is set.
			if(saldkontFilterData.getSaldkontIdKupca() == null) {
				return 10;
			}
			return 5;
		}
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}
	
	private String getTablePropertySetId() {
		if (getProxy().isMarinaMaster() && !getProxy().doesUserHaveRight(RightsPravica.FINANCE_VIEW)) {
			return "PROPERTY_SET_ID_NON_FINANCIAL";
		}
		return "default";
	}

	@Override
	public Long getNumberOfResults() {
		return getProxy().getEjbProxy().getSaldkont().getSaldkontFilterResultsCount(getMarinaProxy(), saldkontFilterData);
	}

	@Override
	public List<VSaldkont> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		userPropSortStates = getDefaultSortStates(userPropSortStates);
		return getProxy().getEjbProxy().getSaldkont().getSaldkontFilterResultList(getProxy().getMarinaProxy(), startIndex, count, saldkontFilterData, userPropSortStates);
	}
	
	/**
	 * A non-empty map is returned unchanged. An empty map passed in is filled in place. Insertion
	 * order sets sort priority, with date first, then a name column, the customer id and the edit
	 * id.
	 */
	private LinkedHashMap<String, Boolean> getDefaultSortStates(LinkedHashMap<String, Boolean> userPropSortStates) {
		if(userPropSortStates == null || userPropSortStates.isEmpty()) {
			userPropSortStates = userPropSortStates == null ? new LinkedHashMap<>() :  userPropSortStates;
			userPropSortStates.put("saldkontDatum", false);
			// A settings flag chooses whether the first-name column or the surname column is
			// sorted.
			if (getEjbProxy().getSettings().getChangeFirstLastName(false)) {
				userPropSortStates.put("kupciIme", true);
			} else{
				userPropSortStates.put("kupciPriimek", true);				
			}
			userPropSortStates.put("saldkontIdKupca", true);
			userPropSortStates.put("idSaldkontEdit", true);
		}
		return userPropSortStates;
	}
}
