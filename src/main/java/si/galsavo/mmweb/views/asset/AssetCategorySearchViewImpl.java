/*
 * Builds a search window. init binds the filter bean to description and active fields in one row,
 * then adds the search buttons. addAssetCategoryTable then puts the lazy table beneath them with
 * its own presenter. The table view stays null until addAssetCategoryTable runs, so subclasses
 * that use its navigation bar must wait for it.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class AssetCategorySearchViewImpl extends BaseViewWindowImpl implements AssetCategorySearchView {

	private BeanFieldGroup<AssetCategory> filterForm;
	/**
	 * Kept for subclasses such as the manager view, which add buttons to its navigation bar.
	 */
	private AssetCategoryTableViewImpl assetCategoryTableViewImpl;

	public AssetCategorySearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(AssetCategory assetCategoryFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(AssetCategory.class, assetCategoryFilterData);
		FieldCreator<AssetCategory> fieldCreator = new FieldCreator<>(AssetCategory.class, filterForm, dataSourceMap, getPresenterEventBus(),
				assetCategoryFilterData, getProxy().getFieldCreatorProxyData());
		Component descriptionField = fieldCreator.createComponentByPropertyID("description");
		Component activeField = fieldCreator.createComponentByPropertyID("active");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		// Fields sit on the row's bottom edge, so their inputs line up even if their captions
		// differ in height.
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(descriptionField, activeField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public AssetCategoryTablePresenter addAssetCategoryTable(ProxyData proxy, AssetCategory assetCategoryFilterData) {
		// A new bus only for the table view and its presenter. The table presenter also receives
		// this window's presenter bus, where the search presenters listen.
		EventBus localEventBus = new EventBus();
		assetCategoryTableViewImpl = new AssetCategoryTableViewImpl(localEventBus, getProxy());
		AssetCategoryTablePresenter tablePresenter = new AssetCategoryTablePresenter(getPresenterEventBus(), localEventBus, proxy, assetCategoryTableViewImpl,
				assetCategoryFilterData);
		// Added after the filter row and search buttons, so the table ends up last.
		getLayout().addComponent(assetCategoryTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only description is reset; the active field keeps its value.
		filterForm.getField("description").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	public AssetCategoryTableViewImpl getAssetCategoryTableView() {
		return assetCategoryTableViewImpl;
	}
}
