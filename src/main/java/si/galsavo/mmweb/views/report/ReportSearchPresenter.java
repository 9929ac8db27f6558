/*
 * Runs the report search window. It fills missing defaults into the VPorocila filter bean and gets
 * the view to build its form from that bean and from the list data sources. It then asks the view
 * to create the report table presenter with the same bean, and runs a first search. Searches start
 * on the Search button, and also on changes to the category or timer fields. Clear only empties
 * form fields. The viewInitialized flag keeps field-change events from triggering searches before
 * the constructor has finished.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class ReportSearchPresenter extends BasePresenter {
	
	private ReportSearchView view;
	private ReportTablePresenter reportTablePresenter;
	
	/**
	 * One bean object shared by the presenter, the form built in view.init and the table
	 * presenter.
	 */
	private VPorocila porocilaFilterData;
	private boolean viewInitialized = false;
	
	public ReportSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxyData, 
			ReportSearchView view, VPorocila porocilaFilterData) {
		super(globalEventBus, presenterEventBus, proxyData, view);
		this.view = view;
		this.porocilaFilterData = porocilaFilterData;
		// Stays false for the whole of init(), so any FormFieldValueChangedEvent handled during
		// setup returns early in handleEvent.
		viewInitialized = false;
		init();
		viewInitialized = true;
	}
	
	/**
	 * The order matters: view.init must create the form fields before they are enabled or hidden,
	 * and the table presenter must exist before search() uses it.
	 */
	private void init() {
		view.setViewCaption(getProxy().getTranslation("REPORT_NP"));
		setDefaultFilterValues();
		view.init(porocilaFilterData, getDataSourceMap());
		
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		
		reportTablePresenter = view.addReportTable(getProxy(), porocilaFilterData);		
		search();
	}
	
	/**
	 * Each default is applied only where the value is still null, so anything the caller preset on
	 * the bean is kept.
	 */
	private void setDefaultFilterValues() {
		if(Objects.isNull(porocilaFilterData.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			porocilaFilterData.setNnlocationId(getMarinaProxy().getLocationId());
		}
		if(Objects.isNull(porocilaFilterData.getLocationCanBeEmpty())) {
			porocilaFilterData.setLocationCanBeEmpty(true);
		}
		if(Objects.isNull(porocilaFilterData.getExcludeConfidential())) {
			// Confidential reports are excluded exactly when the user lacks the
			// CONFIDENTIAL_REPORTS right.
			porocilaFilterData.setExcludeConfidential(!getMarinaProxy().doesUserHaveRight(RightsPravica.CONFIDENTIAL_REPORTS));
		}
		if(Objects.isNull(porocilaFilterData.getActive())) {
			porocilaFilterData.setActive(YesNoKey.YES.engVal());
		}
	}
	
	/**
	 * The keys are the same property IDs the view uses to create its fields, so each select field
	 * is matched to its list by name.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("kategorijeProgram", new ListDataSource<>(Kategorije.ProgramType.getAvailableTypes(getMarinaProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("idKategorija", new ListDataSource<>(getProxy().getEjbProxy().getReportCategory().getAllCategoriesForUser(getProxy().getNuser()), Kategorije.class));
		// Only active timer data created by users with the REPORT_GENERATE id type is offered.
		dataSourceMap.put("idTimerData", new ListDataSource<>(getEjbProxy().getTimerData().getActiveUserCreatedTimerDataByIdType(TimerData.TimerIdType.REPORT_GENERATE), TimerData.class));
		return dataSourceMap;
	}

	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}
	
	private void setFieldsVisibility() {
		// The location field is shown only when the locations module is on, and it is editable
		// only with the SWITCH_LOCATION right.
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
		view.setFieldVisibleById("idTimerData", Utils.getPrimitiveFromBoolean(porocilaFilterData.getShowTimerDataFilter()));
	}
	
	/**
	 * Always starts again from the first page, so new filter values are never applied to a later
	 * page.
	 */
	private void search() {
		reportTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		// Only the category and timer fields search right away; changes to title, program, portal
		// or active wait for the Search button.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idKategorija")) {
			search();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idTimerData")) {
			search();
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		search();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clears fields without searching, so the table keeps its current results until the next
		// search.
		view.clearAllFormFields();
	}
	
	public ReportTablePresenter getReportTablePresenter() {
		return reportTablePresenter;
	}
	
	public VPorocila getPorocilaFilterData() {
		return porocilaFilterData;
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.ShowCategoriesEvent event) {
		// This new Kategorije is both the empty filter for the codebook window and the source of
		// its field list.
		Kategorije record = new Kategorije();
		view.showCodebookManagerView(Kategorije.class, Kategorije::new, 
				getMarinaProxy().getTranslation("REPORT_NS") + " " + getMarinaProxy().getTranslation("CATEGORY_NP"), 
				record, record.getCodebookFields(), getEjbProxy().getSifranti().getKategorijeDataSourceMap(getMarinaProxy()));
	}
}
