/*
 * Lets a user assign material groups to a department. Choosing a department in the form loads that
 * department's groups into one table, while a name filter fills a second table with the matching
 * groups. A left click on a group adds it to the chosen department if it is not there yet, and a
 * row delete button removes it; both actions reload the department table from the backend. The
 * viewInitialized flag makes form-change events ignored during construction, and
 * materialGroupsInDepartmentList caches the last loaded department groups for the duplicate check.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.DepartmentMaterialGroup;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ColumnDeleteButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TextValueChangeEvent;

public class DepartmentMaterialGroupPresenter extends BasePresenter{

	private DepartmentMaterialGroupView view;
	
	private DepartmentMaterialGroup departmentMaterialGroup;
	private VSGrupe materialGroupFilterData;
	/**
	 * Replaced, never appended to, on each refresh of the department table; after init it is never
	 * null, even when no department is chosen.
	 */
	private List<SGrupe> materialGroupsInDepartmentList;
	
	private boolean viewInitialized = false;
	
	public DepartmentMaterialGroupPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			DepartmentMaterialGroupView view, DepartmentMaterialGroup departmentMaterialGroup) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null argument becomes an empty bean, so the department code starts blank and the
		// department table starts empty.
		this.departmentMaterialGroup = departmentMaterialGroup == null ? new DepartmentMaterialGroup() : departmentMaterialGroup;
		this.materialGroupFilterData = new VSGrupe();
		// The flag stays false while init runs, so FormFieldValueChangedEvents raised by view
		// setup do not trigger reloads.
		viewInitialized = false;
		init();
		viewInitialized = true;
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("DEPARTMENTS_AND_MATERIAL_GROUPS"));
		// The view must be initialized before the update calls, because they push data into its
		// tables.
		view.init(departmentMaterialGroup, materialGroupFilterData, getDataSourceMap());
		
		updateMaterialGroupsInDepartmentData();
		updateMaterialGroupsFilteredData();
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The key matches the form property id departmentCode. The source holds Ndepartment
		// entries fetched with "active" and "opis" as arguments.
		dataSourceMap.put("departmentCode", new ListDataSource<>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Ndepartment.class, "active", "opis"), Ndepartment.class));
		return dataSourceMap;
	}
	
	private void updateMaterialGroupsInDepartmentData() {
		// With no department chosen, nothing is loaded and the list and table are emptied.
		if(StringUtils.isBlank(departmentMaterialGroup.getDepartmentCode())) {
			materialGroupsInDepartmentList = new ArrayList<>();
			view.updateMaterialGroupsInDepartmentTableData(materialGroupsInDepartmentList);
			return;
		}
		materialGroupsInDepartmentList = getEjbProxy().getWarehouseMaterialGroup().getMaterialGroupsForDepartment(departmentMaterialGroup.getDepartmentCode());
		view.updateMaterialGroupsInDepartmentTableData(materialGroupsInDepartmentList);
	}
	
	private void updateMaterialGroupsFilteredData() {
		// The filter bean is shared with the view and updated by the name filter, so each call
		// reflects the latest filter text.
		List<SGrupe> materialGroupsFilteredList = getEjbProxy().getWarehouseMaterialGroup().getMaterialGroupsByFilterData(getMarinaProxy(), materialGroupFilterData);
		view.updateMaterialGroupsFilteredTableData(materialGroupsFilteredList);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "departmentCode")) {
			updateMaterialGroupsInDepartmentData();
		}
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// The click is only treated as a group selection when a bean is present and the table's
		// target class is assignable from SGrupe.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(SGrupe.class)) {
			SGrupe selectedMaterialGroup = (SGrupe) event.getSelectedBean();
			doActionOnMaterialGroupSelection(selectedMaterialGroup);
		}
	}
	
	private void doActionOnMaterialGroupSelection(SGrupe selectedMaterialGroup) {
		// Nothing is added while no department is chosen, or when the clicked group's id already
		// appears in the cached list.
		if(!StringUtils.isBlank(departmentMaterialGroup.getDepartmentCode()) && !isMaterialGroupAlreadyInDepartment(selectedMaterialGroup)) {
			getEjbProxy().getWarehouseMaterialGroup().addMaterialGroupToDepartment(getMarinaProxy(), departmentMaterialGroup.getDepartmentCode(), selectedMaterialGroup.getIdGrupa());
			updateMaterialGroupsInDepartmentData();
		}
	}
	
	private boolean isMaterialGroupAlreadyInDepartment(SGrupe selectedMaterialGroup) {
		// Checks the cached list, so the answer reflects the last reload rather than a fresh
		// backend query.
		for (SGrupe materialGroup : materialGroupsInDepartmentList) {
			if(StringUtils.areTrimmedStrEql(materialGroup.getIdGrupa(), selectedMaterialGroup.getIdGrupa())) {
				return true;
			}
		}
		return false;
	}
	
	@Subscribe
	public void handleEvent(ColumnDeleteButtonClickedEvent event) {
		// Unlike the click handler, this checks the bean's runtime class rather than a target
		// class.
		if(event.getBean() != null && event.getBean().getClass().isAssignableFrom(SGrupe.class)) {
			doActionOnMaterialGroupDeleteClick((SGrupe) event.getBean());
		}
	}
	
	private void doActionOnMaterialGroupDeleteClick(SGrupe materialGroup) {
		getEjbProxy().getWarehouseMaterialGroup()
			.removeMaterialGroupFromDepartment(getMarinaProxy(), departmentMaterialGroup.getDepartmentCode(), materialGroup.getIdGrupa());
		// The department table is reloaded after removal, so the cache used by the duplicate check
		// stays in step.
		updateMaterialGroupsInDepartmentData();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	@Subscribe
	public void handleEvent(TextValueChangeEvent event) {
		// Only text changes for the property id naziv feed the group filter; other text fields are
		// ignored.
		if(StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "naziv")) {
			doActionOnMaterialGroupFilterChange(event.getValue());
		}
	}
	
	private void doActionOnMaterialGroupFilterChange(String filter) {
		// The filter text is stored in the shared filter bean, which
		// updateMaterialGroupsFilteredData then passes to the backend.
		materialGroupFilterData.setNaziv(filter);
		updateMaterialGroupsFilteredData();
	}
}
