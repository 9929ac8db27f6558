/*
 * Vaadin window that edits one Nuser through a BeanFieldGroup. init binds the bean, builds a
 * component for each property id in a fixed list and places the visible ones in a three-column
 * grid. It then adds a row of buttons, each given the presenter bus and a UserEvents event of its
 * own. The presenter shapes the form through the setters: it marks fields required, toggles fields
 * and buttons, and refills the location and area combo boxes. The form, grid and buttons exist
 * only after init, so every setter except setViewCaption must be called after it. Child views and
 * messages are handed to the proxy's view shower and window manager.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Nuserdep;
import si.galsavo.mm.entities.VNuser;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the settings of one user, the buttons of the user's signature, e-mail signature,
 * sub-users, locations, areas and departments, and the confirm and cancel buttons.
 */
public class UserFormViewImpl extends BaseViewWindowImpl implements UserFormView {

	/**
	 * Property ids in layout order; entry i pairs with fieldComponents entry i, which
	 * rearrangeFieldsBasedOnVisibility relies on. There are 19, so with every field visible the
	 * three-column grid fills six rows and the last field opens a seventh.
	 */
	private static final String[] PROPERTY_IDS = { Nuser.NUSER, Nuser.USER, Nuser.PLAIN_PASSWORD, Nuser.EMAIL, Nuser.GSM, Nuser.JOB_TITLE,
			Nuser.DAVCNA_ST, Nuser.N_BLAGAJNE, Nuser.COMPUTER_LOCATION, Nuser.ELECTRONIC_DEVICE, Nuser.CODE, Nuser.CURRENT_NNLOCATION_ID, Nuser.ID_WORKSTATION, Nuser.AREA_CODE, Nuser.FIRST_VIEW,
			Nuser.NOT_SENT_EMAILS_LOG, Nuser.MAIN_APPROVER, Nuser.AKT, Nuser.REQUIRE_MFA };

	private BeanFieldGroup<Nuser> userForm;
	private FieldCreator<Nuser> userFieldCreator;
	private GridLayout fieldsGrid;
	/**
	 * Components from FieldCreator, one per PROPERTY_IDS entry and in the same order; the grid is
	 * rebuilt from this list, while visibility is read from the bound fields.
	 */
	private List<Component> fieldComponents = new ArrayList<>();
	private NormalButton userSignatureButton;
	private NormalButton emailSignatureButton;
	private NormalButton subusersButton;
	private NormalButton userLocationsButton;
	private NormalButton userAreasButton;
	private NormalButton userDepartmentsButton;

