/*
 * Lets the user link report categories to a department. The view holds a department field, a table
 * of the categories already linked to that department and a second table of categories filtered by
 * description. Choosing a department reloads the linked list, a left click on a category row links
 * it, a delete-column click unlinks it, and typing in the description field re-runs the filter
 * query. The linked list kept here is both shown in the table and used to skip duplicates, so it
 * is reloaded after every add or remove. Department-change events raised while the view is first
 * filled are ignored through the viewInitialized flag.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.NdepartmentKategorija;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ColumnDeleteButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TextValueChangeEvent;

public class DepartmentReportCategoryPresenter extends BasePresenter {

	private DepartmentReportCategoryView view;
	/**
	 * Entity bound to the form; its ndepartment value is the chosen department. It is never null
	 * after the constructor, because a fresh entity replaces a null argument.
	 */
	private NdepartmentKategorija nedepartmentKategorija;
	/**
	 * Filter bean bound to the form; only its description is set here, and it drives the filtered
	 * table.
	 */
	private Kategorije kategorijeFilterData;
	/**
	 * Result of the last department load, empty when no department is chosen. It is set in init
	 * before any event is handled, so the duplicate check never sees null.
	 */
	private List<Kategorije> categoriesInDepartmentList;
	
	/**
	 * Stays false while init runs, so field-change events fired as the view binds its data do not
	 * trigger a second load.
	 */
	private boolean viewInitialized = false;
	
	public DepartmentReportCategoryPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			DepartmentReportCategoryView view, NdepartmentKategorija nedepartmentKategorija) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nedepartmentKategorija = nedepartmentKategorija == null ? new NdepartmentKategorija() : nedepartmentKategorija;
		this.kategorijeFilterData = new Kategorije();
		this.viewInitialized = false;
		init();
		this.viewInitialized = true;
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("DEPARTMENTS_AND_CATEGORIES"));
		view.init(nedepartmentKategorija, kategorijeFilterData, getDataSourceMap());
		updateCategoriesInDepartmentData();
		updateCategoriesFilteredData();
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The map key matches the property id checked in the FormFieldValueChangedEvent handler.
		dataSourceMap.put("ndepartment", new ListDataSource<>(getEjbProxy().getSifranti().
				getAllActiveEntriesOrdered(Ndepartment.class, "active", "opis"), Ndepartment.class));
		return dataSourceMap;
	}
	
	private void updateCategoriesInDepartmentData() {
		// With no department chosen nothing is loaded and the department table is cleared.
		if(StringUtils.isBlank(nedepartmentKategorija.getNdepartment())) {
			categoriesInDepartmentList = new ArrayList<>();
			view.updateCategoriesInDepartmentTableData(categoriesInDepartmentList);
			return;
		}
		categoriesInDepartmentList = getEjbProxy().getReportCategory().getCategoriesForDepartment(nedepartmentKategorija.getNdepartment());
		view.updateCategoriesInDepartmentTableData(categoriesInDepartmentList);
	}
	
	private void updateCategoriesFilteredData() {
		// Passes the fixed arguments 0 and 100 with the filter bean. The query runs again on every
		// filter change.
		List<Kategorije> categoriesFilteredList = getEjbProxy().getReportCategory().getKategorijeFilterResultList(getMarinaProxy(), 
				0, 100, kategorijeFilterData, null);
		view.updateCategoriesFilteredTableData(categoriesFilteredList);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		// Changes to any other form field are ignored.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "ndepartment")) {
			updateCategoriesInDepartmentData();
		}
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// The event's target class must be Kategorije or a supertype of it before the bean is
		// cast.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Kategorije.class)) {
			Kategorije selectedCategory = (Kategorije) event.getSelectedBean();
			doActionOnCategorySelection(selectedCategory);
		}
	}
	
	private void doActionOnCategorySelection(Kategorije selectedCategory) {
		// Nothing is added when no department is chosen or when the category is already linked.
		// For example, clicking category id 7 while the cached list holds id 7 does nothing.
		if(!StringUtils.isBlank(nedepartmentKategorija.getNdepartment()) && !isCategoryAlreadyInDepartment(selectedCategory)) {
			getEjbProxy().getReportCategory().addCategoryToDepartment(getMarinaProxy(), nedepartmentKategorija.getNdepartment(), 
					selectedCategory.getIdKategorija());
			// Reloading keeps the cached list current, so a second click on the same category is
			// caught by the duplicate check.
			updateCategoriesInDepartmentData();
		}
	}
	
	private boolean isCategoryAlreadyInDepartment(Kategorije selectedCategory) {
		for(Kategorije category : categoriesInDepartmentList) {
			// Compares only category ids, not whole entities.
			if(NumberUtils.isEqualTo(category.getIdKategorija(), selectedCategory.getIdKategorija())) {
				return true;
			}
		}
		return false;
	}
	
	@Subscribe
	public void handleEvent(ColumnDeleteButtonClickedEvent event) {
		// The check uses the bean's own runtime class, unlike the click handler, which uses the
		// event's target class.
		if(event.getBean() != null && event.getBean().getClass().isAssignableFrom(Kategorije.class)) {
			doActionOnCategoryDeleteClick((Kategorije) event.getBean());
		}
	}
	
	/**
	 * The call goes out only when the entity holds a department.
	 */
	private void doActionOnCategoryDeleteClick(Kategorije category) {
		if(StringUtils.isBlank(nedepartmentKategorija.getNdepartment())) {
			return;
		}
		getEjbProxy().getReportCategory().removeCategoryFromDepartment(getMarinaProxy(), nedepartmentKategorija.getNdepartment(), 
				category.getIdKategorija());
		// The table is reloaded before the notification, so the row is already gone when the user
		// sees it.
		updateCategoriesInDepartmentData();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	@Subscribe
	public void handleEvent(TextValueChangeEvent event) {
		if(StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "opisKategorije")) {
			doActionOnCategoryFilterChange(event.getValue());
		}
	}
	
	private void doActionOnCategoryFilterChange(String filter) {
		// Stores the new text in the bound filter bean and then queries again with the whole bean.
		kategorijeFilterData.setOpisKategorije(filter);
		updateCategoriesFilteredData();
	}
}
