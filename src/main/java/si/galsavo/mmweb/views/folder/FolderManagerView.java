package si.galsavo.mmweb.views.folder;

import si.galsavo.mm.entities.Mape;

/**
 * The folder history of a boat and its owner, with the forms that put a new folder in use or
 * take the current one away.
 */
public interface FolderManagerView extends FolderSearchView {

	void initView();

	void closeView();

	void showFolderInsertFormView(Mape mape);

	void showFolderRemoveFormView(Mape mape);
}
