/*
 * Provides the mobile form for editing one Sms bean. The constructor places the common buttons;
 * init then binds the bean in a BeanFieldGroup and uses FieldCreatorMobile to build the receiver,
 * subject, content and owner-tag fields from it. Later calls find fields by property id in that
 * group, so they depend on init having run, while setConfirmButtonVisible only needs the
 * constructor.
 */
package si.galsavo.mmwebmobile.views.sms;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextArea;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.utils.data.SmsTemplateData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.sms.SmsFormView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webmobilecommon.uiutils.common.CommonButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class SmsFormViewImplMobile extends BaseViewNavigationImplMobile implements SmsFormView {
	
	private BeanFieldGroup<Sms> smsForm;
	private FieldCreatorMobile<Sms> smsFieldCreator;
	private CommonButtonsLayoutMobile commonButtonsLayout;
	
	public SmsFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// The buttons are built in the constructor, before init, so the confirm button can be
		// shown or hidden even before the form exists.
		this.commonButtonsLayout = new CommonButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		setRightComponent(commonButtonsLayout);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(Sms sms, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field group must exist before the layout, because initLayout asks the field creator,
		// which wraps smsForm, for each component.
		initFormsAndFieldCreators(sms, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(Sms sms, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is created first, because the field creator below is built around it and binds
		// the fields it makes into it.
		smsForm = getProxy().getWebUtilityManager().createFormForBean(Sms.class, sms);
		smsFieldCreator = new FieldCreatorMobile<>(Sms.class, smsForm, dataSourceMap, getPresenterEventBus(), sms, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100, Unit.PERCENTAGE);

		Component receiverField = smsFieldCreator.createComponentByPropertyID("receiver");
		Component subjectField = smsFieldCreator.createComponentByPropertyID("subject");
		Component contentField = smsFieldCreator.createComponentByPropertyID("content");
		// The content field gets a fixed height of 50 points, so it is taller than the one-line
		// fields around it.
		contentField.setHeight(50, Unit.POINTS);
		Component ownerTagField = smsFieldCreator.createComponentByPropertyID("ownerTag");

		contentGroup.addComponents(receiverField, subjectField, contentField, ownerTagField);
		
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
		// Notifications use Vaadin's tray notification directly instead of the proxy window
		// manager that warnings and errors go through.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}
	
	@Override
	public void setReceiverFieldInputRequired() {
		// The field is looked up in the bound group, so this only has an effect after init has
		// created the receiver field.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(smsForm.getField("receiver"));
	}
	
	@Override
	public void setSubjectFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(smsForm.getField("subject"));
	}
	
	@Override
	public void setContentFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(smsForm.getField("content"));
	}
	
	@Override
	public void setShowRecipientsButtonEnabled(boolean enabled) {
		
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		Field<?> field = smsForm.getField(id);
		// BeanFieldGroup.getField returns null for an id with no bound field, so an unknown id is
		// ignored instead of throwing.
		if (Objects.nonNull(field)) {
			field.setEnabled(enabled);
		}
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		Field<?> field = smsForm.getField(id);
		if (Objects.nonNull(field)) {
			smsForm.getField(id).setVisible(visible);
		}
	}
	
	@Override
	public void setConfirmButtonVisible(boolean visible) {
		// The confirm button is fetched by its CommonButtonType from the layout built in the
		// constructor.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(visible);
	}
	
	/**
	 * Assumes the bound content field is a TextArea; the cast fails for any other field type.
	 * Setting the value goes through the bound field, not straight to the bean.
	 */
	@Override
	public void setContentFieldValue(String value) {
		((TextArea) smsForm.getField("content")).setValue(value);
	}
	
	@Override
	public void showSmsTemplateTesterProxyView(SmsTemplateData smsTemplateData) {
		
	}
	
	@Override
	public void showOwnerSelectionView(VKupci kupciFilterData, List<VKupci> ownerList) {
		
	}
	
}
