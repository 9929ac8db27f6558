/*
 * Contract the search presenter drives. init comes first, then any of the owner filter add
 * methods, then addOwnerEmailTable. Field access by id, clearing and the Enter shortcut act on the
 * form that init built.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupciEmail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.kupci.OwnerEmailTablePresenter;

/**
 * Search of the e-mails sent to owners: the filter form, the owner filters added on demand, and the e-mail table.
 */
public interface OwnerEmailSearchView extends BaseView {

	void init(VKupciEmail kupciEmailFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void addBoatNameFilter();

	void addKupciIdMemberFilter();

	void addKupciPriimekFilter();

	void addKupciImeFilter();

	void addKupciManagerFilter();

	void addKupciVrstaFilter();

	/**
	 * Returns the presenter of the new table so the caller can run its searches.
	 */
	OwnerEmailTablePresenter addOwnerEmailTable(ProxyData proxyData, Class<?> callerClass, VKupciEmail kupciEmailFilterData);

	void setFieldEnabledById(String id, boolean enabled);

	void setFieldVisibleById(String id, boolean visible);

	void clearAllFormFields();

	void showResultsOnSearch();

	void setSearchButtonEnterKeyClickShortcut();

	void removeSearchButtonClickShortcut();
}
