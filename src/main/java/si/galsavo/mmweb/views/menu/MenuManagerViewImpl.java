/*
 * Extends the menu search window with insert, edit and confirm buttons and with optional extra
 * table columns for a row's name, picture and check box. initView builds the buttons into the
 * table's page navigation, so the table must already exist. Every button setter acts on those
 * buttons and throws if called before initView. The column methods add generated columns to the
 * table that the search view created, and read each row's bean from the table view.
 */
package si.galsavo.mmweb.views.menu;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;

import java.util.List;
import java.util.function.Function;

import si.galsavo.mm.entities.Menu;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.MenuEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.utils.base.FileByteStreamSource;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * Menu search window with the insert, edit and confirm buttons before the table's page
 * navigation.
 */
public class MenuManagerViewImpl extends MenuSearchViewImpl implements MenuManagerView {

	private InsertButton insertMenuButton;
	private EditButton editMenuButton;
	private ConfirmButton confirmMenuButton;
	/**
	 * Set by setCaptionProvider; while it is null, the description column shows empty labels.
	 */
	private Function<String, String> captionProvider;

	public MenuManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Needs the table, so it runs after the search presenter added it.
	 */
	@Override
	public void initView() {
		// Each button gets the presenter bus, the locale and the event object for its action.
		insertMenuButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new MenuEvents.InsertMenuEvent());
		editMenuButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new MenuEvents.EditMenuEvent());
		confirmMenuButton = new ConfirmButton(getPresenterEventBus(), getProxy().getLocale(), new MenuEvents.ConfirmMenusEvent());
		HorizontalLayout buttonsLayout = new HorizontalLayout(insertMenuButton, editMenuButton, confirmMenuButton);
		buttonsLayout.setSpacing(true);
		getMenuTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void setCaptionProvider(Function<String, String> captionProvider) {
		this.captionProvider = captionProvider;
	}

	@Override
	public void addTableDescriptionExtraColumn(String propertyId, String caption, List<VMenu> selectedMenus) {
		// The row id is turned into text for the provider, so item id 42 asks for the caption of
		// "42"; the column is 200 wide.
		getMenuTableView().getLazyCustomTable().getCustomTable().addExtraColumns(new TableExtraColumn(propertyId, 200, caption,
				(source, itemId, columnId) -> new Label(captionProvider == null ? null : captionProvider.apply(String.valueOf(itemId)))));
	}

	@Override
	public void addTableImageExtraColumn(String propertyId, List<VMenu> selectedMenus) {
		getMenuTableView().getLazyCustomTable().getCustomTable().addExtraColumns(new TableExtraColumn(propertyId, 100, "",
				(source, itemId, columnId) -> {
					VMenu menu = getBeanFromItemId(itemId);
					// A row without a bean or without a picture gets an empty cell instead of an
					// image.
					if (menu == null || menu.getMenuPicture() == null) {
						return null;
					}
					// The resource name joins "menu" with the item id, for example "menu42", so
					// each row's picture gets its own name.
					Image image = new Image(null, new StreamResource(new FileByteStreamSource(menu.getMenuPicture()), "menu" + itemId));
					image.setWidth(80, Unit.POINTS);
					return image;
				}));
	}

	/**
	 * Looks up the row's bean in the table view by its item id.
	 */
	private VMenu getBeanFromItemId(Object itemId) {
		return getMenuTableView().getBeanFromItemId(itemId);
	}

	@Override
	public void addTableCheckBoxExtraColumn(String propertyId, List<VMenu> selectedMenus) {
		// The generator is handed the presenter bus and the list of selected menus.
		getMenuTableView().getLazyCustomTable().getCustomTable().addExtraColumns(new TableExtraColumn(propertyId,
				new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedMenus)));
	}

	@Override
	public void setEditMenuButtonCaption(String caption) {
		editMenuButton.setCaption(caption);
	}

	@Override
	public void setInsertMenuButtonEnabled(boolean enabled) {
		insertMenuButton.setEnabled(enabled);
	}

	@Override
	public void setInsertMenuButtonVisible(boolean visible) {
		insertMenuButton.setVisible(visible);
	}

	@Override
	public void setEditMenuButtonEnabled(boolean enabled) {
		editMenuButton.setEnabled(enabled);
	}

	@Override
	public void setEditMenuButtonVisible(boolean visible) {
		editMenuButton.setVisible(visible);
	}

	@Override
	public void setConfirmMenuButtonEnabled(boolean enabled) {
		confirmMenuButton.setEnabled(enabled);
	}

	@Override
	public void setConfirmMenuButtonVisible(boolean visible) {
		confirmMenuButton.setVisible(visible);
	}

	@Override
	public void showMenuFormView(Menu menu) {
		// Opens the menu form with this window's presenter bus.
		getProxy().getViewShower().showMenuFormView(getPresenterEventBus(), menu);
	}

	@Override
	public void showWarning(String warning) {
		// Warnings get the presenter bus; notifications are shown without it.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
}
