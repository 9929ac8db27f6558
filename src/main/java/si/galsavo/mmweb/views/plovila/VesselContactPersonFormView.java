/*
 * Operations the vessel contact person presenter uses to fill the form, switch field and button
 * states, show messages, and open or close the vessel and owner pickers.
 */
package si.galsavo.mmweb.views.plovila;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.KontOsbPlovila;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnodnosPlovilaKupci;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;

public interface VesselContactPersonFormView extends BaseView {

	void init(KontOsbPlovila kontOsbPlovila, Map<String, ListDataSource<?>> dataSources);

	void showWarning(String message);
	
	void showError(String message);
	
	void showNotification(String notification);

	void closeView();
	
	void setContactFieldInputRequired();
	
	void setContactFieldEnabled(boolean enabled);
	
	void setContactSearchButtonEnabled(boolean enabled);

	void setDeleteButtonEnabled(boolean enabled);

	void setDeleteButtonVisible(boolean visible);

	void setContactFieldValue(String contactName);

	void updateRelationshipsTable(List<NnodnosPlovilaKupci> relationships);

	/**
	 * The target class is passed through to the picker so its selection events can be told apart
	 * from others.
	 */
	void showVesselOwnerManagerView(VKupciPlovila vkupciPlovila, Class<?> targetClass);

	void closeVesselOwnerManagerView();
	
	boolean isVesselOwnerManagerViewVisible();

	/**
	 * Returns the owner picker's presenter, which the caller keeps to check later whether that
	 * picker is visible and to close it.
	 */
	OwnerManagerPresenter showOwnerManagerView(Kupci kupci, Kupci kupciFilter, boolean allDataReadOnly, Long priselitevIdOwner, Long nnprivezId);

}
