/*
 * Maps one rental row, linking an asset to others by raw id columns, and declares the form used to
 * edit it. State is accessed through the getters because @Id is on a getter; the asset and boat
 * names are @Transient display values. The numeric status is turned into an
 * AssetRentalStatus.Status constant on demand by getStatusType.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The form pairs editable dates, comment and status with the two name fields; the status combo box
 * takes its choices from AssetRentalStatus beans and binds by their id property.
 */
@Entity
@Table(name = "ASSET_RENTAL")
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = AssetRental.DATE_FROM,captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = AssetRental.DATE_TO,captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = AssetRental.COMMENT,captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = AssetRental.STATUS,captionKey = "STATUS_NS", 
						fieldType = FieldType.COMBO_BOX, beanClass = AssetRentalStatus.class, beanIdClass = Long.class, beanPropertyId = AssetRentalStatus.ID_ASSET_RENTAL_STATUS),
				
				@FormProperties(propertyId = AssetRental.ASSET_NAME,captionKey = "ASSET_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = AssetRental.BOAT_NAME,captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
		}),
})
public class AssetRental implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Constants must match bean property names; several are not used by the form annotation but
	// name properties for other callers.
	public static final String ID_ASSET_RENTAL = "idAssetRental";
	public static final String COMMENT = "comment";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_ASSET = "idAsset";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_STORITVE = "idStoritve";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String STATUS = "status";
	public static final String ASSET_NAME = "assetName";
	public static final String BOAT_NAME = "boatName";

	private Long idAssetRental;
	private String comment;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long idAsset;
	private Long idLastnika;
	private Long idPlovila;
	private Long idStoritve;
	private Long idPogodbe;
	// Holds an AssetRentalStatus id rather than a relationship, so it can be any number;
	// getStatusType turns unmatched values into UNKNOWN.
	private Long status;
	
	private String assetName;
	private String boatName;
	
	// allocationSize 1 draws one ASSET_RENTAL_SEQ value per insert; the id is null until persist,
	// which isNewEntry checks.
	@Id
	@SequenceGenerator(name = "ASSET_RENTAL_IDASSETRENTAL_GENERATOR", sequenceName = "ASSET_RENTAL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ASSET_RENTAL_IDASSETRENTAL_GENERATOR")
	@Column(name = "ID_ASSET_RENTAL")
	public Long getIdAssetRental() {
		return idAssetRental;
	}
	public void setIdAssetRental(Long idAssetRental) {
		this.idAssetRental = idAssetRental;
	}
	// The escaped quotes make the provider emit a delimited identifier, so COMMENT, a reserved
	// word in some SQL dialects, can serve as the column name; delimited names are matched by
	// exact case.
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
	// Only the id is stored, so nothing here checks that the asset exists or loads it.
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
	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}
	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}
	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}
	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}
	
	// Without @Column this still maps, by property name, to a STATUS column.
	public Long getStatus() {
		return status;
	}
	public void setStatus(Long status) {
		this.status = status;
	}
	
	@Transient
	public String getBoatName() {
		return boatName;
	}
	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}
	
	@Transient
	public String getAssetName() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	
	// @Transient keeps JPA from treating this boolean isX getter as a column; true until persist
	// assigns idAssetRental.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idAssetRental);
	}
	
	// Computed on each call from status, never stored. For example, status 1 yields RENTED, 2
	// yields RETURNED, and 5 matches no constant and yields UNKNOWN.
	@Transient
	public AssetRentalStatus.Status getStatusType() {
		return AssetRentalStatus.Status.fromCode(status);
	}

}
