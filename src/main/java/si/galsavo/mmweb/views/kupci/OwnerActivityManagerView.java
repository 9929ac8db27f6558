package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.VKupciActivity;

/**
 * The owner activities search with an insert button; an activity opens in the activity form and a
 * right click shows its quick options.
 */
public interface OwnerActivityManagerView extends OwnerActivitySearchView {

	void addInsertButton();

	void showOwnerActivityFormView(Long idKupca, Activity activity);

	void showOwnerActivityQuickOptionsView(Long idKupca, VKupciActivity kupciActivity);
}
