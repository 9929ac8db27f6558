/*
 * Edits one correspondence record on a mobile screen. The constructor puts a common buttons bar in
 * the navigation bar, and that bar is wired to the presenter's event bus. The presenter must then
 * call init, which binds a bean field group to the record, builds a field creator over that group,
 * and lays out eleven fields in one vertical group. The later setters look fields up by property
 * id in that group, so they depend on init having run. Messages go to the mobile window manager,
 * and closing navigates back one step.
 */
package si.galsavo.mmwebmobile.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.KupciCorrespondence;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.kupci.OwnerCorrespondenceFormView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webmobilecommon.uiutils.common.CommonButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class OwnerCorrespondenceFormViewImplMobile extends BaseViewNavigationImplMobile implements OwnerCorrespondenceFormView {

	/**
	 * Created in init and bound to the record passed there; the field-level setters below read
	 * fields from it by property id.
	 */
	private BeanFieldGroup<KupciCorrespondence> kupciCorrespondenceForm;
	private FieldCreatorMobile<KupciCorrespondence> kupciCorrespondenceFieldCreator;
	
	private CommonButtonsLayoutMobile commonButtonsLayout;
	
	public OwnerCorrespondenceFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// Built before init so the navigation bar already shows the buttons; it shares the
		// presenter's event bus, so button events reach the presenter.
		commonButtonsLayout = new CommonButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		setRightComponent(commonButtonsLayout);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(KupciCorrespondence kupciCorrespondence, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(kupciCorrespondence, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(KupciCorrespondence kupciCorrespondence, 
			Map<String, ListDataSource<?>> dataSourceMap) {
		// The field creator below is handed this same group, so the fields it makes can later be
		// found through kupciCorrespondenceForm.getField.
		kupciCorrespondenceForm = getProxy().getWebUtilityManager().createFormForBean(KupciCorrespondence.class, kupciCorrespondence);
		kupciCorrespondenceFieldCreator = new FieldCreatorMobile<KupciCorrespondence>(KupciCorrespondence.class, kupciCorrespondenceForm, 
				dataSourceMap, getPresenterEventBus(), kupciCorrespondence, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100, Unit.PERCENTAGE);
		
		// Each field is created here, but the add call below fixes the order on screen, not the
		// order of these lines.
		Component vrstaCorrField = kupciCorrespondenceFieldCreator.createComponentByPropertyID("vrstaCorr", true);
		Component companyNameField = kupciCorrespondenceFieldCreator.createComponentByPropertyID("companyName", true);
		Component naslovField = kupciCorrespondenceFieldCreator.createComponentByPropertyID("naslov", true);
		// Only the address field gets a fixed height of 50 points; the other fields keep their
		// default height.
		naslovField.setHeight(50, Unit.POINTS);
		Component postaField = kupciCorrespondenceFieldCreator.createComponentByPropertyID("posta", true);
		Component krajField = kupciCorrespondenceFieldCreator.createComponentByPropertyID("kraj", true);
		Component stateField = kupciCorrespondenceFieldCreator.createComponentByPropertyID("state", true);
		Component phoneField = kupciCorrespondenceFieldCreator.createComponentByPropertyID("phone", true);
		Component emailField = kupciCorrespondenceFieldCreator.createComponentByPropertyID("email", true);
		Component ndrzavaField = kupciCorrespondenceFieldCreator.createComponentByPropertyID("ndrzava", true);
		Component preferredField = kupciCorrespondenceFieldCreator.createComponentByPropertyID("preferred", true);
		Component aktField = kupciCorrespondenceFieldCreator.createComponentByPropertyID("akt", true);
		
		// The on-screen order differs from the creation order above: ndrzava is placed right after
		// state and before phone.
		contentGroup.addComponents(vrstaCorrField, companyNameField, naslovField, postaField, krajField, 
				stateField, ndrzavaField, phoneField, emailField, preferredField, aktField);
		
		getLayout().addComponents(contentGroup);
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
		// Unlike warnings and errors, notifications skip the window manager and use a Vaadin tray
		// notification directly.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void setVrstaCorrFieldInputRequired() {
		// Reads the field back from the bound group, so it needs init to have run and the
		// vrstaCorr field to have been created.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(kupciCorrespondenceForm.getField("vrstaCorr"));
	}

	@Override
	public void setNaslovFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(kupciCorrespondenceForm.getField("naslov"));
	}

	@Override
	public void setVrstaCorrFieldEnabled(boolean enabled) {
		kupciCorrespondenceForm.getField("vrstaCorr").setEnabled(enabled);
	}

}
