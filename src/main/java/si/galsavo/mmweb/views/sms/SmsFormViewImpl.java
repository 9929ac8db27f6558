/*
 * Shows a window form for editing one Sms bean, and gives the presenter setters to show messages,
 * mark fields required, toggle fields and buttons, and open follow-up views. init must run first.
 * It binds the bean to a BeanFieldGroup and wraps that in a FieldCreator, which builds each
 * component by property id. It then lays those components out in a grid with a common button bar
 * below. The form, field creator, button bar and recipients button are kept in fields so the later
 * setters can reach them. Calling those setters before init would meet null fields.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TextArea;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.utils.data.SmsTemplateData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class SmsFormViewImpl extends BaseViewWindowImpl implements SmsFormView {
	

	/**
	 * Holds the Sms being edited; the setters below look fields up in it by property id.
	 */
	private BeanFieldGroup<Sms> smsForm;
	private FieldCreator<Sms> smsFieldCreator;
	private CommonButtonsLayout commonButtonsLayout;
	private TableButton showRecipientsButton;
	
	public SmsFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {		
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);		
	}

	@Override
	public void init(Sms sms, Map<String,ListDataSource<?>> dataSourceMap) {
		// The field creator has to exist before initLayout, which builds every component through
		// it.
		initFormsAndFieldCreators(sms, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Sms sms, Map<String, ListDataSource<?>> dataSourceMap) {
		smsForm = getProxy().getWebUtilityManager().createFormForBean(Sms.class, sms);
		smsFieldCreator = new FieldCreator<>(Sms.class, smsForm, dataSourceMap, getPresenterEventBus(),
				sms, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Two columns by five rows, matching the five rows filled below.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 5, getProxy().getStyleGenerator());
		
		// Each createComponentByPropertyID call also gives smsForm a field under that id, which
		// the getField lookups further down depend on.
		Component idSmsTemplateField = smsFieldCreator.createComponentByPropertyID("idSmsTemplate");
		
		Component receiverField = smsFieldCreator.createComponentByPropertyID("receiver");
		Component subjectField = smsFieldCreator.createComponentByPropertyID("subject");
		subjectField.setWidth(265f, Sizeable.Unit.POINTS);
		
		Component contentField = smsFieldCreator.createComponentByPropertyID("content");
		contentField.setWidth(265f, Sizeable.Unit.POINTS);
		contentField.setHeight(60f, Sizeable.Unit.POINTS);
		Component ownerTagField = smsFieldCreator.createComponentByPropertyID("ownerTag");
				
		// The button is handed the presenter event bus and a ShowOwnerSelectionViewEvent instance,
		// so its click reaches the presenter through that bus.
		showRecipientsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_RECIPIENTS"), 
				new OwnerEvents.ShowOwnerSelectionViewEvent());
		showRecipientsButton.setWidth(130f, Sizeable.Unit.POINTS);
		
		// Rows: 0 template, 1 receiver with the recipients button beside it, 2 subject and 3
		// content each spanning both columns, 4 owner tag.
		int row = 0;
		contentGrid.addComponent(idSmsTemplateField, 0, row);
		row++;
		contentGrid.addComponent(receiverField, 0, row);
		contentGrid.addComponent(showRecipientsButton, 1, row);
		row++;
		contentGrid.addComponent(subjectField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(contentField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(ownerTagField, 0, row);
		// Keeps the button at the bottom of its cell, level with the receiver field in row 1.
		contentGrid.setComponentAlignment(showRecipientsButton, Alignment.BOTTOM_LEFT);
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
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
	public void closeView() {
		close();
	}
	
	@Override
	public void setReceiverFieldInputRequired() {
		// Needs init to have run, so that a receiver field is bound in smsForm.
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
		showRecipientsButton.setEnabled(enabled);
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		Field<?> field = smsForm.getField(id);
		// An id with no bound field is ignored, so callers can pass optional property ids.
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
		// Assumes the common button bar contains a CONFIRM button.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(visible);
	}

	/**
	 * Casts the bound content field to TextArea; this depends on the field creator having made a
	 * TextArea for that property.
	 */
	@Override
	public void setContentFieldValue(String value) {
		((TextArea) smsForm.getField("content")).setValue(value);
	}
	
	@Override
	public void showSmsTemplateTesterProxyView(SmsTemplateData smsTemplateData) {
		// Hands the presenter event bus on with the template data, so the opened view is tied to
		// the same bus.
		getProxy().getViewShower().showSmsTemplateTesterProxyView(getPresenterEventBus(), smsTemplateData);
	}
	
	@Override
	public void showOwnerSelectionView(VKupci kupciFilterData, List<VKupci> ownerList) {
		// Passes the current filter and the already chosen owners to the owner selection view,
		// together with the presenter event bus.
		getProxy().getViewShower().showOwnerSelectionView(getPresenterEventBus(), kupciFilterData, ownerList);
	}

}
