/*
 * Builds the store screen as a maximized Vaadin window with two rows that stretch and a footer
 * holding a switch-user button and the common buttons. Each sub-panel gets its own new EventBus,
 * shared by its view and its presenter, and that presenter also receives the screen's presenter
 * bus. The group selection and numpad/search panels go into the upper row, and the editable item
 * table with its total label goes into the lower row. Keyboard shortcuts and window focus become
 * events posted on the presenter bus, and most show methods pass that bus to the proxy's view
 * shower. Call init before the add methods, and addStoreTable before the table, cell and total
 * methods, because they use fields those methods set.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.FieldEvents;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutAction.ModifierKey;
import com.vaadin.event.ShortcutListener;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.FormatUtils;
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
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.StoreEvents;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.DeleteButtonColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.saldkont.PaymentFormPresenter;
import si.galsavo.mmweb.views.service.ServiceFormPresenter;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.UserButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomTableFieldFactory;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class StoreMainViewImpl extends BaseViewWindowImpl implements StoreMainView {

	/**
	 * Upper row; holds the group quick-selection panel and the numpad/article search panel side by
	 * side.
	 */
	private HorizontalLayout firstRowLayout;
	/**
	 * Lower row; holds only the item table added by addStoreTable.
	 */
	private HorizontalLayout secondRowLayout;
	/**
	 * Set only by addStoreTable; every table method uses it directly, so calling one earlier
	 * throws NullPointerException.
	 */
	private StoreTableViewImpl storeTableViewImpl;
	/**
	 * Created in addStoreTable and placed in the table's page navigation bar; updateTotalPrice
	 * replaces its whole text.
	 */
	private Label totalPriceLabel;
	/**
	 * Created in initFooterLayout, so setSwitchUserButtonCaption works only after init.
	 */
	private UserButton switchUserButton;
	/**
	 * Footer button bar; setConfirmButtonEnabled looks up its confirm button by type.
	 */
	private CommonButtonsLayout buttonsLayout;

	/**
	 * Field initializers run after super() returns and before this body, so the listener fields
	 * registered below are already set, not null.
	 */
	public StoreMainViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		setSizeFull();
		setWindowMode(WindowMode.MAXIMIZED);
		addShortcutListeners();
		addContextClickListener();
		addFocusListener(focusListener);
	}

	/**
	 * The shortcuts are registered on the window itself, so they belong to this screen and its
	 * contents.
	 */
	private void addShortcutListeners() {
		addShortcutListener(delShortcutListener);
		addShortcutListener(ctrlJShortcutListener);
		addShortcutListener(f11ShortcutListener);
	}

	/**
	 * Delete with no modifier only posts a request event; whatever handles that event on the
	 * presenter bus does the actual deletion.
	 */
	private ShortcutListener delShortcutListener = new ShortcutListener("DEL", KeyCode.DELETE, null) {

		@Override
		public void handleAction(Object sender, Object target) {
			getPresenterEventBus().post(new WarehouseEvents.WarehouseTrafficDeleteSelectionEvent());
		}
	};

	private ShortcutListener ctrlJShortcutListener = new ShortcutListener("CTRLJ", KeyCode.J, new int[] { ModifierKey.CTRL }) {

		@Override
		public void handleAction(Object sender, Object target) {
		}
	};

	/**
	 * F11 posts an event instead of calling showSaldkontManagerView, which needs filter data that
	 * this event does not carry.
	 */
	private ShortcutListener f11ShortcutListener = new ShortcutListener("F11", KeyCode.F11, null) {

		@Override
		public void handleAction(Object sender, Object target) {
			getPresenterEventBus().post(new InvoiceEvents.ShowSaldkontManagerViewEvent());
		}
	};

	/**
	 * Posts a new StoreViewFocusEvent every time the window gains focus, so listeners can receive
	 * it many times while the screen is open.
	 */
	private FieldEvents.FocusListener focusListener = new FieldEvents.FocusListener() {

		@Override
		public void focus(FieldEvents.FocusEvent event) {
			getPresenterEventBus().post(new StoreEvents.StoreViewFocusEvent());
		}

	};

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(PaymentData paymentTypes, Map<String, ListDataSource<?>> dropdownDataSources) {
		// Creates the two rows and the footer; the add methods rely on firstRowLayout and
		// secondRowLayout existing.
		initLayout();
	}

	private void initLayout() {
		// Full height plus an expand ratio of 1 on both rows splits the spare height equally
		// between them; the footer keeps its fixed 18-point height because it has no ratio.
		getLayout().setHeight(100, Unit.PERCENTAGE);
		firstRowLayout = new HorizontalLayout();
		firstRowLayout.setSpacing(true);
		// The size is reset and then both width and height are set to 100%, so the row fills its
		// whole share of the window.
		firstRowLayout.setSizeUndefined();
		firstRowLayout.setWidth(100, Unit.PERCENTAGE);
		firstRowLayout.setHeight(100, Unit.PERCENTAGE);
		getLayout().addComponent(firstRowLayout);
		getLayout().setExpandRatio(firstRowLayout, 1);
		secondRowLayout = new HorizontalLayout();
		secondRowLayout.setSpacing(true);
		secondRowLayout.setSizeUndefined();
		secondRowLayout.setWidth(100, Unit.PERCENTAGE);
		secondRowLayout.setHeight(100, Unit.PERCENTAGE);
		getLayout().addComponent(secondRowLayout);
		getLayout().setExpandRatio(secondRowLayout, 1);
		initFooterLayout();
	}

	private void initFooterLayout() {
		// A small extra bar, inserted at the front of the common button bar, that holds the
		// switch-user button.
		HorizontalLayout beforeButtonsLayout = new HorizontalLayout();
		beforeButtonsLayout.setSpacing(true);
		beforeButtonsLayout.setHeight(18, Unit.POINTS);
		switchUserButton = new UserButton(getPresenterEventBus(), getProxy().getTranslation("SWITCH_USER"), new UserEvents.SwitchUserEvent());
		beforeButtonsLayout.addComponents(switchUserButton);
		buttonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.setHeight(18, Unit.POINTS);
		// Index 0 puts the switch-user bar before the common buttons instead of after them.
		buttonsLayout.getWrapperLayout().addComponent(beforeButtonsLayout, 0);
		
		getLayout().addComponent(buttonsLayout);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void sendMobileRequestData(String message) {}

	@Override
	public void sendEventWithDelay(Object event, int delayTimeInMilis) {}

	@Override
	public void setValueToCookie(String name, String value) {
		// Writes through the proxy's cookie manager.
		getProxy().getCookieManager().setValueToCookie(name, value);
	}

	@Override
	public WarehouseMaterialGroupQuickSelectionPresenter addWarehouseMaterialGroupQuickSelectionView(ProxyData proxy, SGrupe groupFilterData) {
		// The new bus is shared only by this view and its presenter; the presenter also gets the
		// screen's bus so it can post to the rest of the screen.
		EventBus localEventBus = new EventBus();
		WarehouseMaterialGroupQuickSelectionViewImpl warehouseMaterialGroupQuickSelectionViewImpl = new WarehouseMaterialGroupQuickSelectionViewImpl(localEventBus, getProxy());
		// The view is built with the screen's own proxy, while the presenter receives the proxy
		// passed in by the caller.
		WarehouseMaterialGroupQuickSelectionPresenter warehouseMaterialGroupQuickSelectionPresenter = new WarehouseMaterialGroupQuickSelectionPresenter(getPresenterEventBus(),
				localEventBus, proxy, warehouseMaterialGroupQuickSelectionViewImpl, groupFilterData);
		firstRowLayout.addComponent(warehouseMaterialGroupQuickSelectionViewImpl);
		// Ratios 1 here and 2 for the numpad panel give this panel one third of the upper row's
		// spare width and the numpad two thirds when both are added.
		firstRowLayout.setExpandRatio(warehouseMaterialGroupQuickSelectionViewImpl, 1);
		return warehouseMaterialGroupQuickSelectionPresenter;
	}

	@Override
	public StoreNumpadAndArticleSearchPresenter addStoreNumpadAndArticleSearchPresenter(ProxyData proxy, VSArtikli articleFilterData) {
		EventBus localEventBus = new EventBus();
		StoreNumpadAndArticleSearchViewImpl storeNumpadAndArticleSearchViewImpl = new StoreNumpadAndArticleSearchViewImpl(localEventBus, getProxy());
		StoreNumpadAndArticleSearchPresenter storeNumpadAndArticleSearchPresenter = new StoreNumpadAndArticleSearchPresenter(getPresenterEventBus(), localEventBus, proxy,
				storeNumpadAndArticleSearchViewImpl, articleFilterData);
		firstRowLayout.addComponent(storeNumpadAndArticleSearchViewImpl);
		firstRowLayout.setExpandRatio(storeNumpadAndArticleSearchViewImpl, 2);
		return storeNumpadAndArticleSearchPresenter;
	}

	@Override
	public void addStoreTable(ProxyData proxy) {
		EventBus localEventBus = new EventBus();
		storeTableViewImpl = new StoreTableViewImpl(localEventBus, getProxy());
		// The presenter is not stored here; later methods reach the table only through the
		// storeTableViewImpl field.
		new StoreTablePresenter(getPresenterEventBus(), localEventBus, proxy, storeTableViewImpl);
		// Adds a "selected" column whose cells hold delete buttons tagged DELETE_PAYMENT_DATA_ID
		// and wired to the presenter bus.
		TableExtraColumn deletePaymentDataExtraColumn = new TableExtraColumn("selected",
				new DeleteButtonColumnGenerator(getPresenterEventBus(), getProxy().getLocale(), "DELETE_PAYMENT_DATA_ID", true));
		storeTableViewImpl.getLazyCustomTable().getCustomTable().addExtraColumns(deletePaymentDataExtraColumn);
		// Editors are built per cell for PaymentData properties; setColumnEnabledById casts the
		// table's field factory back to CustomTableFieldFactory, so that factory type has to stay.
		storeTableViewImpl.getLazyCustomTable().getCustomTable().setTableFieldFactory(new CustomTableFieldFactory(PaymentData.class, null, getPresenterEventBus(), getProxy().getFieldCreatorProxyData(), storeTableViewImpl.getLazyCustomTable().getCustomTable().getTcHelper()));
		// Editable mode is what makes the table ask the field factory for cell editors.
		storeTableViewImpl.getLazyCustomTable().getCustomTable().setEditable(true);
		// Until updateTotalPrice runs, the label shows the translated caption and ": " with no
		// amount.
		totalPriceLabel = new Label(getProxy().getTranslation("TOTAL_NS") + ": ");
		getProxy().getStyleGenerator().addStyle(totalPriceLabel, CommonStyleType.FONT_WEIGHT_BOLD, CommonStyleType.FONT_SIZE_LARGE);
		// Places the total label in the table's page navigation bar, before the navigation
		// controls.
		storeTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(totalPriceLabel);
		secondRowLayout.addComponent(storeTableViewImpl.getLazyCustomTable());
		secondRowLayout.setExpandRatio(storeTableViewImpl.getLazyCustomTable(), 1);
	}

	@Override
	public void setToBeInvoicedDataDetailsTableColumnVisible(String columnId, boolean visible) {
		// Collapsing hides a column without removing it, so the inverted flag collapses the column
		// for false and expands it again for true.
		storeTableViewImpl.getLazyCustomTable().getCustomTable().setColumnCollapsed(columnId, !visible);
	}

	@Override
	public void updateToBeInvoicedDataDetailsTable(List<PaymentData> toBeInvoicedDataDetails) {
		// Passes the full list to the table's helper, which refreshes the displayed rows from it.
		storeTableViewImpl.getLazyCustomTable().getCustomTable().getTcHelper().updateData(toBeInvoicedDataDetails);
	}

	@Override
	public void deselectToBeInvoicedDataDetail(Long idToBeInvoiced) {
		// Unselects only the row keyed by this id; other selected rows stay selected.
		storeTableViewImpl.getLazyCustomTable().getCustomTable().unselect(idToBeInvoiced);
	}

	@Override
	public void addPaymentButton(Nncard nncard) {
	}

	@Override
	public void addRegisterInvoiceButton() {
	}

	@Override
	public void addInvoiceByPostButton() {
	}

	@Override
	public void setSwitchUserButtonCaption(String caption) {
		switchUserButton.setCaption(caption);
	}

	@Override
	public void setColumnEnabledById(Object rowId, String columnId, boolean enabled) {
		// Looks up the editor that the field factory created for this row and column; when none
		// exists, the null check leaves everything unchanged.
		Component component = ((CustomTableFieldFactory) storeTableViewImpl.getLazyCustomTable().getCustomTable().getTableFieldFactory()).getFieldFromFieldsMap(rowId, columnId);
		if (Objects.nonNull(component)) {
			component.setEnabled(enabled);
		}
	}

	@Override
	public void setShowBoatOwnerButtonEnabled(boolean enabled) {

	}

	@Override
	public void setBoatOwnerSearchButtonEnabled(boolean enabled) {

	}

	@Override
	public void setConfirmButtonEnabled(boolean enabled) {
		// Looks up the confirm button by its type in the footer bar created in initFooterLayout.
		buttonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setEnabled(enabled);
	}

	@Override
	public void setShowBoatOwnerButtonVisible(boolean visible) {
		
	}

	@Override
	public void setTextFieldValueById(String fieldId, String value) {
		
	}

	@Override
	public void updateTotalPrice(BigDecimal totalPrice) {
		// The text is the translated TOTAL_NS caption, then ": ", then the amount formatted for
		// the proxy locale; with the caption "Total" and an amount of 12.50, the label reads
		// "Total: " followed by 12.50 written in that locale's style.
		String totalPriceLabelCaption = getProxy().getTranslation("TOTAL_NS") + ": " + FormatUtils.formatNumberByLocale(totalPrice, getProxy().getLocale());
		totalPriceLabel.setValue(totalPriceLabelCaption);
	}

	/* SYSTEM VIEWS */

	@Override
	public void showContextClickOptionsView() {
		// Like the other show methods below, this delegates to the proxy's view shower and passes
		// the screen's presenter bus.
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut selectedUserShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), selectedUserShortcut);
	}

	@Override
	public void showSimpleTextFormView(String indicator, String textFormViewCaption, String fieldCaption, String initialValue, Integer maxTextFieldLength,
			Integer maxTextFieldVisibleLength, boolean upperCase, boolean requestFocus) {
		getProxy().getViewShower().showSimpleTextFormView(getPresenterEventBus(), indicator, textFormViewCaption, fieldCaption, initialValue, maxTextFieldLength, maxTextFieldVisibleLength, upperCase, requestFocus);
	}

	/* WAREHOUSE VIEWS */

	@Override
	public WarehouseMaterialGroupQuickSelectionPresenter showWarehouseMaterialGroupQuickSelectionView(SGrupe groupFilterData) {
		return null;
	}

	@Override
	public void showWarehouseArticleQuickSearchView(VSArtikli articleFilterData) {
	}

	@Override
	public void showStoreNumpadAndArticlePresenter(PaymentData paymentData) {
		
	}

	/* INVOICE VIEWS */

	@Override
	public void showSaldkontManagerView(VSaldkont vSaldkontFilterData) {
		// The filter data is passed through unchanged; the F11 shortcut reaches this screen only
		// as an event.
		getProxy().getViewShower().showSaldkontManagerView(getPresenterEventBus(), vSaldkontFilterData);
	}

	/* VESSEL VIEWS */

	@Override
	public VesselOverviewPresenter showVesselOverviewView(VPlovila vesselFilter) {
		// Returns the overview dialog's presenter from the view shower, so the caller can keep
		// working with it.
		return getProxy().getViewShower().showVesselOverviewView(getPresenterEventBus(), vesselFilter);
	}

	@Override
	public void showWarehouseTrafficSearchView(VSPromet vSPrometFilterData) {
		getProxy().getViewShower().showWarehouseTrafficSearchView(getPresenterEventBus(), vSPrometFilterData);
	}

	@Override
	public void showVesselOwnerInfoView(Long vesselId) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), vesselId);
	}

	@Override
	public void showOwnerInfoView(Long ownerId) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), ownerId);
	}

	/* OWNER VIEWS */

	@Override
	public void showVesselOwnerManagerView(VKupciPlovila vKupciPlovilaFilterData, Class<?> callerClass, boolean returnEvent) {
	}

	@Override
	public void closeVesselOwnerManagerView() {
	}

	/* PAYMENT VIEWS */

	@Override
	public InvoiceServicePresenter showInvoiceServiceView(Class<?> callerClass, PaymentData paymentData) {
		return null;
	}

	@Override
	public PaymentFormPresenter showPaymentFormView(PaymentData paymentData) {
		// Returns the payment form's presenter so the caller can work with the open form.
		return getProxy().getViewShower().showPaymentFormView(getPresenterEventBus(), paymentData);
	}

	/* SERVICE VIEWS */

	@Override
	public ServiceFormPresenter showServiceFormView(MStoritve mStoritve) {
		return getProxy().getViewShower().showServiceFormView(getPresenterEventBus(), mStoritve);
	}

	@Override
	public void showSignatureFormView(CommonParam params) {
		// The parameters go straight to the signature form together with the presenter bus.
		getProxy().getViewShower().showSignatureFormView(getPresenterEventBus(), params);
	}

}
