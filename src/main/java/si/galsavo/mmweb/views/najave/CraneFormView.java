/*
 * Declares the operations a crane form screen offers to the code that drives it. Through init it
 * takes a Najave record and a map of named list data sources. Its fields and buttons can then be
 * toggled, captioned, and given values or option lists, and it can raise messages and dialogs and
 * open related screens. As an interface it holds no state of its own, so any form state lives in
 * the implementing class. Several show methods return the presenter of the screen they open, so a
 * caller can keep working with that screen.
 */
package si.galsavo.mmweb.views.najave;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Nndvigal;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.FreeCraneTimeFilterData;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.workorder.OfferManagerPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderFormPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderManagerPresenter;
import si.galsavo.webcommon.enums.CommonStyleType;

/**
 * Extends BaseView, so any implementation must also provide whatever BaseView declares.
 */
public interface CraneFormView extends BaseView {

	/**
	 * Receives the record to edit together with list data sources keyed by string. The wildcard
	 * type means each entry may carry a different element type, and callers find entries by key.
	 */
	void init(Najave najave, Map<String, ListDataSource<?>> dataSourcesMap);
	
	void showWarning(String caption);
	
	void showNotification(String caption);
	
	/**
	 * Takes a code alongside the question text, so whoever handles the answer can tell which
	 * question it belongs to.
	 */
	void showQuestion(String code, String question);
	
	void showCancelIgnoreDialog(String title, String description);
	
	void showError(String message);

	void closeView();
	
	/**
	 * Addresses a field by its codeCrFormItem string rather than through a dedicated method.
	 * setFieldVisibleById, setFieldInputRequiredById and setFieldCaptionById use the same key
	 * style.
	 */
	void setFieldEnabledById(String codeCrFormItem, boolean isEnabled);

	void setSendEmailFieldEnabled(boolean isEnabled);
	
	void setSendNotificationFieldEnabled(boolean isEnabled);
	
	void setOwnerSearchButtonEnabled(boolean isEnabled);
	
	void setOwnerInsertButtonEnabled(boolean isEnabled);
	
	void setVesselLocationButtonEnabled(boolean isEnabled);
	
	void setVesselSearchButtonEnabled(boolean isEnabled);
	
	void setVesselInsertButtonEnabled(boolean isEnabled);

	void setFreeTimeCraneFieldEnabled(boolean isEnabled);
	
	void setFreeTimeCraneSearchButtonEnabled(boolean isEnabled);
	
	void setWorkOrderButtonEnabled(boolean isEnabled);

	void setOfferButtonEnabled(boolean isEnabled);

	void setServiceButtonEnabled(boolean isEnabled);

	void setWorkOrderFromTemplateButtonEnabled(boolean isEnabled);
	
	void setOfferFromTemplateButtonEnabled(boolean isEnabled);
	
	void setQuestionnaireButtonEnabled(boolean isEnabled);
	
	void setConfirmButtonEnabled(boolean isEnabled);
	
	/**
	 * These getters let the caller query the enabled state of five buttons; the other buttons
	 * expose only setters.
	 */
	boolean isWorkOrderButtonEnabled();
	
	boolean isOfferButtonEnabled();
	
	boolean isServiceButtonEnabled();
	
	boolean isWorkOrderFromTemplateButtonEnabled();
	
	boolean isOfferFromTemplateButtonEnabled();
	
	void setFieldVisibleById(String codeCrFormItem, boolean isVisible);
	
	void setOwnerSearchButtonVisible(boolean isVisible);
	
	void setOwnerInsertButtonVisible(boolean isVisible);
	
	void setVesselLocationButtonVisible(boolean isVisible);
	
	void setVesselSearchButtonVisible(boolean isVisible);
	
	void setVesselInsertButtonVisible(boolean isVisible);
	
	void setCraneReportButtonVisible(boolean isVisible);
	
	void setPlanAnotherServiceButtonVisible(boolean isVisible);
	
	void setSelectAdditionalServicesButtonVisible(boolean isVisible);

	void setShowAdditionalServicesButtonVisible(boolean isVisible);

	void setWorkOrderButtonVisible(boolean isVisible);

	void setOfferButtonVisible(boolean isVisible);

	void setServiceButtonVisible(boolean isVisible);
	
	void setSendEmailFieldVisible(boolean isVisible);
	
	void setSendNotificationFieldVisible(boolean isVisible);
	
	void setPeriodicFieldVisible(boolean isVisible);
	
	void setFreeTimeCraneFieldVisible(boolean isVisible);
	
	void setFreeTimeCraneSearchButtonVisible(boolean isVisible);
	
	void setDeleteNajaveButtonVisible(boolean isVisible);
	
	void setWorkOrderFromTemplateButtonVisible(boolean isVisible);
	
	void setOfferFromTemplateButtonVisible(boolean isVisible);
	
	void setQuestionnaireButtonVisible(boolean isVisible);
	
	void setShowActButtonVisible(boolean isVisible);

	void setShowOpositeNajaveButtonVisible(boolean isVisible);

