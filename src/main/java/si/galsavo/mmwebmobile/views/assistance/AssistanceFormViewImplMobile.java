/*
 * Builds a mobile navigation view for editing one Assistance record: date, type, status, a
 * comment, and a button for adding services. init binds the record to a field group through a
 * mobile field creator and then lays the fields out in one vertical group. The presenter must call
 * init before it calls any of the per-field setters, because those look fields up in that group by
 * property id. The confirm button sits in a shared button bar on the right of the navigation bar,
 * and closing the view navigates back.
 */
package si.galsavo.mmwebmobile.views.assistance;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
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

	private BeanFieldGroup<Assistance> assistanceForm;
	private FieldCreatorMobile<Assistance> assistanceFieldCreator;
	private InsertButton insertServicesButton;
	/**
	 * Field initializers run after the super constructor returns, so getPresenterEventBus and
	 * getProxy already return what the base constructor stored.
	 */
	private CommonButtonsLayoutMobile commonButtonsLayout = new CommonButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());

	public AssistanceFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		
		setRightComponent(commonButtonsLayout);
	}	
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(Assistance assistance, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(assistance, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(Assistance assistance, Map<String, ListDataSource<?>> dataSourceMap) {
		assistanceForm = getProxy().getWebUtilityManager().createFormForBean(Assistance.class, assistance);
		assistanceFieldCreator = new FieldCreatorMobile<>(Assistance.class, assistanceForm, dataSourceMap, getPresenterEventBus(), assistance, 
				getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		
		Component assistanceDateField = assistanceFieldCreator.createComponentByPropertyID("assistanceDate");
		Component assistanceTypeField = assistanceFieldCreator.createComponentByPropertyID("assistanceType");
		Component statusField = assistanceFieldCreator.createComponentByPropertyID("status");
		Component assistanceCommentField = assistanceFieldCreator.createComponentByPropertyID("assistanceComment");
		// The comment area fills the full width and is 80 points tall; the other fields keep their
		// default size.
		assistanceCommentField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		assistanceCommentField.setHeight(80, Sizeable.Unit.POINTS);
		
		// The button gets the presenter bus and a ShowServiceCodeSelectionViewEvent, which ties it
		// to the service code selection flow. It is kept in a field so
		// setInsertServiceButtonVisible can toggle it.
		insertServicesButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_SERVICE"), false, new ServiceEvents.ShowServiceCodeSelectionViewEvent());
		insertServicesButton.setWidth(100, Sizeable.Unit.PERCENTAGE);
		
		contentGroup.addComponents(assistanceDateField, assistanceTypeField, statusField, assistanceCommentField, insertServicesButton);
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

	/**
	 * Unlike warnings and errors, which go through the mobile window manager, a notification is
	 * shown directly as a tray notification.
	 */
	@Override
	public void showNotification(String notification) {
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	/**
	 * Closing pops this view off the navigation stack and returns to the previous view.
	 */
	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}
	
	/**
	 * Each id-based setter needs a property id bound in initLayout: assistanceDate,
	 * assistanceType, status or assistanceComment.
	 */
	@Override
	public void setFieldInputRequiredById(String id) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(assistanceForm.getField(id));
	}
	
	public void setFieldEnabledById(String id, boolean enabled) {
		assistanceForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		assistanceForm.getField(id).setVisible(visible);
	}
	
	@Override
	public void setInsertServiceButtonVisible(boolean visible) {
		insertServicesButton.setVisible(visible);
	}
	
	/**
	 * This view has no files button, so visibility requests are ignored.
	 */
	@Override
	public void setShowFilesButtonVisible(boolean visible) {
	}

	@Override
	public void setConfirmButtonVisible(boolean visible) {
		// The confirm button is found by type in the shared button bar, so only that button's
		// visibility changes.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(visible);
	}

	/**
	 * The cast requires the comment field to be a TextArea, the field type the creator builds for
	 * assistanceComment.
	 */
	@Override
	public void setAssistanceCommentFieldValue(String value) {
		((TextArea) assistanceForm.getField("assistanceComment")).setValue(value);
		
	}

	@Override
	public void showServiceCodeSelectionView(MNnstomar serviceCodeFilterData) {
		getProxy().getViewShowerMobile().showServiceCodeSelectionView(getPresenterEventBus(), serviceCodeFilterData, null);
	}
	
	/**
	 * The mobile view opens no file manager, and callers receive null instead of a presenter.
	 */
	@Override
	public DocumentFileManagerPresenter showDocumentFileManagerView(DocumentFile documentFileFilterData) {
		return null;
	}
}
