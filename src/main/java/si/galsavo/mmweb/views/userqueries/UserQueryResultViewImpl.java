/*
 * Shows the query result in a resizable window holding a lazy table and two e-mail buttons, and
 * implements the view calls as plain delegations. Table calls go to the table's inner custom
 * table. Warnings and errors go to the window manager, and every other view is opened through the
 * proxy's view shower. Each delegated call passes the presenter event bus. addResultTable must run
 * first, because the table and both buttons are created only there.
 */
package si.galsavo.mmweb.views.userqueries;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.Null;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.utils.data.IdData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.MailChimpEvents;
import si.galsavo.mmweb.events.main.OwnerEmailEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.LazyCustomTable;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.utils.base.TablePropertyParams;

public class UserQueryResultViewImpl extends BaseViewWindowImpl implements UserQueryResultView{

	/**
	 * Null when the window is first built; set in addResultTable.
	 */
	private LazyCustomTable<Null> resultTable;
	
	private EmailButton sendToMailchimpButton;
	private EmailButton sendEmailButton;
	
	public UserQueryResultViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		// Called after the superclass constructor, so this setting applies to this window.
		setResizable(true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(SqlScripts sqlScriptsFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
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
	public void addResultTable(ProxyData proxyData, Map<String, TablePropertyParams> tablePropertyParamsMap) {
		// Column definitions come from the presenter's map, so column order and visibility follow
		// the query's columns.
		resultTable = new LazyCustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), Null.class, null, 30, null, tablePropertyParamsMap);
		getLayout().addComponent(resultTable);
		
		resultTable.addExportTableDataButton();
		
		// Must run after resultTable is assigned, because the buttons are added to that table's
		// page navigation component.
		addButtonsToTable();
	}
	
	/**
	 * Each button gets the presenter bus and the event the presenter subscribes to:
	 * SyncContactsEvent for MailChimp and InsertOwnerEmailEvent for e-mail. The e-mail button is
	 * laid out before the MailChimp one.
	 */
	private void addButtonsToTable() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		sendToMailchimpButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_TO_MAILCHIMP"), 
				new MailChimpEvents.SyncContactsEvent());
		sendEmailButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_EMAIL"), 
				new OwnerEmailEvents.InsertOwnerEmailEvent());
		buttonsLayout.addComponents(sendEmailButton, sendToMailchimpButton);
		resultTable.getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout); 
	}

	@Override
	public void addItem(Object itemId) {
		// itemId is the presenter's Long record number, which later arrives back in table events.
		resultTable.getCustomTable().addItem(itemId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void addProperty(Object itemId, Object propertyId, Object value) {
		// The item must already have been added with addItem, or getItem returns null.
		Item item = resultTable.getCustomTable().getItem(itemId);
		@SuppressWarnings("rawtypes")
		Property property = item.getItemProperty(propertyId);
		// A property id the table has no column for is skipped without error.
		if (property != null) {
			property.setValue(value);
		}
	}

	@Override
	public void removeAllItems() {
		// Empties the table; the presenter's rowsMap is left untouched.
		resultTable.getCustomTable().removeAllItems();
	}

	@Override
	public void updateTableProperties(Map<String, TablePropertyParams> tablePropertyParamsMap) {
		resultTable.getCustomTable().updateTableProperties(tablePropertyParamsMap);
	}
	
	@Override
	public void showFileDownloadView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileDownloadView(getPresenterEventBus(), fileByteData);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showOwnerInfoView(Kupci kupci) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), kupci);
	}

	@Override
	public void setSendEmailButtonEnabled(boolean enabled) {
		// Like the two setters below, this needs addButtonsToTable to have run, since the buttons
		// do not exist before it.
		sendEmailButton.setEnabled(enabled);
		
	}
	
	@Override
	public void setSendEmailButtonVisible(boolean visible) {
		sendEmailButton.setVisible(visible);
		
	}
	
	@Override
	public void setSendToMailchimpButtonVisible(boolean visible) {
		sendToMailchimpButton.setVisible(visible);
		
	}

	@Override
	public void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, boolean createdByTemplate, List<Long> idKupciList) {
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), email, emailAttachments, createdByTemplate, true, idKupciList);
	}

	@Override
	public void showSendToMailchimpFormView(List<Long> idKupciList) {
		getProxy().getViewShower().showMailChimpSyncContactsFormView(getPresenterEventBus(), idKupciList);
	}

	@Override
	public void showUserQueryQuickOptionsView(IdData idData, List<Long> idSaldkontList) {
		// The menu is opened on the presenter bus, the same bus the presenter's UserQueryEvents
		// handlers listen on.
		getProxy().getViewShower().showUserQueryQuickOptionsView(getPresenterEventBus(), idData, idSaldkontList);
	}

	@Override
	public void showSaldkontManagerView(VSaldkont saldkontFilterData) {
		getProxy().getViewShower().showSaldkontManagerView(getPresenterEventBus(), saldkontFilterData, false);
	}

	@Override
	public void showServiceFormView(MStoritve mStoritve) {
		getProxy().getViewShower().showServiceFormView(getPresenterEventBus(), mStoritve);
	}

	@Override
	public void showContractFormView(MPogodbe mPogodbe) {
		getProxy().getViewShower().showContractFormView(getPresenterEventBus(), mPogodbe);
	}
	
}
