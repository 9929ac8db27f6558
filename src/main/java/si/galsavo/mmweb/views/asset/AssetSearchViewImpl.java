/*
 * Builds the asset search window: a bordered row of filter fields bound to a VAsset filter bean,
 * the shared search buttons below it, and a lazily loaded results table that addAssetTable
 * attaches later. The presenter must call init before the field setters, because init creates the
 * bean form and the field creator those setters depend on. Button clicks go out on the presenter
 * event bus given to the constructor. The results table talks to its own presenter over a separate
 * event bus created for it.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutAction.ModifierKey;
import com.vaadin.event.ShortcutListener;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class AssetSearchViewImpl extends BaseViewWindowImpl implements AssetSearchView {
	
	/**
	 * Bound to the VAsset filter bean in init and null until then, so clearFieldValueById and the
	 * nnlocationId setters work only after init.
	 */
	private BeanFieldGroup<VAsset> assetFilterForm;
	private FieldCreator<VAsset> assetFilterFieldCreator;
	/**
	 * Set by addAssetTable and returned by getAssetTableView; it stays null until a table has been
	 * added.
	 */
	private AssetTableViewImpl assetTableViewImpl;
	
	public AssetSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 800);
		// The listener field appears below the constructor, but as a field initializer it is
		// assigned before this body runs, so a non-null listener is registered here.
		addShortcutListener(ctrlJShortcutListener);
	}
	
	/**
	 * Registered on this window for the Ctrl+J key combination.
	 */
	private ShortcutListener ctrlJShortcutListener = new ShortcutListener("CTRLJ", KeyCode.J, new int[] { ModifierKey.CTRL }) {
		@Override
		public void handleAction(Object sender, Object target) {
		}
	};

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(VAsset assetFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters: initLayout asks assetFilterFieldCreator for components, and that creator
		// exists only after initFormsAndFieldCreators.
		initFormsAndFieldCreators(assetFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VAsset assetFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		assetFilterForm = getProxy().getWebUtilityManager().createFormForBean(VAsset.class, assetFilterData);
		// The creator gets the same form and filter bean, so the components it builds are the
		// fields bound in assetFilterForm, and dataSourceMap supplies entries for list-backed
		// properties.
		assetFilterFieldCreator = new FieldCreator<VAsset>(VAsset.class, assetFilterForm, dataSourceMap, getPresenterEventBus(),
				assetFilterData, getProxy().getFieldCreatorProxyData());		
	}

	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);
		
		//first row
		Component nnlocationIdField = assetFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component idTypeField = assetFilterFieldCreator.createComponentByPropertyID("idType");
		Component idCategoryField = assetFilterFieldCreator.createComponentByPropertyID("idCategory");
		Component nameField = assetFilterFieldCreator.createComponentByPropertyID("name");
		Component barcodeField = assetFilterFieldCreator.createComponentByPropertyID("barcode");
		Component availableField = assetFilterFieldCreator.createComponentByPropertyID("available");
		Component activeField = assetFilterFieldCreator.createComponentByPropertyID("active");
		
		// All seven filter components get the same width value through the utility manager before
		// they are placed in the row.
		getProxy().getWebUtilityManager().setWidthToComponents(100, nnlocationIdField, idTypeField, idCategoryField, nameField,
				barcodeField, availableField, activeField);
		
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(nnlocationIdField, idTypeField, idCategoryField, nameField, barcodeField, availableField, activeField);
		// Only these two are placed at the bottom of their slot; the other five keep the
		// horizontal layout's default alignment.
		filtersLayout.setComponentAlignment(availableField, Alignment.BOTTOM_LEFT);
		filtersLayout.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);
		content.addComponent(filtersLayout);
		
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// The buttons go into the window layout below the bordered filter box and get the
		// presenter bus, so search and clear clicks reach the presenter rather than this view.
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public void showResultsOnSearch() {
	}

	@Override
	public void clearFieldValueById(String id) {
		// getField returns null for an id with no bound field, which would throw here, so the id
		// must be one of the property ids created in initLayout.
		assetFilterForm.getField(id).setValue(null);		
	}

	@Override
	public void closeView() {
		close();		
	}

	@Override
	public AssetTablePresenter addAssetTable(ProxyData proxyData, VAsset assetFilterData) {
		// A new bus for each table keeps table-internal events off the presenter bus; the new
		// presenter receives both buses and bridges them.
		EventBus localEventBus = new EventBus();
		assetTableViewImpl = new AssetTableViewImpl(localEventBus, getProxy());
		AssetTablePresenter assetTablePresenter =
				new AssetTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
						assetTableViewImpl, assetFilterData);
		// The table is appended after the search buttons; a second call would add another table
		// and replace assetTableViewImpl.
		getLayout().addComponent(assetTableViewImpl.getLazyCustomTable());
		return assetTablePresenter;
	}

	public AssetTableViewImpl getAssetTableView() {
		return assetTableViewImpl;
	}
	
	@Override
	public void setNnlocationIdFieldEnabled(boolean enabled) {
		assetFilterForm.getField("nnlocationId").setEnabled(enabled);
	}
	
	@Override
	public void setNnlocationIdFieldVisible(boolean visible) {
		assetFilterForm.getField("nnlocationId").setVisible(visible);		
	}

}
