/*
 * A mobile form over one RacuniKupcev record. init first binds a bean field group to the record
 * and builds a field creator on it. It then creates ten fields in a fixed order inside one
 * full-width vertical group and puts cancel, delete and confirm buttons in the navigation bar's
 * right slot. After that the presenter changes fields only by property id: it marks them required,
 * enables or hides them, and sets checkbox values. Messages go through the mobile window manager,
 * and closing navigates back.
 */
package si.galsavo.mmwebmobile.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.kupci.OwnerAccountFormView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.CommonButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class OwnerAccountFormViewImplMobile extends BaseViewNavigationImplMobile implements OwnerAccountFormView {

	/**
	 * Shared by every per-field setter below; it is null until init runs, so those setters require
	 * init first.
	 */
	private BeanFieldGroup<RacuniKupcev> racuniKupcevForm;
	private FieldCreatorMobile<RacuniKupcev> racuniKupcevFieldCreator;
	
	/**
	 * Created in initLayout; setDeleteButtonEnabled and setDeleteButtonVisible depend on it.
	 */
	private CommonButtonsLayoutMobile commonButtonsLayout;
	
	public OwnerAccountFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(RacuniKupcev racuniKupcev, Map<String, ListDataSource<?>> dataSourceMap) {
		// The order matters: initLayout builds its fields through racuniKupcevFieldCreator, which
		// needs racuniKupcevForm.
		initFormsAndFieldCreators(racuniKupcev, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(RacuniKupcev racuniKupcev, Map<String, ListDataSource<?>> dataSourceMap) {
		racuniKupcevForm = getProxy().getWebUtilityManager().createFormForBean(RacuniKupcev.class, racuniKupcev);
		racuniKupcevFieldCreator = new FieldCreatorMobile<>(RacuniKupcev.class, racuniKupcevForm, dataSourceMap,
				getPresenterEventBus(), racuniKupcev, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		
		// Each field is created by property id through the creator bound to racuniKupcevForm,
		// which is where the getField lookups later find it.
		Component idCardsField = racuniKupcevFieldCreator.createComponentByPropertyID("idCards");
		Component stRacunaField = racuniKupcevFieldCreator.createComponentByPropertyID("stRacuna");
		Component opisField = racuniKupcevFieldCreator.createComponentByPropertyID("opis");
		Component bankaField = racuniKupcevFieldCreator.createComponentByPropertyID("banka");
		Component bankAbbreviationField = racuniKupcevFieldCreator.createComponentByPropertyID("bankAbbreviation");
		Component bicField = racuniKupcevFieldCreator.createComponentByPropertyID("bic");
		Component preferredField = racuniKupcevFieldCreator.createComponentByPropertyID("preferred");
		Component subleaseField = racuniKupcevFieldCreator.createComponentByPropertyID("sublease");
		Component directDebitField = racuniKupcevFieldCreator.createComponentByPropertyID("directDebit");
		Component directDebitAuthField = racuniKupcevFieldCreator.createComponentByPropertyID("directDebitAuth");
		
		// The order of this argument list is the top-to-bottom order of the fields on screen.
		contentGroup.addComponents(idCardsField, stRacunaField, opisField, bankaField, bankAbbreviationField,
				bicField, preferredField, subleaseField, directDebitField, directDebitAuthField);
		getLayout().addComponents(contentGroup);
		
		// Three buttons are created, and the delete button is later found by its type, not by its
		// position.
		commonButtonsLayout = new CommonButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale(), 
				CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
		setRightComponent(commonButtonsLayout);
	}
	
	@Override
	public void showInfo(String info) {
		// The info, warning, error and question dialogs all receive the presenter bus;
		// showNotification below does not.
		getProxy().getWindowManagerMobile().showInfo(getPresenterEventBus(), info);
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManagerMobile().showNotification(notification);
	}
	
	@Override
	public void showQuestion(String senderId, String msg, FileByteData fileByteData) {
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), senderId, msg, fileByteData);
	}
	
	@Override
	public void closeView() {
		// The form is a page in the navigation stack, so closing it means navigating back instead
		// of closing a window.
		getProxy().getNavigationViewManager().navigateBack();
	}
	
	@Override
	public void replaceDirectDebitAuthButtonWithField() { }
	
	@Override
	public void setStRacunaFieldInputRequired() {
		// Only stRacuna, opis and banka have setters that mark them required; the utility manager
		// applies the marking to the bound field.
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
		// Enabling applies to the bound field only; the field stays visible either way.
		racuniKupcevForm.getField("sublease").setEnabled(enabled);
	}
	
	@Override
	public void setDirectDebitFieldEnabled(boolean enabled) {
		racuniKupcevForm.getField("directDebit").setEnabled(enabled);
	}
	
	@Override
	public void setDeleteButtonEnabled(boolean isEnabled) {
		// The delete button is looked up by type on each call, through the layout built in
		// initLayout.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(isEnabled);
	}
	
	@Override
	public void setCheckboxFieldValueById(String fieldId, Boolean value) {
		((BasicNativeSelect) racuniKupcevForm.getField(fieldId)).setValue(value);
	}
	
	@Override
	public void setIdCardsFieldVisible(boolean isVisible) {
		// Each visibility setter targets one fixed property id of racuniKupcevForm.
		racuniKupcevForm.getField("idCards").setVisible(isVisible);
	}
	
	@Override
	public void setStRacunaFieldVisible(boolean isVisible) {
		racuniKupcevForm.getField("stRacuna").setVisible(isVisible);
	}
	
	@Override
	public void setOpisFieldVisible(boolean isVisible) {
		racuniKupcevForm.getField("opis").setVisible(isVisible);
	}
	
	@Override
	public void setBankaFieldVisible(boolean isVisible) {
		racuniKupcevForm.getField("banka").setVisible(isVisible);
	}
	
	@Override
	public void setBankAbbreviationFieldVisible(boolean isVisible) {
		racuniKupcevForm.getField("bankAbbreviation").setVisible(isVisible);
	}
	
	@Override
	public void setBicFieldVisible(boolean isVisible) {
		racuniKupcevForm.getField("bic").setVisible(isVisible);
	}
	
	@Override
	public void setFooterLayoutVisible(boolean isVisible) { }
	
	@Override
	public void setPreferredFieldVisible(boolean isVisible) {
		racuniKupcevForm.getField("preferred").setVisible(isVisible);
	}
	
	@Override
	public void setSubleaseFieldVisible(boolean isVisible) {
		racuniKupcevForm.getField("sublease").setVisible(isVisible);
	}
	
	@Override
	public void setDirectDebitFieldVisible(boolean isVisible) {
		racuniKupcevForm.getField("directDebit").setVisible(isVisible);
	}
	
	@Override
	public void setDirectDebitAuthButtonVisible(boolean isVisible) { }
	
	@Override
	public void setDeleteButtonVisible(boolean isVisible) {
		// This hides the delete button but leaves cancel and confirm in the right slot.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(isVisible);
	}
}
