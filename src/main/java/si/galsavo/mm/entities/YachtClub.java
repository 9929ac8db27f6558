/*
 * Maps one YACHT_CLUB row to a JPA entity whose active rows can be keyed on a service code
 * (storitev) or on an article, group and category, and which carry a popust, amount, tax exempt
 * percentage and purpose. Mapping uses property access, so the provider reads and writes through
 * the getters and their annotations while the private fields only hold values. Two named queries
 * select active rows for each kind of key. The form annotations bind the same property names to
 * combo boxes, text fields and a check box on an edit form. The transient articleName and
 * isGroupOrArticleInserted serve callers and forms without touching the table.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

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
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name="YACHT_CLUB")

@NamedQueries({

	// Matches active rows that apply to the given service or to any service (null storitev). Rows
	// with no article (null or 0), no group and no category also match. A null :storitev matches
	// only rows whose storitev is null, because "= NULL" is never true.
	@NamedQuery(name=YachtClub.QUERY_NAME_GET_ALL_ACTIVE_BY_STORITEV, 
	query="SELECT Y FROM YachtClub Y "
			+ "WHERE (Y.storitev = :storitev "
			+ "OR Y.storitev IS NULL) "
			+ "AND (Y.idArtikel IS NULL "
			+ "OR Y.idArtikel=0) "
			+ "AND Y.idGrupa IS NULL "
			+ "AND Y.idCategory IS NULL "
			+ "AND Y.act = 'Y' "),
	
	@NamedQuery(name=YachtClub.QUERY_NAME_GET_ALL_ACTIVE_BY_ARTICLE_OR_GROUP, 
	query="SELECT Y FROM YachtClub Y "
			+ "WHERE Y.storitev IS NULL "
			+ "AND (Y.idArtikel = :idArtikel "
			+ "OR Y.idArtikel IS NULL) "
			+ "AND (Y.idGrupa = :idGrupa "
			+ "OR Y.idGrupa IS NULL) "
			+ "AND (Y.idCategory = :idCategory "
			+ "OR Y.idCategory IS NULL) "
			+ "AND Y.act = 'Y' ")

})

@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = YachtClub.STORITEV, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = YachtClub.ID_GRUPA, captionKey = "MATERIAL_GROUP", fieldType = FieldType.COMBO_BOX, beanClass = SGrupe.class, beanIdClass = String.class, beanPropertyId = "idGrupa"),
				@FormProperties(propertyId = YachtClub.ID_CATEGORY, captionKey = "MATERIAL_CATEGORY", fieldType = FieldType.COMBO_BOX, beanClass = SCategory.class, beanIdClass = Long.class, beanPropertyId = "idCategory"),
				@FormProperties(propertyId = YachtClub.VRSTA, captionKey = "OWNER_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = YachtClub.PLOVILA_VRSTA, captionKey = "BOAT_OWNER_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = YachtClub.POPUST, captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = YachtClub.AMOUNT, captionKey = "AMOUNT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = YachtClub.DISCOUNT_PURPOSE, captionKey = "PURPOSE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnamenpopust.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = YachtClub.TAX_EXEMPT_PERCENTAGE, captionKey = "TAX_EXEMPT_PERCENTAGE", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = YachtClub.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = YachtClub.ARTICLE_NAME, captionKey = "MATERIAL_NS", fieldType = FieldType.TEXT_FIELD),
		})
})

public class YachtClub implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// These names are what callers pass to createNamedQuery, so they must stay equal to the
	// @NamedQuery names above.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_STORITEV = "YachtClub.getAllActiveByStoritev";
	// The query behind this name needs storitev to be null and treats each of :idArtikel, :idGrupa
	// and :idCategory as "equal, or column null". With idArtikel=7, idGrupa='A' and idCategory=3,
	// an active row with idArtikel=7 and null group and category matches, as does a row with all
	// three null. A row with idArtikel=0 matches only when 0 is passed, unlike the storitev query.
	// Binding null to a parameter leaves only rows whose column is null.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ARTICLE_OR_GROUP = "YachtClub.getAllActiveByArticleOrGroup";
	
	// Property name constants used by the form annotations. They must match the getter names or
	// the bound field is not found.
	public static final String ID_YACHT_CLUB = "idYachtClub";
	public static final String ACT = "act";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String POPUST = "popust";
	public static final String STORITEV = "storitev";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String VRSTA = "vrsta";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String AMOUNT = "amount";
	public static final String ID_GRUPA = "idGrupa";
	public static final String PLOVILA_VRSTA = "plovilaVrsta";
	public static final String DISCOUNT_PURPOSE = "discountPurpose";
	public static final String TAX_EXEMPT_PERCENTAGE = "taxExemptPercentage";
	public static final String ID_CATEGORY = "idCategory";
	// Names the transient property, so the form can show and edit it though it is never stored.
	public static final String ARTICLE_NAME = "articleName";

	private Long idYachtClub;
	private String act;
	private LocalDateTime datumKreiranja;
	private LocalDateTime datumSpremembe;
	private Long idPlovila;
	private BigDecimal popust;
	private String storitev;
	private String userKreiranja;
	private String userSpremembe;
	private String vrsta;
	private Long idArtikel;
	private BigDecimal amount;
	private String idGrupa;
	private String plovilaVrsta;
	private Long discountPurpose;
	private BigDecimal taxExemptPercentage;
	private Long idCategory;
	private String articleName;

	// JPA needs this public no-argument constructor to create instances when loading rows.
	public YachtClub() {
	}
	// allocationSize=1 makes the provider take one sequence value per insert instead of reserving
	// a block, so ids follow the database sequence.
	@Id
	@SequenceGenerator(name="YACHT_CLUB_IDYACHTCLUB_GENERATOR", sequenceName="ID_YACHT_CLUB" ,allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE,generator="YACHT_CLUB_IDYACHTCLUB_GENERATOR")
	@Column(name="ID_YACHT_CLUB")
	public Long getIdYachtClub() {
		return this.idYachtClub;
	}

	// Leave the id null for a new row; the provider fills it from the sequence when the entity is
	// persisted.
	public void setIdYachtClub(Long idYachtClub) {
		this.idYachtClub = idYachtClub;
	}
	
	// Holds "Y" or "N". The check box maps true/false to these, and both queries return only rows
	// with "Y".
	public String getAct() {
		return act;
	}
	
	public void setAct(String act) {
		this.act = act;
	}

	// Nothing in this class sets the creation and change stamps or users; they hold whatever the
	// caller writes before a persist or merge.
	@Column(name="DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return this.datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name="DATUM_SPREMEMBE")
	public LocalDateTime getDatumSpremembe() {
		return this.datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return this.idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}


	// Stored in the default column for popust and entered through a plain text field; this class
	// places no range or scale check on it.
	public BigDecimal getPopust() {
		return this.popust;
	}

	public void setPopust(BigDecimal popust) {
		this.popust = popust;
	}


	// A null storitev makes the row apply to every service in the storitev query, and is required
	// for a row to appear in the article or group query.
	public String getStoritev() {
		return this.storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	@Column(name="USER_KREIRANJA")
	public String getUserKreiranja() {
		return this.userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name="USER_SPREMEMBE")
	public String getUserSpremembe() {
		return this.userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}


	// vrsta and plovilaVrsta both pick a sifra from the same Nnvrskup combo, so their values come
	// from one code list.
	public String getVrsta() {
		return this.vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	
	// 0 counts as no article in the storitev query, but the article or group query treats 0 as an
	// ordinary id.
	@Column(name="ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	// A String key, matched against SGrupe.idGrupa on the form. isGroupOrArticleInserted treats a
	// blank value as absent through isNotBlank, while both queries test only IS NULL.
	@Column(name="ID_GRUPA")
	public String getIdGrupa() {
		return idGrupa;
	}

	public void setIdGrupa(String idGrupa) {
		this.idGrupa = idGrupa;
	}

	@Column(name="PLOVILA_VRSTA")
	public String getPlovilaVrsta() {
		return plovilaVrsta;
	}
	
	public void setPlovilaVrsta(String plovilaVrsta) {
		this.plovilaVrsta = plovilaVrsta;
	}

	// Holds the Long sifra chosen from the Nnamenpopust combo; the form's beanIdClass is Long to
	// match this type.
	@Column(name="DISCOUNT_PURPOSE")
	public Long getDiscountPurpose() {
		return discountPurpose;
	}

	public void setDiscountPurpose(Long discountPurpose) {
		this.discountPurpose = discountPurpose;
	}

	// Entered through a text field; nothing in this class limits the value to a range such as 0 to
	// 100.
	@Column(name="TAX_EXEMPT_PERCENTAGE")
	public BigDecimal getTaxExemptPercentage() {
		return taxExemptPercentage;
	}

	public void setTaxExemptPercentage(BigDecimal taxExemptPercentage) {
		this.taxExemptPercentage = taxExemptPercentage;
	}

	// A Long, unlike the String idGrupa, to match SCategory's idCategory. Because
	// isGroupOrArticleInserted ignores it, a row with only a category reports false.
	@Column(name="ID_CATEGORY")
	public Long getIdCategory() {
		return idCategory;
	}

	public void setIdCategory(Long idCategory) {
		this.idCategory = idCategory;
	}
	
	// Not persisted. It is shown on the form as MATERIAL_NS but has to be set by whoever loads the
	// entity, and it is null after a plain find.
	@Transient
	public String getArticleName() {
		return articleName;
	}
	
	public void setArticleName(String articleName) {
		this.articleName = articleName;
	}
	
	// @Transient keeps property access from treating groupOrArticleInserted as a column. The
	// result depends only on idGrupa and idArtikel, and idCategory is not considered.
	@Transient
	public boolean isGroupOrArticleInserted() {
		if (StringUtils.isNotBlank(this.idGrupa) || NumberUtils.isNotEmptyOrZero(this.idArtikel)) {
			return true;
		}
		return false;
	}
}
