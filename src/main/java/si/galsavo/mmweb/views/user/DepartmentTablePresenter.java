/*
 * Supplies pages of departments to a lazy table, asking the department service for a total count
 * and for one page at a time. Both calls use the same Ndepartment filter object, so the count and
 * the rows agree.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class DepartmentTablePresenter extends LazyPresenter<Ndepartment>{

	private Ndepartment departmentFilterData;
	/**
	 * Fallback sort used when the table reports no sort state; the LinkedHashMap keeps sort keys
	 * in insertion order, here only sifra with flag true.
	 */
	private LinkedHashMap<String, Boolean> propSortStates;
	private DepartmentTableView view;
	
	public DepartmentTablePresenter(EventBus globalEventBus, EventBus eventBus, ProxyData proxyData,
			DepartmentTableView view, Ndepartment departmentFilterData, int numOfRecordToShow) {
		super(globalEventBus, eventBus, proxyData, view, Ndepartment.class);
		this.departmentFilterData = departmentFilterData;
		this.propSortStates = new LinkedHashMap<>();
		this.view = view;
		propSortStates.put("sifra", true);
		this.view.initView(Ndepartment.class, "sifra", numOfRecordToShow, null);
		view.addActiveStatusCellStyleGenerator();
	}
	
	@Override
	public Long getNumberOfResults() {
		return getProxy().getEjbProxy().getDepartment().getNdepartmentFilterResultsCount(getMarinaProxy(), departmentFilterData);
	}
	
	@Override
	public List<Ndepartment> getResultList(int startIndex, int limit, LinkedHashMap<String, Boolean> sortState) {
		// Example: with no column header clicked, sortState is empty and the query sorts by sifra.
		return getProxy().getEjbProxy().getDepartment().getNdepartmentFilterResultList(getMarinaProxy(), startIndex, limit, 
				departmentFilterData, sortState.isEmpty() ? propSortStates : sortState);
	}
	
}
