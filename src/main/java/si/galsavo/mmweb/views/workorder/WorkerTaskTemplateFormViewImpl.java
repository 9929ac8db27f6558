/*
 * Builds the worker template form window. init binds a field group to the template and adds the
 * workerCode, dateInstr, nrOfHours and userComment fields from top to bottom, then the cancel and
 * confirm buttons. Warnings and notifications go through the proxy's window manager.
 * setFieldInputRequired works only after init and only for those four property ids.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NndelavcTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * The fields are bound to the edited bean; the buttons post their clicks on the presenter bus.
 */
public class WorkerTaskTemplateFormViewImpl extends BaseViewWindowImpl implements WorkerTaskTemplateFormView {

	private BeanFieldGroup<NndelavcTemplate> form;
	private FieldCreator<NndelavcTemplate> fieldCreator;
	private CommonButtonsLayout commonButtonsLayout;

	public WorkerTaskTemplateFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(NndelavcTemplate nndelavcTemplate, Map<String, ListDataSource<?>> dataSourceMap) {
		// The presenter later saves this same template instance, so the form and the FieldCreator
		// must both wrap it.
		form = getProxy().getWebUtilityManager().createFormForBean(NndelavcTemplate.class, nndelavcTemplate);
		fieldCreator = new FieldCreator<>(NndelavcTemplate.class, form, dataSourceMap, getPresenterEventBus(), nndelavcTemplate,
				getProxy().getFieldCreatorProxyData());
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("workerCode"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("dateInstr"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("nrOfHours"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("userComment"));
		// The cancel and confirm buttons get the presenter bus, where the form presenter handles
		// their click events.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.CANCEL, CommonButtonType.CONFIRM);
		getLayout().addComponent(commonButtonsLayout);
	}

	@Override
	public void showWarning(String warning) {
		// The warning receives the presenter bus; the notification does not.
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
		// The field is found by property id in the field group, so the id must be one of the four
		// that init bound.
		fieldCreator.setInputRequiredForField(form.getField(propertyId));
	}
}
