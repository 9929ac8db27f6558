/*
 * Builds the extra parts of the owner balance manager on top of the search view: three send
 * buttons in the table's paging bar, a read-only row of debtor totals, and a checkbox column tied
 * to the presenter's selection list. The presenter drives it in a fixed order from its init:
 * initView first, then addBalanceDataForm only under the debtors filter, then the checkbox column
 * and its header, then the totals and the button visibility. Each show method passes the presenter
 * event bus to the proxy's view shower, together with the ids the presenter collected.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.utils.data.BalanceData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.MailChimpEvents;
import si.galsavo.mmweb.events.main.SmsEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.uiutils.button.SmsButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * Adds the send buttons, optional debtor totals and checkbox column to the owner balance search
 * view.
 */
public class OwnerBalanceManagerViewImpl extends OwnerBalanceSearchViewImpl implements OwnerBalanceManagerView {
	
	/**
	 * Null until addBalanceDataForm runs. createBalanceDataFieldCreator assigns it and builds the
	 * fields on it, and setBalanceDataFormItemDataSource later swaps its bean.
	 */
	private BeanFieldGroup<BalanceData> balanceDataForm;
	/**
	 * The three button fields are assigned only in initView, so the presenter's visibility setters
	 * would fail on null if initView had not run first. The e-mail and Mailchimp buttons are both
	 * EmailButton and differ only in caption and posted event.
	 */
	private EmailButton sendEmailButton;
	private EmailButton sendToMailchimpButton;
	private SmsButton sendSmsButton;

	/**
	 * No layout work happens here, because the presenter calls initView itself before it adds
	 * columns or sets visibility.
	 */
	public OwnerBalanceManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void initView() {
		// One spaced row holds all three buttons, so the presenter can hide any of them without
		// moving the others out of the row.
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Each button posts its event on the presenter bus, where the presenter handles it.
		// Visibility is set later by the presenter.
		sendEmailButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_EMAIL"), new EmailEvents.InsertEmailEvent());
		sendToMailchimpButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_TO_MAILCHIMP"), new MailChimpEvents.SyncContactsEvent());
		sendSmsButton = new SmsButton(getPresenterEventBus(), getProxy().getTranslation("SEND_SMS"), new SmsEvents.InsertSmsEvent());
		buttonsLayout.addComponents(sendEmailButton, sendToMailchimpButton, sendSmsButton);
		// The buttons sit in the table's paging bar, ahead of the page navigation.
		getOwnerBalanceTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void sendMobileRequestData(String requestDataJson) {}
	
	/**
	 * The totals row is appended to the base view's layout. The presenter calls this only under
	 * the debtors filter, so for other filters balanceDataForm stays null.
	 */
	@Override
	public void addBalanceDataForm() {
		HorizontalLayout balanceInfoLayout = createBalanceInfoLayout();
		getLayout().addComponent(balanceInfoLayout);
	}
	
	private HorizontalLayout createBalanceInfoLayout() {
		// The form is built with an empty BalanceData. Real totals arrive later through
		// setBalanceDataFormItemDataSource.
		FieldCreator<BalanceData> balanceDataFieldCreator = createBalanceDataFieldCreator(new BalanceData());
		// All four fields come from the one creator, so each is bound to the same balanceDataForm
		// by its property name.
		Component outstandingBalanceField = balanceDataFieldCreator.createDisabledComponentByPropertyID("outstandingBalance");
		// Each caption gets the translated SUM_NS suffix to mark the values as totals over the
		// debtors.
		outstandingBalanceField.setCaption(outstandingBalanceField.getCaption() + " (" + getProxy().getTranslation("SUM_NS") + ")");
		// For example, if a caption reads Balance and SUM_NS translates to sum, the caption
		// becomes Balance (sum).
		Component balanceField = balanceDataFieldCreator.createDisabledComponentByPropertyID("balance");
		balanceField.setCaption(balanceField.getCaption() + " (" + getProxy().getTranslation("SUM_NS") + ")");
		Component commercialBalanceField = balanceDataFieldCreator.createDisabledComponentByPropertyID("commercialBalance");
		commercialBalanceField.setCaption(commercialBalanceField.getCaption() + " (" + getProxy().getTranslation("SUM_NS") + ")");
		Component totalBalanceField = balanceDataFieldCreator.createDisabledComponentByPropertyID("totalBalance");
		totalBalanceField.setCaption(totalBalanceField.getCaption() + " (" + getProxy().getTranslation("SUM_NS") + ")");
		
		HorizontalLayout balanceLayout = new HorizontalLayout();
		balanceLayout.setSpacing(true);
		balanceLayout.addComponents(outstandingBalanceField, balanceField, commercialBalanceField, totalBalanceField);
		return balanceLayout;
	}
	
	private FieldCreator<BalanceData> createBalanceDataFieldCreator(BalanceData balanceSumData) {
		// balanceDataForm is assigned only here. setBalanceDataFormItemDataSource would fail on
		// null if addBalanceDataForm had not run.
		balanceDataForm = getProxy().getWebUtilityManager().createFormForBean(BalanceData.class, balanceSumData);
		// The creator gets the same bean and form that were just assigned, so its fields show
		// whatever bean the form holds later.
		return new FieldCreator<>(BalanceData.class, balanceDataForm, null,
				getPresenterEventBus(), balanceSumData, getProxy().getFieldCreatorProxyData());
	}
	
	@Override
	public void addTableCheckBoxExtraColumn(String propertyId, List<VKupciBalance> selectedOwnersList) {
		// The generator is given the presenter's own list object and bus. The presenter keeps that
		// list in step by handling the ColumnCheckBoxCheckedEvent posted on the bus.
		CheckBoxColumnGenerator<VKupciBalance> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedOwnersList);
		TableExtraColumn selectedExtraColumn = new TableExtraColumn(propertyId, checkBoxColumnGenerator);
		getOwnerBalanceTableView().getLazyCustomTable().getCustomTable().addExtraColumns(selectedExtraColumn);
	}
	
