/*
 * Declares what ReservationSearchPresenter expects from its search screen: form setup, creation of
 * the two tables, switching content, and field control by property id.
 */
package si.galsavo.mmweb.views.rezervac;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ReservationSearchView extends BaseView {

	/**
	 * This is called before any field setter, so the fields exist by the time they are changed by
	 * id.
	 */
	public void init(VRezervac rezervacFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	
	public ReservationTablePresenter addReservationTable(ProxyData proxy, VRezervac rezervacFilterData);
	
	/**
	 * The presenter allows this to return null and checks for that.
	 */
	public ReservationManagementTablePresenter addReservationManagementTable(ProxyData proxy, VReservation rezervacFilterData);
	
	public void showReservationContent();
	
	public void showReservationManagementContent();
	
	public void clearAllFormFields();
	
	public void showResultsOnSearch();
	
	public void closeView();
	
	public void setTabsheetVisible(boolean visible);
	
	/**
	 * The parameter is named enabled, but it sets visibility.
	 */
	public void setFieldVisibleById(String propertyId, boolean enabled);
	
	public void setFieldEnabledById(String propertyId, boolean enabled);

	public void setComboboxFieldValueById(String propertyId, Object value);
	
	public void setFieldCaptionById(String propertyId, String caption);
}
