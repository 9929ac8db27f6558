/*
 * Defines the local EJB contract for translations: startup checking and loading, inserting form,
 * organisation and text records, filtered and paged queries over the VPrevodData view,
 * per-language listings, and Excel export and import.
 */
package si.galsavo.mm.ejb;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.api.common.data.StringNameValueData;
import si.galsavo.mm.entities.PrevodData;
import si.galsavo.mm.entities.PrevodForme;
import si.galsavo.mm.entities.PrevodOrg;
import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface TranslationEJBLocal {
	
	void handleTranslationsAtStartup();
	
	public void checkAndLoadTranslations();
	
	void checkTranslations();
	
	void loadTranslations();
	
	public PrevodForme insertPrevodForme(String formname);
	
	/**
	 * This overload takes raw ids and returns the created entity, unlike the MarinaProxy overload
	 * below, which returns a Long.
	 */
	public PrevodOrg insertPrevodOrg(Long prevodId, String jedikOrgOe, String jedikOrgSifra, String jedikOrgAkron, String tag);
	
	public PrevodData insertPrevodData(Long prevodId, Long jezikId, String tag, String masterTag, String jedikOrgAkron, String detail);
	
	public PrevodForme getPrevodFormeByFormname(String formname, String currentLanguageCode);
	
	public Long getMasterResourceIdPrevoda();

	public Long insertPrevodData(MarinaProxy marinaProxy, PrevodData prevodData);

	public void updatePrevodData(MarinaProxy marinaProxy, PrevodData prevodData);

	public Long getPrevodDataFilterResultsCount(MarinaProxy marinaProxy, VPrevodData filterData);

	/**
	 * The results are paged by firstResult and maxResults, and because the sort map is a
	 * LinkedHashMap, callers' insertion order of sort fields is kept when iterating.
	 */
	public List<VPrevodData> getPrevodDataFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, VPrevodData filterData, LinkedHashMap<String, Boolean> sortingField);

	/**
	 * Failures are reported through the checked CheckException rather than by a return value.
	 */
	public void checkAndInsertOrUpdatePrevodData(MarinaProxy marinaProxy, PrevodData prevodData) throws CheckException;
	
	public Set<String> getFilteredTranslatableStrings(Set<String> translatableStrings);
	
	public List<StringNameValueData> getAllTranslationsWithUnifiedTagsForLanguage(String languageCode);

	FileByteData exportTranslationsToExcel(MarinaProxy marinaProxy, List<VPrevodData> prevodDataList);

	/**
	 * Errors from reading or applying the file surface as IrmException.
	 */
	void importTranslationsFromExcelFile(MarinaProxy marinaProxy, File excelFile) throws IrmException;
	
}
