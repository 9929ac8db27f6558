/*
 * Persists one line of an issue document template in ISSUE_DOC_TRAFFIC_TEMPLATE: an article id,
 * quantity, discount, margin, an invoice flag, a comment, audit stamps and a status code, tied to
 * its header through idIssueDocumentTemplate. The named query loads a header's lines whose status
 * is 1, the code of Status.ACTIVE, so rows with any other code stay out of it. Form metadata on
 * the class binds ten properties to form fields through their property-name constants, and five of
 * those are transient view properties that JPA never reads or writes. Getters carry the mapping
 * annotations, so the provider uses property access throughout.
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

@Entity
@Table(name = "ISSUE_DOC_TRAFFIC_TEMPLATE")
@NamedQueries({		
		// The literal 1 repeats Status.ACTIVE's code, so the query and the enum have to be changed
		// together.
		@NamedQuery(name=IssueDocTrafficTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_ISSUE_DOCUMENT_TEMPLATE, 
			query="SELECT D FROM IssueDocTrafficTemplate D WHERE D.idIssueDocumentTemplate = :idIssueDocumentTemplate "
					+ "AND D.status = 1")
})
@FormPropertiesSets(formPropertiesSets={
		@FormPropertiesSet(id="default",
				formProperties={
		@FormProperties(propertyId = IssueDocTrafficTemplate.QUANTITY, captionKey="QUANTITY_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId = IssueDocTrafficTemplate.DISCOUNT, captionKey="DISCOUNT_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId = IssueDocTrafficTemplate.MARGIN, captionKey="MARGIN_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId = IssueDocTrafficTemplate.COMMENT, captionKey="COMMENT_NS", fieldType=FieldType.TEXT_AREA),
		@FormProperties(propertyId = IssueDocTrafficTemplate.INVOICE, captionKey="INVOICE_NS", fieldType=FieldType.CHECK_BOX, 
			checkBoxTrueAndFalseValue={"Y","N"}, checkBoxMapClass=String.class),
		@FormProperties(propertyId = IssueDocTrafficTemplate.ARTIKEL_NAZIV, captionKey="MATERIAL_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId = IssueDocTrafficTemplate.ARTIKEL_NAZIV_LONG, captionKey="TITLE_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId = IssueDocTrafficTemplate.PROMET_ID_ENOTA, captionKey="UNIT_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId = IssueDocTrafficTemplate.PROMET_DAVCNA_STOPNJA, captionKey="GST", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId = IssueDocTrafficTemplate.PROMET_ZNESEK, captionKey="AMOUNT_INCL_GST", fieldType=FieldType.TEXT_FIELD),
})
		})
public class IssueDocTrafficTemplate implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_ISSUE_DOCUMENT_TEMPLATE = "IssueDocTrafficTemplate.getAllActiveByIdIssueDocumentTemplate";
	
	public static final String ID = "id";
	public static final String COMMENT = "comment";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DISCOUNT = "discount";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_ISSUE_DOCUMENT_TEMPLATE = "idIssueDocumentTemplate";
	public static final String INVOICE = "invoice";
	public static final String MARGIN = "margin";
	public static final String QUANTITY = "quantity";
	public static final String STATUS = "status";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	// The form metadata refers to properties through these constants, so each value must equal the
	// bean property name as the getter spells it; here that is arktikelNaziv, from
	// getArktikelNaziv.
	public static final String ARTIKEL_NAZIV = "arktikelNaziv";
	public static final String ARTIKEL_NAZIV_LONG = "arktikelNazivLong";
	public static final String PROMET_ID_ENOTA = "prometIdEnota";
	public static final String PROMET_DAVCNA_STOPNJA = "prometDavcnaStopnja";
	public static final String PROMET_ZNESEK = "prometZnesek";

	private Long id;
	private String comment;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private BigDecimal discount;
	private Long idArtikel;
	private Long idIssueDocumentTemplate;
	// Holds Y or N text rather than a Boolean, because the default form's check box writes Y when
	// ticked and N when cleared.
	private String invoice;
	private BigDecimal margin;
	private BigDecimal quantity;
	// Holds a Status code. Only rows with 1 are returned by the named query, and Status.fromCode
	// turns any stored value into an enum constant.
	private Long status;
	private String userChanged;
	private String userCreated;
	
	//View properties
	private String arktikelNaziv;
	private String arktikelNazivLong;
	private String prometIdEnota;
	private BigDecimal prometDavcnaStopnja;
	private BigDecimal prometZnesek;

	// Gives names to the numeric STATUS column values, with UNKNOWN as the fallback for codes that
	// match no constant.
	public enum Status {

		UNKNOWN(-10L), 
		ACTIVE(1L), 
		DELETED(-1L);

		private final Long code;

		Status(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first one whose code
		 * NumberUtils.isEqualTo reports as equal to the argument. So 1 gives ACTIVE, -1 gives
		 * DELETED and a code such as 5 falls through to UNKNOWN. A stored -10 also yields UNKNOWN,
		 * since that is UNKNOWN's own code.
		 */
		public static Status fromCode(Long code) {
			for (Status type : Status.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	// With allocationSize 1 the provider draws each new id straight from
	// ISSUE_DOC_TRAFFIC_TEMPLATE_SEQ on insert, instead of reserving a block of values in memory.
	@Id
	@SequenceGenerator(name="ISSUE_DOC_TRAFFIC_TEMPLATE_ID_GENERATOR", sequenceName="ISSUE_DOC_TRAFFIC_TEMPLATE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="ISSUE_DOC_TRAFFIC_TEMPLATE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// The escaped quotes make the provider emit COMMENT as a delimited identifier, so the SQL
	// reserved word can serve as a column name; the database then matches that name
	// case-sensitively.
	@Column(name="\"COMMENT\"")
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name="DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name="DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	// Discount, invoice, margin and quantity have no @Column, so JPA's default rules map each of
	// them to a column named after its property.
	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	@Column(name="ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name="ID_ISSUE_DOCUMENT_TEMPLATE")
	public Long getIdIssueDocumentTemplate() {
		return idIssueDocumentTemplate;
	}

	public void setIdIssueDocumentTemplate(Long idIssueDocumentTemplate) {
		this.idIssueDocumentTemplate = idIssueDocumentTemplate;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public BigDecimal getMargin() {
		return margin;
	}

	public void setMargin(BigDecimal margin) {
		this.margin = margin;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	@Column(name="STATUS")
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name="USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name="USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	// @Transient on the getter keeps this property and the four other view properties out of every
	// insert, update and select. Entities loaded through the named query have them null until a
	// caller sets them.
	@Transient
	public String getArktikelNaziv() {
		return arktikelNaziv;
	}

	public void setArktikelNaziv(String arktikelNaziv) {
		this.arktikelNaziv = arktikelNaziv;
	}

	@Transient
	public String getArktikelNazivLong() {
		return arktikelNazivLong;
	}

	public void setArktikelNazivLong(String arktikelNazivLong) {
		this.arktikelNazivLong = arktikelNazivLong;
	}

	@Transient
	public String getPrometIdEnota() {
		return prometIdEnota;
	}

	public void setPrometIdEnota(String prometIdEnota) {
		this.prometIdEnota = prometIdEnota;
	}

	@Transient
	public BigDecimal getPrometDavcnaStopnja() {
		return prometDavcnaStopnja;
	}

	public void setPrometDavcnaStopnja(BigDecimal prometDavcnaStopnja) {
		this.prometDavcnaStopnja = prometDavcnaStopnja;
	}

	@Transient
	public BigDecimal getPrometZnesek() {
		return prometZnesek;
	}

	public void setPrometZnesek(BigDecimal prometZnesek) {
		this.prometZnesek = prometZnesek;
	}
	
}
