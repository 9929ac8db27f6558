/*
 * Window showing the name, group, recipient and date fields of one template above cancel, delete
 * and confirm buttons. init creates the field group on the given bean and builds the button
 * layout. setFieldInputRequired and setDeleteButtonVisible read what init created, so they only
 * work after it.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.IssueDocumentTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * The fields are bound to the edited bean; the buttons post their clicks on the presenter bus.
 */
public class WarehouseDocumentTemplateFormViewImpl extends BaseViewWindowImpl implements WarehouseDocumentTemplateFormView {

	private BeanFieldGroup<IssueDocumentTemplate> form;
	private FieldCreator<IssueDocumentTemplate> fieldCreator;
	private CommonButtonsLayout commonButtonsLayout;

	public WarehouseDocumentTemplateFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(IssueDocumentTemplate issueDocumentTemplate, Map<String, ListDataSource<?>> dataSourceMap) {
		form = getProxy().getWebUtilityManager().createFormForBean(IssueDocumentTemplate.class, issueDocumentTemplate);
		fieldCreator = new FieldCreator<>(IssueDocumentTemplate.class, form, dataSourceMap, getPresenterEventBus(), issueDocumentTemplate,
				getProxy().getFieldCreatorProxyData());
		// Added in this order, after anything already in the layout.
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("name"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("group"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("recipient"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("date"));
		// All three buttons post on the presenter bus, where the form presenter subscribes to
		// confirm, cancel and delete clicks.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
		getLayout().addComponent(commonButtonsLayout);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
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
	public void setFieldInputRequired(String propertyId) {
		// A call before init finds form and fieldCreator still null.
		fieldCreator.setInputRequiredForField(form.getField(propertyId));
	}

	@Override
	public void setDeleteButtonVisible(boolean visible) {
		// Enabled and visible change together, so false both disables and hides delete, as the
		// presenter does for a new template.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(visible);
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
	}
}
