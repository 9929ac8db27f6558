/*
 * Declares what the activity search presenter needs from its window: building the filter form from
 * a bean and lookup lists, adding optional filters, creating the results table, and clearing or
 * rebinding the form. init comes first, since the other builders add to what it creates.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface OwnerActivitySearchView extends BaseView {

	void init(VKupciActivity kupciActivityFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	
	void addBoatNameFilter();
	
	void addKupciIdMemberFilter();

	void addKupciPriimekFilter();

	void addKupciImeFilter();
	
	void addKupciManagerFilter();
	
	void addKupciVrstaFilter();

	void addKupciNdrzavaFilter();

	void addKupciKodaJezikaFilter();
	
	OwnerActivityTablePresenter addOwnerActivityTable(ProxyData proxyData, Class<?> callerClass, VKupciActivity kupciActivityFilterData);
	
	void clearAllFormFields();

	void showResultsOnSearch();

	void setSearchButtonEnterKeyClickShortcut();

	void removeSearchButtonClickShortcut();
	
	void setKupciActivityFilterDataSource(VKupciActivity kupciActivityFilterData);

}
