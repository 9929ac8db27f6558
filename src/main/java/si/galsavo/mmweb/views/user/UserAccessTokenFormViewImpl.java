/*
 * Vaadin window for the token form. init builds a BeanFieldGroup bound to the entity and a
 * FieldCreator that makes a component for each property id, using the dropdown map. It then lays
 * those components into a bordered two-column grid above the common buttons. The field-state
 * setters reach fields through the field group by id, except for the reset checkbox, which is held
 * in its own field. Dialogs and the buttons layout are given the presenter event bus.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class UserAccessTokenFormViewImpl extends BaseViewWindowImpl implements UserAccessTokenFormView {
	
	private BeanFieldGroup<NuserAccessToken> form;
	private FieldCreator<NuserAccessToken> fieldCreator;
	private CommonButtonsLayout commonButtonsLayout;
	private CustomCheckBox resetTokenField;

	public UserAccessTokenFormViewImpl(EventBus eventBus, ProxyViewData proxy) {
		super(eventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(NuserAccessToken userAccessToken, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist first, because initLayout asks the field creator
		// for every component.
		initFormsAndFieldCreators(userAccessToken, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(NuserAccessToken userAccessToken,
			Map<String, ListDataSource<?>> dataSourceMap) {
		form = getProxy().getWebUtilityManager().createFormForBean(NuserAccessToken.class, userAccessToken);
		fieldCreator = new FieldCreator<NuserAccessToken>(NuserAccessToken.class, form, dataSourceMap,
				getPresenterEventBus(), userAccessToken, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Two columns by six rows, one row each for user, app code, validity dates, token, active
		// and reset, which uses rows 0 to 5.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 6, getProxy().getStyleGenerator());
		
		Component userField = fieldCreator.createComponentByPropertyID("nuser");
		userField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		
		Component appField = fieldCreator.createComponentByPropertyID("appCode");
		appField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		
		Component validFromField = fieldCreator.createComponentByPropertyID("validFrom");
		Component validToField = fieldCreator.createComponentByPropertyID("validTo");
		
		Component tokenField = fieldCreator.createComponentByPropertyID("token");
		tokenField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		tokenField.setHeight(10, Sizeable.Unit.EM);
		
		Component activeField = fieldCreator.createComponentByPropertyID("active");
		
		// Kept in a field, because setFieldVisibleById sets this checkbox's visibility directly
		// rather than through form.getField.
		resetTokenField = (CustomCheckBox) fieldCreator.createComponentByPropertyID("resetToken");
		
		int row = 0;
		// The four-argument form spans columns 0 to 1, so user, app code and token take the full
		// width, while the two dates share a row.
		contentGrid.addComponent(userField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(appField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(validFromField, 0, row);
		contentGrid.addComponent(validToField, 1, row);
		row++;
		contentGrid.addComponent(tokenField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(activeField, 0, row);
		row++;
		contentGrid.addComponent(resetTokenField, 0, row);
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	@Override
	public void setFieldInputRequiredById(String id) {
		// This works only after init, since form is created there, and only for an id the field
		// group has a field for.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(form.getField(id));
	}	
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		form.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean enabled) {
		// The reset checkbox goes through the stored component; every other id goes through the
		// field group.
		if("resetToken".equals(id)) {
			this.resetTokenField.setVisible(enabled);
		} else {
			form.getField(id).setVisible(enabled);
		}
	}
	
	@Override
	public void setFieldReadOnlyById(String id, boolean enabled) {
		form.getField(id).setReadOnly(enabled);
	}
	
	@Override
	public void setConfirmButtonEnabled(boolean enabled){
		// Relies on initLayout having created commonButtonsLayout.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setEnabled(enabled);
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
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}
	
	@Override
	public void closeView() {
		close();
	}

}
