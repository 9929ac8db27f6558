/*
 * Shows a mobile form for one Assistance record and passes the user's actions and the presenter's
 * commands between the screen and the presenter. The constructor builds the shared button bar on
 * the right of the navigation bar. init then binds the given bean to a field group and builds the
 * fields from it. Most setters look fields up in that group or use the insert button, so init must
 * run before them. Warnings, errors and the service-code selection view are handled by the proxy's
 * managers on the presenter's event bus.
 */
package si.galsavo.mmwebmobile.views.assistance;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextArea;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.assistance.AssistanceFormView;
import si.galsavo.mmweb.views.file.DocumentFileManagerPresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webmobilecommon.uiutils.common.CommonButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class AssistanceFormViewImplMobile extends BaseViewNavigationImplMobile implements AssistanceFormView {
	
	/**
	 * Holds the bean passed to init; every lookup by property id below goes through it and fails
	 * until init has bound it.
	 */
	private BeanFieldGroup<Assistance> assistanceForm;
	private FieldCreatorMobile<Assistance> assistanceFieldCreator;

	/**
	 * Built in the constructor rather than in init, so confirm-button visibility can be changed
	 * before the form exists.
	 */
	private CommonButtonsLayoutMobile commonButtonsLayout;
	private InsertButton insertServicesButton;
	
	public AssistanceFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxyMobileViewData) {
		super(presenterEventBus, proxyMobileViewData);
		// The bar's buttons are given the presenter's bus, so their clicks reach the presenter
		// without any listener in this class.
		commonButtonsLayout = new CommonButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		setRightComponent(commonButtonsLayout);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(Assistance assistance, Map<String, ListDataSource<?>> listDataSources) {
		// The form must exist first because initLayout asks the field creator, which wraps the
		// form, for each component.
		initFormsAndFieldCreators(assistance, listDataSources);
		initLayout();
	}

	private void initFormsAndFieldCreators(Assistance assistance, Map<String, ListDataSource<?>> listDataSources) {
		assistanceForm = getProxy().getWebUtilityManager().createFormForBean(Assistance.class, assistance);
		// The creator gets the same form and bean, so the components it returns are bound fields
		// whose values write back into the Assistance object.
		assistanceFieldCreator = new FieldCreatorMobile<>(Assistance.class, assistanceForm, 
				listDataSources, getPresenterEventBus(), assistance, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();	
		
		Component assistanceDate = assistanceFieldCreator.createComponentByPropertyID("assistanceDate");
		
		Component assistanceType = assistanceFieldCreator.createComponentByPropertyID("assistanceType");
		Component status = assistanceFieldCreator.createComponentByPropertyID("status");
		
		Component assistanceComment = assistanceFieldCreator.createComponentByPropertyID("assistanceComment");
		// The comment area fills the group's width but has a fixed height in points, not one based
		// on its text.
		assistanceComment.setWidth(100, Unit.PERCENTAGE);
		assistanceComment.setHeight(80, Unit.POINTS);
		
		// When pressed, the button posts a ShowServiceCodeSelectionViewEvent on the presenter's
		// bus; the reference is kept so the presenter can hide it later.
		insertServicesButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_SERVICE"),
				false, new ServiceEvents.ShowServiceCodeSelectionViewEvent());
		insertServicesButton.setWidth(100, Unit.PERCENTAGE);
		
		// The order of arguments is the on-screen order from top to bottom.
		contentGroup.addComponents(assistanceDate, assistanceType, status, assistanceComment, insertServicesButton);
		getLayout().addComponents(contentGroup);
	}
	
	@Override
	public void showWarning(String message) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), message);
	}
	
	@Override
	public void showError(String message) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), message);
	}
	
	@Override
	public void showNotification(String caption) {
		// A tray notification does not block input, unlike the warning and error windows above.
		Notification.show(caption, Notification.Type.TRAY_NOTIFICATION);
	}
	
	@Override
	public void closeView() {
		// Closing only moves the navigation manager back one view.
		getProxy().getNavigationViewManager().navigateBack();
	}
	
	@Override
	public void setFieldInputRequiredById(String propertyId) {
		// propertyId must name a field built in initLayout; the utility manager does the marking.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(assistanceForm.getField(propertyId));
	}

	@Override
	public void setFieldVisibleById(String propertyId, boolean visible) {
		assistanceForm.getField(propertyId).setVisible(visible);
	}

	@Override
	public void setInsertServiceButtonVisible(boolean visible) {
		insertServicesButton.setVisible(visible);
	}
	
	@Override
	public void setShowFilesButtonVisible(boolean visible) {
	}
	
	@Override
	public void setConfirmButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(visible);
	}
	
	/**
	 * The cast assumes the creator built a TextArea for assistanceComment; any other field type
	 * would throw ClassCastException here.
	 */
	@Override
	public void setAssistanceCommentFieldValue(String value) {
		((TextArea) assistanceForm.getField("assistanceComment")).setValue(value);
	}
	
	@Override
	public void showServiceCodeSelectionView(MNnstomar serviceCodeFilterData) {
		// Opens the selection view on this view's presenter bus, passing the given filter data
		// through unchanged.
		getProxy().getViewShowerMobile().showServiceCodeSelectionView(getPresenterEventBus(), serviceCodeFilterData, null);
	}
	
	@Override
	public DocumentFileManagerPresenter showDocumentFileManagerView(DocumentFile documentFileFilterData) {
		return null;
	}
}
