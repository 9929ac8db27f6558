/*
 * Builds the worker task form window. init binds a form to the given Delavci, adds one component
 * per property id in a fixed order, and appends cancel and confirm buttons on the presenter bus.
 * Warnings and notices go through the window manager. Required-field marking reads the bound form,
 * so it works only after init.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Delavci;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * The fields are bound to the edited bean; the buttons post their clicks on the presenter bus.
 */
public class WorkerTaskFormViewImpl extends BaseViewWindowImpl implements WorkerTaskFormView {

	private BeanFieldGroup<Delavci> form;
	private FieldCreator<Delavci> fieldCreator;
	private CommonButtonsLayout commonButtonsLayout;

	public WorkerTaskFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Delavci delavci, Map<String, ListDataSource<?>> dataSourceMap) {
		// Bound to the presenter's own Delavci object, the one its confirm handler sends to the
		// EJB.
		form = getProxy().getWebUtilityManager().createFormForBean(Delavci.class, delavci);
		fieldCreator = new FieldCreator<>(Delavci.class, form, dataSourceMap, getPresenterEventBus(), delavci,
				getProxy().getFieldCreatorProxyData());
		// sifra, idStoritve and hourFromPlanned take their choices from the presenter's data
		// source map; the other ids get nothing from it.
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("sifra"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("idTipservis"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("idStoritve"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("datum"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("hourFromPlanned"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("hoursPlanned"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("steviloUr"));
		getLayout().addComponent(fieldCreator.createComponentByPropertyID("komentar"));
		// These two button types match the presenter's cancel and confirm handlers.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.CANCEL, CommonButtonType.CONFIRM);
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
		// Called after a successful save and on cancel.
		close();
	}

	@Override
	public void setFieldInputRequired(String propertyId) {
		// Valid only for property ids given a component in init; the presenter uses sifra and
		// datum.
		fieldCreator.setInputRequiredForField(form.getField(propertyId));
	}
}
