/*
 * Local business contract implemented by ReportCategoryEJB. It covers inserting and updating
 * Kategorije, counting and paging filtered categories, per-user and per-program category and
 * program lookups, and adding or removing department links to categories.
 */
package si.galsavo.mm.ejb.report;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.NdepartmentKategorija;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ReportCategoryEJBLocal {

	Long insertKategorije(MarinaProxy marinaProxy, Kategorije insertData);
	
	void updateKategorije(MarinaProxy marinaProxy, Kategorije updateData);
	
	Long getKategorijeFilterResultsCount(MarinaProxy marinaProxy, Kategorije kategorijeFilterData);
	
	/**
	 * Passing -1 for both startIndex and count returns every match in the implementing bean.
	 * propSortStates keeps its insertion order, and null or empty falls back to a default sort.
	 */
	List<Kategorije> getKategorijeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Kategorije kategorijeFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	List<Kategorije> getAllCategoriesByProgram(String program);
	
	List<Kategorije> getAllCategoriesForUser(Nuser nuser);

	/**
	 * Returns program codes ordered by their translated labels in the proxy's language.
	 */
	List<String> getAllCategoryProgramsForUserSortedByTranslation(MarinaProxy marinaProxy, Nuser nuser);

	List<String> getAllCategoryProgramsForUser(Nuser nuser);

	List<Kategorije> getAllCategoriesForUserAndProgram(Nuser nuser, String program);
	
	List<Kategorije> getCategoriesForDepartment(String ndepartment);
	
	boolean canUserViewAnyReportForProgram(Nuser nuser, Kategorije.ProgramType programType);
	
	NdepartmentKategorija getNdepartmentKategorijaByNdepartmentAndIdKategorija(String ndepartment, Long idKategorija);
	
	void addCategoryToDepartment(MarinaProxy marinaProxy, String ndepartment, Long idKategorija);
	
	void removeCategoryFromDepartment(MarinaProxy marinaProxy, String ndepartment, Long idKategorija);
}
