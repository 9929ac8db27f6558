/*
 * Declares what a presenter can do to the main portal screen for one customer, who is passed to
 * init. Most menu buttons have an add method. Many are paired with an is...Initialized query, so a
 * caller can check whether a button already exists. Setters show or hide layouts and fill the
 * welcome, balance, notification-count and meter fields. The show methods open child views, and a
 * few return the child's presenter for further calls.
 */
package si.galsavo.mmportal.views.main;

import java.math.BigDecimal;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mm.utils.data.ContactData;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.najave.CranePlannerTypeSearchPresenter;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.questionnaire.QuestionnaireAnswerMasterManagerPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationProcessFirstPresenter;

public interface MainView extends BaseView {

	/**
	 * Takes the customer entity, so the screen is built around one customer at a time.
	 */
	void init(Kupci kupci);
	void closeView();
	void showQuestion(String message);
	void showNotification(String message);
	void showWarning(String message);
	void showError(String message);
	void closeSession();
	void redirectToBaseURL();
	void sendMobileRequestData(String encodedData);
	void addLogo(FileByteData fileByteData);
	/**
	 * Not every add method has a matching query. Marina state, PlusCloud, outstanding invoices,
	 * logout and reservation process can be added but not checked.
	 */
	void addMarinaStateButton();
	void addVesselsButton();
	void addOwnerButton();
	void addPlusCloudButton();
	void addOrdersButton();
	void addNotificationsButton();
	void addOutstandingInvoicesButton();
	void addExitReturnButton();
	void addEventsButton();
	void addContactUsButton();
	void addLogoutButton();
	void addTimeAssistanceButton();
	void addBoatAssistanceButton();
	void addCarAssistanceButton();
	void addCameraButton();
	void addMenuOrderButton();
	void addReservationButton();
	void addReservationProcessButton();
	void addCharterBookingButton();
	void addQuestionnairesButton();
	void addOwnerPublicationButton();
	/**
	 * Unlike the fixed buttons, this can add several buttons, one per questionnaire passed in.
	 */
	void addQuestionnaireButton(Questionnaire q);
	/**
	 * Adds a button from a caption and a URL string rather than from a fixed kind.
	 */
	void addResourceButton(String caption, String resourceUrl);
	boolean isVesselsButtonInitialized();
	boolean isOwnerButtonInitialized();
	boolean isOrdersButtonInitialized();
	boolean isNotificationsButtonInitialized();
	boolean isExitReturnButtonInitialized();
	boolean isEventsButtonInitialized();
	boolean isContactUsButtonInitialized();
	boolean isTimeAssistanceButtonInitialized();
	boolean isBoatAssistanceButtonInitialized();
	boolean isCarAssistanceButtonInitialized();
	boolean isCameraButtonInitialized();
	boolean isMenuOrderButtonInitialized();
	boolean isReservationButtonInitialized();
	boolean isCharterBookingButtonInitialized();
	boolean isQuestionnairesButtonInitialized();
	boolean isOwnerPublicationButtonInitialized();
	void setBackToLoginButtonEnabled(boolean enabled);
	/**
	 * Visibility is chosen by a string id, so the caller must pass an id the implementation knows.
	 */
	void setKupciBalanceFieldVisibleById(String id, boolean visible);
	void setOwnerButtonVisible(boolean visible);
	void setExitReturnButtonVisible(boolean visible);
	void setNotificationsCountLabelVisible(boolean visible);
	void setCommercialInfoLayoutVisible(boolean visible);
	void setMeterStatusLayoutVisible(boolean visible);
	void setCameraLayoutVisible(boolean visible);
	void setAssistanceLayoutVisible(boolean visible);
	void setResourcesLayoutVisible(boolean visible);
	/**
	 * Takes no value and only changes styling. The outstanding amount itself is set separately
	 * through setOutstandingBalanceFieldValue.
	 */
	void colorOutstandingBalanceValueForNegativeState();
	void setWelcomeLabelValue(String value);
	void setNotificationsCountLabelValue(String value);
	/**
	 * The three balance setters take BigDecimal, while the meter status and notification count are
	 * passed as already-formatted strings.
	 */
	void setBalanceFieldValue(BigDecimal value);
	void setCommercialBalanceFieldValue(BigDecimal value);
	void setOutstandingBalanceFieldValue(BigDecimal value);
	void setMeterStatusFieldValue(String value);
	void showMarinaStateView(Long idkupca, MarinaStateFilterBindData data);
	void showVesselOwnerInfoView(Long idkupca);
	/**
	 * Returns the child presenter, so the caller can keep driving the vessel overview it just
	 * opened.
	 */
	VesselOverviewPresenter showVesselOverviewView(VPlovila plovilo);
	void showOwnerInfoView(Long idkupca);
	void showOwnerNotificationView(Long idkupca);
	void showContactFormView(ContactData contactData);
	void showVesselTempExitAndReturnForOwnerView(Long idkupca);
	void showCraneFormView(Najave najava);
	void showSTCPortalEvents();
	void showAssistanceFormView(Assistance assistance);
	void showInfoView(ProxyData data);
	void showMenuManagerView(boolean hasPrincipalMenu, VMenu vMenu);
	void showSaldkontManagerView(VSaldkont vSaldkont);
	void showReservationFormView(Rezervac reservation);
	/**
	 * Unlike its FirstView counterpart, this also takes a reservation-type id.
	 */
	void showLocationSelectionFormView(Nnlocation location, Long idTipRez);
	/**
	 * Returns the opened crane planner search presenter for further calls.
	 */
	CranePlannerTypeSearchPresenter showCranePlannerTypeSearchView(VrstaNajave vrstaNajave);
	void showMessageShowerView(String message);
	void showCharterBookingMenuView();
	/**
	 * Returns the questionnaire manager presenter for further calls.
	 */
	QuestionnaireAnswerMasterManagerPresenter showQuestionnaireAnswerMasterManagerView(VQuestionnaireAnswerMaster vQuestionnaireAnswerMaster);
	void showOwnerPublicationView();
	/**
	 * Returns the first reservation-process presenter. The duration type it is opened with comes
	 * from Rezervac.
	 */
	ReservationProcessFirstPresenter showReservationProcessFirstViewAsProxy(ProxyData data, Rezervac.ReservationDurationType dt);
	void showAttachmentDetailManagerView(VPriklj vpriklj);
	void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster questionnaireAnswerMaster);
	/**
	 * Takes a path string rather than a full URL object.
	 */
	void showPageInNewTab(String path);
	void showUserMessageView(String sender, String message);

}
