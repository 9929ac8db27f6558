/*
 * Builds the Saldkont manager screen on top of the inherited search view by adding a menu bar
 * above its layout and a row of action buttons beside the main table's page navigation. Each menu
 * command and button only posts a new event object onto the presenter event bus and does nothing
 * else. The presenter reacts by calling back the visibility, enabled and caption setters and the
 * show methods, and each show method hands the same bus to the proxy's window manager or view
 * shower. The menu item fields are filled by init and the button fields by addButtons. Their
 * setters throw a NullPointerException if called before those methods have run.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.VerticalLayout;

import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.MoneyButton;
import si.galsavo.webcommon.uiutils.button.PrintButton;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * Passive view: it holds no business state of its own beyond references to the components it
 * created, so every decision about what is shown or enabled comes from outside through the
 * SaldkontManagerView methods.
 */
public class SaldkontManagerViewImpl extends SaldkontSearchViewImpl implements SaldkontManagerView {

	/**
	 * Kept as a field so setMenuBarVisible can hide the whole bar at once; the builder method
	 * below uses a local of the same name and init copies its result here.
	 */
	private MenuBar menuBar;
	/**
	 * Parent item with a null command: selecting it only opens its submenu, and
	 * countVisibleNewMenuItems counts its visible children.
	 */
	private MenuBar.MenuItem newMi;
	private MenuBar.MenuItem standalonePaymentMi;
	private MenuBar.MenuItem advancePaymentMi;
	private MenuBar.MenuItem preauthorizationMi;
	private MenuBar.MenuItem registerReportsMi;
	
	/**
	 * Second parent item, also with a null command; countVisibleToolsMenuItems counts its visible
	 * children.
	 */
	private MenuBar.MenuItem toolsMi;
	private MenuBar.MenuItem mergeCustomersMi;
	private MenuBar.MenuItem minorAdjustmentsMi;
	private MenuBar.MenuItem navDataExchangeMi;
	private MenuBar.MenuItem checkPendingTransactionsMi;
	private MenuBar.MenuItem checkOnlinePaymentsMi;
	private MenuBar.MenuItem closeSaldkontByFifoMi;
	private MenuBar.MenuItem offsetSaldkontByFifoMi;
	
	/**
	 * All buttons stay null until addButtons runs, so their setters must not be called earlier.
	 */
	private PrintButton generateXmlsButton;
	private InsertButton insertStatementOfAccountsButton;
	private MoneyButton advancePaymentButton;
	private MoneyButton standalonePaymentButton;
	private ControlButton closeButton;
	private EmailButton sendByEmailButton;
	private MoneyButton processDdAndCcPaymentsButton;
	
