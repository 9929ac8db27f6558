/*
 * Maps each row of V_ISSUE_DOC_TRAFFIC_TEMPLATE to a bean holding one article line of an issue
 * document template. Each line carries the template and article keys, the article name, quantity,
 * unit, discount, margin, invoice, comment and status. Because @Id sits on a getter, the provider
 * uses property access, so the annotated getters define the columns. The default grid layout
 * refers to six of these properties through the string keys below and orders them by position.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

/**
 * Mapping of V_ISSUE_DOC_TRAFFIC_TEMPLATE: the article lines of issue document templates with the article's name and unit.
 */
@Entity
@Table(name = "V_ISSUE_DOC_TRAFFIC_TEMPLATE")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VIssueDocTrafficTemplate.ARTIKEL_NAZIV, captionKey = "ARTICLE_NS", position = 10),
		@TableProperties(propertyId = VIssueDocTrafficTemplate.QUANTITY, captionKey = "QUANTITY_NS", position = 20),
		@TableProperties(propertyId = VIssueDocTrafficTemplate.PROMET_ID_ENOTA, captionKey = "UNIT_NS", position = 30),
		@TableProperties(propertyId = VIssueDocTrafficTemplate.DISCOUNT, captionKey = "DISCOUNT_NS", position = 40),
		@TableProperties(propertyId = VIssueDocTrafficTemplate.MARGIN, captionKey = "MARGIN_NS", position = 50),
		@TableProperties(propertyId = VIssueDocTrafficTemplate.COMMENT, captionKey = "COMMENT_NS", position = 60)
	})
})
public class VIssueDocTrafficTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	// Each key must equal the bean property name derived from its getter, because the grid
	// annotations above look properties up by these strings. Renaming a getter means changing its
	// key too.
	public static final String ID = "id";
	public static final String ID_ISSUE_DOCUMENT_TEMPLATE = "idIssueDocumentTemplate";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ARTIKEL_NAZIV = "artikelNaziv";
	public static final String QUANTITY = "quantity";
	public static final String PROMET_ID_ENOTA = "prometIdEnota";
	public static final String DISCOUNT = "discount";
	public static final String MARGIN = "margin";
	// INVOICE, STATUS, ID_ARTIKEL and ID_ISSUE_DOCUMENT_TEMPLATE are declared but left out of the
	// default grid, so they are available to callers without being shown.
	public static final String INVOICE = "invoice";
	public static final String COMMENT = "comment";
	public static final String STATUS = "status";

	private Long id;
	private Long idIssueDocumentTemplate;
	private Long idArtikel;
	private String artikelNaziv;
	private BigDecimal quantity;
	private String prometIdEnota;
	private BigDecimal discount;
	private BigDecimal margin;
	private String invoice;
	private String comment;
	private Long status;

	// JPA needs a public or protected no-argument constructor to create instances when it loads
	// rows.
	public VIssueDocTrafficTemplate() {
	}

	// The key column is the only mapping without insertable = false, updatable = false. It is
	// therefore the only value the provider would write when persisting.
	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// Every non-key column is both non-insertable and non-updatable, so values set through the
	// setters stay in memory and are never sent to the database.
	@Column(name = "ID_ISSUE_DOCUMENT_TEMPLATE", insertable = false, updatable = false)
	public Long getIdIssueDocumentTemplate() {
		return idIssueDocumentTemplate;
	}

	public void setIdIssueDocumentTemplate(Long idIssueDocumentTemplate) {
		this.idIssueDocumentTemplate = idIssueDocumentTemplate;
	}

	@Column(name = "ID_ARTIKEL", insertable = false, updatable = false)
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name = "ARTIKEL_NAZIV", insertable = false, updatable = false)
	public String getArtikelNaziv() {
		return artikelNaziv;
	}

	public void setArtikelNaziv(String artikelNaziv) {
		this.artikelNaziv = artikelNaziv;
	}

	@Column(name = "QUANTITY", insertable = false, updatable = false)
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	@Column(name = "PROMET_ID_ENOTA", insertable = false, updatable = false)
	public String getPrometIdEnota() {
		return prometIdEnota;
	}

	public void setPrometIdEnota(String prometIdEnota) {
		this.prometIdEnota = prometIdEnota;
	}

	@Column(name = "DISCOUNT", insertable = false, updatable = false)
	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	@Column(name = "MARGIN", insertable = false, updatable = false)
	public BigDecimal getMargin() {
		return margin;
	}

	public void setMargin(BigDecimal margin) {
		this.margin = margin;
	}

	@Column(name = "INVOICE", insertable = false, updatable = false)
	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	// The escaped quotes make the provider emit a quoted identifier, so COMMENT is read as a
	// column name rather than an SQL keyword. Quoting also makes the name case-sensitive on
	// databases that fold unquoted identifiers.
	@Column(name = "\"COMMENT\"", insertable = false, updatable = false)
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name = "STATUS", insertable = false, updatable = false)
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}
}
