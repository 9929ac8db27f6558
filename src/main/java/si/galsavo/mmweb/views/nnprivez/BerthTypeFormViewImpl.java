/*
 * Vaadin window that edits one NnprivezType. A BeanFieldGroup binds the entity, a FieldCreator
 * builds each field by property id, and a bordered grid arranges the fields, followed by a common
 * button bar. Messages go through the proxy's window manager. Required markers are applied to
 * fields looked up in the bound form, so init must run before setFieldInputRequiredById.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class BerthTypeFormViewImpl extends BaseViewWindowImpl implements BerthTypeFormView {

	private BeanFieldGroup<NnprivezType> nnprivezTypeForm;
	private FieldCreator<NnprivezType> nnprivezTypeFieldCreator;
	
	public BerthTypeFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(NnprivezType nnprivezType, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(nnprivezType, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(NnprivezType nnprivezType, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form must exist before the field creator, which registers the fields it builds in
		// that form.
		nnprivezTypeForm = getProxy().getWebUtilityManager().createFormForBean(NnprivezType.class, nnprivezType);
		nnprivezTypeFieldCreator = new FieldCreator<>(NnprivezType.class, nnprivezTypeForm, dataSourceMap, getPresenterEventBus(), nnprivezType, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 5, getProxy().getStyleGenerator());
		
		Component codeField = nnprivezTypeFieldCreator.createComponentByPropertyID("sifra");
		Component opisField = nnprivezTypeFieldCreator.createComponentByPropertyID("opis");
		opisField.setWidth(260F, Sizeable.Unit.POINTS);
		Component interniOpisField = nnprivezTypeFieldCreator.createComponentByPropertyID("interniOpis");
		interniOpisField.setWidth(260F, Sizeable.Unit.POINTS);
		Component minPriceField = nnprivezTypeFieldCreator.createComponentByPropertyID("minPrice");
		Component colorField = nnprivezTypeFieldCreator.createComponentByPropertyID("color");
		colorField.setWidth(130F, Sizeable.Unit.POINTS);
		Component activeField = nnprivezTypeFieldCreator.createComponentByPropertyID("akt");
		
		// Layout trace: code goes in row 0, opis and interniOpis each span columns 0 to 1 in rows
		// 1 and 2, minPrice and color sit side by side in row 3, and akt is in row 4.
		int row = 0;
		contentGrid.addComponent(codeField, 0, row);
		row++;
		contentGrid.addComponent(opisField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(interniOpisField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(minPriceField, 0, row);
		contentGrid.addComponent(colorField, 1, row);
		row++;
		contentGrid.addComponent(activeField, 0, row);
		
		// The button bar receives the presenter bus, where BerthTypeFormPresenter handles confirm
		// and cancel clicks.
		getLayout().addComponents(contentGrid,
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}
	
	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}
	
	@Override
	public void closeView() {
		// Called by the presenter on cancel and after a successful save.
		close();
	}

	@Override
	public void setFieldInputRequiredById(String propertyId) {
		// The property must have a field created in initLayout, otherwise getField returns null.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(nnprivezTypeForm.getField(propertyId));
	}
	
}