	/**
	 * The inherited F12 shortcut listener is removed here, and addButtons later binds F12 to the
	 * close button as its click shortcut.
	 */
	public SaldkontManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		removeF12ShortcutListener();
		addContextClickListener();
	}
	
	@Override
	public void init() {
		// Builds the menu first, which also assigns every menu item field. The inherited layout
		// then gets expand ratio 1, so it takes all remaining height while the menu bar keeps only
		// the space it needs.
		menuBar = getMenuBar();
		VerticalLayout menuAndContentLayout = new VerticalLayout();
		menuAndContentLayout.addComponent(menuBar);
		
		menuAndContentLayout.addComponent(getLayout());
		menuAndContentLayout.setExpandRatio(getLayout(), 1f);
		
		setContent(menuAndContentLayout);
	}

	/**
	 * Fills the menu item fields as a side effect and returns the bar. Captions are looked up
	 * through the proxy by translation key. With auto-open on, submenus open on hover without
	 * needing a click.
	 */
	private MenuBar getMenuBar() {
		MenuBar menuBar = new MenuBar();
		menuBar.setAutoOpen(true);
		menuBar.setStyleName("submenubar");
		menuBar.setSizeFull();
		
		newMi = menuBar.addItem(getProxy().getTranslation("NEW_A_1PM"), null);
		standalonePaymentMi = newMi.addItem(getProxy().getTranslation("PAYMENT_NS"), paymentCommand);
		advancePaymentMi = newMi.addItem(getProxy().getTranslation("ADVANCE_PAYMENT"), advancePaymentCommand);
		preauthorizationMi = newMi.addItem(getProxy().getTranslation("PREAUTHORIZATION_NS"), preauthorizationCommand);
		// The separator sets the report entry apart from the three payment-type entries above it.
		newMi.addSeparator();
		registerReportsMi = newMi.addItem(getProxy().getTranslation("REPORT_NP"), registerReportsCommand);
		
		toolsMi = menuBar.addItem(getProxy().getTranslation("TOOL_NP"), null);
		mergeCustomersMi = toolsMi.addItem(getProxy().getTranslation("MERGE_CUSTOMERS"), mergeCustomersCommand);
		minorAdjustmentsMi = toolsMi.addItem(getProxy().getTranslation("MINOR_ADJUSTMENT_NP"), minorAdjustmentsCommand);
		navDataExchangeMi = toolsMi.addItem(getProxy().getTranslation("DATA_EXCHANGE"), navDataExchangeCommand);
		checkPendingTransactionsMi = toolsMi.addItem(getProxy().getTranslation("CHECK_PENDING_TRANSACTIONS"),
				checkPendingTransactionsCommand);
		checkOnlinePaymentsMi = toolsMi.addItem(getProxy().getTranslation("CHECK_ONLINE_PAYMENTS"),
				checkOnlinePaymentsCommand);
		closeSaldkontByFifoMi = toolsMi.addItem(getProxy().getTranslation("AUTO_CLOSE_BY_FIFO"), closeSaldkontByFifoCommand);
		offsetSaldkontByFifoMi = toolsMi.addItem(getProxy().getTranslation("AUTO_OFFSET"), offsetSaldkontByFifoCommand);
		return menuBar;
	}
	
	/**
	 * Each command ignores the selected item and posts a freshly created event. The standalone and
	 * advance payment events are the same types the F10 and F9 buttons post, so the menu and the
	 * shortcuts reach the same presenter handling.
	 */
	private MenuBar.Command paymentCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new InvoiceEvents.StandalonePaymentEvent());			
		}
	};
	
	private MenuBar.Command advancePaymentCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new InvoiceEvents.AdvancePaymentEvent());
		}
	};
	
	private MenuBar.Command preauthorizationCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new InvoiceEvents.PreauthorizationEvent());
		}
	};
	
	private MenuBar.Command registerReportsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// The event carries Kategorije.ProgramType.BLAGAJNA, so the report selection it
			// requests is tied to that program type rather than left open.
			getPresenterEventBus().post(new ReportEvents.ShowReportSelectionViewEvent(Kategorije.ProgramType.BLAGAJNA));						
		}
	};
	
	/**
	 * The only command that posts an OwnerEvents event; the others on this screen post
	 * InvoiceEvents, except the report command.
	 */
	private MenuBar.Command mergeCustomersCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new OwnerEvents.ShowOwnerMergeFormViewEvent());
		}
	};
	
	private MenuBar.Command minorAdjustmentsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new InvoiceEvents.MinorAdjustmentEvent());			
		}
	};
	
	private MenuBar.Command navDataExchangeCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new InvoiceEvents.CheckNavDataOutboxEvent());			
		}
	};
	
	private MenuBar.Command checkPendingTransactionsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new InvoiceEvents.CheckPendingTransactionsEvent());				
		}
	};
	
	private MenuBar.Command checkOnlinePaymentsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new InvoiceEvents.CheckOnlinePaymentsEvent());								
		}
	};
	
	private MenuBar.Command closeSaldkontByFifoCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new InvoiceEvents.AutoCloseByFifoEvent());
		}
	};
	
	private MenuBar.Command offsetSaldkontByFifoCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new InvoiceEvents.AutoOffsetEvent());
		}
	};
	
	/**
	 * Plain notifications get no event bus, unlike the warning, error and question below, which
	 * pass the presenter bus to the window manager.
	 */
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	/**
	 * senderId is passed through unchanged with the bus, so the presenter can tell which of its
	 * questions a reply belongs to.
	 */
	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	/**
	 * The generator receives the caller's list object itself, not a new one, along with the bus,
	 * and is attached as an extra column on the main table under propertyId. The detail table is
	 * then fixed at 327 points high.
	 */
	@Override
	public void addTableCheckBoxExtraColumn(String propertyId, List<VSaldkont> selectedObjectList) {
		CheckBoxColumnGenerator<VSaldkont> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedObjectList);
		TableExtraColumn selectedExtraColumn = new TableExtraColumn(propertyId, checkBoxColumnGenerator);
		
		getSaldkontTableView().getLazyCustomTable().getCustomTable().addExtraColumns(selectedExtraColumn);
		getSaldkontZapTableView().getLazyCustomTable().getCustomTable().setHeight(327, Sizeable.Unit.POINTS);
	}
	
	/**
	 * Works on the main table only; propertyId must match a column on it, such as one added by
	 * addTableCheckBoxExtraColumn.
	 */
	@Override
	public void setTableHeaderCaption(String propertyId, String caption) {
		getSaldkontTableView().getLazyCustomTable().getCustomTable().setColumnHeader(propertyId, caption);		
	}
	
	/**
	 * Creates every button field, so it must run before any button setter. Each button gets the
	 * bus and one event object built here, and the row is inserted ahead of the main table's page
	 * navigation controls.
	 */
	@Override
	public void addButtons() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		getSaldkontTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
		
		generateXmlsButton = new PrintButton(getPresenterEventBus(), getProxy().getTranslation("GENERATE_XMLS"),
				new InvoiceEvents.GenerateXmlFilesEvent());
		buttonsLayout.addComponent(generateXmlsButton);
		
		insertStatementOfAccountsButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("NEW_A_1PM"),
				new InvoiceEvents.NewStatementOfAccountsEvent());
		// Shortcuts on this row are F2 insert, F10 standalone payment, F9 advance payment and F12
		// close. The XML, email and direct debit/card buttons have none.
		insertStatementOfAccountsButton.setClickShortcut(KeyCode.F2);
		buttonsLayout.addComponent(insertStatementOfAccountsButton);
		
		standalonePaymentButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_PAYMENT"),
				new InvoiceEvents.StandalonePaymentEvent());
		standalonePaymentButton.setClickShortcut(KeyCode.F10);
		buttonsLayout.addComponent(standalonePaymentButton);
		
		advancePaymentButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("ADV_PAYMENT"),
				new InvoiceEvents.AdvancePaymentEvent());
		advancePaymentButton.setClickShortcut(KeyCode.F9);
		buttonsLayout.addComponent(advancePaymentButton);
		
		closeButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("CLOSE_V"),
				new InvoiceEvents.ShowSaldkontCloseViewEvent());
		closeButton.setClickShortcut(KeyCode.F12);
		buttonsLayout.addComponent(closeButton);
		
		sendByEmailButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_BY_EMAIL"),
				new InvoiceEvents.SendInvoicesByEmail());
		buttonsLayout.addComponent(sendByEmailButton);
		
		processDdAndCcPaymentsButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("PROCESS_DD_AND_CC_PAYMENTS"),
				new InvoiceEvents.ProcessDDAndCCPaymentsEvent());
		buttonsLayout.addComponent(processDdAndCcPaymentsButton);
	}
	
	/**
	 * Needs addButtons to have run first; it changes only the caption, not the event the button
	 * posts.
	 */
	@Override
	public void setProcessDdAndCcPaymentsButtonCaption(String caption) {
		processDdAndCcPaymentsButton.setCaption(caption);
	}
	
	/**
	 * Delegates the count to the web utility manager, so the result reflects whatever child
	 * visibility the option setters below have already applied.
	 */
	@Override
	public int countVisibleNewMenuItems() {
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(newMi);
	}
	
	@Override
	public int countVisibleToolsMenuItems() {
		return getProxy().getWebUtilityManager().countVisibleChildrenMenuItemsForMenuItem(toolsMi);
	}
	
	/**
	 * Hides or shows the whole bar, whatever the individual item settings are.
	 */
	@Override
	public void setMenuBarVisible(boolean visible) {
		menuBar.setVisible(visible);
	}
	
	@Override
	public void setNewMenuVisible(boolean visible) {
		newMi.setVisible(visible);
	}
	
	/**
	 * Each option setter below toggles a single submenu entry and leaves its parent item's
	 * visibility unchanged; setNewMenuVisible and setToolsMenuVisible handle the parents
	 * separately.
	 */
	@Override
	public void setStandalonePaymentOptionVisible(boolean visible) {
		standalonePaymentMi.setVisible(visible);
	}
	
	@Override
	public void setAdvancePaymentOptionVisible(boolean visible) {
		advancePaymentMi.setVisible(visible);
	}
	
	@Override
	public void setPreauthorizationOptionVisible(boolean visible) {
		preauthorizationMi.setVisible(visible);
	}
	
	@Override
	public void setRegisterReportsOptionVisible(boolean visible) {
		registerReportsMi.setVisible(visible);
	}
	
	@Override
	public void setToolsMenuVisible(boolean visible) {
		toolsMi.setVisible(visible);
	}
	
	@Override
	public void setMergeCustomersOptionVisible(boolean visible) {
		mergeCustomersMi.setVisible(visible);
	}
	
	@Override
	public void setMinorAdjustmentsOptionVisible(boolean visible) {
		minorAdjustmentsMi.setVisible(visible);
	}
	
	@Override
	public void setNavDataExchangeVisible(boolean visible) {
		navDataExchangeMi.setVisible(visible);
	}
	
	@Override
	public void setCheckPendingTransactionsOptionVisible(boolean visible) {
		checkPendingTransactionsMi.setVisible(visible);
	}
	
	@Override
	public void setCheckOnlinePaymentsOptionVisible(boolean visible) {
		checkOnlinePaymentsMi.setVisible(visible);
	}
	
	@Override
	public void setCloseSaldkontByFifoOptionVisible(boolean visible) {
		closeSaldkontByFifoMi.setVisible(visible);
	}
	
	@Override
	public void setOffsetSaldkontByFifoOptionVisible(boolean visible) {
		offsetSaldkontByFifoMi.setVisible(visible);
	}
	
	/**
	 * Enabling differs from the visibility setters further down: a disabled button stays on screen
	 * but cannot be clicked.
	 */
	@Override
	public void setSendByEmailButtonEnabled(boolean enabled) {
		sendByEmailButton.setEnabled(enabled);
	}
	
	@Override
	public void setProcessDdAndCcPaymentsButtonEnabled(boolean enabled) {
		processDdAndCcPaymentsButton.setEnabled(enabled);
	}
	
	@Override
	public void setGenerateXmlsButtonVisible(boolean visible) {
		generateXmlsButton.setVisible(visible);
	}
	
	@Override
	public void setInsertStatementOfAccountsButtonVisible(boolean visible) {
		insertStatementOfAccountsButton.setVisible(visible);
	}
	
	@Override
	public void setStandalonePaymentButtonVisible(boolean visible) {
		standalonePaymentButton.setVisible(visible);
	}
	
	@Override
	public void setAdvancePaymentButtonVisible(boolean visible) {
		advancePaymentButton.setVisible(visible);
	}
	
	@Override
	public void setCloseButtonVisible(boolean visible) {
		closeButton.setVisible(visible);
	}
	
	@Override
	public void setSendByEmailButtonVisible(boolean visible) {
		sendByEmailButton.setVisible(visible);
	}
	
	@Override
	public void setProcessDdAndCcPaymentsButtonVisible(boolean visible) {
		processDdAndCcPaymentsButton.setVisible(visible);
	}
	
	/**
	 * Every show method passes the presenter bus to the view shower, so the opened view can post
	 * its events back to this screen's presenter.
	 */
	@Override
	public void showContextClickOptionsView() {
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}
	
	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}
	
	/**
	 * Receives both the current filter data and the selected row so the options view can use both;
	 * the detail-row variant below gets only the selected row.
	 */
	@Override
	public void showSaldkontClickOptionsView(VSaldkont saldkontFilterData, VSaldkont saldkontSelected) {
		getProxy().getViewShower().showSaldkontClickOptionsView(getPresenterEventBus(), saldkontFilterData, saldkontSelected);
	}
	
	@Override
	public void showSaldkontZapClickOptionsView(VSaldkontZap saldkontZapSelected) {
		getProxy().getViewShower().showSaldkontZapClickOptionsView(getPresenterEventBus(), saldkontZapSelected);
	}
	
	@Override
	public void showFileShowView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileShowView(getPresenterEventBus(), fileByteData);
	}
	
	@Override
	public void showPaymentFormView(PaymentData paymentData) {
		getProxy().getViewShower().showPaymentFormView(getPresenterEventBus(), paymentData);
	}

	@Override
	public void showOwnerMergeFormView(Long ownerIdFrom, Long ownerIdTo) {
		getProxy().getViewShower().showOwnerMergeFormView(getPresenterEventBus(), ownerIdFrom, ownerIdTo);
	}
	
	@Override
	public void showReportSelectionView(Porocila porocilaFilterData) {
		getProxy().getViewShower().showReportSelectionView(getPresenterEventBus(), porocilaFilterData);
	}
	
	@Override
	public void showSaldkontCloseView(VSaldkont saldkontParamData) {
		getProxy().getViewShower().showSaldkontCloseView(getPresenterEventBus(), saldkontParamData);
	}
	
	@Override
	public void showFileDownloadView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileDownloadView(getPresenterEventBus(), fileByteData);
	}
	
	/**
	 * Unlike the other show methods, this one returns the presenter of the opened form to the
	 * caller.
	 */
	@Override
	public TransactionEntryFormPresenter showTransactionEntryFormView(PaymentData paymentData) {
		return getProxy().getViewShower().showTransactionEntryFormView(getPresenterEventBus(), paymentData);
	}
	
	/**
	 * Forwards the target class and id list unchanged to the shower's batch print proxy form view.
	 */
	@Override
	public void showBatchPrintProxyView(Class<?> targetClass, List<Long> ids) {
		getProxy().getViewShower().showBatchPrintProxyFormView(getPresenterEventBus(), targetClass, ids);
	}
}
