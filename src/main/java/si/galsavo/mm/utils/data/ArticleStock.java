/*
 * Carries a stock quantity for one idArtikel and idEnota pair as a mutable holder.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

public class ArticleStock {

	private Long idArtikel;
	private String idEnota;
	/**
	 * Kept as BigDecimal, so the quantity keeps its exact decimal scale; the constructor stores it
	 * as given, null included.
	 */
	private BigDecimal stock;
	
	public ArticleStock(Long idArtikel, String idEnota, BigDecimal stock) {
		this.idArtikel = idArtikel;
		this.idEnota = idEnota;
		this.stock = stock;
	}

	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	public String getIdEnota() {
		return idEnota;
	}

	public void setIdEnota(String idEnota) {
		this.idEnota = idEnota;
	}

	public BigDecimal getStock() {
		return stock;
	}

	public void setStock(BigDecimal stock) {
		this.stock = stock;
	}
	
}
