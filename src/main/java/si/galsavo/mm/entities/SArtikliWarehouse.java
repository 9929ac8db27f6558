/*
 * JPA entity for table S_ARTIKLI_WAREHOUSE. Each row pairs a parent article with one component
 * article and a BigDecimal quantity. Its named queries fetch the rows for one article, count rows
 * whose component is in a list, and join SArtikli in either direction: to get an article's
 * components, or the articles that use a given component. The last query builds ArticleRecipeData
 * objects from each row and its component. The default form set shows the quantity and the
 * transient component code, so code must fill that code before the form is displayed.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * Links an article (idArtikel) to a component article (idArtikelDetail) with a quantity, in the
 * form of a recipe row.
 */
@Entity
@Table(name = "S_ARTIKLI_WAREHOUSE")
@NamedQueries({
	// Every row for the article, one row for each component.
	@NamedQuery(name = SArtikliWarehouse.QUERY_NAME_GET_ALL_BY_ID_ARTIKEL, query = "SELECT S FROM SArtikliWarehouse S "
			+ "WHERE S.idArtikel = :idArtikel"),
	@NamedQuery(name = SArtikliWarehouse.QUERY_NAME_COUNT_ALL_BY_ID_ARTIKEL_DETAIL_LIST,
			query = "SELECT COUNT(S) FROM SArtikliWarehouse S WHERE S.idArtikelDetail IN :idArtikelDetailList"),
	@NamedQuery(name = SArtikliWarehouse.QUERY_NAME_GET_ALL_RECIPE_ARICLES_BY_ID_ARTIKEL, query = "SELECT S FROM SArtikli S, SArtikliWarehouse SW "
			+ "WHERE SW.idArtikelDetail = S.idArtikel AND SW.idArtikel = :idArtikel"),
	@NamedQuery(name = SArtikliWarehouse.QUERY_NAME_GET_ALL_RECIPES_BY_ID_ARTIKEL_DETAIL, query = "SELECT S FROM SArtikli S, SArtikliWarehouse SW "
			+ "WHERE SW.idArtikel = S.idArtikel AND SW.idArtikelDetail = :idArtikelDetail"),
	@NamedQuery(name = SArtikliWarehouse.QUERY_NAME_COUNT_ALL_RECIPES_BY_ID_ARTIKEL_DETAIL, query = "SELECT COUNT(S) FROM SArtikli S, SArtikliWarehouse SW "
			+ "WHERE SW.idArtikel = S.idArtikel AND SW.idArtikelDetail = :idArtikelDetail"),
	@NamedQuery(name = SArtikliWarehouse.QUERY_NAME_GET_ALL_ARTICLE_RECEIPE_DATA_BY_ID_ARTIKEL, query = "SELECT DISTINCT NEW si.galsavo.mm.utils.data.ArticleRecipeData(SW, S) "
			+ "FROM SArtikli S, SArtikliWarehouse SW WHERE SW.idArtikelDetail = S.idArtikel AND SW.idArtikel = :idArtikel")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = SArtikliWarehouse.QUANTITY, captionKey = "QUANTITY_NS", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
				@FormProperties(propertyId = SArtikliWarehouse.ARTIKEL_DETAIL_CODE, captionKey = "MATERIAL_NS", fieldType = FieldType.TEXT_FIELD) })
})
public class SArtikliWarehouse implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// The annotations above read their names from these constants, so callers that pass a constant
	// to createNamedQuery always use the same name as the query definition.
	public static final String QUERY_NAME_GET_ALL_BY_ID_ARTIKEL = "SArtikliWarehouse.getAllByIdArtikel";
	// The parameter is bound as a collection, and the query returns a single Long count.
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_ARTIKEL_DETAIL_LIST = "SArtikliWarehouse.countAllByIdArtikelDetailList";
	// Joins on idArtikelDetail, so it returns the component SArtikli entities of the given parent
	// article, not the link rows.
	public static final String QUERY_NAME_GET_ALL_RECIPE_ARICLES_BY_ID_ARTIKEL = "SArtikliWarehouse.getAllRecipeArtcilesByIdArtikel";
	// The join runs the other way, on idArtikel, and returns the parent articles whose recipes
	// contain the given component.
	public static final String QUERY_NAME_GET_ALL_RECIPES_BY_ID_ARTIKEL_DETAIL = "SArtikliWarehouse.getAllRecipesByIdArtikelDetail";
	// Counts joined rows, so a parent that lists the same component twice is counted twice.
	public static final String QUERY_NAME_COUNT_ALL_RECIPES_BY_ID_ARTIKEL_DETAIL = "SArtikliWarehouse.countAllRecipesByIdArtikelDetail";
	// The constructor expression needs ArticleRecipeData to have a constructor that takes
	// (SArtikliWarehouse, SArtikli), in that order.
	public static final String QUERY_NAME_GET_ALL_ARTICLE_RECEIPE_DATA_BY_ID_ARTIKEL = "SArtikliWarehouse.getAllArticleRecipeDataByIdArtikel";
	
	// These property names are used as strings by the form annotations and must match the getters.
	public static final String ID_ARTIKEL_WAREHOUSE = "idArtikelWarehouse";
	// ID_ARTIKEL and ID_ARTIKEL_DETAIL match the :idArtikel and :idArtikelDetail query parameters,
	// so callers can pass these constants to setParameter.
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_ARTIKEL_DETAIL = "idArtikelDetail";
	public static final String QUANTITY = "quantity";
	public static final String ARTIKEL_DETAIL_CODE = "artikelDetailCode";
	
	// Because @Id is on the getter, JPA uses property access, so mapping annotations on these
	// fields would be ignored.
	private Long idArtikelWarehouse;
	private Long idArtikel;
	private Long idArtikelDetail;
	// BigDecimal equals also compares scale, so 1.0 and 1.00 differ; use compareTo to compare
	// quantities.
	private BigDecimal quantity;
	private String artikelDetailCode;
	
	// With allocationSize 1, each persist takes the next value from S_ARTIKLI_WAREHOUSE_SEQ. For
	// the ids to line up, the database sequence must step by one.
	@Id
	@SequenceGenerator(name = "S_ARTIKLI_WAREHOUSE_IDARTIKELWAREHOUSE_GENERATOR", sequenceName = "S_ARTIKLI_WAREHOUSE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "S_ARTIKLI_WAREHOUSE_IDARTIKELWAREHOUSE_GENERATOR")
	@Column(name="ID_ARTIKEL_WAREHOUSE")
	public Long getIdArtikelWarehouse() {
		return idArtikelWarehouse;
	}
	
	public void setIdArtikelWarehouse(Long idArtikelWarehouse) {
		this.idArtikelWarehouse = idArtikelWarehouse;
	}
	
	@Column(name="ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}
	
	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}
	
	@Column(name="ID_ARTIKEL_DETAIL")
	public Long getIdArtikelDetail() {
		return idArtikelDetail;
	}
	
	public void setIdArtikelDetail(Long idArtikelDetail) {
		this.idArtikelDetail = idArtikelDetail;
	}
	
	// No @Column, so the column name follows the property name under default JPA mapping.
	public BigDecimal getQuantity() {
		return quantity;
	}
	
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	
	// Transient display field. It is filled by code, never read from the table, and is null on a
	// freshly loaded row.
	@Transient
	public String getArtikelDetailCode() {
		return artikelDetailCode;
	}
	
	public void setArtikelDetailCode(String artikelDetailCode) {
		this.artikelDetailCode = artikelDetailCode;
	}
	
	// True until the sequence assigns an id on persist. Setting the id by hand makes the row count
	// as existing.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idArtikelWarehouse);
	}
	
	
}
