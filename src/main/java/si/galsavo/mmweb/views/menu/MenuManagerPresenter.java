/*
 * Adds menu insert and edit to the menu search, plus an optional mode for picking several menus.
 * In the plain mode, selecting a row opens the form for that menu at once. In the picking mode,
 * three extra columns (name, image, checkbox) get the same selectedMenus list. Checkbox events add
 * or remove menus by id, and confirming on the master portal creates a menu order for the current
 * customer from them. Button enabling is recomputed after every selection change, and a saved menu
 * triggers a fresh search from the first page.
 */
package si.galsavo.mmweb.views.menu;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Menu;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.MenuEvents;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class MenuManagerPresenter extends MenuSearchPresenter {

	private static final String SELECTED_MENU_COLUMN_ID = "selectedMenuColumnId";
	private static final String IMAGE_MENU_COLUMN_ID = "imageMenuColumnId";
	private static final String NAME_MENU_COLUMN_ID = "nameMenuColumnId";
	
	private MenuManagerView view;
	
	private VMenu selectedMenu;
	/**
	 * The same list object is handed to all three extra columns in init, so it is changed in place
	 * and never replaced.
	 */
	private List<VMenu> selectedMenus;
	private boolean showConfirmSelectionOption = false;
	
	public MenuManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MenuManagerView view, VMenu menuFilterData) {
		this(globalEventBus, presenterEventBus, proxy, view, false, menuFilterData);
	}
	
	public MenuManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MenuManagerView view, boolean showConfirmSelectionOption, VMenu menuFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, menuFilterData);
		this.view = view;
		this.showConfirmSelectionOption = showConfirmSelectionOption;
		selectedMenus = new ArrayList<>();
		// Column captions are looked up in the last search results; see getColumnName.
		this.view.setCaptionProvider(this::getColumnName);
		init();
	}

	private void init() {
		view.initView();
		if(showConfirmSelectionOption) {
			view.addTableDescriptionExtraColumn(NAME_MENU_COLUMN_ID, getProxy().getTranslation("NAME_NS"), selectedMenus);
			view.addTableImageExtraColumn(IMAGE_MENU_COLUMN_ID, selectedMenus);
			view.addTableCheckBoxExtraColumn(SELECTED_MENU_COLUMN_ID, selectedMenus);
		}
		setFieldsCaptions();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		
		if(getProxy().isMarinaMasterPortal()) {
			getMenuTablePresenter().getView().makeTableEditable(null);
		}
	}
	
	private void setFieldsCaptions() {
		if(getProxy().isMarinaMasterPortal()) {
			view.setEditMenuButtonCaption(getProxy().getTranslation("SHOW_DETAILS"));
		}
	}

	private void setFieldsEnabledOrDisabled() {
		// Confirm is enabled only while at least one menu is checked, and edit only while a row is
		// selected.
		view.setConfirmMenuButtonEnabled(!Utils.isNullOrEmpty(selectedMenus));
		view.setInsertMenuButtonEnabled(true);
		view.setEditMenuButtonEnabled(selectedMenu != null);
	}
	
	private void setFieldsVisibility() {
		view.setConfirmMenuButtonVisible(showConfirmSelectionOption);
		view.setInsertMenuButtonVisible(getProxy().isMarinaMaster());
		view.setEditMenuButtonVisible(true);
	}
	
	@Subscribe
	public void handleEvent(MenuEvents.InsertMenuEvent event) {
		view.showMenuFormView(new Menu());
	}
	
	@Subscribe
	public void handleEvent(MenuEvents.EditMenuEvent event) {
		showMenuFormViewFromSelectedObject();
	}
	
	private void showMenuFormViewFromSelectedObject() {
		// The form gets the full Menu entity, reloaded by the row's id, not the VMenu row itself.
		Menu menu = getEjbProxy().getUtils().findEntity(Menu.class, selectedMenu.getId());
		view.showMenuFormView(menu);
	}
	
	@Subscribe
	public void handleEvent(MenuEvents.MenuWriteToDBSuccessEvent event) {
		getMenuTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A cleared selection or a bean of another class resets selectedMenu to null, which
		// disables edit.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VMenu.class)) {
			selectedMenu = (VMenu) event.getSelectedBean();
		} else {
			selectedMenu = null;
		}
		setFieldsEnabledOrDisabled();
		// Without the picking mode, selecting a row opens its form at once; in picking mode it
		// only enables edit.
		if(selectedMenu != null && !showConfirmSelectionOption) {
			showMenuFormViewFromSelectedObject();
		}
	}
	
	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		if(event.getBean() == null || !event.getBean().getClass().isAssignableFrom(VMenu.class)) {
			return;
		}
		VMenu menu = (VMenu) event.getBean();
		if(event.isChecked()) {
			// Menus are matched by id, so checking the same menu twice adds it once. Unchecking a
			// menu not in the list calls remove(null), which leaves the list unchanged.
			if(getMenuFromSelectedListById(menu.getId()) == null) {
				selectedMenus.add(menu);
			}
		} else {
			VMenu menuToRemove = getMenuFromSelectedListById(menu.getId());
			selectedMenus.remove(menuToRemove);
		}
		setFieldsEnabledOrDisabled();
	}
	
	private VMenu getMenuFromSelectedListById(Long id) {
		for(VMenu selectedMenu : selectedMenus) {
			if(NumberUtils.isEqualTo(selectedMenu.getId(), id)) {
				return selectedMenu;
			}
		}
		return null;
	}
	
	@Subscribe
	public void handleEvent(MenuEvents.ConfirmMenusEvent event) {
		// The event is ignored outside the master portal.
		if(!getProxy().isMarinaMasterPortal()) {
			return;
		}
		try {
			getEjbProxy().getMenu().createMenuOrderFromSelectedMenus(getMarinaProxy(), getProxy().getKupci().getId(), selectedMenus);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			view.closeView();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	/**
	 * Column property ids are record ids as strings: a row with id 42 matches "42" and gives that
	 * menu's name description. If no row in the last results matches, the result is null.
	 */
	private String getColumnName(String columnPropertyId) {
		for(VMenu vmenu : getMenuTablePresenter().getLastResultList()) {
			if(vmenu.getId().toString().equals(columnPropertyId)) {
				return vmenu.getNameDescription();
			}
		}
		return null;
	}
	
}
