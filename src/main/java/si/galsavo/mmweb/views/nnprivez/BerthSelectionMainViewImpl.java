/*
 * Builds the selection panel: a read-only text field for the chosen berth numbers is added first,
 * and the lazy berth table goes under it.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.TextField;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;

/**
 * A read-only field with the chosen berths above the table of berths to choose from.
 */
public class BerthSelectionMainViewImpl extends BaseViewVerticalLayoutImpl implements BerthSelectionMainView {

	private TextField selectedBerthsField;

	public BerthSelectionMainViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, false, true, false);
		selectedBerthsField = new TextField(proxy.getTranslation("BERTH_NS"));
		// Makes a null value show as empty text.
		selectedBerthsField.setNullRepresentation("");
		selectedBerthsField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		selectedBerthsField.setReadOnly(true);
		addComponent(selectedBerthsField);
	}

	@Override
	public BerthSelectionTablePresenter addBerthSelectionTable(ProxyData proxyData, Nnprivez nnprivezFilterData, VRezervac rezervacFilterData) {
		// A fresh bus links only this table view and its presenter; the presenter's outer bus is
		// this panel's presenter bus. Each call adds another table below the earlier components.
		EventBus localEventBus = new EventBus();
		BerthSelectionTableViewImpl tableViewImpl = new BerthSelectionTableViewImpl(localEventBus, getProxy());
		BerthSelectionTablePresenter tablePresenter = new BerthSelectionTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				tableViewImpl, nnprivezFilterData, rezervacFilterData);
		addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void setSelectedBerthsValue(String selectedBerths) {
		// Vaadin refuses setValue on a read-only field, so the field is unlocked for the write and
		// locked again at once.
		selectedBerthsField.setReadOnly(false);
		selectedBerthsField.setValue(selectedBerths);
		selectedBerthsField.setReadOnly(true);
	}
}
