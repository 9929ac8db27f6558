/*
 * Mobile form for editing a menu entry through a Vaadin bean field group, with common action
 * buttons on the right of the navigation bar. The presenter must call init first: it binds the
 * bean to a field group, builds the fields with a field creator, and lays them out. Every
 * field-level method afterwards looks fields up in that group by property id. Warnings and errors
 * go through the proxy's mobile window manager, notifications appear as tray notifications, and
 * closing navigates back.
 */
package si.galsavo.mmwebmobile.views.menu;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextField;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Menu;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.menu.MenuFormView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webmobilecommon.uiutils.common.CommonButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class MenuFormViewImplMobile extends BaseViewNavigationImplMobile implements MenuFormView {

	/**
	 * Null until init runs, so the field and form setters below must not be called before init.
	 */
	private BeanFieldGroup<Menu> menuForm;
	private FieldCreatorMobile<Menu> menuFieldCreator;
	
	/**
	 * Instance initializers run after the superclass constructor returns, so this layout is built
	 * before the constructor body attaches it with setRightComponent.
	 */
	private CommonButtonsLayoutMobile commonButtonsLayout = new CommonButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
	
	public MenuFormViewImplMobile(final EventBus presenterEventBus, final ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		setRightComponent(commonButtonsLayout);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(Menu menu, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(menu, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Menu menu, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field group must exist before the field creator, which receives it together with the
		// bean and the data source map.
		menuForm = getProxy().getWebUtilityManager().createFormForBean(Menu.class, menu);
		menuFieldCreator = new FieldCreatorMobile<Menu>(Menu.class, menuForm, dataSourceMap, getPresenterEventBus(), 
				menu, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {		
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		
		// Property ids must match Menu bean properties; the components are added to the group in
		// this order, which becomes the on-screen order.
		Component nnlocationIdField = menuFieldCreator.createComponentByPropertyID("nnlocationId");
		Component menuDateField = menuFieldCreator.createComponentByPropertyID("menuDate");
		Component menuPriceField = menuFieldCreator.createComponentByPropertyID("menuPrice");
		Component menuNameField = menuFieldCreator.createComponentByPropertyID("menuName");
		
		Component menuDescriptionField = menuFieldCreator.createComponentByPropertyID("menuDescription");
		// Only the description gets explicit sizing: full width and a fixed 50-point height.
		menuDescriptionField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		menuDescriptionField.setHeight(50f, Sizeable.Unit.POINTS);
		
		Component actField = menuFieldCreator.createComponentByPropertyID("act");

		contentGroup.addComponents(new Component[]{nnlocationIdField, menuDateField, menuPriceField, menuNameField, menuDescriptionField, actField});
		
		getLayout().addComponents(new Component[]{contentGroup});
	}
	
	@Override
	public void showWarning(String message) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String warning) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showNotification(String notification) {
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}
	
	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}
	
	@Override
	public void setAllowedFileUploadExtensions(String[] extensions) {
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		// Vaadin's getField returns null for an id not bound in the group, so this and the other
		// id-based setters need an id the field creator has bound, or they throw a
		// NullPointerException.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(menuForm.getField(fieldId));
	}

	@Override
	public void setFormEnabled(boolean enabled) {
		menuForm.setEnabled(enabled);
	}

	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		menuForm.getField(fieldId).setEnabled(enabled);
	}
	
	@Override
	public void setButtonsVisible(boolean visible) {
		commonButtonsLayout.setVisible(visible);
	}

	@Override
	public void refreshImage(byte[] image) {
	}

	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		menuForm.getField(fieldId).setVisible(visible);
	}
	
	/**
	 * The bound field for the id must be a TextField, or the cast fails with a ClassCastException.
	 */
	@Override
	public void setTextFieldValueById(String fieldId, String value) {
		((TextField)menuForm.getField(fieldId)).setValue(value);
	}
}
