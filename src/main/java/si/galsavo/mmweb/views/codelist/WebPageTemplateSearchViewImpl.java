/*
 * Vaadin window for the web page template search, laid out from top to bottom as a filter row, the
 * search buttons and the lazy result table. init binds a field group to the caller's filter bean
 * and uses FieldCreator to make the name, code, type and active fields. addWebPageTemplateTable
 * must come after init so the table is added last. The table gets its own view and presenter on a
 * fresh local event bus. The table view is kept so subclasses can reach its navigation bar.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class WebPageTemplateSearchViewImpl extends BaseViewWindowImpl implements WebPageTemplateSearchView {

	private BeanFieldGroup<VWebPageTemplate> filterForm;
	private WebPageTemplateTableViewImpl webPageTemplateTableViewImpl;

	public WebPageTemplateSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VWebPageTemplate webPageTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Built over the caller's filter bean, the same one the presenter hands to the table
		// presenter.
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VWebPageTemplate.class, webPageTemplateFilterData);
		FieldCreator<VWebPageTemplate> fieldCreator = new FieldCreator<>(VWebPageTemplate.class, filterForm, dataSourceMap, getPresenterEventBus(),
				webPageTemplateFilterData, getProxy().getFieldCreatorProxyData());
		Component nameField = fieldCreator.createComponentByPropertyID("name");
		Component codeField = fieldCreator.createComponentByPropertyID("code");
		Component typeField = fieldCreator.createComponentByPropertyID("type");
		Component activeField = fieldCreator.createComponentByPropertyID("active");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(nameField, codeField, typeField, activeField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WebPageTemplateTablePresenter addWebPageTemplateTable(ProxyData proxy, VWebPageTemplate webPageTemplateFilterData) {
		// The table view works on this new local bus. The table presenter gets this window's
		// presenter bus as its globalEventBus argument and the local bus as its presenterEventBus
		// argument.
		EventBus localEventBus = new EventBus();
		webPageTemplateTableViewImpl = new WebPageTemplateTableViewImpl(localEventBus, getProxy());
		WebPageTemplateTablePresenter tablePresenter = new WebPageTemplateTablePresenter(getPresenterEventBus(), localEventBus, proxy, webPageTemplateTableViewImpl,
				webPageTemplateFilterData);
		getLayout().addComponent(webPageTemplateTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// The lookups use the same property IDs as in init, so init must have run first.
		filterForm.getField("name").setValue(null);
		filterForm.getField("code").setValue(null);
		filterForm.getField("type").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	public WebPageTemplateTableViewImpl getWebPageTemplateTableView() {
		return webPageTemplateTableViewImpl;
	}
}
