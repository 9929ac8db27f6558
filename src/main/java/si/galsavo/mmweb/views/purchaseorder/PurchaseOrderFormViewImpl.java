/*
 * Builds the purchase-order window as a Vaadin form bound to a PurchaseOrder bean and carries out
 * its presenter's PurchaseOrderFormView calls. init binds the bean into a BeanFieldGroup and adds
 * a two-row header grid. addDetailTable inserts a detail table with its own event bus directly
 * under that grid, and addButtons appends the action buttons and a barcode field. Buttons post
 * their events on the presenter event bus. Setters find fields in the form by property id or use
 * the stored button fields, so they need the building calls to have run first. Other windows are
 * opened through the proxy's view shower.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutAction.ModifierKey;
import com.vaadin.event.ShortcutListener;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.PurchaseDetail;
import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPurchaseDetail;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.PurchaseOrderEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.BackButton;
import si.galsavo.webcommon.uiutils.button.CloseButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.FileButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.ReversalButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class PurchaseOrderFormViewImpl extends BaseViewWindowImpl implements PurchaseOrderFormView {

	/**
	 * Holds the bound PurchaseOrder. Every setter that takes a property id looks its field up
	 * here.
	 */
	private BeanFieldGroup<PurchaseOrder> purchaseOrderForm;
	private FieldCreator<PurchaseOrder> purchaseOrderFieldCreator;
	private CommonButtonsLayout commonButtonsLayout;
	private SearchButton payerSearchButton;
	private InsertButton insertMaterialButton;
	private EditButton editMaterialButton;
	private CloseButton finishPurchaseOrderButton;
	private BackButton reopenPurchaseOrderButton;
	private ReversalButton reversePurchaseOrderButton;
	private InsertButton createPurchaseOrderButton;
	private FileButton showWorkOrderReportsButton;
	private FileButton purchaseOrderReportButton;

	/**
	 * Header grid. It is kept so that the detail table can be inserted right after it and its
	 * background can be restyled.
	 */
	private GridLayout mainContentGrid;
	/**
	 * Stays null until addDetailTable runs, and isDetailsTableVisible relies on that.
	 */
	private PurchaseDetailTableViewImpl purchaseDetailTableViewImpl;
	/**
	 * Last owner search window opened. It is kept so closeOwnerSearchView can close it, and it is
	 * never reset to null.
	 */
	private Window ownerSearchView;
	
	public PurchaseOrderFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// The listener field's initializer runs before this constructor body, so the field is
		// already set here even though it is declared below.
		addShortcutListener(ctrlJShortcutListener);
	}

	// Ctrl+J is registered but currently triggers no action
	private ShortcutListener ctrlJShortcutListener = 
			new ShortcutListener("CTRLJ", KeyCode.J,	new int[]{ModifierKey.CTRL}) {
				@Override
				public void handleAction(Object sender, Object target) {
				}
	};

	@Override
	public void setViewCaption(String captionTitle) {
		setCaption(captionTitle);
	}

	@Override
	public void init(PurchaseOrder purchaseOrder, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters: the field creator is built on the form, and the layout creates every
		// header field through that creator.
		initFormsAndFieldCreators(purchaseOrder, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(PurchaseOrder purchaseOrder, Map<String, ListDataSource<?>> dataSourceMap) {
		purchaseOrderForm = getProxy().getWebUtilityManager().createFormForBean(PurchaseOrder.class, purchaseOrder);
		// Receives the form, the data sources and the bean, so it can only be created once the
		// form exists.
		purchaseOrderFieldCreator = new FieldCreator<>(PurchaseOrder.class, purchaseOrderForm, dataSourceMap,
				getPresenterEventBus(), purchaseOrder, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Adds the header grid first. The title label and button bar are added after it, and the
		// detail table is inserted relative to it.
		getLayout().addComponent(getMainForm());
	}

	private GridLayout getMainForm() {
		// Grid of 5 columns by 2 rows. Row 0 holds date, number, payer, status and profit center.
		// Row 1 holds comment, value, creator and sent date, which leaves cell (4,1) empty.
		mainContentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(5, 2, getProxy().getStyleGenerator());

		// Every header field here is created disabled. Only the supplier field in the payer layout
		// and the barcode field in addButtons are created editable.
		Component datumField = purchaseOrderFieldCreator.createDisabledComponentByPropertyID("orderDate");
		Component statusField = purchaseOrderFieldCreator.createDisabledComponentByPropertyID("status");		
		Component stevilkaField = purchaseOrderFieldCreator.createDisabledComponentByPropertyID("orderNumber");
		Component userKreiranjaField = purchaseOrderFieldCreator.createDisabledComponentByPropertyID("userCreate");
		Component profitCenterField = purchaseOrderFieldCreator.createDisabledComponentByPropertyID("profitCenter");

		Component orderCommentField = purchaseOrderFieldCreator.createDisabledComponentByPropertyID("orderComment");
		orderCommentField.setWidth(100, Sizeable.Unit.PERCENTAGE);

		Component vrednostField = purchaseOrderFieldCreator.createDisabledComponentByPropertyID("orderValue");
		Component dateSentField = purchaseOrderFieldCreator.createDisabledComponentByPropertyID("dateSent");

		int row = 0;
		mainContentGrid.addComponent(datumField, 0, row);
		mainContentGrid.addComponent(stevilkaField, 1, row);
		mainContentGrid.addComponent(getPayerLayout(), 2, row);
		mainContentGrid.addComponent(statusField, 3, row);
		mainContentGrid.addComponent(profitCenterField, 4, row);
		row++;
		mainContentGrid.addComponent(orderCommentField, 0, row);
		mainContentGrid.addComponent(vrednostField, 1, row);
		mainContentGrid.addComponent(userKreiranjaField, 2, row);
		mainContentGrid.addComponent(dateSentField, 3, row);
		return mainContentGrid;
	}

	private HorizontalLayout getPayerLayout() {
		// Unlike the header fields, the supplier field is created through the non-disabled call,
		// with a fixed width of 111 points.
		Component payerField = purchaseOrderFieldCreator.createComponentByPropertyID("supplier");
		payerField.setWidth(111, Sizeable.Unit.POINTS);
		// The link posts ShowOwnerSearchViewEvent with sender id "PAYER_SEARCH_ID" on the
		// presenter bus, so a handler can tell which search was asked for.
		payerSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), 
				new OwnerEvents.ShowOwnerSearchViewEvent("PAYER_SEARCH_ID"));
		HorizontalLayout payerLayout = new HorizontalLayout();
		payerLayout.setSpacing(true);
		payerLayout.addComponents(payerField, payerSearchButton);
		// Bottom alignment puts the button level with the field's input box rather than with its
		// caption.
		payerLayout.setComponentAlignment(payerSearchButton, Alignment.BOTTOM_LEFT);
		return payerLayout;
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		// Unlike the other message methods, this shows a Vaadin tray notification directly instead
		// of going through the window manager.
		Notification.show(message, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void showQuestion(String senderId, String message) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, message);
	}
	
	@Override
	public void showInfo(String message) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), message);
	}

	@Override
	public void closeView() {
		this.close();
	}

	@Override
	public void setWorkOrderTitle(String entiereTitle) {
		// HTML content mode renders any markup in the title. Each call appends another label at
		// the end of the layout, so calling twice shows two titles.
		Label titleLabel = new Label(entiereTitle);
		titleLabel.setContentMode(ContentMode.HTML);
		getProxy().getStyleGenerator().addStyle(CommonStyleType.FONT_SIZE_LARGE, titleLabel);
		getLayout().addComponent(titleLabel);
	}

	@Override
	public void setFormBackgroundColor(CommonStyleType commonStyleType) {
		// Removing both light blue and light orange first leaves at most one of them on the grid,
		// so repeated calls switch the colour instead of stacking it. Needs init to have built the
		// grid.
		getProxy().getStyleGenerator().removeStyle(mainContentGrid, 
				CommonStyleType.BACKGROUND_COLOR_LIGHT_BLUE, CommonStyleType.BACKGROUND_COLOR_LIGHT_ORANGE);                                
		getProxy().getStyleGenerator().addStyle(mainContentGrid, commonStyleType);
	}

	@Override
	public PurchaseDetailTablePresenter addDetailTable(ProxyData proxy, VPurchaseDetail purchaseDetailFilterData) {
		// The table view gets a bus of its own, separate from the form's presenter bus. The table
		// presenter is given both buses.
		EventBus localEventBus = new EventBus();
		purchaseDetailTableViewImpl = new PurchaseDetailTableViewImpl(localEventBus, getProxy());
		PurchaseDetailTablePresenter serviceTablePresenter =
				new PurchaseDetailTablePresenter(getPresenterEventBus(), localEventBus, proxy,
						purchaseDetailTableViewImpl, purchaseDetailFilterData);
		
		VerticalLayout footerLayout = new VerticalLayout();
		
		HorizontalLayout tableFooterLayout = new HorizontalLayout();
		tableFooterLayout.setSpacing(true);
		// Insert and edit post on the form's presenter bus, not on the table's local bus.
		// setInsertMaterialButtonVisible needs this method to have run, because the button is
		// created only here.
		insertMaterialButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("INSERT_V"), 
				new PurchaseOrderEvents.InsertPurchaseDetailEvent());
		editMaterialButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V"), 
				new PurchaseOrderEvents.EditPurchaseDetailEvent());
		tableFooterLayout.addComponents(insertMaterialButton, editMaterialButton);
		
		footerLayout.addComponents(tableFooterLayout);
		
		// The footer with the insert and edit buttons sits in the table's paging bar, ahead of the
		// navigation controls.
		purchaseDetailTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(footerLayout);
		// The grid's index plus one places the table directly below the header, in front of
		// anything added after the grid, such as the button bar or a title.
		getLayout().addComponent(purchaseDetailTableViewImpl.getLazyCustomTable(), 
				getLayout().getComponentIndex(mainContentGrid) + 1);
		return serviceTablePresenter;
	}

	@Override
	public void addButtons() {
		// Each button carries the event it posts on the presenter bus when clicked, and its
		// caption comes from a translation key.
		createPurchaseOrderButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_V"), 
				new PurchaseOrderEvents.SavePurchaseOrderEvent());
		finishPurchaseOrderButton = new CloseButton(getPresenterEventBus(), getProxy().getTranslation("FINISH_V"), 
				new PurchaseOrderEvents.FinishPurchaseOrderEvent());
		reopenPurchaseOrderButton = new BackButton(getPresenterEventBus(), getProxy().getTranslation("REOPEN_V"), 
				new PurchaseOrderEvents.ReopenPurchaseOrderEvent());
		reversePurchaseOrderButton = new ReversalButton(getPresenterEventBus(), getProxy().getTranslation("REVERSAL_NS"), 
				new PurchaseOrderEvents.ReversePurchaseOrderEvent());
		purchaseOrderReportButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_DOCUMENT"), 
				new PurchaseOrderEvents.PrintPurchaseOrderEvent());

		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// All five buttons are anchored after the common cancel button; CommonButtonsLayout
		// decides their final order.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, createPurchaseOrderButton);
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, purchaseOrderReportButton);
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, finishPurchaseOrderButton);
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, reopenPurchaseOrderButton);
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, reversePurchaseOrderButton);

		// The barcode field is created editable and without a caption, then put first in the
		// wrapper row. The cast requires the creator to return a TextField for this property.
		TextField barcodeField = (TextField) purchaseOrderFieldCreator.createComponentByPropertyID("barcode");
		barcodeField.setCaption(null);
		
		commonButtonsLayout.getWrapperLayout().addComponent(barcodeField, 0);
		// The buttons layout gets ratio 10 and the barcode field keeps the default 0, so the
		// buttons layout takes all the spare width of the wrapper.
		commonButtonsLayout.getWrapperLayout().setExpandRatio(commonButtonsLayout.getButtonsLayout(), 10);
		
		getLayout().addComponent(commonButtonsLayout);
	}
	
	@Override
	public void setPurchaseOrderReportButtonCaption(String caption) {
		purchaseOrderReportButton.setCaption(caption);
	}

	@Override
	public void setFieldInputRequiredById(String propertyId) {
		// Requires propertyId to be bound in the form. Unlike the enable and visible setters, this
		// one does no null check.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(purchaseOrderForm.getField(propertyId));
	}
	
	@Override
	public void setFieldEnabledById(String propertyId, boolean enabled) {
		Field<?> field = purchaseOrderForm.getField(propertyId);
		// An unknown property id makes getField return null, and the call is then silently
		// ignored.
		if(Objects.nonNull(field)) {
			field.setEnabled(enabled);
		}
	}

	@Override
	public void setPayerSearchButtonEnabled(boolean enabled) {
		payerSearchButton.setEnabled(enabled);
	}

	@Override
	public void setCancelButtonVisible(boolean visible) {
		// Cancel and confirm are the common buttons created inside CommonButtonsLayout. Both
		// setters need addButtons to have run.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CANCEL).setVisible(visible);
	}

	@Override
	public void setConfirmButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(visible);
	}

	@Override
	public void setCreatePurchaseOrderButtonVisible(boolean visible) {
		createPurchaseOrderButton.setVisible(visible);
	}

	@Override
	public void setInsertMaterialButtonVisible(boolean visible) {
		insertMaterialButton.setVisible(visible);
	}

	@Override
	public void setFinishPurchaseOrderButtonVisible(boolean visible) {
		finishPurchaseOrderButton.setVisible(visible);
	}

	@Override
	public void setReopenPurchaseOrderButtonVisible(boolean visible) {
		reopenPurchaseOrderButton.setVisible(visible);
	}

	@Override
	public void setReversePurchaseOrderButtonVisible(boolean visible) {
		reversePurchaseOrderButton.setVisible(visible);
	}

	@Override
	public void setShowWorkOrderReportsButtonVisible(boolean visible) {
		showWorkOrderReportsButton.setVisible(visible);
	}
	
	@Override
	public void setPurchaseOrderReportButtonVisible(boolean visible) {
		purchaseOrderReportButton.setVisible(visible);
	}

	@Override
	public boolean isDetailsTableVisible() {
		// False before addDetailTable has run, even if the presenter asks early.
		if(purchaseDetailTableViewImpl != null && purchaseDetailTableViewImpl.getLazyCustomTable().isVisible()) {
			return true;
		}
		return false;
	}

	@Override
	public void setFieldVisibleById(String propertyId, boolean visible) {
		Field<?> field = purchaseOrderForm.getField(propertyId);
		if(Objects.nonNull(field)) {
			field.setVisible(visible);
		}
	}

	@Override
	public void setPayerSearchButtonVisible(boolean visible) {
		payerSearchButton.setVisible(visible);
	}

	/**
	 * The field bound to propertyId must exist and be a TextField, or the cast or the call fails.
	 */
	@Override
	public void setTextFieldValueById(String propertyId, String value) {
		((TextField) purchaseOrderForm.getField(propertyId)).setValue(value);
	}

	/**
	 * setConvertedValue passes the BigDecimal through the field's converter to get its text form,
	 * instead of setting a string directly.
	 */
	@Override
	public void setVrednostFieldValue(BigDecimal vrednost) {
		((TextField) purchaseOrderForm.getField("orderValue")).setConvertedValue(vrednost);
	}

	@Override
	public void setPayerFieldValue(String value) {
		((TextField) purchaseOrderForm.getField("supplier")).setValue(value);
	}

	@Override
	public void showOwnerSearchView(Kupci kupciFilterData) {
		// Keeps the returned window so that closeOwnerSearchView can close it later.
		ownerSearchView = getProxy().getViewShower().showOwnerSearchView(getPresenterEventBus(), kupciFilterData);
	}
	
	@Override
	public void closeOwnerSearchView() {
		if(ownerSearchView != null) {
			ownerSearchView.close();
		}
	}

	@Override
	public VesselOverviewPresenter showVesselOverviewView(VPlovila plovilaFilterData) {
		// This call and showPurchaseDetailFormView return the presenter built by the view shower,
		// so the caller can work with the opened window.
		return getProxy().getViewShower().showVesselOverviewView(getPresenterEventBus(), plovilaFilterData);
	}

	@Override
	public void showPurchaseOrderFormView(PurchaseOrder purchaseOrder) {
		getProxy().getViewShower().showPurchaseOrderFormView(getPresenterEventBus(), purchaseOrder);
	}

	@Override
	public PurchaseDetailFormPresenter showPurchaseDetailFormView(PurchaseDetail purchaseDetailForFilling) {
		return getProxy().getViewShower().showPurchaseDetailFormView(getPresenterEventBus(), purchaseDetailForFilling);
	}
	
	@Override
	public void showPurchaseDetailQuickOptionsView(VPurchaseDetail purchaseDetailSelected) {
		getProxy().getViewShower().showPurchaseDetailQuickOptionsView(getPresenterEventBus(), purchaseDetailSelected);
	}

	@Override
	public void showWarehouseArticleManagerView(VSArtikli filterData) {
		getProxy().getViewShower().showWarehouseArticleManagerView(getPresenterEventBus(), filterData);
	}

	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShower().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}
}
