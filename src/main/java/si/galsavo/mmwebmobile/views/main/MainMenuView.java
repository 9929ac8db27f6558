/*
 * Declares the surface a main menu screen exposes to the code that drives it: message and
 * lifecycle calls, per-option enable and visibility toggles, and openers for the screens and
 * submenus behind each option. Extending BaseView adds that base contract as well, so an
 * implementation must satisfy both. No method here reports an option's current state back, so the
 * driver has to track what it has enabled or shown.
 */
package si.galsavo.mmwebmobile.views.main;

import java.util.List;

import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.warehouse.StoreMainPresenter;
import si.galsavo.mmwebmobile.views.menu.CommunicationMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.ControlMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.FoodAndBeverageMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.RegisterMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.ServiceMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.StatisticsMenuPresenter;
import si.galsavo.mmwebmobile.views.menu.WarehouseMenuPresenter;

/**
 * Contract the main menu presenter drives. Most options have both an enabled and a visible setter,
 * so an option can be shown yet disabled. The food and beverage option has only a visible setter.
 */
public interface MainMenuView extends BaseView {

	/**
	 * Takes no arguments, so anything prepared here comes from the implementation itself;
	 * per-option states arrive through the setters instead.
	 */
	void init();

	/**
	 * The only input is a text describing the problem, and nothing is returned to the caller.
	 */
	void showError(String whatIsWrong);

	/**
	 * Returns void, so an answer to the question cannot come back through this call.
	 */
	void showQuestion(String question);

	void closeView();

	/**
	 * Adding an option to this contract normally means declaring an enabled setter in this group
	 * and a visible setter in the next, then implementing both in every view.
	 */
	void setQuickSearchOptionEnabled(boolean enabled);

	void setControlOptionEnabled(boolean enabled);

	void setSearchOptionEnabled(boolean enabled);

	void setStatisticsOptionEnabled(boolean enabled);

	void setReceiveVesselOptionEnabled(boolean enabled);

	void setCommunicationOptionEnabled(boolean enabled);

	void setReportsOptionEnabled(boolean enabled);

	void setRegisterInvoiceOptionEnabled(boolean enabled);

	void setInvoiceByPostOptionEnabled(boolean enabled);

	void setQuestionnaireOptionEnabled(boolean enabled);
	
	void setServiceOptionEnabled(boolean enabled);

	void setWarehouseOptionEnabled(boolean enabled);

	/**
	 * These two store register invoice entries are named buttons rather than options, yet they
	 * follow the same paired enabled and visible pattern.
	 */
	void setStoreRegisterInvoiceButtonEnabled(boolean enabled);

	void setStoreRegisterInvoiceCustomerSelectionButtonEnabled(boolean enabled);

	void setRegisterOptionEnabled(boolean enabled);

	void setReservationOptionEnabled(boolean enabled);

	void setTimesheetsOptionEnabled(boolean enabled);

	void setMyTimesheetOptionEnabled(boolean enabled);

	void setUserSettingsOptionEnabled(boolean enabled);

	void setQuickSearchOptionVisible(boolean visible);

	void setControlOptionVisible(boolean visible);

	void setSearchOptionVisible(boolean visible);

	void setStatisticsOptionVisible(boolean visible);

	void setReceiveVesselOptionVisible(boolean visible);

	void setCommunicationOptionVisible(boolean visible);
	
	void setReportsOptionVisible(boolean visible);

	void setRegisterInvoiceOptionVisible(boolean visible);

	void setInvoiceByPostOptionVisible(boolean visible);

	void setQuestionnaireOptionVisible(boolean visible);

	void setServiceOptionVisible(boolean visible);

	void setWarehouseOptionVisible(boolean visible);

	void setStoreRegisterInvoiceButtonVisible(boolean visible);

	void setStoreRegisterInvoiceCustomerSelectionButtonVisible(boolean visible);

	void setRegisterOptionVisible(boolean visible);

	void setReservationOptionVisible(boolean visible);

	void setTimesheetsOptionVisible(boolean visible);

	void setMyTimesheetOptionVisible(boolean visible);

	void setFoodAndBeverageOptionVisible(boolean visible);

	void setUserSettingsOptionVisible(boolean visible);

	void showQuickSearchSelectView();

	/**
	 * Menu openers that return a presenter hand back the presenter of the submenu they opened. The
	 * void openers give the caller no such handle.
	 */
	ControlMenuPresenter showControlMenuView();

	/**
	 * targetService is a class reference, not an instance, and editMode is a plain flag the
	 * implementation interprets.
	 */
	void showVesselOwnerManagerView(Class<?> targetService, VKupciPlovila vKupciPlovila, boolean editMode);

	/**
	 * Takes no argument, so it acts on whichever vessel owner manager view the implementation
	 * currently holds.
	 */
	void closeVesselOwnerManagerView();

	StatisticsMenuPresenter showStatisticsMenuView();

	/**
	 * The owner and vessel ids are boxed Long values, so the language lets callers pass null for
	 * either; idsList carries several ids in one call.
	 */
	void showVesselReceiveProxyView(Class<?> callerClass, List<Long> idsList, Long idLastnika, Long idPlovila);

	CommunicationMenuPresenter showCommunicationMenuView();

	/**
	 * Returns the presenter of the opened invoice service view, built from the given payment data.
	 */
	InvoiceServicePresenter showInvoiceServiceView(Class<?> masterView, PaymentData paymentData);

	/**
	 * The NknjizbaType value selects which kind of entry the store proxy view is opened for.
	 */
	void showStoreProxyView(Class<?> masterView, Nknjizba.NknjizbaType nknjizbaType);

	/**
	 * Returns the presenter of the store main view opened for this payment data.
	 */
	StoreMainPresenter showStoreMainView(PaymentData paymentDataMain);

	void showQuestionnaireProxyView();

	ServiceMenuPresenter showServiceMenuView();

	WarehouseMenuPresenter showWarehouseMenuView();

	RegisterMenuPresenter showRegisterMenuView();

	void showReservationFormView(Rezervac rezervac);

	/**
	 * The isSetFilterValues flag travels with the answer master record; what it changes is left to
	 * the implementation.
	 */
	void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerMaster, boolean isSetFilterValues);

	void showUserFormView(Nuser currentUser);

	void showReportsMenu();

	void showWorkerTaskManagerView(VDelavci worker);

	/**
	 * Food and beverage has no enabled setter, yet its opener returns a presenter like the other
	 * submenu openers.
	 */
	FoodAndBeverageMenuPresenter showFoodAndBeverageMenuView();
}
