/*
 * Builds the form window for one web resource with Vaadin: a field group bound to the entity, a
 * field creator that turns property ids into components, a bordered grid, an upload component and
 * confirm/cancel buttons. The upload component and buttons are given the presenter bus, where the
 * form presenter's handlers listen. init must run before any per-field setter, since those look
 * fields up in the group it creates.
 */
package si.galsavo.mmweb.views.resource;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.FileType;
import si.galsavo.mm.entities.WebResource;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class WebResourceFormViewImpl extends BaseViewWindowImpl implements WebResourceFormView {

	/**
	 * These stay null until init, and the setters below depend on them.
	 */
	private BeanFieldGroup<WebResource> webResourceFilterForm;
	private FieldCreator<WebResource> webResourceFilterFieldCreator;
	private UploadComponent fileUploadComponent;
	private CommonButtonsLayout commonButtonsLayout;
	
	public WebResourceFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(WebResource webResource, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(webResource, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(WebResource webResource, Map<String, ListDataSource<?>> dataSourceMap) {
		webResourceFilterForm = getProxy().getWebUtilityManager().createFormForBean(WebResource.class, webResource);
		// The data source map lets the creator build the type field from the presenter's lookup
		// list.
		webResourceFilterFieldCreator = new FieldCreator<>(WebResource.class, webResourceFilterForm, dataSourceMap, 
				getPresenterEventBus(), webResource, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Two columns by five rows: id and sort, then name, type and url each spanning both
		// columns, then upload and act; a further row needs a larger grid, as Vaadin rejects cells
		// outside it.
		GridLayout basicDataGL = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 5, getProxy().getStyleGenerator());
		Component idField = webResourceFilterFieldCreator.createComponentByPropertyID("id");
		Component sortField = webResourceFilterFieldCreator.createComponentByPropertyID("sort");
		Component nameField = webResourceFilterFieldCreator.createComponentByPropertyID("name");
		nameField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component typeField = webResourceFilterFieldCreator.createComponentByPropertyID("type");
		typeField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component urlField = webResourceFilterFieldCreator.createComponentByPropertyID("url");
		urlField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// The height leaves room for several lines, since url is filled as a text area.
		urlField.setHeight(80, Sizeable.Unit.POINTS);
		Component actField = webResourceFilterFieldCreator.createComponentByPropertyID("act");

		fileUploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), 
				FileType.ALL, new IndependentWindowManager(getProxy().getWindowManager()),
				"idWebResource");
		fileUploadComponent.setCaption(null);

		// totalCols-1 is the last column index, so each span runs from column 0 to column 1.
		int totalCols = 2;
		int row = 0;
		int col = 0;

		basicDataGL.addComponent(idField,0, row);
		basicDataGL.addComponent(sortField,1, row);
		row++;

		// col is still 0 here and moves only for the final row.
		basicDataGL.addComponent(nameField, col, row, totalCols-1, row);
		row++;

		basicDataGL.addComponent(typeField, col, row, totalCols-1, row);
		row++;

		basicDataGL.addComponent(urlField, col, row, totalCols-1, row);
		row++;

		basicDataGL.addComponent(fileUploadComponent, col, row);
		col++;
		basicDataGL.addComponent(actField, col, row);
		basicDataGL.setComponentAlignment(actField, Alignment.BOTTOM_LEFT);

		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(basicDataGL, commonButtonsLayout);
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
		// Success uses a Vaadin tray notification, while warnings and errors go through the window
		// manager with the presenter bus.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// The id must name a field created in initLayout, and the field creator applies the
		// required marking.
		webResourceFilterFieldCreator.setInputRequiredForField(webResourceFilterForm.getField(id));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		webResourceFilterForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFileUploadComponentEnabled(boolean enabled) {
		fileUploadComponent.setEnabled(enabled);
	}

	/**
	 * This is valid only for a property the creator built as a TextField, such as name; other
	 * kinds fail the cast.
	 */
	@Override
	public void setTextFieldValueById(String id, String value) {
		((TextField)webResourceFilterForm.getField(id)).setValue(value);
	}

	/**
	 * This is valid only for a property built as a TextArea, such as url.
	 */
	@Override
	public void setTextAreaFieldValueById(String id, String value) {
		((TextArea)webResourceFilterForm.getField(id)).setValue(value);
	}

	@Override
	public void setWebResourceFormDataSource(WebResource webResource) {
		webResourceFilterForm.setItemDataSource(webResource);
	}
}
