/*
 * Builds the note window. init binds the given Plovilabelezke to a field group and creates five
 * fields from its property ids; type and subtype take their entries from the passed data source
 * map. The fields go into a bordered grid above the common buttons, whose confirm and cancel
 * clicks go out on the bus the window was built with.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form bound to a Plovilabelezke through a BeanFieldGroup, with the cancel and confirm buttons
 * below the fields.
 */
public class VesselNoteFormViewImpl extends BaseViewWindowImpl implements VesselNoteFormView {

	/**
	 * Set by init; field lookups by id go through it.
	 */
	private BeanFieldGroup<Plovilabelezke> plovilabelezkeForm;

	public VesselNoteFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 500);
	}

	@Override
	public void init(Plovilabelezke plovilabelezke, Map<String, ListDataSource<?>> dataSourceMap) {
		plovilabelezkeForm = getProxy().getWebUtilityManager().createFormForBean(Plovilabelezke.class, plovilabelezke);
		FieldCreator<Plovilabelezke> plovilabelezkeFieldCreator = new FieldCreator<>(Plovilabelezke.class, plovilabelezkeForm, dataSourceMap, getPresenterEventBus(),
				plovilabelezke, getProxy().getFieldCreatorProxyData());
		// Two columns by three rows: the five fields fill it row by row, leaving the last cell
		// empty.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 3, getProxy().getStyleGenerator());
		contentGrid.addComponent(plovilabelezkeFieldCreator.createComponentByPropertyID("type"));
		contentGrid.addComponent(plovilabelezkeFieldCreator.createComponentByPropertyID("subtype"));
		contentGrid.addComponent(plovilabelezkeFieldCreator.createComponentByPropertyID("veljavna"));
		contentGrid.addComponent(plovilabelezkeFieldCreator.createComponentByPropertyID("belezka"));
		contentGrid.addComponent(plovilabelezkeFieldCreator.createComponentByPropertyID("hidden"));
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		// Must run after init, with fieldId a property bound there, such as "belezka".
		getProxy().getWebUtilityManager().markInputRequiredForComponent(plovilabelezkeForm.getField(fieldId));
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
