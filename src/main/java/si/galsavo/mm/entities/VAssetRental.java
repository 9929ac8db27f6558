/*
 * Maps rows of V_ASSET_RENTAL to a bean with property access and declares one named query that
 * returns the rentals of an asset in a given status. The class-level annotations reuse the string
 * constants to lay out a default table of seven columns, one hidden, and a form whose date fields
 * bind to the transient dateFromFilter and dateToFilter rather than to the stored dates. It
 * implements ActiveStatusRetrievable by testing the numeric status, and getRentalStatus turns that
 * same number into an AssetRentalStatus.Status value.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;

/**
 * The status combo box stores the idAssetRentalStatus of the chosen AssetRentalStatus bean in the
 * Long status property. COMMENT is listed at position 70 but is hidden by default through visible
 * = false.
 */
@Entity
@Table(name="V_ASSET_RENTAL")
@NamedQueries({
	// Both :idAsset and :status must be bound before running it. Ordering by idAssetRental DESC
	// puts the highest id first, so ids 4, 12 and 9 come back as 12, 9, 4.
	@NamedQuery(name = VAssetRental.QUERY_NAME_GET_ALL_BY_ID_ASSET_AND_STATUS, query = "SELECT A FROM VAssetRental A " 
			+ "WHERE A.idAsset = :idAsset AND A.status = :status ORDER BY A.idAssetRental DESC")})

@TablePropertiesSets(tablePropertiesSets={
		@TablePropertiesSet(id="default", tableProperties={
				@TableProperties(propertyId = VAssetRental.DATE_FROM, captionKey= "DATE_FROM", position = 10),
				@TableProperties(propertyId = VAssetRental.DATE_TO, captionKey= "DATE_TO", position = 20),
				@TableProperties(propertyId = VAssetRental.ASSET_NAME, captionKey= "ASSET_NS", position = 30),
				@TableProperties(propertyId = VAssetRental.BOAT_NAME, captionKey= "VESSEL_NS", position = 40),
				@TableProperties(propertyId = VAssetRental.OWNER, captionKey= "OWNER_NS", position = 50),
				@TableProperties(propertyId = VAssetRental.STATUS_DESCRIPTION, captionKey= "STATUS_NS", position = 60),
				@TableProperties(propertyId = VAssetRental.COMMENT, captionKey= "COMMENT_NS", visible = false, position = 70),
		})})

@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id="default", formProperties = {
				@FormProperties(propertyId = VAssetRental.ASSET_NAME, captionKey= "ASSET_NS", fieldType= FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VAssetRental.BOAT_NAME, captionKey= "VESSEL_NS", fieldType= FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VAssetRental.OWNER, captionKey= "OWNER_NS", fieldType= FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VAssetRental.STATUS, captionKey= "STATUS_NS", 
						fieldType= FieldType.COMBO_BOX, beanClass= AssetRentalStatus.class, beanIdClass= Long.class, beanPropertyId="idAssetRentalStatus"),
				@FormProperties(propertyId = VAssetRental.DATE_FROM_FILTER, captionKey= "DATE_FROM", fieldType= FieldType.DATE_FIELD),
				@FormProperties(propertyId = VAssetRental.DATE_TO_FILTER, captionKey= "DATE_TO", fieldType= FieldType.DATE_FIELD)
		})})

public class VAssetRental implements Serializable, ActiveStatusRetrievable  {
	
	// Fixed serialization version; changing it breaks deserialization of instances written with
	// the old value.
	private static final long serialVersionUID = 1L;
	
	// Name passed to createNamedQuery; the @NamedQuery above reads its name from this constant, so
	// the two cannot drift apart.
	public static final String QUERY_NAME_GET_ALL_BY_ID_ASSET_AND_STATUS = "VAssetRental.getAllByIdAssetAndStatus";
	
	// Property names matching the getters, used by the table and form annotations above.
	public static final String ID_ASSET_RENTAL = "idAssetRental";
	public static final String ASSET_NAME = "assetName";
	public static final String BOAT_NAME = "boatName";
	public static final String COMMENT = "comment";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_ASSET = "idAsset";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String OWNER = "owner";
	public static final String STATUS = "status";
	public static final String STATUS_DESCRIPTION = "statusDescription";
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	
	private Long idAssetRental;
	private String assetName;
	private String boatName;
	private String comment;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long idAsset;
	private Long idLastnika;
	private Long idPlovila;
	private String owner;
	private Long status;
	private String statusDescription;
	
	// Filter criteria taken from the form; they are not columns and leave dateFrom and dateTo
	// untouched.
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;
	private Long statusExclude;
	
	public VAssetRental() {
		super();
	}
	
	@Id
	@Column(name = "ID_ASSET_RENTAL")
	public Long getIdAssetRental() {
		return idAssetRental;
	}
	
	public void setIdAssetRental(Long idAssetRental) {
		this.idAssetRental = idAssetRental;
	}

	@Column(name = "ASSET_NAME")
	public String getAssetName() {
		return assetName;
	}
	
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	@Column(name = "BOAT_NAME")
	public String getBoatName() {
		return boatName;
	}
	
	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}

	// The embedded quotes make the provider emit a quoted identifier, keeping the column name
	// COMMENT from being read as an SQL keyword.
	@Column(name = "\"COMMENT\"")
	public String getComment() {
		return comment;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name = "DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}
	
	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}
	
	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name = "ID_ASSET")
	public Long getIdAsset() {
		return idAsset;
	}
	
	public void setIdAsset(Long idAsset) {
		this.idAsset = idAsset;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}
	
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}
	
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	// No @Column here, yet under property access an unannotated getter is still persistent, mapped
	// to a column named from the property.
	public String getOwner() {
		return owner;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}

	// Persistent by the same default; the named query filters on A.status, so this property must
	// stay mapped.
	public Long getStatus() {
		return status;
	}
	
	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name = "STATUS_DESCRIPTION")
	public String getStatusDescription() {
		return statusDescription;
	}
	
	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	@Transient
	public LocalDate getDateFromFilter() {
		return dateFromFilter;
	}

	public void setDateFromFilter(LocalDate dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}

	@Transient
	public LocalDate getDateToFilter() {
		return dateToFilter;
	}

	public void setDateToFilter(LocalDate dateToFilter) {
		this.dateToFilter = dateToFilter;
	}

	// A status value held with the other filter fields; it has no column.
	@Transient
	public Long getStatusExclude() {
		return statusExclude;
	}

	public void setStatusExclude(Long statusExclude) {
		this.statusExclude = statusExclude;
	}

	// @Transient stops property access from taking rentalStatus as a column. The value is derived
	// anew from status on every call, so it always follows the latest setStatus.
	@Transient
	public AssetRentalStatus.Status getRentalStatus() {
		return AssetRentalStatus.Status.fromCode(status);
	}

	// True only for a non-null status above zero: status 2 gives true, while 0, -1 or null give
	// false. The nonNull test must run first, because status > 0L unboxes the Long and would throw
	// NullPointerException on null. @Transient keeps this boolean "is" getter out of the mapping.
	@Transient
	@Override
	public boolean isActiveStatus() {
		if (Objects.nonNull(status) && status > 0L) {
			return true;
		}
		return false;
	}	
	
}
