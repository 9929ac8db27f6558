/*
 * Declares what a waitlist form presenter can do with its window. It can switch fields and action
 * buttons on or off, set entry field values by property ID, and add configured owner and boat
 * fields. It can also open the related windows for owners, vessels, reservations, offers,
 * contracts, crane plans, questionnaires, activities and e-mail templates. init comes first,
 * because the ID-based methods look up fields that init binds.
 */
package si.galsavo.mmweb.views.rezervac;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.najave.CranePlanningPresenter;

public interface WaitlistFormView extends BaseView {

	/**
	 * In the implementation this creates the entry, owner and boat field groups, so it must run
	 * before any method that takes a field ID.
	 */
	void init(Waitlist waitlist, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void showPageInNewTab(String url);

	void setOwnerFormDataSource(Kupci owner);

	void setBoatFormDataSource(Plovila boat);

	/**
	 * Works on the entry's own fields only; of the ID-based methods, only enabling has an
	 * owner-form variant, setOwnerFieldEnabledById.
	 */
	void setFieldInputRequiredById(String id);

	void setFieldEnabledById(String id, boolean enabled);

	void setOwnerFieldEnabledById(String id, boolean enabled);

	void setOwnerSearchButtonEnabled(boolean enabled);

	void setVesselSearchButtonEnabled(boolean enabled);

	void setFieldVisibleById(String id, boolean visible);

	void setCreateReservationButtonVisible(boolean visible);

	void setCreateOfferButtonVisible(boolean visible);

	void setShowOfferButtonVisible(boolean visible);

	void setCreateContractButtonVisible(boolean visible);

	void setCreateCranePlanButtonVisible(boolean visible);

	void setShowQuestionnaireButtonVisible(boolean visible);

	void setShowOwnerActivitiesButtonVisible(boolean visible);

	void setCancelWaitlistButtonVisible(boolean visible);

	void setTextFieldValueById(String id, String value);

	void setDateFieldValueById(String id, LocalDate value);

	/**
	 * value is the ID of the item to select, not the item itself.
	 */
	void setComboBoxFieldValueById(String id, Object value);

	/**
	 * Replaces the choices of the idPrivez combo box with the given berths, keyed by a Long ID.
	 */
	void updateIdPrivezField(List<Nnprivez> berths);

	void addOwnerComponentByFormFieldProperty(FormFieldProperty formFieldProperty);

	void addBoatComponentByFormFieldProperty(FormFieldProperty formFieldProperty);

	/**
	 * True when a reservation timeline window is already on the view stack, so the caller can tell
	 * whether opening one would add a second.
	 */
	boolean isReservationTimelineViewAlreadyOnViewStack();

	void showVesselOwnerInfoView(Long idPlovila);

	void showOwnerInfoView(Long idLastnika);

	/**
	 * callerClass and returnEventOnSelection go to the opened window unchanged;
	 * closeVesselOwnerManagerView closes the window opened here.
	 */
	void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass, boolean returnEventOnSelection);

	void closeVesselOwnerManagerView();

	void showReservationTimelineView(VRezervac rezervacFilterData, Nnprivez nnprivezFilterData, Rezervac reservationParamData);

	void showReservationFormView(Rezervac rezervac);

	void showWorkOrderCreateFormView(MDeNa mDeNa);

	void showWorkOrderFormView(MDeNa mDeNa);

	void showContractFormView(MPogodbe contract);

	/**
	 * Unlike the other show methods, this one returns the presenter of the opened window, so the
	 * caller can go on working with it.
	 */
	CranePlanningPresenter showCranePlanningView(VNajave najaveFilterData, VNajave najaveParamData);

	void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster questionnaireAnswerMaster);

	void showOwnerActivityManagerView(VKupciActivity ownerActivityFilterData);

	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);

}
