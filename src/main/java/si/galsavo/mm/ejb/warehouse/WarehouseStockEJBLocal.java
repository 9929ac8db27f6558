/*
 * Declares the local EJB view for warehouse stock rows (SZaloge). It covers insert and update,
 * lookups by warehouse and article, article stock over a date range with an optional all-materials
 * variant, and the split between checking a quantity change and applying it.
 */
package si.galsavo.mm.ejb.warehouse;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.SZaloge;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.ArticleStock;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WarehouseStockEJBLocal {
	
	public Long insertSZaloge(MarinaProxy marinaProxy, SZaloge sZaloge);
	
	public void updateSZaloge(MarinaProxy marinaProxy, SZaloge sZaloge);
	
	public List<SZaloge> getSZalogeByIdLokacija(String idLokacija);
	
	public List<SZaloge> getSZalogeByIdLokacijaAndIdArtikelList(String idLokacija, List<Long> idArtikelList);
	
	public List<ArticleStock> getArticleStockForWarehouseInDateRange(String idLokacija
			, LocalDate dateFrom, LocalDate dateTo);
	
	public List<ArticleStock> getArticleStockForWarehouseInDateRange(String idLokacija, LocalDate dateFrom, LocalDate dateTo,
			Boolean allMaterials);
	
	/**
	 * Only validates and changes no data; the matching change is applied through
	 * updateStockForWarehouseArticle.
	 */
	public void checkStockForWarehouseArticle(MarinaProxy marinaProxy, String idLokacija, Long idArtikel, BigDecimal kolicina) throws CheckException;
	
	public void updateStockForWarehouseArticle(MarinaProxy marinaProxy, String idLokacija, Long idArtikel, BigDecimal kolicina);

	/**
	 * Returns null when the warehouse holds no row for the article.
	 */
	SZaloge getSZalogeByIdLokacijaAndIdArtikel(String idLokacija, Long idArtikel);
}
