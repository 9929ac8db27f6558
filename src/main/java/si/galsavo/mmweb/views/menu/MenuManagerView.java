package si.galsavo.mmweb.views.menu;

import java.util.List;
import java.util.function.Function;

import si.galsavo.mm.entities.Menu;
import si.galsavo.mm.entities.VMenu;

/**
 * Menu search with the insert, edit and confirm buttons; in selection mode the table gets a name,
 * a picture and a check box column.
 */
public interface MenuManagerView extends MenuSearchView {

	void initView();

	/**
	 * Gives the name shown for a table row, by the row's id.
	 */
	void setCaptionProvider(Function<String, String> captionProvider);

	void addTableDescriptionExtraColumn(String propertyId, String caption, List<VMenu> selectedMenus);

	void addTableImageExtraColumn(String propertyId, List<VMenu> selectedMenus);

	void addTableCheckBoxExtraColumn(String propertyId, List<VMenu> selectedMenus);

	void setEditMenuButtonCaption(String caption);

	void setInsertMenuButtonEnabled(boolean enabled);

	void setInsertMenuButtonVisible(boolean visible);

	void setEditMenuButtonEnabled(boolean enabled);

	void setEditMenuButtonVisible(boolean visible);

	void setConfirmMenuButtonEnabled(boolean enabled);

	void setConfirmMenuButtonVisible(boolean visible);

	void showMenuFormView(Menu menu);

	void showWarning(String warning);

	void showNotification(String notification);
}
