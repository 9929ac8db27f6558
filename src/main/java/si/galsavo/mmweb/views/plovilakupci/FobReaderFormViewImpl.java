/*
 * Window showing one card reader combo bound to the Nuser bean, with the common cancel and confirm
 * buttons placed under it. Both the fields and the buttons are given the presenter bus, on which
 * FobReaderFormPresenter handles the cancel and confirm clicks.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the user's card reader combo and the cancel and confirm buttons.
 */
public class FobReaderFormViewImpl extends BaseViewWindowImpl implements FobReaderFormView {

	/**
	 * Created in init and read by setFieldInputRequiredById, so that call only works after init.
	 */
	private BeanFieldGroup<Nuser> nuserForm;

	public FobReaderFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 300);
	}

	@Override
	public void init(Nuser nuser, Map<String, ListDataSource<?>> dataSourceMap) {
		nuserForm = getProxy().getWebUtilityManager().createFormForBean(Nuser.class, nuser);
		// The FieldCreator gets the same bean and the data source map, so the CARD_READER combo
		// finds its NcardReader list under its own property id.
		FieldCreator<Nuser> nuserFieldCreator = new FieldCreator<>(Nuser.class, nuserForm, dataSourceMap, getPresenterEventBus(), nuser,
				getProxy().getFieldCreatorProxyData());
		getLayout().addComponents(nuserFieldCreator.createComponentByPropertyID(Nuser.CARD_READER),
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(nuserForm.getField(fieldId));
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		close();
	}
}
