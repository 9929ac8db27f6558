/*
 * Contract for the Ncard form's window. A caller fills it from an Ncard with its combo data, then
 * switches single fields and buttons by id and opens related search, manager and selection windows
 * from it.
 */
package si.galsavo.mmweb.views.plovilakupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VNcardCamera;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.service.ServiceManagerPresenter;

/**
 * Form of one access card (Ncard): its owner, boat, type, validity and the access it gives.
 */
public interface CardFormView extends BaseView {

	/**
	 * The map gives each combo field, keyed by its property id, its list of choices, as the
	 * presenters in this package build it.
	 */
	void init(Ncard ncard, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void showQuestion(String senderId, String question);

	void closeView();

	void setNcardTypeFieldInputRequired();

	void setFieldInputRequiredById(String id, boolean required);

	void setFieldEnabledById(String id, boolean enabled);

	void setFieldVisibleById(String id, boolean visible);

	void setBoatSearchButtonEnabled(boolean enabled);

	void setAccessesButtonVisible(boolean visible);

	void setCardReaderButtonVisible(boolean visible);

	void setInvoiceButtonVisible(boolean visible);

	void setCamerasButtonVisible(boolean visible);

	void setCameraUsersButtonVisible(boolean visible);

	void setTextFieldValueById(String id, String value);

	/**
	 * The converted variants take a typed value instead of text, for fields whose content is not a
	 * plain string.
	 */
	void setTextFieldConvertedValueById(String id, Object value);

	void setCheckboxConvertedValueById(String id, Object value);

	void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass, boolean returnEventOnSelection);

	void closeVesselOwnerManagerView();

	void showAccessDataManagerView(VAccessData accessDataFilterData);

	/**
	 * It is the only method here that hands back what it opens: the ServiceManagerPresenter, so
	 * the caller can keep working with the service list.
	 */
	ServiceManagerPresenter showServiceManagerView(VStoritve storitveFilterData);

	void showSaldkontManagerView(VSaldkont saldkontFilterData);

	void showFobSelectView(Nuser nuser);

	void setBoatLayoutVisible(boolean visible);

	void setPaymentLayoutVisible(boolean visible);

	void setReturnedFieldVisible(boolean visible);

	void showCameraUsersView(NcardCameraUser cameraCardUser);

	void showCardCameraManagerView(VNcardCamera filterData);
}