	boolean isWorkOrderButtonVisible();

	boolean isOfferButtonVisible();

	boolean isServiceButtonVisible();

	boolean isWorkOrderFromTemplateButtonVisible();
	
	boolean isOfferFromTemplateButtonVisible();
	
	/**
	 * Unlike the enabled and visible setters, this takes no boolean, so through this interface a
	 * field can be marked required but not unmarked.
	 */
	void setFieldInputRequiredById(String codeCrFormItem);
	
	/**
	 * Each value setter takes a single typed value for one field: dates come as LocalDate,
	 * quantity as BigDecimal, and idPrivez as a boxed Long.
	 */
	void setDatumFieldValue(LocalDate datum);
	
	void setUraOdFieldValue(String uraOd);

	void setUraDoFieldValue(String uraDo);

	void setDateRequestedFieldValue(LocalDate dateRequested);

	void setMarinaFieldValue(String marinaName);

	void setBerthFieldValue(String berthName);

	void setQuantityFieldValue(BigDecimal quantity);

	void setSizeOfFillFieldValue(String sizeOfFill);

	void setFillLocationFieldValue(String fillLocation);

	void setFuelStationHeightFieldValue(String fuelStationHeight);

	void setOwnerFieldValue(String ownerInfo);

	void setVesselFieldValue(String vesselInfo);

	void setSifraDvigalaFieldValue(String sifraDvigala);
	
	void setStatusFieldValue(String status);

	void setFreeTimeCraneFieldValue(String freeTimeCrane);
	
	void setSifraStoritveFieldValue(String sifraStoritve);
	
	void setIdPrivezFieldValue(Long idPrivez);

	void setKomentarFieldValue(String komentar);

	void setNavodiloFieldValue(String navodilo);

	/**
	 * Takes a boxed Boolean, so a caller may pass null as well as true or false.
	 */
	void setSendEmailFieldValue(Boolean sendEmail);
    
	void setFieldCaptionById(String codeCrFormItem, String caption);
	
	void setWorkOrderButtonCaption(String caption);

	void setOfferButtonCaption(String caption);

	void setServiceButtonCaption(String caption);
	
	void setPlanAnotherServiceButtonCaption(String caption);
	
	/**
	 * The update methods hand a selection field a whole list of choices, unlike the value setters
	 * above, which pass a single value.
	 */
	void updateSifraStoritveField(List<MNnstomar> sifreStoritev);

	void updateSifraDvigalaField(List<Nndvigal> lifts);

	void updateUraOdField(List<NameValueData> uraOdList);
	
	void updateUraDoField(List<NameValueData> uraDoList);
	
	/**
	 * Styles the owner field with one of the shared CommonStyleType values instead of toggling it
	 * on or off.
	 */
	void setStyleToOwnerField(CommonStyleType styleType);

	/**
	 * callerPresenter passes the class of the presenter that opens the owner manager, and
	 * showContactsAndOrders chooses whether contacts and orders are shown there.
	 */
	void showVesselOwnerManagerView(VKupciPlovila filter, Class<?> callerPresenter, boolean showContactsAndOrders);

	void closeVesselOwnerManagerView();
	
	/**
	 * Returns the presenter of the opened vessel overview, so the caller can interact with that
	 * screen after it opens.
	 */
	VesselOverviewPresenter showVesselOverviewView(VPlovila filter);

	void showFreeCraneTimeOverviewView(FreeCraneTimeFilterData filter);

	void closeFreeCraneTimeOverviewView();

	/**
	 * The flag tells the new crane form whether it was opened from the web user portal. The
	 * one-argument overload at the end has no such flag and returns nothing.
	 */
	CraneFormPresenter showCraneFormView(Najave filter, boolean openedFromWebUserPortal);
	
	void showServiceCodeSelectionView(MNnstomar nnStomar, List<String> selectedServiceCodes);

	WorkOrderFormPresenter showWorkOrderFormView(MDeNa filter);

	WorkOrderManagerPresenter showWorkOrderManagerView(VMDeNa filter);
	
	OfferManagerPresenter showOfferManagerView(VMDeNa filter);

	void showServiceFormView(MStoritve filter);
	
	void showVesselOwnerInfoView(Long idPlovila);

	void showOwnerInfoView(Long idKupca);
	
	void showWorkOrderCreateFormView(MDeNa filter, WorkOrderTemplate.Filter templateFilter);

	void showVesselOwnerInsertView();
	
	void showEmailTemplateTesterProxyView(EmailTemplateData filter);
	
	void showCraneServiceManagerView(VNajaveService filter);

	void showServiceManagerView(VStoritve filter, VStoritve invoiceData);

	void showBatchPrintFormView(BatchPrint filter);

	void showMarinaStateView(Long nnlocationId, MarinaStateFilterBindData marinaState);
	
	void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster filter);
	
	void showActManagerView(VAct filter);

	/**
	 * Pairs a code with the message text, as showQuestion does.
	 */
	void showUserMessageView(String code, String message);

	void showCraneFormView(Najave filter);
}
