/*
 * Window that hosts one lazy charter table. addReservationCharterTable builds the table's view and
 * presenter around a new private bus. The presenter also gets this window's bus, and the table
 * component is then added to the window layout.
 */
package si.galsavo.mmweb.views.charter;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

public class ReservationCharterManagerViewImpl extends BaseViewWindowImpl implements ReservationCharterManagerView {

	public ReservationCharterManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public ReservationCharterTablePresenter addReservationCharterTable(ProxyData proxy, VRezervacije rezervacijeFilterData) {
		// Each table gets a fresh bus, so events it raises internally go only to its own view and
		// presenter and not to other subscribers of the window bus.
		EventBus localEventBus = new EventBus();
		ReservationCharterTableViewImpl tableViewImpl = new ReservationCharterTableViewImpl(localEventBus, getProxy());
		ReservationCharterTablePresenter tablePresenter = new ReservationCharterTablePresenter(getPresenterEventBus(), localEventBus, proxy,
				tableViewImpl, rezervacijeFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void closeView() {
		close();
	}
}
