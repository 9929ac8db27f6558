/*
 * Shows report categories available to the user for one program type, and the reports in the
 * selected category. At start the first category is selected and its reports are loaded. Later,
 * category selection events reload the report table. Selecting a report copies reference data from
 * the filter bean onto it and opens the generate form; right-clicking a report opens its quick
 * options. The selectedCategory field links the two tables; while it is null, the report table is
 * not loaded.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class ReportSelectionPresenter extends BasePresenter {
	
	private ReportSelectionView view;
	
	private Porocila porocilaFilterData;
	private Kategorije selectedCategory;
	
	public ReportSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxyData, ReportSelectionView view, Porocila porocilaFilterData) {
		super(globalEventBus, presenterEventBus, proxyData, view);
		this.view = view;
		this.porocilaFilterData = porocilaFilterData;
		init();
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		view.init();
		refreshCategoryTableAndSelectFirstOneIfAny();	
		refreshReportTable();
	}
	
	private String getViewCaption() {
		String caption = getProxy().getTranslation("REPORT_NP");
		// For example, with a program type other than UNKNOWN the caption becomes the REPORT_NP
		// translation, then " - ", then the translation of that type.
		if(porocilaFilterData.getCategoryProgramType() != Kategorije.ProgramType.UNKNOWN) {
			caption += " - " + getProxy().getTranslation(porocilaFilterData.getCategoryProgramType().getTransKey());
		}
		return caption;
	}
	
	private void refreshCategoryTableAndSelectFirstOneIfAny() {
		List<Kategorije> categories = getEjbProxy().getReportCategory().getAllCategoriesForUserAndProgram(getProxy().getNuser(), porocilaFilterData.getCategoryProgramType().getCode());
		view.updateCategoryTable(categories);
		
		// If the list is null or empty, selectedCategory stays null and the later
		// refreshReportTable call returns without filling the report table.
		if(Utils.isNotNullOrEmpty(categories)) {
			selectedCategory = categories.get(0);
			view.selectCategory(selectedCategory);
		}
	}
	
	private void refreshReportTable() {
		if(Objects.isNull(selectedCategory)) {
			return;
		}
		
		List<Porocila> reports = getReportsForSelectedCategory(selectedCategory.getIdKategorija());
		view.updateReportTable(reports);
	}
	
	private List<Porocila> getReportsForSelectedCategory(Long idKategorija) {
		Porocila filterData = getFilterDataForReports(idKategorija);
		return getEjbProxy().getReport().getPorocilaFilterResultList(getMarinaProxy(), -1, -1, filterData, null);
	}
	
	private Porocila getFilterDataForReports(Long idKategorija) {
		Porocila filterData = new Porocila();
		filterData.setIdKategorija(idKategorija);
		// Version gets the configured program type, or an empty string when that is null.
		filterData.setVerzija(StringUtils.emptyIfNull(getEjbProxy().getSettings().getProgramType(false)));
		// When the locations module is off, the flag is not set at all and stays at whatever new
		// Porocila holds.
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			filterData.setFilterByUserLocations(true);
		}
		return filterData;
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if(Objects.isNull(event.getSelectedBean())) {
			return;
		}
		// isAssignableFrom matches a target class that is Kategorije or one of its supertypes; the
		// category branch is tested first.
		if(event.getTargetClass().isAssignableFrom(Kategorije.class)) {
			doActionOnCategorySelectionChange((Kategorije) event.getSelectedBean());
		}else if(event.getTargetClass().isAssignableFrom(Porocila.class)) {
			doActionOnReportSelectionChange((Porocila) event.getSelectedBean());
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if(Objects.isNull(event.getSelectedBean())) {
			return;
		}
		if(event.getTargetClass().isAssignableFrom(Porocila.class)) {
			view.showReportSelectionQuickOptionsView((Porocila) event.getSelectedBean());
		}
	}
	
	private void doActionOnCategorySelectionChange(Kategorije category) {
		selectedCategory = category;
		refreshReportTable();
	}
	
	private void doActionOnReportSelectionChange(Porocila report) {
		// Writes the reference fields onto the selected bean itself, so the same object from the
		// table carries them into the generate form.
		report.setReferenceIdType(porocilaFilterData.getReferenceIdType());
		report.setReferenceId(porocilaFilterData.getReferenceId());
		report.setZakljucekBlagajne(porocilaFilterData.getZakljucekBlagajne());
		view.showReportGenerateFormView(report);
	}
}
