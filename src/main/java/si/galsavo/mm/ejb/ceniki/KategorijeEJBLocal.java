/*
 * Local EJB contract for categories (MNnkateg) grouped under a service code, sifraSklopa. Most
 * methods look categories up by that code plus one more key: a code, a range given as text or as a
 * numeric value, a level (nivo), or a list of ids. Single-result and list variants come in pairs,
 * and several list variants differ only in ordering or in keeping active rows. Other methods
 * resolve price types and category links, choose a category from a CategorySelectData or for a
 * berth, count and page filtered categories, and map a category to its service groups (MNnsklopi).
 * Callers pick the variant whose name matches the key they hold.
 */
package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnsklopi;
import si.galsavo.mm.entities.MNnvrstesklopov;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.CategorySelectData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceSelectData;

@Local
public interface KategorijeEJBLocal {

	void checkAndInsertOrUpdateMNnkateg(MarinaProxy marinaProxy, MNnkateg mNnkateg) throws CheckException, CheckException;

	/**
	 * The three SifraSklopa list lookups take the same key and differ by the ordering their names
	 * give, by sort or by sort and description.
	 */
	List<MNnkateg> getMNnkategListBySifraSklopa(String sifraSklopa);

	List<MNnkateg> getMNnkategListBySifraSklopaOrderedBySort(String sifraSklopa);

	List<MNnkateg> getMNnkategListBySifraSklopaOrderedBySortAndOpis(String sifraSklopa);

	/**
	 * The allChoice flag is the only difference from the overload above.
	 */
	List<MNnkateg> getMNnkategListBySifraSklopaOrderedBySortAndOpis(String sifraSklopa, boolean allChoice);

	List<MNnkateg> getMNnkategListBySifraSklopaAndSifra(String sifraSklopa, String sifra);

	MNnkateg getMNnkategBySifraSklopaAndSifra(String sifraSklopa, String sifra);

	/**
	 * Range lookups come in two forms: a range given as text, or a BigDecimal value matched
	 * against a from–to range, each with a single-result counterpart below.
	 */
	List<MNnkateg> getMNnkategListBySifraSklopaAndRange(String sifraSklopa, String range);

	List<MNnkateg> getMNnkategListBySifraSklopaAndRangeFromTo(String sifraSklopa, BigDecimal value);

	MNnkateg getMNnkategBySifraSklopaAndRange(String sifraSklopa, String range);

	MNnkateg getMNnkategBySifraSklopaAndRangeFromTo(String sifraSklopa, BigDecimal value);

	List<MNnkateg> getMNnkategListBySifraSklopaAndNivo(String sifraSklopa, Integer nivo);

	/**
	 * Same arguments as the level lookup above, with the name adding a limit to active categories.
	 */
	List<MNnkateg> getMNnkategListBySifraSklopaAndNivoActive(String sifraSklopa, Integer nivo);

	List<MNnkateg> getMNnkategListBySifraSklopaListAndNivo(List<String> sifraSklopaList, Integer nivo);

	/**
	 * Resolves one category from the service, category and time-category codes together.
	 */
	MNnkateg getCategoryFromServiceAndKatTimekat(String serviceCode, String categoryCode, String timeCategoryCode);

	MNnkateg getCategoryBySifraSklopaAndSifraAndNivo(String service, String sifra, Integer nivo);

	Long countMNkategBySifraSklopaAndVrstaWithDateRangeFilled(String service, String vrsta);

	/**
	 * getPriceTypeLink returns the link as a String, while hasPriceTypeLink only reports whether
	 * one exists for the same three arguments.
	 */
	String getPriceTypeLink(String sifraSklopa, String sifra, String vrstaCene);

	boolean hasPriceTypeLink(String sifraSklopa, String sifra, String vrstaCene);

	/**
	 * Two overloads give the price type, one from a whole PriceSelectData and one from service
	 * code, category code and presistKat.
	 */
	String getPriceType(PriceSelectData priceSelectData);

	String getPriceType(String sifraSklopa, String sifra, String presistKat);

	String getKatLink(String sifraSklopa, String sifra, String nivo3);

	/**
	 * Takes the same nivo3 argument as getKatLink, so a link read there can be passed here with
	 * it.
	 */
	List<MNnkateg> getAllChainedCategoriesByKatLink(String sifraSklopa, String katLink, String nivo3);

	String selectCategory(CategorySelectData catSelectData);

	/**
	 * Chooses a category code for a berth from its service group type, category link and a numeric
	 * cmestype value.
	 */
	String selectCategoryForBerthFullPrice(Nnprivez nnprivez, MNnvrstesklopov.VrstaSklopaType vrstaSklopaType, String katLink, BigDecimal cmestype);

	/**
	 * Count and page methods share the MNnkateg filter, and the LinkedHashMap keeps the order in
	 * which the sort columns were put.
	 */
	Long getMNnkategFilterResultsCount(MarinaProxy marinaProxy, MNnkateg mNnkateg);

	List<MNnkateg> getMNnkategFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, MNnkateg mNnkateg, LinkedHashMap<String, Boolean> orderByColumns);

	/**
	 * Returns one service group for the category, while the next method returns all of them.
	 */
	MNnsklopi getFirstSklopiByKategorija(Long idKategorija);
	
	List<MNnsklopi> getSklopiByKategorija(Long idKategorija);

	List<NameValueData> getRangeValuesForSifraSklopa(MarinaProxy marinaProxy, String sfirSklopa);

	List<MNnkateg> getMNnkategListByIdKatList(List<Long> idKatList);
}
