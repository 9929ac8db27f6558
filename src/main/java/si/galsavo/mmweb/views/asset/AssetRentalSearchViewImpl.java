/*
 * Vaadin window for rental search: a bordered row of filter fields, the search and clear buttons
 * below it, and then the lazy results table. init must run before the field methods, because the
 * form and the field creator are built there and are null until then. addAssetRentalTable appends
 * the table after the search buttons and keeps its view so subclasses can reach the table's
 * navigation bar.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class AssetRentalSearchViewImpl extends BaseViewWindowImpl implements AssetRentalSearchView {

	/**
	 * Bound to the caller's filter bean; fields are looked up by property id, so ids passed to the
	 * clear and visibility methods must be among those created in initLayout.
	 */
	private BeanFieldGroup<VAssetRental> assetRentalFilterForm;
	private FieldCreator<VAssetRental> assetRentalFilterFieldCreator;
	private AssetRentalTableViewImpl assetRentalTableViewImpl;

	public AssetRentalSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 800);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VAssetRental assetRentalFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(assetRentalFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VAssetRental assetRentalFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		assetRentalFilterForm = getProxy().getWebUtilityManager().createFormForBean(VAssetRental.class, assetRentalFilterData);
		// The field creator receives the form, the data sources keyed by property id, so "status"
		// gets its list, and the presenter bus.
		assetRentalFilterFieldCreator = new FieldCreator<>(VAssetRental.class, assetRentalFilterForm, dataSourceMap,
				getPresenterEventBus(), assetRentalFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);
		Component dateFromFilterField = assetRentalFilterFieldCreator.createComponentByPropertyID("dateFromFilter");
		Component dateToFilterField = assetRentalFilterFieldCreator.createComponentByPropertyID("dateToFilter");
		Component assetNameField = assetRentalFilterFieldCreator.createComponentByPropertyID("assetName");
		Component boatNameField = assetRentalFilterFieldCreator.createComponentByPropertyID("boatName");
		Component ownerField = assetRentalFilterFieldCreator.createComponentByPropertyID("owner");
		Component statusField = assetRentalFilterFieldCreator.createComponentByPropertyID("status");
		// Only the date and status fields get width 100; the three text filters keep their default
		// width.
		getProxy().getWebUtilityManager().setWidthToComponents(100, dateFromFilterField, dateToFilterField, statusField);

		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(dateFromFilterField, dateToFilterField, assetNameField, boatNameField, ownerField, statusField);
		content.addComponent(filtersLayout);

		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// The buttons get the presenter bus, where the search presenter listens for search and
		// clear click events; they sit outside the bordered filter box.
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public AssetRentalTablePresenter addAssetRentalTable(ProxyData proxyData, VAssetRental assetRentalFilterData) {
		// Each table gets its own bus shared by its view and presenter, while the window's
		// presenter bus is passed to the table presenter as its outer bus.
		EventBus localEventBus = new EventBus();
		assetRentalTableViewImpl = new AssetRentalTableViewImpl(localEventBus, getProxy());
		AssetRentalTablePresenter assetTablePresenter = new AssetRentalTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				assetRentalTableViewImpl, assetRentalFilterData);
		// Added after the search buttons, so the table appears below them.
		getLayout().addComponent(assetRentalTableViewImpl.getLazyCustomTable());
		return assetTablePresenter;
	}

	/**
	 * Null until addAssetRentalTable has run.
	 */
	public AssetRentalTableViewImpl getAssetRentalTableView() {
		return assetRentalTableViewImpl;
	}

	@Override
	public void showResultsOnSearch() {
		
	}

	@Override
	public void clearFieldValueById(String id) {
		// Clears only the field's value, through the form bound to the filter bean; no search is
		// started here.
		assetRentalFilterForm.getField(id).setValue(null);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		assetRentalFilterForm.getField(id).setVisible(visible);
	}
}
