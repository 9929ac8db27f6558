/*
 * Builds the price-list-plan update window. init binds the given plan to a field group, creates
 * six fields from property names into a bordered grid, and appends the shared button bar. The
 * bar's clicks go to the presenter event bus. The presenter then answers through the other
 * methods. setFieldInputRequiredById reads the field group that init creates, so init must run
 * first.
 */
package si.galsavo.mmweb.views.price;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PriceListPlan;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form bound to a PriceListPlan through a BeanFieldGroup, with the cancel and confirm buttons
 * below the fields.
 */
public class PricesUpdateFormViewImpl extends BaseViewWindowImpl implements PricesUpdateFormView {

	/**
	 * Created in init, so it is null until then and a required-field call made before init would
	 * throw NullPointerException.
	 */
	private BeanFieldGroup<PriceListPlan> priceListPlanForm;

	public PricesUpdateFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 500);
	}

	@Override
	public void init(PriceListPlan priceListPlan, Map<String, ListDataSource<?>> dataSourceMap) {
		// The plan passed in is the bean that the fields edit.
		priceListPlanForm = getProxy().getWebUtilityManager().createFormForBean(PriceListPlan.class, priceListPlan);
		// The field creator builds each component from a property id, using dataSourceMap for
		// list-backed fields and posting value events to the presenter bus.
		FieldCreator<PriceListPlan> priceListPlanFieldCreator = new FieldCreator<>(PriceListPlan.class, priceListPlanForm, dataSourceMap, getPresenterEventBus(),
				priceListPlan, getProxy().getFieldCreatorProxyData());
		// The grid has room for the six fields added below. Each addComponent call without
		// coordinates takes the next free cell, so the field order below is the order on screen.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 3, getProxy().getStyleGenerator());
		contentGrid.addComponent(priceListPlanFieldCreator.createComponentByPropertyID("nnlocationId"));
		contentGrid.addComponent(priceListPlanFieldCreator.createComponentByPropertyID("rate"));
		contentGrid.addComponent(priceListPlanFieldCreator.createComponentByPropertyID("percentage"));
		contentGrid.addComponent(priceListPlanFieldCreator.createComponentByPropertyID("rounding"));
		contentGrid.addComponent(priceListPlanFieldCreator.createComponentByPropertyID("updatePlanPrices"));
		contentGrid.addComponent(priceListPlanFieldCreator.createComponentByPropertyID("updateManualSamplePrices"));
		// The button bar receives the presenter bus, so cancel and confirm clicks are handled by
		// the presenter, not by this view.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		// The field is looked up by property id in the group built by init, so the id must be one
		// of the six properties laid out there.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(priceListPlanForm.getField(fieldId));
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
