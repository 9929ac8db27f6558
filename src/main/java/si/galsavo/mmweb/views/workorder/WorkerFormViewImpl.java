/*
 * Builds the worker form window. init binds a form to the given Nndelavc, creates one component
 * per property id in a fixed order, and appends cancel and confirm buttons on the presenter bus.
 * Warnings and notifications go through the window manager. setFieldInputRequired looks fields up
 * in the bound form, so it only works after init.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * The fields are bound to the edited bean; the buttons post their clicks on the presenter bus.
 */
public class WorkerFormViewImpl extends BaseViewWindowImpl implements WorkerFormView {

	/**
	 * Null until init, which sets it together with fieldCreator.
	 */
	private BeanFieldGroup<Nndelavc> form;
	private FieldCreator<Nndelavc> fieldCreator;
	private CommonButtonsLayout commonButtonsLayout;

	public WorkerFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Nndelavc nndelavc, Map<String, ListDataSource<?>> dataSourceMap) {
		// Bound to the caller's bean object, which is the same one the presenter's confirm handler
		// sends to the EJB.
		form = getProxy().getWebUtilityManager().createFormForBean(Nndelavc.class, nndelavc);
		fieldCreator = new FieldCreator<>(Nndelavc.class, form, dataSourceMap, getPresenterEventBus(), nndelavc,
				getProxy().getFieldCreatorProxyData());
		// Components appear in the order they are added; nnlocationId, type, nuser and manager are
		// the keys the presenter's data source map fills.
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("nnlocationId"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("type"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("sifra"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("opis"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("interniOpis"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("price"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("sellPrice"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("maxWorkHours"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("nuser"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("manager"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("act"));
		// These two button types match the presenter's cancel and confirm handlers.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.CANCEL, CommonButtonType.CONFIRM);
		getLayout().addComponent(commonButtonsLayout);
	}

	@Override
	public void showWarning(String warning) {
		// Unlike showNotification, the warning call is also given the presenter bus.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		// Called by the presenter after a successful save and on cancel.
		close();
	}

	@Override
	public void setFieldInputRequired(String propertyId) {
		// Only property ids that got a component in init have a field here; the presenter uses
		// sifra and opis.
		fieldCreator.setInputRequiredForField(form.getField(propertyId));
	}
}
