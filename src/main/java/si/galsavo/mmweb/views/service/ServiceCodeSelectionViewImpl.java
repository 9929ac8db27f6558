/*
 * init builds the selection window: a fifteen-row MNnstomar table keyed by sifra, with a column
 * set chosen by the caller's property set id, and a confirm button below it. The table is made
 * editable through a field factory tied to the presenter bus. updateServiceCodeTable only replaces
 * the rows and needs init first.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.common.CustomTableFieldFactory;

/**
 * The service code table is editable, so the selected column of each row can be ticked; the
 * confirm button posts the selection event on the presenter bus.
 */
public class ServiceCodeSelectionViewImpl extends BaseViewWindowImpl implements ServiceCodeSelectionView {

	/**
	 * Created in init; null until then.
	 */
	private CustomTable<MNnstomar> serviceCodeTable;

	public ServiceCodeSelectionViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(String tablePropertySetId) {
		serviceCodeTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), MNnstomar.class, "sifra", tablePropertySetId);
		serviceCodeTable.setPageLength(15);
		// The factory gets the table's helper and the presenter bus, so editable cells are made by
		// the common field factory instead of Vaadin's default fields.
		serviceCodeTable.setTableFieldFactory(new CustomTableFieldFactory<>(MNnstomar.class, null, getPresenterEventBus(),
				getProxy().getFieldCreatorProxyData(), serviceCodeTable.getTcHelper()));
		// Set after the factory, so the cells are built by it from the start.
		serviceCodeTable.setEditable(true);
		ConfirmButton confirmButton = new ConfirmButton(getPresenterEventBus(), getProxy().getLocale(), new ServiceEvents.ConfirmServiceCodeSelectionEvent());
		getLayout().addComponents(serviceCodeTable, confirmButton);
	}

	@Override
	public void updateServiceCodeTable(List<MNnstomar> serviceCodes) {
		// Replaces every row with the given codes.
		serviceCodeTable.getTcHelper().updateData(serviceCodes);
	}

	@Override
	public void closeView() {
		close();
	}
}
