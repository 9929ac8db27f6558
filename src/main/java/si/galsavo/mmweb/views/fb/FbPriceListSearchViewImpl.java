/*
 * Lays out the price list search window. init binds a form to the filter bean, puts four filter
 * fields in one row and adds the search buttons. addFbPriceListTable then builds the lazy table
 * with its own presenter and adds it below. Because the layout stacks components in the order they
 * are added, init has to run before the table is added.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class FbPriceListSearchViewImpl extends BaseViewWindowImpl implements FbPriceListSearchView {

	/**
	 * Null until init runs; clearAllFormFields needs it.
	 */
	private BeanFieldGroup<VFbPriceList> filterForm;
	private FbPriceListTableViewImpl fbPriceListTableViewImpl;

	public FbPriceListSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VFbPriceList fbPriceListFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is bound to the caller's bean, the same one the table presenter queries.
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VFbPriceList.class, fbPriceListFilterData);
		FieldCreator<VFbPriceList> fieldCreator = new FieldCreator<>(VFbPriceList.class, filterForm, dataSourceMap, getPresenterEventBus(),
				fbPriceListFilterData, getProxy().getFieldCreatorProxyData());
		// Every id must be a property of VFbPriceList; clearAllFormFields looks fields up again by
		// the same strings.
		Component nameField = fieldCreator.createComponentByPropertyID("name");
		Component dateFromField = fieldCreator.createComponentByPropertyID("dateFrom");
		Component dateToField = fieldCreator.createComponentByPropertyID("dateTo");
		Component activeField = fieldCreator.createComponentByPropertyID("active");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		// Bottom alignment lines up the lower edges of fields whose captions differ in height.
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(nameField, dateFromField, dateToField, activeField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public FbPriceListTablePresenter addFbPriceListTable(ProxyData proxy, VFbPriceList fbPriceListFilterData) {
		// The table view and its presenter share a new bus of their own. The window's presenter
		// bus goes to the table presenter as its global bus, so events inside the table stay off
		// the window's bus.
		EventBus localEventBus = new EventBus();
		fbPriceListTableViewImpl = new FbPriceListTableViewImpl(localEventBus, getProxy());
		FbPriceListTablePresenter tablePresenter = new FbPriceListTablePresenter(getPresenterEventBus(), localEventBus, proxy, fbPriceListTableViewImpl,
				fbPriceListFilterData);
		// Added after init's components, so the table sits below the search buttons.
		getLayout().addComponent(fbPriceListTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// getField gives null for an id that isn't bound, and this line would then throw.
		filterForm.getField("name").setValue(null);
		filterForm.getField("dateFrom").setValue(null);
		filterForm.getField("dateTo").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * Null until addFbPriceListTable has run.
	 */
	public FbPriceListTableViewImpl getFbPriceListTableView() {
		return fbPriceListTableViewImpl;
	}
}
