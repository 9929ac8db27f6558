/*
 * Adds insert and edit buttons to the inherited search window and places them before the recipe
 * table's page navigation. Each button posts its event on the presenter bus. initView needs the
 * table to exist already; the search presenter's constructor creates it before the manager
 * presenter calls initView. setEditButtonEnabled needs initView to have run, since editButton is
 * null until then.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.SArtikliWarehouse;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Search window with insert and edit buttons in the table's paging bar.
 */
public class WarehouseArticleRecipeManagerViewImpl extends WarehouseArticleRecipeSearchViewImpl implements WarehouseArticleRecipeManagerView {

	private InsertButton insertButton;
	private EditButton editButton;

	public WarehouseArticleRecipeManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		insertButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.InsertWarehouseArticleRecipeEvent());
		editButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.EditWarehouseArticleRecipeEvent());
		buttonsLayout.addComponents(insertButton, editButton);
		// The table view is null until addWarehouseArticleRecipeTable has run, so this call
		// depends on that order.
		getWarehouseArticleRecipeTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditButtonEnabled(boolean enabled) {
		editButton.setEnabled(enabled);
	}

	@Override
	public void showWarehouseArticleRecipeFormView(SArtikliWarehouse sArtikliWarehouse) {
		getProxy().getViewShower().showWarehouseArticleRecipeFormView(getPresenterEventBus(), sArtikliWarehouse);
	}
}
