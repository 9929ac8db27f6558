/*
 * Adds the buttons and secondary windows of the manager screen to the search window. initView puts
 * an online-refresh button and an import button into the table's page navigation bar, then appends
 * a common buttons row to the window content. Each show method delegates to the proxy's window
 * manager or view shower. Apart from the plain notification, each passes the presenter bus, so the
 * opened window reports back to this view's presenter. addAttachmentTable from the superclass must
 * run before initView, because initView reaches the table through getWorkAttachmentTableView.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import java.math.BigDecimal;

import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.entities.NndataImport;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.DataImportEvents;
import si.galsavo.webcommon.uiutils.button.RefreshButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * The meter search window for the counter inventory: the refresh and import buttons in the table's
 * navigation bar and the confirm buttons below the table.
 */
public class WorkAttachmentManagerViewImpl extends WorkAttachmentSearchViewImpl implements WorkAttachmentManagerView {

	/**
	 * Null until initView creates it, so setRefreshStatesOnlineButtonVisible must not be called
	 * earlier.
	 */
	private RefreshButton refreshStatesOnlineButton;
	/**
	 * Null until initView, which is the precondition of setConfirmButtonEnabled.
	 */
	private CommonButtonsLayout commonButtonsLayout;

	public WorkAttachmentManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		// Registered in the constructor, so context clicks work whether or not initView has run
		// yet.
		addContextClickListener();
	}

	@Override
	public void initView() {
		// Given the presenter bus and a RefreshAttachmentsStateOnlineEvent. It is kept in a field
		// so that the presenter can hide it later.
		refreshStatesOnlineButton = new RefreshButton(getPresenterEventBus(), getProxy().getTranslation("REFRESH_V"),
				new AttachmentEvents.RefreshAttachmentsStateOnlineEvent());
		// Kept local because nothing changes it afterwards. Its
		// ShowSpreadsheetDataImportFormViewEvent can be answered by the presenter with
		// showSpreadsheetDataImportFormView.
		TableButton importReadingsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("IMPORT_DATA"),
				new DataImportEvents.ShowSpreadsheetDataImportFormViewEvent());
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		buttonsLayout.addComponents(refreshStatesOnlineButton, importReadingsButton);
		// Throws if addAttachmentTable has not run yet, because getWorkAttachmentTableView is
		// still null then.
		getWorkAttachmentTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);

		// Appended after whatever the content already holds. With the filter, the search buttons
		// and the table added before, this row ends up below the table.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(commonButtonsLayout);
	}

	@Override
	public void setConfirmButtonEnabled(boolean enabled) {
		commonButtonsLayout.getConfirmButton().setEnabled(enabled);
	}

	@Override
	public void setRefreshStatesOnlineButtonVisible(boolean visible) {
		refreshStatesOnlineButton.setVisible(visible);
	}

	@Override
	public void refreshTable() {
		// Asks the inner table to rebuild its cached rows, so that changed row values are drawn
		// again.
		getWorkAttachmentTableView().getLazyCustomTable().getCustomTable().refreshRowCache();
	}

	@Override
	public void showWarning(String warning) {
		// The presenter bus lets the warning window post back to this view's presenter;
		// showNotification below has no such channel.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showInfo(String info) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), info);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void showContextClickOptionsView() {
		// Every opener from here on passes the presenter bus first, followed by its own arguments
		// unchanged.
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}

	@Override
	public void showTableColumnOptionsView(String columnId, FieldType fieldType) {
		getProxy().getViewShower().showTableColumnOptionsView(getPresenterEventBus(), columnId, fieldType);
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showWorkAttachmentClickOptionsView(VNnpriklj attachment) {
		getProxy().getViewShower().showWorkAttachmentClickOptionsView(getPresenterEventBus(), attachment);
	}

	@Override
	public void showSimpleNumberFormView(String inputId, String formCaption, String numberFieldCaption, BigDecimal initialValue) {
		getProxy().getViewShower().showSimpleNumberFormView(getPresenterEventBus(), inputId, formCaption, numberFieldCaption, initialValue);
	}

	@Override
	public void showSpreadsheetDataImportFormView(NndataImport.DataImportType dataImportType) {
		getProxy().getViewShower().showSpreadsheetDataImportFormView(getPresenterEventBus(), dataImportType);
	}
}
