/*
 * Builds the report search window in three parts: a Data menu with a category entry, a bordered
 * filter form bound to the VPorocila bean, and the search buttons. A report table is appended when
 * the presenter asks for one. The constructor builds nothing; the presenter must call init and
 * then addReportTable, which fixes the top-to-bottom order. User actions reach the presenter only
 * as events posted on the presenter event bus.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.codelist.CodebookManagerPresenter;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class ReportSearchViewImpl extends BaseViewWindowImpl implements ReportSearchView {

	private MenuBar menuBar;
	private MenuBar.MenuItem dataMi;
	private MenuBar.MenuItem categoriesMi;
	
	private BeanFieldGroup<VPorocila> porocilaFilterForm;
	private FieldCreator<VPorocila> porocilaFilterFieldCreator;
	private ReportTableViewImpl reportTableViewImpl;

	/**
	 * Leaves the window empty; the fields stay null until init runs, so field setters called
	 * earlier would throw NullPointerException.
	 */
	public ReportSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(VPorocila porocilaFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		this.menuBar = getMenuBar();
		getLayout().addComponent(menuBar);
		
		initFormsAndFieldCreators(porocilaFilterData, dataSourceMap);
		initLayout();		
	}
	
	private MenuBar getMenuBar() {
		MenuBar menuBar = new MenuBar();
		menuBar.setAutoOpen(true);
		menuBar.setStyleName("submenubar");
		menuBar.setSizeFull();
		
		// The top-level Data item has no command and only opens its submenu.
		dataMi = menuBar.addItem(getProxy().getTranslation("DATA_NS"), null);
		categoriesMi = dataMi.addItem(getProxy().getTranslation("REPORT_NS") + " " 
				+ getProxy().getTranslation("CATEGORY_NP"), categoriesCommand);
		
		return menuBar;
	}
	
	/**
	 * Posts ShowCategoriesEvent, which ReportSearchPresenter handles by opening the codebook
	 * manager for report categories.
	 */
	private MenuBar.Command categoriesCommand = new MenuBar.Command() {
		@Override
        public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new ReportEvents.ShowCategoriesEvent());
		}
	};
	
	private void initFormsAndFieldCreators(VPorocila porocilaFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is bound to the bean the presenter passed in, so the presenter and the table
		// presenter share the filtered object.
		porocilaFilterForm = getProxy().getWebUtilityManager().createFormForBean(VPorocila.class, porocilaFilterData);
		porocilaFilterFieldCreator = new FieldCreator<>(VPorocila.class, porocilaFilterForm, dataSourceMap, getPresenterEventBus(), porocilaFilterData,
				getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);
		
		// Each property ID must be a VPorocila property; the select fields find their lists in
		// dataSourceMap under the same key.
		Component nnlocationIdField = porocilaFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component programField = porocilaFilterFieldCreator.createComponentByPropertyID("kategorijeProgram");
		Component idKategorijaField = porocilaFilterFieldCreator.createComponentByPropertyID("idKategorija");
		Component naslovPorField = porocilaFilterFieldCreator.createComponentByPropertyID("naslovPor");
		Component idTimerDataField = porocilaFilterFieldCreator.createComponentByPropertyID("idTimerData");
		Component portalField = porocilaFilterFieldCreator.createComponentByPropertyID("portal");	
		Component activeField = porocilaFilterFieldCreator.createComponentByPropertyID("active");
		
		// Filters form two rows: location, program, category, title and timer in the first row,
		// portal and active in the second.
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(nnlocationIdField, programField, idKategorijaField, naslovPorField, idTimerDataField);
		content.addComponent(filtersLayout);
		
		HorizontalLayout filters1Layout = new HorizontalLayout();
		filters1Layout.setSpacing(true);
		filters1Layout.addComponents(portalField, activeField);
		filters1Layout.setComponentAlignment(portalField, Alignment.BOTTOM_LEFT);
		filters1Layout.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);
		content.addComponent(filters1Layout);
		
		// The buttons post on the presenter event bus, where ReportSearchPresenter handles search
		// and clear clicks.
		getLayout().addComponents(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public ReportTablePresenter addReportTable(ProxyData proxyData, VPorocila porocilaFilterData) {
		// The table gets its own new bus for its internal events, and its presenter is also given
		// the window's presenter bus.
		EventBus localEventBus = new EventBus();
		reportTableViewImpl = new ReportTableViewImpl(localEventBus, getProxy());
		ReportTablePresenter reportTablePresenter = new ReportTablePresenter(getPresenterEventBus(), localEventBus, proxyData, reportTableViewImpl, porocilaFilterData);
		// Added after the search buttons, so the table sits at the bottom of the window.
		getLayout().addComponent(reportTableViewImpl.getLazyCustomTable());
		return reportTablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		// Only four fields are reset; location, portal and active keep their values.
		porocilaFilterForm.getField("kategorijeProgram").setValue(null);
		porocilaFilterForm.getField("idKategorija").setValue(null);
		porocilaFilterForm.getField("naslovPor").setValue(null);
		porocilaFilterForm.getField("idTimerData").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		porocilaFilterForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		porocilaFilterForm.getField(id).setVisible(visible);
	}
	
	@Override
	public void setCategoriesMenuVisible(boolean visible) {
		categoriesMi.setVisible(visible);
	}
	
	/**
	 * Returns null until addReportTable has run.
	 */
	public ReportTableViewImpl getReportTableView() {
		return reportTableViewImpl;
	}
	
	@Override
	public <T> CodebookManagerPresenter<T> showCodebookManagerView(Class<T> targetClass, Supplier<T> newInstanceSupplier, String title, T filterData, 
			List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap) {
		return getProxy().getViewShower().showCodebookManagerView(getPresenterEventBus(), targetClass, newInstanceSupplier, title, filterData, codebookFields, dataSourceMap, null);
	}
}
