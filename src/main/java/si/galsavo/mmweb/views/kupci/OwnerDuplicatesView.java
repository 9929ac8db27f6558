package si.galsavo.mmweb.views.kupci;

import java.util.List;

import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The owners that look like duplicates of the given owners, and the button that merges them.
 */
public interface OwnerDuplicatesView extends BaseView {

	void init();

	void updateDuplicatesTable(List<VKupci> duplicates);

	void setMergeButtonEnabled(boolean enabled);

	void showNotification(String notification);

	void showWarning(String warning);

	void closeView();
}
