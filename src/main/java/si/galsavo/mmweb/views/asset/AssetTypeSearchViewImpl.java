/*
 * Binds a field group to the shared filter bean and lays out its description and active fields in
 * one bottom-aligned row, wrapped to full width, followed by the search buttons. addAssetTypeTable
 * then creates the table view and its presenter on a fresh bus and appends the table, so it must
 * run after init for the table to land below the buttons.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.AssetType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class AssetTypeSearchViewImpl extends BaseViewWindowImpl implements AssetTypeSearchView {

	private BeanFieldGroup<AssetType> filterForm;
	private AssetTypeTableViewImpl assetTypeTableViewImpl;

	public AssetTypeSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(AssetType assetTypeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(AssetType.class, assetTypeFilterData);
		FieldCreator<AssetType> fieldCreator = new FieldCreator<>(AssetType.class, filterForm, dataSourceMap, getPresenterEventBus(),
				assetTypeFilterData, getProxy().getFieldCreatorProxyData());
		Component descriptionField = fieldCreator.createComponentByPropertyID("description");
		Component activeField = fieldCreator.createComponentByPropertyID("active");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(descriptionField, activeField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public AssetTypeTablePresenter addAssetTypeTable(ProxyData proxy, AssetType assetTypeFilterData) {
		// A new bus serves as the table presenter's own bus, and this window's presenter bus is
		// its global bus, so whatever the table presenter posts globally lands on this window's
		// bus.
		EventBus localEventBus = new EventBus();
		// The view gets the local bus, and the presenter built next uses that bus as its own,
		// which pairs the two.
		assetTypeTableViewImpl = new AssetTypeTableViewImpl(localEventBus, getProxy());
		AssetTypeTablePresenter tablePresenter = new AssetTypeTablePresenter(getPresenterEventBus(), localEventBus, proxy, assetTypeTableViewImpl,
				assetTypeFilterData);
		getLayout().addComponent(assetTypeTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only description is reset; the active filter keeps its current value.
		filterForm.getField("description").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * Null until addAssetTypeTable runs; the manager view reads it to place its buttons.
	 */
	public AssetTypeTableViewImpl getAssetTypeTableView() {
		return assetTypeTableViewImpl;
	}
}
