/*
 * Declares the owner notes search window for its presenter. init binds the filter bean and list
 * sources, addOwnerNotesTable builds the table and returns its presenter, and the setters show,
 * hide or enable single filter fields.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NkupcibelezkeSubtype;
import si.galsavo.mm.entities.NkupcibelezkeType;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Owner notes search: the filter form, the note type and subtype tables and the notes table.
 */
public interface OwnerNotesSearchView extends BaseView {

	void init(VKupcibelezke kupciBelezkeFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void addNkupcibelezkeTypeTable(String propertySetId);

	void updateNkupcibelezkeTypeTable(List<NkupcibelezkeType> nkupcibelezkeTypeList);

	void addNkupcibelezkeSubtypeTable(String propertySetId);

	void updateNkupcibelezkeSubtypeTable(List<NkupcibelezkeSubtype> nkupcibelezkeSubtypeList);

	/**
	 * Called after init. It returns the presenter of the table it adds, which queries with the
	 * given filter bean.
	 */
	OwnerNotesTablePresenter addOwnerNotesTable(ProxyData proxyData, Class<?> callerClass, VKupcibelezke kupciBelezkeFilterData);

	void updateSubtypeField(List<NkupcibelezkeSubtype> subtypes);

	void setOwnerFilterFieldVisible(boolean visible);

	void setBoatNameFieldVisible(boolean visible);

	void setKupciManagerFieldVisible(boolean visible);

	void setKupciVrstaFieldVisible(boolean visible);

	void setKupciNdrzavaFieldVisible(boolean visible);

	void setKupciKodaJezikaFieldVisible(boolean visible);

	void setTypeFieldVisible(boolean visible);

	void setTypeFieldEnabled(boolean enabled);

	void setSubtypeFieldVisible(boolean visible);

	void clearAllFormFields();

	void showResultsOnSearch();

	/**
	 * Pairs with removeSearchButtonClickShortcut, which takes the shortcut off again.
	 */
	void setSearchButtonEnterKeyClickShortcut();

	void removeSearchButtonClickShortcut();
}
