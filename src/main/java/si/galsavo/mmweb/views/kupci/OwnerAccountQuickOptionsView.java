package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The actions offered on an owner's bank account row: edit and delete.
 */
public interface OwnerAccountQuickOptionsView extends BaseView {

	void closeView();

	void setEditOwnerAccountButtonVisible(boolean visible);

	void showOwnerAccountFormView(RacuniKupcev racuniKupcev);

	void showNotification(String notification);
}
