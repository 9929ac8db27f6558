/*
 * Lays out the meter window. init binds the PlsMeter filter bean to a BeanFieldGroup, builds four
 * fields in one row and adds the search buttons on the presenter bus. addPulsTable then appends a
 * table of VPlsMeter rows, whose presenter reads the same PlsMeter bean. Components are appended
 * in call order.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PlsMeter;
import si.galsavo.mm.entities.VPlsMeter;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.search.LazyViewImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class PulsViewImpl extends BaseViewWindowImpl implements PulsView {

	/**
	 * Bound to PlsMeter, while tableViewImpl shows VPlsMeter rows.
	 */
	private BeanFieldGroup<PlsMeter> filterForm;
	private LazyViewImpl<VPlsMeter> tableViewImpl;

	public PulsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 865);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(PlsMeter plsMeterFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(PlsMeter.class, plsMeterFilterData);
		FieldCreator<PlsMeter> fieldCreator = new FieldCreator<>(PlsMeter.class, filterForm, dataSourceMap, getPresenterEventBus(), plsMeterFilterData,
				getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		// Fields of differing heights line up along their bottom edge.
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("name"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("ip"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("deviceAddress"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("showInactive"));
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public PulsTablePresenter addPulsTable(ProxyData proxy, PlsMeter plsMeterFilterData) {
		// A new bus, private to the table view and its presenter. The window's presenter bus goes
		// to the table presenter as its global bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new LazyViewImpl<>(localEventBus, getProxy());
		PulsTablePresenter tablePresenter = new PulsTablePresenter(getPresenterEventBus(), localEventBus, proxy, tableViewImpl, plsMeterFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only name, ip and deviceAddress are reset; showInactive keeps its value.
		filterForm.getField("name").setValue(null);
		filterForm.getField("ip").setValue(null);
		filterForm.getField("deviceAddress").setValue(null);
	}

	public LazyViewImpl<VPlsMeter> getTableView() {
		// Null until addPulsTable has run.
		return tableViewImpl;
	}
}
