/*
 * Maps one row of V_S_ARTIKLI_WAREHOUSE to a serializable JPA entity that holds an item detail's
 * code, description and quantity plus three identifiers. The persistence metadata sits on the
 * getters, so the provider reads and writes state through the getter/setter pairs rather than the
 * fields. The class-level annotations describe how a generic table and form show the entity and
 * name its properties through the string constants, so the constants, getters and annotations must
 * stay in step.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The "default" table set shows code, description and quantity at positions 10, 20 and 30, with
 * quantity marked for precise number formatting. The "default" form set offers only code and
 * description as text fields, so quantity and the identifiers never appear on that form.
 */
@Entity
@Table(name="V_S_ARTIKLI_WAREHOUSE")
@TablePropertiesSets(tablePropertiesSets = {@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VSArtikliWarehouse.ARTIKEL_DETAIL_CODE, captionKey = "CODE_NS", position = 10),
		@TableProperties(propertyId = VSArtikliWarehouse.ARTIKEL_DETAIL_DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
		@TableProperties(propertyId = VSArtikliWarehouse.QUANTITY, captionKey = "QUANTITY_NS", position = 30, formatPrecisely = true),
})})
@FormPropertiesSets(formPropertiesSets = {@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VSArtikliWarehouse.ARTIKEL_DETAIL_CODE, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VSArtikliWarehouse.ARTIKEL_DETAIL_DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
})})
public class VSArtikliWarehouse implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Each constant is a bean property name: the getter name minus "get", with its first letter
	// lowered. If a getter is renamed without its constant, the constant no longer names any
	// property.
	public static final String ID_ARTIKEL_WAREHOUSE = "idArtikelWarehouse";
	public static final String ARTIKEL_DETAIL_CODE = "artikelDetailCode";
	public static final String ARTIKEL_DETAIL_DESCRIPTION = "artikelDetailDescription";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_ARTIKEL_DETAIL = "idArtikelDetail";
	public static final String QUANTITY = "quantity";
	
	private Long idArtikelWarehouse;
	private String artikelDetailCode;
	private String artikelDetailDescription;
	private Long idArtikel;
	private Long idArtikelDetail;
	private BigDecimal quantity;
	
	// The primary key is ID_ARTIKEL_DETAIL, not ID_ARTIKEL_WAREHOUSE, so rows that share a detail
	// id map to one entity identity. Because @Id sits on this getter, JPA uses property access for
	// the whole class, and every mapping annotation must stay on the getters.
	@Id
	@Column(name="ID_ARTIKEL_DETAIL")
	public Long getIdArtikelDetail() {
		return idArtikelDetail;
	}
	public void setIdArtikelDetail(Long idArtikelDetail) {
		this.idArtikelDetail = idArtikelDetail;
	}
	
	@Column(name="ARTIKEL_DETAIL_CODE")
	public String getArtikelDetailCode() {
		return artikelDetailCode;
	}
	public void setArtikelDetailCode(String artikelDetailCode) {
		this.artikelDetailCode = artikelDetailCode;
	}

	@Column(name="ARTIKEL_DETAIL_DESCRIPTION")
	public String getArtikelDetailDescription() {
		return artikelDetailDescription;
	}
	public void setArtikelDetailDescription(String artikelDetailDescription) {
		this.artikelDetailDescription = artikelDetailDescription;
	}
	
	@Column(name="ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}
	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name="ID_ARTIKEL_WAREHOUSE")
	public Long getIdArtikelWarehouse() {
		return idArtikelWarehouse;
	}
	public void setIdArtikelWarehouse(Long idArtikelWarehouse) {
		this.idArtikelWarehouse = idArtikelWarehouse;
	}

	@Column(name="QUANTITY")
	public BigDecimal getQuantity() {
		return quantity;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
}
