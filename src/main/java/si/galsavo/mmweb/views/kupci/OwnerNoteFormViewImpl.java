/*
 * Builds the owner note window. init binds the given note to a BeanFieldGroup, has a FieldCreator
 * make one component per property and lays them into a bordered grid above the common cancel and
 * confirm buttons. The buttons get the presenter bus, where the presenter handles cancel and
 * confirm. init must run before setFieldInputRequiredById, which looks fields up in the group that
 * init creates.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupcibelezke;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form bound to a Kupcibelezke through a BeanFieldGroup, with the cancel and confirm buttons
 * below the fields.
 */
public class OwnerNoteFormViewImpl extends BaseViewWindowImpl implements OwnerNoteFormView {

	/**
	 * Created in init and null before it.
	 */
	private BeanFieldGroup<Kupcibelezke> kupcibelezkeForm;

	public OwnerNoteFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 500);
	}

	@Override
	public void init(Kupcibelezke kupcibelezke, Map<String, ListDataSource<?>> dataSourceMap) {
		kupcibelezkeForm = getProxy().getWebUtilityManager().createFormForBean(Kupcibelezke.class, kupcibelezke);
		FieldCreator<Kupcibelezke> kupcibelezkeFieldCreator = new FieldCreator<>(Kupcibelezke.class, kupcibelezkeForm, dataSourceMap, getPresenterEventBus(),
				kupcibelezke, getProxy().getFieldCreatorProxyData());
		// A 2 by 4 grid gives eight cells for the seven fields added below, so one cell stays
		// empty.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 4, getProxy().getStyleGenerator());
		// The order of these calls is the order in which the fields fill the grid.
		contentGrid.addComponent(kupcibelezkeFieldCreator.createComponentByPropertyID("datumkreiranja"));
		contentGrid.addComponent(kupcibelezkeFieldCreator.createComponentByPropertyID("type"));
		contentGrid.addComponent(kupcibelezkeFieldCreator.createComponentByPropertyID("subtype"));
		contentGrid.addComponent(kupcibelezkeFieldCreator.createComponentByPropertyID("veljavna"));
		contentGrid.addComponent(kupcibelezkeFieldCreator.createComponentByPropertyID("belezka"));
		contentGrid.addComponent(kupcibelezkeFieldCreator.createComponentByPropertyID("hidden"));
		contentGrid.addComponent(kupcibelezkeFieldCreator.createComponentByPropertyID("mainNote"));
		// The grid goes in first, so the buttons sit below the fields.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		// getField takes a property id bound in init, such as datumkreiranja or belezka.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(kupcibelezkeForm.getField(fieldId));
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
}
