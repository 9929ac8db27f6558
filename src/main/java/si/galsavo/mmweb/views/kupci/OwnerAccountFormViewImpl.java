/*
 * Vaadin window that implements the form. init binds the entity to a BeanFieldGroup and creates
 * each field through a FieldCreator, which also gets the option lists and the presenter event bus.
 * The fields go into a two-column grid with a checkbox footer, followed by Cancel, Delete and
 * Confirm buttons. The authorization button and the common buttons are built with the presenter
 * bus, and the presenter calls back the setters here. Every setter depends on components created
 * in init, so calling one earlier fails on a null field.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerAccountEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class OwnerAccountFormViewImpl extends BaseViewWindowImpl implements OwnerAccountFormView {
	
	/**
	 * Binds the entity's properties to fields; the setters look fields up here by property name.
	 */
	private BeanFieldGroup<RacuniKupcev> racuniKupcevForm;
	private FieldCreator<RacuniKupcev> racuniKupcevFieldCreator;
	
	/**
	 * Kept so the presenter can hide the footer as a whole and so the authorization button can be
	 * replaced inside it.
	 */
	private GridLayout footerLayout;
	private CustomCheckBox preferredField;
	private CustomCheckBox subleaseField;
	private CustomCheckBox directDebitField;
	private NormalButton directDebitAuthButton;
	
	private CommonButtonsLayout commonButtonsLayout;
	
	public OwnerAccountFormViewImpl(EventBus presenterEventBus,	ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(RacuniKupcev racuniKupcev, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(racuniKupcev, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(RacuniKupcev racuniKupcev, Map<String, ListDataSource<?>> dataSourceMap) {
		racuniKupcevForm = getProxy().getWebUtilityManager().createFormForBean(RacuniKupcev.class, racuniKupcev);
		racuniKupcevFieldCreator = new FieldCreator<RacuniKupcev>(RacuniKupcev.class, racuniKupcevForm, dataSourceMap, getPresenterEventBus(), racuniKupcev, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// The grid is 2 columns by 7 rows, and six rows are used: idCards alone, stRacuna and opis
		// each spanning both columns, banka with bankAbbreviation, bic with account, then the
		// footer across both columns.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 7, getProxy().getStyleGenerator());
		Component idCardsField = racuniKupcevFieldCreator.createComponentByPropertyID("idCards");
		Component stRacunaField = racuniKupcevFieldCreator.createComponentByPropertyID("stRacuna"); stRacunaField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component opisField = racuniKupcevFieldCreator.createComponentByPropertyID("opis"); opisField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component bankaField = racuniKupcevFieldCreator.createComponentByPropertyID("banka");
		Component bankAbbreviationField = racuniKupcevFieldCreator.createComponentByPropertyID("bankAbbreviation");
		Component bicField = racuniKupcevFieldCreator.createComponentByPropertyID("bic");
		// account has no visibility setter, so it shows in every mode.
		Component accountField = racuniKupcevFieldCreator.createComponentByPropertyID("account");
		footerLayout = createFooterLayout();
		
		int row = 0;
		contentGrid.addComponent(idCardsField, 0, row); row++;
		contentGrid.addComponent(stRacunaField, 0, row, 1, row); row++;
		contentGrid.addComponent(opisField, 0, row, 1, row); row++;
		contentGrid.addComponent(bankaField, 0, row); contentGrid.addComponent(bankAbbreviationField, 1, row); row++;
		contentGrid.addComponent(bicField, 0, row); contentGrid.addComponent(accountField, 1, row); row++;
		contentGrid.addComponent(footerLayout, 0, row, 1, row);
		
		// The buttons are built with the presenter bus; the presenter subscribes to the cancel,
		// delete and confirm click events.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(),
				CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	private GridLayout createFooterLayout() {
		// Footer layout 2 by 2: preferred and directDebit on the first row, sublease and the
		// authorization button on the second.
		GridLayout checkBoxLayout = new GridLayout(2, 2);
		checkBoxLayout.setSpacing(true);
		// The casts rely on FieldCreator returning a CustomCheckBox for these properties. The
		// references are kept for the enabled and visibility setters.
		preferredField = (CustomCheckBox) racuniKupcevFieldCreator.createComponentByPropertyID("preferred");
		subleaseField = (CustomCheckBox) racuniKupcevFieldCreator.createComponentByPropertyID("sublease");
		directDebitField = (CustomCheckBox) racuniKupcevFieldCreator.createComponentByPropertyID("directDebit");
		// Built with a DirectDebitAuthorizationEvent and the presenter bus; the presenter handles
		// that event by saving and then opening the authorization form.
		directDebitAuthButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("DIRECT_DEBIT_AUTHORIZATION"), new OwnerAccountEvents.DirectDebitAuthorizationEvent());
		directDebitAuthButton.setWidth(130, Sizeable.Unit.POINTS);
		
		int row = 0;
		checkBoxLayout.addComponent(preferredField, 0, row); checkBoxLayout.addComponent(directDebitField, 1, row);
		row++;
		checkBoxLayout.addComponent(subleaseField, 0, row); checkBoxLayout.addComponent(directDebitAuthButton, 1, row);
		return checkBoxLayout;
	}

	@Override
	public void showInfo(String info) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), info);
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
	public void showQuestion(String senderId, String question, FileByteData fileByteData) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question, fileByteData);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void replaceDirectDebitAuthButtonWithField() {
		// A disabled checkbox for directDebitAuth takes the button's cell in the footer.
		// Afterwards directDebitAuthButton refers to a button that is no longer in the layout.
		CustomCheckBox directDebitAuthField = 
				((CustomCheckBox) racuniKupcevFieldCreator.createDisabledComponentByPropertyID("directDebitAuth"));
		footerLayout.replaceComponent(directDebitAuthButton, directDebitAuthField);
	}
	
	@Override
	public void setStRacunaFieldInputRequired() {
		// Looks up the bound field by property name and marks it required.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(racuniKupcevForm.getField("stRacuna"));
	}
	
	@Override
	public void setOpisFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(racuniKupcevForm.getField("opis"));
	}
	
	@Override
	public void setBankaFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(racuniKupcevForm.getField("banka"));
	}
	
	@Override
	public void setSubleaseFieldEnabled(boolean enabled) {
		subleaseField.setEnabled(enabled);
	}
	
	@Override
	public void setDirectDebitFieldEnabled(boolean enabled) {
		directDebitField.setEnabled(enabled);
	}
	
	@Override
	public void setDeleteButtonEnabled(boolean enabled) {
		// The delete button is found by its type in the common buttons layout.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(enabled);
	}
	
	/**
	 * Works only for fields that are a BasicCheckBox; any other field type fails the cast.
	 */
	@Override
	public void setCheckboxFieldValueById(String id, Boolean value) {
		((BasicCheckBox) racuniKupcevForm.getField(id)).setValue(value);
	}
	
	@Override
	public void setIdCardsFieldVisible(boolean visible) {
		racuniKupcevForm.getField("idCards").setVisible(visible);
	}
	
	@Override
	public void setStRacunaFieldVisible(boolean visible) {
		racuniKupcevForm.getField("stRacuna").setVisible(visible);
	}
	
	@Override
	public void setOpisFieldVisible(boolean visible) {
		racuniKupcevForm.getField("opis").setVisible(visible);
	}
	
	@Override
	public void setBankaFieldVisible(boolean visible) {
		racuniKupcevForm.getField("banka").setVisible(visible);
	}
	
	@Override
	public void setBankAbbreviationFieldVisible(boolean visible) {
		racuniKupcevForm.getField("bankAbbreviation").setVisible(visible);
	}
	
	@Override
	public void setBicFieldVisible(boolean visible) {
		racuniKupcevForm.getField("bic").setVisible(visible);
	}
	
	@Override
	public void setFooterLayoutVisible(boolean visible) {
		// Hiding the footer also hides preferred, sublease, direct debit and the authorization
		// button, whatever their own visibility.
		footerLayout.setVisible(visible);
	}
	
	@Override
	public void setPreferredFieldVisible(boolean visible) {
		preferredField.setVisible(visible);
	}
	
	@Override
	public void setSubleaseFieldVisible(boolean visible) {
		subleaseField.setVisible(visible);
	}
	
	@Override
	public void setDirectDebitFieldVisible(boolean visible) {
		directDebitField.setVisible(visible);
	}
	
	@Override
	public void setDirectDebitAuthButtonVisible(boolean visible) {
		directDebitAuthButton.setVisible(visible);
	}
	
	@Override
	public void setDeleteButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
	}
}
