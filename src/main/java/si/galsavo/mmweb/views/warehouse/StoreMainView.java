/*
 * Defines what a caller can ask of the store screen: show messages, close, build the screen from
 * sub-panels, fill the table of items waiting to be invoiced, switch buttons and table cells on or
 * off, show the running total and open dialogs for other records. In StoreMainViewImpl, init has
 * to run before the add methods, because it creates the rows those sub-panels go into.
 * addStoreTable has to run before any table, cell or total method, because those use the table and
 * label it creates. Methods that return a presenter give the caller a handle on the logic of the
 * panel or dialog they open.
 */
package si.galsavo.mmweb.views.warehouse;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.saldkont.PaymentFormPresenter;
import si.galsavo.mmweb.views.service.ServiceFormPresenter;

public interface StoreMainView extends BaseView {

	/**
	 * Builds the screen's empty layout; the add methods that follow place their components into
	 * what this creates.
	 */
	void init(PaymentData paymentTypes, Map<String, ListDataSource<?>> dropdownDataSources);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void sendMobileRequestData(String message);

	void sendEventWithDelay(Object event, int delayTimeInMilis);

	void setValueToCookie(String name, String value);

	/**
	 * Creates the group quick-selection panel, places it on the screen and returns its presenter
	 * so the caller can drive it; the proxy argument goes to that presenter.
	 */
	WarehouseMaterialGroupQuickSelectionPresenter addWarehouseMaterialGroupQuickSelectionView(ProxyData proxy, SGrupe groupFilterData);

	/**
	 * Same pattern as the group panel, for the numpad and article search panel.
	 */
	StoreNumpadAndArticleSearchPresenter addStoreNumpadAndArticleSearchPresenter(ProxyData proxy, VSArtikli articleFilterData);

	void addStoreTable(ProxyData proxy);

	/**
	 * Passing false hides the column without removing it, so passing true later shows it again.
	 */
	void setToBeInvoicedDataDetailsTableColumnVisible(String columnId, boolean visible);

	/**
	 * The whole list is handed over at once and becomes the table's content.
	 */
	void updateToBeInvoicedDataDetailsTable(List<PaymentData> dataDetails);

	/**
	 * The id is used as the table row key, so rows must be keyed by the same value.
	 */
	void deselectToBeInvoicedDataDetail(Long idToBeInvoiced);

	void addPaymentButton(Nncard nncard);

	void addRegisterInvoiceButton();

	void addInvoiceByPostButton();

	void setSwitchUserButtonCaption(String translation);

	/**
	 * itemId picks the row and propId the column of an editable cell; if that cell has no editor,
	 * nothing changes.
	 */
	void setColumnEnabledById(Object itemId, String propId, boolean enabled);

	void setShowBoatOwnerButtonEnabled(boolean enabled);

	void setBoatOwnerSearchButtonEnabled(boolean enabled);

	void setConfirmButtonEnabled(boolean enabled);

	void setShowBoatOwnerButtonVisible(boolean visible);

	void setTextFieldValueById(String id, String value);

	/**
	 * Shows the amount, formatted for the user's locale, after a translated label.
	 */
	void updateTotalPrice(BigDecimal totalPrice);

	/* SYSTEM VIEWS */

	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut selectedUserShortcut);

	/**
	 * In StoreMainViewImpl every argument is passed unchanged, together with the screen's event
	 * bus, to the shared dialog opener.
	 */
	void showSimpleTextFormView(String indicator, String textFormViewCaption, String fieldCaption, String initialValue, Integer maxTextFieldLength,
			Integer maxTextFieldVisibleLength, boolean upperCase, boolean requestFocus);

	/* WAREHOUSE VIEWS */

	WarehouseMaterialGroupQuickSelectionPresenter showWarehouseMaterialGroupQuickSelectionView(SGrupe groupFilterData);

	void showWarehouseArticleQuickSearchView(VSArtikli articleFilterData);

	void showStoreNumpadAndArticlePresenter(PaymentData paymentData);

	/* INVOICE VIEWS */

	void showSaldkontManagerView(VSaldkont vSaldkontFilterData);

	/* VESSEL VIEWS */

	VesselOverviewPresenter showVesselOverviewView(VPlovila vesselFilter);

	void showWarehouseTrafficSearchView(VSPromet vSPrometFilterData);

	void showVesselOwnerInfoView(Long vesselId);

	void showOwnerInfoView(Long ownerId);

	/* OWNER VIEWS */

	void showVesselOwnerManagerView(VKupciPlovila vKupciPlovilaFilterData, Class<?> callerClass, boolean returnEvent);

	void closeVesselOwnerManagerView();

	/* PAYMENT VIEWS */

	InvoiceServicePresenter showInvoiceServiceView(Class<?> callerClass, PaymentData paymentData);

	/**
	 * Returns the presenter of the opened payment form, so the caller can keep working with that
	 * dialog.
	 */
	PaymentFormPresenter showPaymentFormView(PaymentData paymentData);

	/* SERVICE VIEWS */

	ServiceFormPresenter showServiceFormView(MStoritve mStoritve);

	void showSignatureFormView(CommonParam params);
}