	@Override
	public void setTableHeaderCaption(String propertyId, String caption) {
		// The property id must match the one given to addTableCheckBoxExtraColumn. The presenter
		// uses it to show a checked or unchecked ballot box.
		getOwnerBalanceTableView().getLazyCustomTable().getCustomTable().setColumnHeader(propertyId, caption);
	}
	
	@Override
	public void setBalanceDataFormItemDataSource(BalanceData balanceSumData) {
		// Replacing the bean shows the new totals in the fields created in
		// createBalanceInfoLayout.
		balanceDataForm.setItemDataSource(balanceSumData);
		// The form is disabled again after every data source swap so the totals stay read-only.
		balanceDataForm.setEnabled(false);
	}
	
	@Override
	public void setSendEmailButtonVisible(boolean visible) {
		sendEmailButton.setVisible(visible);
	}
	
	@Override
	public void setSendSmsButtonVisible(boolean visible) {
		sendSmsButton.setVisible(visible);
	}
	
	@Override
	public void setSendToMailchimpButtonVisible(boolean visible) {
		sendToMailchimpButton.setVisible(visible);
	}
	
	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		// The presenter passes the vessel id from its filter, not from the clicked row.
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}
	
	@Override
	public void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, boolean createdByTemplate, List<Long> idKupciList) {
		// Here the fifth argument to the view shower is always true, whatever the caller passes.
		// The presenter sends an empty Email, null attachments and false for createdByTemplate.
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), email, emailAttachments, createdByTemplate, true, idKupciList);
	}
	
	@Override
	public void showSmsFormView(Sms sms, List<Long> idKupciList) {
		getProxy().getViewShower().showSmsFormView(getPresenterEventBus(), sms, idKupciList);
	}
	
	@Override
	public void showSendToMailchimpFormView(List<Long> idKupciList) {
		getProxy().getViewShower().showMailChimpSyncContactsFormView(getPresenterEventBus(), idKupciList);
	}
	
}
