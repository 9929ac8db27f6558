/*
 * Builds a two-tab mobile report search on a VPorocila filter bean. The results tab comes first
 * and is selected. The second tab holds seven filter fields and the search buttons. init must run
 * before any other method here, since it creates the field group and the results layout that the
 * rest use. A table added by addReportTable gets its own local bus beside the outer presenter bus.
 * Hiding, enabling and clearing fields all go by property id through the field group.
 */
package si.galsavo.mmwebmobile.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.CssLayout;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.codelist.CodebookManagerPresenter;
import si.galsavo.mmweb.views.report.ReportSearchView;
import si.galsavo.mmweb.views.report.ReportTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

/**
 * Mobile report search: a results tab with the table and a search tab with the same filter fields
 * as the desktop search. The mobile view has no categories menu.
 */
public class ReportSearchViewImplMobile extends BaseViewNavigationImplMobile implements ReportSearchView {

	private static final long serialVersionUID = 1L;
	/**
	 * Sets the order of the filter fields on the form. Every id here is shown, but only the subset
	 * in CLEARED_PROPERTY_IDS is reset.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "nnlocationId", "kategorijeProgram", "idKategorija", "naslovPor",
			"idTimerData", "portal", "active" };
	/**
	 * Only these four are reset; nnlocationId, portal and active keep their values when the form
	 * is cleared.
	 */
	private static final String[] CLEARED_PROPERTY_IDS = new String[] { "kategorijeProgram", "idKategorija", "naslovPor", "idTimerData" };

	private BeanFieldGroup<VPorocila> porocilaFilterForm;
	private FieldCreatorMobile<VPorocila> porocilaFilterFieldCreator;
	private TabBarView tabBarView;
	private CssLayout searchResultTableContent;

	public ReportSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void init(VPorocila porocilaFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field group binds porocilaFilterData. The clearing, enabling and visibility methods
		// below find fields in it by property id.
		porocilaFilterForm = getProxy().getWebUtilityManager().createFormForBean(VPorocila.class, porocilaFilterData);
		porocilaFilterFieldCreator = new FieldCreatorMobile<>(VPorocila.class, porocilaFilterForm, dataSourceMap, getPresenterEventBus(),
				porocilaFilterData, getProxy().getFieldCreatorProxyData());

		VerticalComponentGroup filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100, Unit.PERCENTAGE);
		// One component per id, added in array order.
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(porocilaFilterFieldCreator.createComponentByPropertyID(propertyId));
		}
		VerticalComponentGroup buttonsContent = new VerticalComponentGroup();
		buttonsContent.setWidth(100, Unit.PERCENTAGE);
		buttonsContent.addComponent(new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale()));
		CssLayout searchFormContent = new CssLayout(filterContent, buttonsContent);

		searchResultTableContent = new CssLayout();
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		// The tabs carry only an icon: the results first, then the search form.
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(searchFormContent, null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		// The view opens on the results, not on the form.
		tabBarView.setSelectedTab(searchResultTableContent);
		setContent(tabBarView);
	}

	@Override
	public ReportTablePresenter addReportTable(ProxyData proxyData, VPorocila porocilaFilterData) {
		// A fresh bus for each table keeps its events apart from the outer presenter bus; the
		// presenter receives both.
		EventBus localEventBus = new EventBus();
		ReportTableViewImplMobile reportTableView = new ReportTableViewImplMobile(localEventBus, getProxy());
		ReportTablePresenter reportTablePresenter = new ReportTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				reportTableView, porocilaFilterData);
		// Needs init first, since init creates searchResultTableContent.
		searchResultTableContent.addComponent(reportTableView.getLazyCustomTable());
		return reportTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : CLEARED_PROPERTY_IDS) {
			porocilaFilterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void showResultsOnSearch() {
		// Switches back to the results tab, so that after a search started from the form tab the
		// table is in front.
		tabBarView.setSelectedTab(searchResultTableContent);
	}

	@Override
	public void setFieldEnabledById(String propertyId, boolean fieldEnabled) {
		// Works for any property id the field group has a field for. A disabled field stays
		// visible but cannot be edited.
		porocilaFilterForm.getField(propertyId).setEnabled(fieldEnabled);
	}

	/**
	 * The mobile view has no categories menu, so there is nothing to show or hide.
	 */
	@Override
	public void setCategoriesMenuVisible(boolean visible) {
	}

	@Override
	public void setFieldVisibleById(String propertyId, boolean fieldVisible) {
		// Hides or shows a field by property id without changing its value.
		porocilaFilterForm.getField(propertyId).setVisible(fieldVisible);
	}

	@Override
	public <T> CodebookManagerPresenter<T> showCodebookManagerView(Class<T> targetClass, Supplier<T> newInstanceSupplier, String title,
			T filterData, List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap) {
		// Opens the codebook manager through the mobile view shower, adds the outer presenter bus,
		// and returns the presenter the shower gives back.
		return getProxy().getViewShowerMobile().showCodebookManagerView(getPresenterEventBus(), targetClass, newInstanceSupplier, title,
				filterData, codebookFields, dataSourceMap);
	}
}
