/*
 * Builds the print module search window: a row of filter fields bound to a VPrintModuli bean, the
 * search buttons, and below them a lazy result table on its own event bus. init creates the form
 * and must run before clearAllFormFields. getPrintModuleTableView returns a table only after
 * addPrintModuleTable has run.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPrintModuli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class PrintModuleSearchViewImpl extends BaseViewWindowImpl implements PrintModuleSearchView {

	/**
	 * The order here is the left-to-right order of the filter row, and the same list decides which
	 * fields clearAllFormFields resets.
	 */
	private static final String[] FILTER_FIELDS = { VPrintModuli.MODULE_ID_FILTER, VPrintModuli.OPIS, VPrintModuli.MODULE_TYPE };

	private BeanFieldGroup<VPrintModuli> printModuliFilterForm;
	private PrintModuleTableViewImpl printModuleTableViewImpl;

	public PrintModuleSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VPrintModuli printModuliFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		printModuliFilterForm = getProxy().getWebUtilityManager().createFormForBean(VPrintModuli.class, printModuliFilterData);
		// The form and the field creator share the filter bean, and the data source map supplies
		// choice lists by property id.
		FieldCreator<VPrintModuli> fieldCreator = new FieldCreator<>(VPrintModuli.class, printModuliFilterForm, dataSourceMap,
				getPresenterEventBus(), printModuliFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterLayout = new HorizontalLayout();
		filterLayout.setSpacing(true);
		for (String propertyId : FILTER_FIELDS) {
			filterLayout.addComponent(fieldCreator.createComponentByPropertyID(propertyId));
		}
		// Filters and buttons enter the layout before the table, which addPrintModuleTable appends
		// later.
		getLayout().addComponents(filterLayout, new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public PrintModuleTablePresenter addPrintModuleTable(ProxyData proxyData, VPrintModuli printModuliFilterData) {
		// Each table gets a fresh bus that its view and presenter share, while this window's
		// presenter bus becomes the table presenter's global bus.
		EventBus localEventBus = new EventBus();
		printModuleTableViewImpl = new PrintModuleTableViewImpl(localEventBus, getProxy());
		PrintModuleTablePresenter tablePresenter = new PrintModuleTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				printModuleTableViewImpl, printModuliFilterData);
		getLayout().addComponent(printModuleTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_FIELDS) {
			// Only the fields listed in FILTER_FIELDS are reset, the same ones init created.
			printModuliFilterForm.getField(propertyId).setValue(null);
		}
	}

	public PrintModuleTableViewImpl getPrintModuleTableView() {
		return printModuleTableViewImpl;
	}
}
