package si.galsavo.mmweb.views.rezervac;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Reservations management: a filter over the reservations (one row per reservation detail) and
 * their table; a selected reservation opens its options.
 */
public interface ReservationsManagementView extends BaseView {

	void init(VReservation reservationFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	ReservationManagementTablePresenter addReservationManagementTable(ProxyData proxyData, VReservation reservationFilterData);

	void clearAllFormFields();

	void closeView();

	void setFieldVisibleById(String id, boolean visible);

	void showReservationManagementOptionsView(VReservation reservation);

	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut userShortcut);
}
