/*
 * Operations that ReservationFormPresenter calls on its form: build it from a reservation and
 * per-property choice lists, style fields by id, show messages and questions, rebind the data, and
 * open or close the owner and vessel picker.
 */
package si.galsavo.mmweb.views.rezervac;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one reservation (Rezervac). Field ids are its property names.
 */
public interface ReservationFormView extends BaseView {

	void init(Rezervac rezervac, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String fieldId);

	void markFieldAsChanged(String fieldId);

	void showWarning(String warning);

	void showNotification(String notification);

	/**
	 * senderId is the key the answer's button event carries back to the presenter.
	 */
	void showQuestion(String senderId, String question);

	void closeView();

	void setRezervacFormDataSource(Rezervac rezervac);

	void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass, boolean returnEventOnSelection);

	void closeVesselOwnerManagerView();
}
