/*
 * Supplies the paged SMS results table. The two overrides give the total count and one page of
 * VSms rows for the shared filter bean, from a start index, a count and the user's sort states.
 * The constructor sets checkStatus on the filter and sets up the view with id as the item key and
 * a row count chosen by caller. It shows the subject column only when the SMS system supports
 * subjects.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VSms;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.kupci.OwnerCRMMainPresenter;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class SmsTablePresenter extends LazyPresenter<VSms> {
	
	private SmsTableView view;
	
	private Class<?> callerClass;
	private VSms smsFilterData;

	public SmsTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			SmsTableView view, Class<?> callerClass, VSms smsFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VSms.class);
		this.view = view;
		this.callerClass = callerClass;
		this.smsFilterData = smsFilterData;
		// Changes the filter bean given by the caller, which the search form shares.
		this.smsFilterData.setCheckStatus(true);
		view.initView(VSms.class, "id", getNumberOrRows(), getTablePropertySetId());
		view.addCellStyleGenerator();
		setColumnsVisibility();
	}
	
	/**
	 * On PC, when callerClass is OwnerCRMMainPresenter or one of its supertypes, the table shows
	 * 10 rows with no kupciId and 5 with one. Every other case uses the configured default.
	 */
	private Integer getNumberOrRows() {
		if (getProxy().isPcVersion()) {
			if (callerClass != null && callerClass.isAssignableFrom(OwnerCRMMainPresenter.class)) {
				if (smsFilterData.getKupciId() == null) {
					return 10;
				} else {
					return 5;
				}
			}
		}
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}
	
	private String getTablePropertySetId() {
		return "default";
	}
	
	private void setColumnsVisibility() {
		view.setColumnVisible("subject", getEjbProxy().getSms().doesSmsSystemSupportSubject());
	}

	@Override
	public Long getNumberOfResults() {
		// Both queries read smsFilterData at call time, so filter edits take effect on the next
		// count and fetch.
		return getEjbProxy().getSms().getSmsFilterResultsCount(getMarinaProxy(), smsFilterData);
	}

	@Override
	public List<VSms> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getSms().getSmsFilterResultList(getMarinaProxy(), startIndex, count, smsFilterData, userPropSortStates);
	}
	
}
