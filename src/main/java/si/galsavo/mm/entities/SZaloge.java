/*
 * Maps one stock row holding the quantity, price and values of an article at a location. Six named
 * queries read it. Four return SZaloge rows for a location, either for one article, for a list of
 * articles or ordered by article name. The other two build ArticleStock objects whose quantity is
 * the net movement over a date range. The query-name and property-name constants must match the
 * annotations and getters.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "S_ZALOGE")
@NamedQueries({
	@NamedQuery(name = SZaloge.QUERY_NAME_GET_ALL_BY_ID_LOKACIJA, 
			query = "SELECT Z FROM SZaloge Z "
			+ "WHERE Z.idLokacija = :idLokacija"),
	
	@NamedQuery(name = SZaloge.QUERY_NAME_GET_ALL_BY_ID_LOKACIJA_SORTED, 
	query = "SELECT Z FROM SZaloge Z, SArtikli A "
			+ "WHERE Z.idArtikel=A.idArtikel "
			+ "AND Z.idLokacija = :idLokacija "
			+ "ORDER BY A.naziv1"),
	
	@NamedQuery(name = SZaloge.QUERY_NAME_GET_ALL_BY_ID_LOKACIJA_AND_ID_ARTIKEL, 
	query = "SELECT Z FROM SZaloge Z "
			+ "WHERE Z.idLokacija = :idLokacija "
			+ "AND Z.idArtikel = :idArtikel"),
	
	@NamedQuery(name = SZaloge.QUERY_NAME_GET_ALL_BY_ID_LOKACIJA_AND_ID_ARTIKEL_LIST, 
	query = "SELECT Z FROM SZaloge Z "
			+ "WHERE Z.idLokacija = :idLokacija "
			+ "AND Z.idArtikel IN :idArtikelList"),
	
	@NamedQuery(name = SZaloge.QUERY_NAME_GET_ALL_ARTICLE_STOCK_BY_ID_LOKACIJA_AND_DATE_RANGE, 
	query = "SELECT DISTINCT new si.galsavo.mm.utils.data.ArticleStock(Z.idArtikel,"
			+ " SA.idEnota,"
			+ " (SELECT COALESCE(SUM(P.kolicina), 0) FROM SPromet P, SDokument D "
			+ " WHERE D.idDokument = P.idDokument "
			+ " AND P.idArtikel = Z.idArtikel"
			+ " AND D.tip = 'P'"
			+ " AND D.idLokacija = :idLokacija"
			+ " AND D.datum >= :dateFrom"
			+ " AND D.datum <= :dateTo)"
			
			+ " - (SELECT COALESCE(SUM(P.kolicina), 0) FROM SPromet P, SDokument D "
			+ " WHERE D.idDokument = P.idDokument "
			+ " AND P.idArtikel = Z.idArtikel"
			+ " AND D.tip = 'I'"
			+ " AND D.idLokacija = :idLokacija"
			+ " AND D.datum >= :dateFrom"
			+ " AND D.datum <= :dateTo) "
			+ ") "
			+ "FROM SZaloge Z, SArtikli SA "
			+ "WHERE Z.idArtikel = SA.idArtikel "
			+ "AND Z.idLokacija = :idLokacija"),
	
	@NamedQuery(name = SZaloge.QUERY_NAME_GET_ALL_ARTICLE_STOCK_FOR_ALL_MATERIALS_BY_ID_LOKACIJA_AND_DATE_RANGE, 
	query = "SELECT DISTINCT new si.galsavo.mm.utils.data.ArticleStock(SA.idArtikel,"
			+ " SA.idEnota,"
			+ " (SELECT COALESCE(SUM(P.kolicina), 0) FROM SPromet P, SDokument D "
			+ " WHERE D.idDokument = P.idDokument "
			+ " AND P.idArtikel = SA.idArtikel"
			+ " AND D.tip = 'P'"
			+ " AND D.idLokacija = :idLokacija"
			+ " AND D.datum >= :dateFrom"
			+ " AND D.datum <= :dateTo)"
			
			+ " - (SELECT COALESCE(SUM(P.kolicina), 0) FROM SPromet P, SDokument D "
			+ " WHERE D.idDokument = P.idDokument "
			+ " AND P.idArtikel = SA.idArtikel"
			+ " AND D.tip = 'I'"
			+ " AND D.idLokacija = :idLokacija"
			+ " AND D.datum >= :dateFrom"
			+ " AND D.datum <= :dateTo) "
			+ ") "
			+ "FROM SArtikli SA "
			+ "WHERE (SA.idLokacija IS NULL OR SA.idLokacija = :idLokacija) "
			+ "AND SA.stocks = 'Y' AND SA.VUporabi = 'Y' ")
})	
public class SZaloge implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// These are the names used with createNamedQuery. Each must stay equal to the name in its
	// @NamedQuery.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LOKACIJA = "SZaloge.getAllByIdLokacija";
	public static final String QUERY_NAME_GET_ALL_BY_ID_LOKACIJA_SORTED = "SZaloge.getAllByIdLokacijaSorted";
	public static final String QUERY_NAME_GET_ALL_BY_ID_LOKACIJA_AND_ID_ARTIKEL = "SZaloge.getAllByIdLokacijaAndIdArtikel";
	public static final String QUERY_NAME_GET_ALL_BY_ID_LOKACIJA_AND_ID_ARTIKEL_LIST = "SZaloge.getAllByIdLokacijaAndIdArtikelList";
	public static final String QUERY_NAME_GET_ALL_ARTICLE_STOCK_BY_ID_LOKACIJA_AND_DATE_RANGE = "SZaloge.getAllArticleStockByIdLokacijaAndDataRange";
	public static final String QUERY_NAME_GET_ALL_ARTICLE_STOCK_FOR_ALL_MATERIALS_BY_ID_LOKACIJA_AND_DATE_RANGE = "SZaloge.getAllArticleStockForAllMaterialsByIdLokacijaAndDataRange"; 
	
	// These are entity property names for building queries by name. They must be kept in step with
	// the getters.
	public static final String ID_ZALOGA = "idZaloga";
	public static final String CENA_SKL = "cenaSkl";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_LOKACIJA = "idLokacija";
	public static final String KOLICINA = "kolicina";
	public static final String PROD_VREDNOST = "prodVrednost";
	public static final String VREDNOST = "vrednost";
	public static final String NNLOCATION_ID = "nnlocationId";
	
	// Entity fields 
	private Long idZaloga;
	private BigDecimal cenaSkl;
	private Long idArtikel;
	private String idLokacija;
	private BigDecimal kolicina;
	private BigDecimal prodVrednost;
	private BigDecimal vrednost;
	private Long nnlocationId;
	
	// The no-argument constructor is the one JPA uses when loading rows.
	public SZaloge() {}
	
	// The copy includes idZaloga, so it still refers to the same database row. Clear the id before
	// persisting the copy as a new row. BigDecimal values are immutable, so sharing the references
	// is harmless.
	public SZaloge(SZaloge sZaloge) {
		this(sZaloge.getIdZaloga(), sZaloge.getCenaSkl(), sZaloge.getIdArtikel(), 
				sZaloge.getIdLokacija(), sZaloge.getKolicina(), sZaloge.getProdVrednost(), 
				sZaloge.getVrednost(), sZaloge.getNnlocationId());
	}
	
	// Arguments follow the field order. cenaSkl, kolicina, prodVrednost and vrednost are all
	// BigDecimal, so swapping two of them still compiles and puts the values in the wrong columns.
	public SZaloge(Long idZaloga, BigDecimal cenaSkl, Long idArtikel, String idLokacija, 
			BigDecimal kolicina, BigDecimal prodVrednost, BigDecimal vrednost, Long nnlocationId) {
		this.idZaloga = idZaloga;
		this.cenaSkl = cenaSkl;
		this.idArtikel = idArtikel;
		this.idLokacija = idLokacija;
		this.kolicina = kolicina;
		this.prodVrednost = prodVrednost;
		this.vrednost = vrednost;
		this.nnlocationId = nnlocationId;
	}
	
	// Each insert takes one value from S_ZALOGE_SEQ through this generator.
	@Id
	@SequenceGenerator(name="S_ZALOGE_IDZALOGA_GENERATOR", sequenceName = "S_ZALOGE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE,generator="S_ZALOGE_IDZALOGA_GENERATOR")
	@Column(name = "ID_ZALOGA")
	public Long getIdZaloga() {
		return idZaloga;
	}
	public void setIdZaloga(Long idZaloga) {
		this.idZaloga = idZaloga;
	}
	
	@Column(name = "CENA_SKL")
	public BigDecimal getCenaSkl() {
		return cenaSkl;
	}
	public void setCenaSkl(BigDecimal cenaSkl) {
		this.cenaSkl = cenaSkl;
	}
	
	@Column(name = "ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}
	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}
	
	// The location id is a String here while nnlocationId is a Long; the queries bind :idLokacija
	// to this String property.
	@Column(name = "ID_LOKACIJA")
	public String getIdLokacija() {
		return idLokacija;
	}
	public void setIdLokacija(String idLokacija) {
		this.idLokacija = idLokacija;
	}
	
	// There is no @Column here, so under property access the column name defaults to the property
	// name kolicina. Renaming this getter renames the mapped column and breaks the KOLICINA
	// constant.
	public BigDecimal getKolicina() {
		return kolicina;
	}
	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}
	
	@Column(name = "PROD_VREDNOST")
	public BigDecimal getProdVrednost() {
		return prodVrednost;
	}
	public void setProdVrednost(BigDecimal prodVrednost) {
		this.prodVrednost = prodVrednost;
	}
	
	// This is also mapped by default to a column named after the property, vrednost.
	public BigDecimal getVrednost() {
		return vrednost;
	}
	public void setVrednost(BigDecimal vrednost) {
		this.vrednost = vrednost;
	}
	
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
}
