/*
 * Stacks a read-only text field of the chosen berths above a lazily loaded berth table, in a
 * layout whose height follows its content. The constructor adds the field. addBerthSelectionTable
 * then builds the table view and its presenter and places the table below the field.
 * setSelectedBerthsValue rewrites the field text.
 */
package si.galsavo.mmwebmobile.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.TextField;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.nnprivez.BerthSelectionMainView;
import si.galsavo.mmweb.views.nnprivez.BerthSelectionTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewCssLayoutImplMobile;

/**
 * Mobile berth selection, placed inside another mobile view: the chosen berths, read only, above
 * the table of the berths to choose from.
 */
public class BerthSelectionMainViewImplMobile extends BaseViewCssLayoutImplMobile implements BerthSelectionMainView {

	private static final long serialVersionUID = 1L;

	private TextField selectedBerthsField;

	public BerthSelectionMainViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// The height follows the content, so the view grows when the table is added below the
		// field.
		setHeightUndefined();
		selectedBerthsField = new TextField(proxy.getTranslation("BERTH_NS"));
		// A null value then shows as an empty field instead of the text "null".
		selectedBerthsField.setNullRepresentation("");
		selectedBerthsField.setWidth(100, Unit.PERCENTAGE);
		selectedBerthsField.setReadOnly(true);
		addComponent(selectedBerthsField);
	}

	@Override
	public BerthSelectionTablePresenter addBerthSelectionTable(ProxyData proxyData, Nnprivez nnprivezFilterData, VRezervac rezervacFilterData) {
		// A fresh bus for each table keeps the table's events apart from the outer presenter bus;
		// the presenter receives both.
		EventBus localEventBus = new EventBus();
		BerthSelectionTableViewImplMobile tableView = new BerthSelectionTableViewImplMobile(localEventBus, getProxy());
		BerthSelectionTablePresenter tablePresenter = new BerthSelectionTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				tableView, nnprivezFilterData, rezervacFilterData);
		// Added after the text field, so the table appears beneath the selected berths.
		addComponent(tableView.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void setSelectedBerthsValue(String selectedBerths) {
		// A read-only field rejects setValue, so the lock is lifted for the write and set again
		// straight after.
		selectedBerthsField.setReadOnly(false);
		selectedBerthsField.setValue(selectedBerths);
		selectedBerthsField.setReadOnly(true);
	}
}
