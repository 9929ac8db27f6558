/*
 * Maps V_TAXPAYER rows to a JPA bean carrying a type code and its description, a validity period
 * from dateFrom to dateTo, a comment, and created and changed audit fields. Every column is marked
 * updatable false, but unlike VSurveyDays and VSurveyEvents the columns remain insertable. A new
 * instance therefore writes all its columns on persist, while later changes to a managed instance
 * are left out of UPDATE statements. The table set displays the type description, the two dates
 * and the comment. The form set lists only type, as a combo box over Nntaxpayer beans.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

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

@Entity
@Table(name = "V_TAXPAYER")
@TablePropertiesSets(
	tablePropertiesSets = @TablePropertiesSet(
		id = "default",
		tableProperties = {
				@TableProperties(propertyId = "nntaxpayerOpis", captionKey = "TYPE_NS", position = 10),
				@TableProperties(propertyId = "dateFrom", captionKey = "DATE_FROM", position = 20),
				@TableProperties(propertyId = "dateTo", captionKey = "DATE_TO", position = 30),
				@TableProperties(propertyId = "comment", captionKey = "COMMENT_NS", position = 40),
				}
		)
	)
@FormPropertiesSets(
		formPropertiesSets = @FormPropertiesSet(
				id = "default",
				formProperties = {
						@FormProperties(propertyId = "type", captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, 
										beanClass = Nntaxpayer.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				})
		)
public class VTaxpayer implements Serializable {
	private static final long serialVersionUID = 1L;
	// Each constant holds the bean property name of the matching getter, for example
	// NNTAXPAYER_OPIS is "nntaxpayerOpis", so other code can name properties without literals.
	public static final String ID = "id";
	public static final String COMMENT = "comment";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String NNTAXPAYER_OPIS = "nntaxpayerOpis";
	public static final String NNTAXPAYER_INTERNI_OPIS = "nntaxpayerInterniOpis";
	public static final String STATUS = "status";
	public static final String TYPE = "type";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	
	private Long id;
	private String comment;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long idLastnika;
	private String kupciIme;
	private String kupciPriimek;
	private String nntaxpayerOpis;
	private String nntaxpayerInterniOpis;
	private Integer status;
	private String type;
	private String userChanged;
	private String userCreated;
	
    // JPA requires this public no-argument constructor to instantiate the entity reflectively.
    public VTaxpayer(){
    }
	
	// The key maps to ID with no generator, so a caller must set id before persisting a new
	// instance. updatable false keeps the key out of UPDATE statements.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	// The column name is double-quoted, which makes it a delimited SQL identifier. The database
	// matches it exactly, so COMMENT can be used as a column name even where it is a reserved
	// word.
	@Column(name = "\"COMMENT\"", updatable = false)
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	// Because updatable is false, DATE_CHANGED is written only at insert. Setting it on a loaded
	// instance does not change the stored value. The same applies to USER_CHANGED.
	@Column(name = "DATE_CHANGED", updatable = false)
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "DATE_CREATED", updatable = false)
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "DATE_FROM", updatable = false)
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}
	
	@Column(name = "DATE_TO", updatable = false)
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}
	
	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}
	
	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}
	
	// The table set shows this description under the TYPE_NS caption, while the form set works
	// with the raw type code.
	@Column(name = "NNTAXPAYER_OPIS", updatable = false)
	public String getNntaxpayerOpis() {
		return nntaxpayerOpis;
	}

	public void setNntaxpayerOpis(String nntaxpayerOpis) {
		this.nntaxpayerOpis = nntaxpayerOpis;
	}
	
	@Column(name = "NNTAXPAYER_INTERNI_OPIS", updatable = false)
	public String getNntaxpayerInterniOpis() {
		return nntaxpayerInterniOpis;
	}

	public void setNntaxpayerInterniOpis(String nntaxpayerInterniOpis) {
		this.nntaxpayerInterniOpis = nntaxpayerInterniOpis;
	}

	@Column(name = "STATUS", updatable = false)
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	// Quoted for the same reason as COMMENT. The form set pairs this String with Nntaxpayer beans
	// through beanPropertyId sifra and beanIdClass String.
	@Column(name = "\"TYPE\"", updatable = false)
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "USER_CHANGED", updatable = false)
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}
	
	@Column(name = "USER_CREATED", updatable = false)
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}	
}
