/*
 * Runs the department search window: it defaults the filter to active departments, builds the
 * form, then attaches a paged department table and runs a first search. The single Ndepartment
 * filter object goes both to the view's form and to the table presenter, so each search reads
 * whatever values that object holds when Search is pressed.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class DepartmentSearchPresenter extends BasePresenter {
	
	private DepartmentSearchView view;
	private Ndepartment departmentFilterData;
	
	private DepartmentTablePresenter departmentTablePresenter;
	
	public DepartmentSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxyData,
			DepartmentSearchView view, Ndepartment departmentFilterData) {
		super(globalEventBus, presenterEventBus, proxyData, view);
		this.view = view;
		this.departmentFilterData = departmentFilterData;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("DEPARTMENT_NP"));
		// Must run before view.init so the form's active field starts at YES; a value the caller
		// already set is kept.
		setDefaultFilterValues();
		view.init(departmentFilterData, null);
		addDepartmentTable();
	}

	private void setDefaultFilterValues() {
		if(Objects.isNull(departmentFilterData.getActive())) {
			departmentFilterData.setActive(YesNoKey.YES.engVal());
		}
	}

	private void addDepartmentTable() {
		departmentTablePresenter = view.addDepartmentTable(getProxy(), departmentFilterData);
		departmentTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent searchClickedEvent) {
		departmentTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent clearClickedEvent) {
		// Only the form is cleared here; no new search runs until Search is clicked again.
		view.clearAllFormFields();
	}
	
	public DepartmentTablePresenter getDepartmentTablePresenter() {
		return departmentTablePresenter;
	}

}