	public UserFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Nuser user, Map<String, ListDataSource<?>> dataSources) {
		// The form is bound to the given user, and FieldCreator receives that same form and user,
		// so later getField lookups reach the fields it creates.
		userForm = getProxy().getWebUtilityManager().createFormForBean(Nuser.class, user);
		userFieldCreator = new FieldCreator<>(Nuser.class, userForm, dataSources, getPresenterEventBus(), user,
				getProxy().getFieldCreatorProxyData());
		// addComponent without coordinates takes the next free cell, left to right, and Vaadin
		// adds rows once the six are full.
		fieldsGrid = new GridLayout(3, 6);
		fieldsGrid.setSpacing(true);
		// Every property gets a component, hidden or not, so list indices stay aligned with
		// PROPERTY_IDS.
		for (String propertyId : PROPERTY_IDS) {
			fieldComponents.add(userFieldCreator.createComponentByPropertyID(propertyId));
		}
		// Needs fieldComponents filled; any later visibility change must be followed by another
		// call for the grid to match.
		rearrangeFieldsBasedOnVisibility();
		// Both signature buttons start with the same translated caption until the caption setters
		// change them.
		userSignatureButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("SIGNATURE_NS"),
				new UserEvents.ShowUserSignatureEvent());
		emailSignatureButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("SIGNATURE_NS"),
				new UserEvents.ShowEmailSignatureEvent());
		subusersButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("SUBUSER_NP"),
				new UserEvents.ShowSubuserManagerViewEvent());
		userLocationsButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("LOCATIONS_NP"),
				new UserEvents.ShowUserLocationViewEvent());
		userAreasButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("AREA_NS"), new UserEvents.ShowUserAreaViewEvent());
		userDepartmentsButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("DEPARTMENT_NP"),
				new UserEvents.ShowUserDepartmentViewEvent());
		// Button order here is the on-screen order; the areas and departments buttons are shown or
		// hidden together by setUserAreasButtonVisible.
		HorizontalLayout buttonsLayout = new HorizontalLayout(userSignatureButton, emailSignatureButton, subusersButton, userLocationsButton,
				userAreasButton, userDepartmentsButton);
		buttonsLayout.setSpacing(true);
		// Window content from top to bottom: field grid, button row, then the common button
		// layout.
		getLayout().addComponents(fieldsGrid, buttonsLayout, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showWarning(String warning) {
		// Warnings and errors pass the presenter bus to the window manager; plain notifications
		// below do not.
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
	public void setUserSignatureButtonCaption(String caption) {
		userSignatureButton.setCaption(caption);
	}

	@Override
	public void setEmailSignatureButtonCaption(String caption) {
		emailSignatureButton.setCaption(caption);
	}

	/**
	 * The four required-field setters look the field up by property id and need init to have bound
	 * the form.
	 */
	@Override
	public void setNuserFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(userForm.getField(Nuser.NUSER));
	}

	@Override
	public void setUserFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(userForm.getField(Nuser.USER));
	}

	@Override
	public void setPlainPasswordFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(userForm.getField(Nuser.PLAIN_PASSWORD));
	}

	@Override
	public void setCurrentNnlocationIdFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(userForm.getField(Nuser.CURRENT_NNLOCATION_ID));
	}

	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		// Unknown property ids, for which getField returns null, are ignored instead of throwing.
		Field<?> field = userForm.getField(fieldId);
		if (Objects.nonNull(field)) {
			field.setEnabled(enabled);
		}
	}

	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		Field<?> field = userForm.getField(fieldId);
		if (Objects.nonNull(field)) {
			// Only the flag changes; the field keeps its grid cell until
			// rearrangeFieldsBasedOnVisibility rebuilds the grid.
			field.setVisible(visible);
		}
	}

	/**
	 * NOT_SENT_EMAILS_LOG, MAIN_APPROVER, AKT and REQUIRE_MFA each have a named shortcut over
	 * setFieldVisibleById.
	 */
	@Override
	public void setNotSentEmailsLogFieldVisible(boolean visible) {
		setFieldVisibleById(Nuser.NOT_SENT_EMAILS_LOG, visible);
	}

	@Override
	public void setMainApproverFieldVisible(boolean visible) {
		setFieldVisibleById(Nuser.MAIN_APPROVER, visible);
	}

	@Override
	public void setAktFieldVisible(boolean visible) {
		setFieldVisibleById(Nuser.AKT, visible);
	}

	@Override
	public void setUserLocationsButtonVisible(boolean visible) {
		userLocationsButton.setVisible(visible);
	}

	@Override
	public void setUserAreasButtonVisible(boolean visible) {
		userAreasButton.setVisible(visible);
		// The interface has no setter of its own for departments, which follow the areas' rule.
		userDepartmentsButton.setVisible(visible);
	}

	@Override
	public void setUserSignatureButtonVisible(boolean visible) {
		userSignatureButton.setVisible(visible);
	}

	@Override
	public void setEmailSignatureButtonVisible(boolean visible) {
		emailSignatureButton.setVisible(visible);
	}

	@Override
	public void setSubusersButtonVisible(boolean visible) {
		subusersButton.setVisible(visible);
	}

	/**
	 * The visible fields are laid out again in their order, so hidden ones leave no gaps.
	 */
	@Override
	public void rearrangeFieldsBasedOnVisibility() {
		// Clearing first lets addComponent refill the grid from the first cell.
		fieldsGrid.removeAllComponents();
		for (int i = 0; i < PROPERTY_IDS.length; i++) {
			// Visibility is read from the bound field, and the component comes from the list at
			// the same index. Example: if NOT_SENT_EMAILS_LOG and MAIN_APPROVER (indices 15 and
			// 16) are hidden, AKT at index 17 moves from row 6, column 3 to row 6, column 1, right
			// after FIRST_VIEW at row 5, column 3.
			if (userForm.getField(PROPERTY_IDS[i]).isVisible()) {
				fieldsGrid.addComponent(fieldComponents.get(i));
			}
		}
	}

	/**
	 * The field must have been created as a TextField; any other field type makes the cast throw
	 * ClassCastException.
	 */
	@Override
	public void setElectronicDeviceFieldValue(String electronicDevice) {
		((TextField) userForm.getField(Nuser.ELECTRONIC_DEVICE)).setValue(electronicDevice);
	}

	/**
	 * Both combo refills need a BasicComboBox field; this one passes Long.class, and the area code
	 * one below passes String.class.
	 */
	@Override
	public void updateCurrentNnlocationIdFieldData(List<Nnlocation> nnlocations) {
		((BasicComboBox) userForm.getField(Nuser.CURRENT_NNLOCATION_ID)).updateBeanContainer(nnlocations, Nnlocation.class, Long.class);
	}

	@Override
	public void updateAreaCodeFieldData(List<Nnobjekt> nnobjekts) {
		((BasicComboBox) userForm.getField(Nuser.AREA_CODE)).updateBeanContainer(nnobjekts, Nnobjekt.class, String.class);
	}

	/**
	 * The show methods hand the presenter bus and the given data to the proxy's view shower, which
	 * opens the child view.
	 */
	@Override
	public void showUserLocationView(Nuser user) {
		getProxy().getViewShower().showLocationMultipleSelectionFormView(getPresenterEventBus(), user);
	}

	@Override
	public void showUserAreaView(Nuser user) {
		getProxy().getViewShower().showAreaMultipleSelectionFormView(getPresenterEventBus(), user);
	}

	@Override
	public void showSignatureFormView(CommonParam signatureParam) {
		getProxy().getViewShower().showSignatureFormView(getPresenterEventBus(), signatureParam);
	}

	@Override
	public void showFileShowView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileShowView(getPresenterEventBus(), fileByteData);
	}

	@Override
	public void showUserDepartmentView(Nuserdep nuserDep, VNuser masterNuser) {
		getProxy().getViewShower().showUserDepartmentView(getPresenterEventBus(), nuserDep, masterNuser);
	}

	@Override
	public void showWebPageTemplateFormView(WebPageTemplate webPageTemplate) {
		getProxy().getViewShower().showWebPageTemplateFormView(getPresenterEventBus(), webPageTemplate);
	}

	@Override
	public void showSubuserManagerView(Nuser nuser, VNuser assigneeFilterData) {
		getProxy().getViewShower().showSubuserManagerView(getPresenterEventBus(), nuser, assigneeFilterData);
	}

	@Override
	public void setRequireMfaFieldVisible(boolean visible) {
		setFieldVisibleById(Nuser.REQUIRE_MFA, visible);
	}
}
