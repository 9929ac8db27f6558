/*
 * A Vaadin window that edits one Menu. It binds the menu to a BeanFieldGroup and builds each field
 * by property id through a FieldCreator. The fields go into a two-column grid with an image
 * preview and an upload control, above the common confirm and cancel buttons. The upload control,
 * image container and buttons all get the presenter event bus. The by-id setters look fields up in
 * the bound form, so they depend on init having run.
 */
package si.galsavo.mmweb.views.menu;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.utils.ImageUtils;
import si.galsavo.mm.entities.Menu;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.common.ImageContainer;

public class MenuFormViewImpl extends BaseViewWindowImpl implements MenuFormView {

	private BeanFieldGroup<Menu> menuForm;
	private FieldCreator<Menu> menuFieldCreator;
	private CommonButtonsLayout commonButtonsLayout;
	private UploadComponent fileUploadComponent;
	private ImageContainer imageContainer;
	
	public MenuFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}
	
	@Override
	public void init(Menu menu, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(menu, dataSourceMap);
		initLayout();
	}
	
	/**
	 * The form must exist before the FieldCreator, which is given it. The data source map supplies
	 * the choices for nnlocationId.
	 */
	private void initFormsAndFieldCreators(Menu menu, Map<String, ListDataSource<?>> dataSourceMap) {
		menuForm = getProxy().getWebUtilityManager().createFormForBean(Menu.class, menu);
		menuFieldCreator = new FieldCreator<>(Menu.class, menuForm, dataSourceMap, getPresenterEventBus(), menu, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// The grid is 2 columns by 7 rows; the layout below fills rows 0 to 5.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 7, getProxy().getStyleGenerator());
		
		Component nnlocationIdField = menuFieldCreator.createComponentByPropertyID("nnlocationId");
		Component menuDateField = menuFieldCreator.createComponentByPropertyID("menuDate");
		Component menuPriceField = menuFieldCreator.createComponentByPropertyID("menuPrice");
		Component menuNameField = menuFieldCreator.createComponentByPropertyID("menuName");
		// Name and description span both columns, so they are stretched to the full width.
		menuNameField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component menuDescriptionField = menuFieldCreator.createComponentByPropertyID("menuDescription");
		menuDescriptionField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		menuDescriptionField.setHeight(50, Sizeable.Unit.POINTS);
		Component actField = menuFieldCreator.createComponentByPropertyID("act");
		
		// The upload control is given the presenter event bus, on which MenuFormPresenter handles
		// FileUploadedEvent.
		fileUploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.IMAGE, 
				new IndependentWindowManager(getProxy().getWindowManager()));
		
		imageContainer = new ImageContainer(getPresenterEventBus(), 100, 100);
		// The presenter writes an uploaded file's extension into this field, which sits under the
		// upload control.
		Component fileExtensionField = menuFieldCreator.createComponentByPropertyID("fileExtension");
		
		VerticalLayout uploadLayout = new VerticalLayout();
		uploadLayout.setSpacing(true);
		uploadLayout.addComponents(fileUploadComponent, fileExtensionField);
		
		// Resulting rows: 0 location; 1 date and price; 2 name; 3 description; 4 active flag; 5
		// image preview and upload.
		int row = 0;
		contentGrid.addComponent(nnlocationIdField, 0, row);
		row++;
		contentGrid.addComponent(menuDateField, 0, row);
		contentGrid.addComponent(menuPriceField, 1, row);
		row++;
		// The four-coordinate call spans columns 0 to 1 within a single row.
		contentGrid.addComponent(menuNameField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(menuDescriptionField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(actField, 0, row);
		row++;
		contentGrid.addComponent(imageContainer, 0, row);
		contentGrid.addComponent(uploadLayout, 1, row);
		
		// The buttons sit outside the grid, so setButtonsVisible hides them without touching the
		// fields.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}

	@Override
	public void showWarning(String warningMsg) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warningMsg);
	}

	@Override
	public void showError(String errorMsg) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), errorMsg);
	}

	@Override
	public void showNotification(String notificationMsg) {
		Notification.show(notificationMsg, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setAllowedFileUploadExtensions(String[] allowedFileUploadExtensions) {
		fileUploadComponent.setFileExtensions(allowedFileUploadExtensions);
	}
	
	@Override
	public void setFieldInputRequiredById(String fieldId) {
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
	public void setFieldVisibleById(String fieldId, boolean visible) {
		menuForm.getField(fieldId).setVisible(visible);
	}
	
	@Override
	public void setTextFieldValueById(String fieldId, String value) {
		((TextField)menuForm.getField(fieldId)).setValue(value);
	}

	@Override
	public void refreshImage(byte[] imageBytes) {
		// The preview is always scaled to 100 by 100 with no extension given, whatever resize
		// settings were used when the picture was stored.
		imageContainer.refreshImage(ImageUtils.resizeImageByteData(imageBytes, null, 100, 100));
	}
}
