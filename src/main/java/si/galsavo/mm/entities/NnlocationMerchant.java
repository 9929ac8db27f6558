/*
 * A JPA entity in table `NNLOCATION_MERCHANT` that ties a location id to a merchant UUID, with an
 * API key, an API passphrase and a "Y"/"N" active flag. Its id comes from a database sequence. The
 * location is stored as a plain Long, not as a JPA relationship. One named query loads rows by
 * merchant UUID whatever their active flag. Two others return only rows with `active = 'Y'`,
 * filtered either by merchant UUID or by location id. The default form picks the location from a
 * combo box of `Nnlocation` beans by their `id` and masks the passphrase input. The default table
 * hides the location column.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@NamedQueries({
	// This query has no active filter, so it also returns rows marked "N". The other two require
	// the literal 'Y'. Callers must bind `:merchantUuid` or `:nnlocationId` by those exact names.
	@NamedQuery(name = NnlocationMerchant.QUERY_NAME_GET_BY_MERCHANT_UUID,
			query = "SELECT L FROM NnlocationMerchant L WHERE L.merchantUuid = :merchantUuid"),
	@NamedQuery(name = NnlocationMerchant.QUERY_NAME_GET_ALL_ACTIVE_FOR_MERCHANT_UUID,
			query = "SELECT L FROM NnlocationMerchant L WHERE L.merchantUuid = :merchantUuid AND L.active = 'Y'"),
	@NamedQuery(name = NnlocationMerchant.QUERY_NAME_GET_ALL_ACTIVE_FOR_LOCATION,
			query = "SELECT L FROM NnlocationMerchant L WHERE L.nnlocationId = :nnlocationId AND L.active = 'Y'")
})
@Table(name = "NNLOCATION_MERCHANT")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = NnlocationMerchant.NNLOCATION_ID, captionKey = "LOCATION_NS", position = 10, visible = false),
		@TableProperties(propertyId = NnlocationMerchant.MERCHANT_UUID, captionKey = "MERCHANT_UUID", position = 20),
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = NnlocationMerchant.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, 
				beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = NnlocationMerchant.MERCHANT_UUID, captionKey = "MERCHANT_UUID", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnlocationMerchant.API_KEY, captionKey = "MERCHANT_WARRIOR_API_KEY", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnlocationMerchant.API_PASSPHRASE, captionKey = "MERCHANT_WARRIOR_API_PASSPHRASE",
				fieldType = FieldType.PASSWORD_FIELD),
		@FormProperties(propertyId = NnlocationMerchant.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	})
})
public class NnlocationMerchant implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Query names passed to `createNamedQuery`. They are the same constants used in the
	// annotations above, so the names stay in step.
	public static final String QUERY_NAME_GET_BY_MERCHANT_UUID = "NnlocationMerchant.getByMerchantUuid";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_MERCHANT_UUID = "NnlocationMerchant.getActiveByMerchantUuid";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_LOCATION = "NnlocationMerchant.getActiveByLocationId";
	
	// Property names derived from the getters. The table and form annotations refer to them by
	// these constants.
	public static final String ID_NNLOCATION_MERCHANT = "idNnlocationMerchant";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String MERCHANT_UUID = "merchantUuid";
	public static final String API_KEY = "apiKey";
	public static final String API_PASSPHRASE = "apiPassphrase";
	public static final String ACTIVE = "active";
	
	private Long idNnlocationMerchant;
	private Long nnlocationId;
	private String merchantUuid;
	private String apiKey;
	private String apiPassphrase;
	private String active;

	public NnlocationMerchant() {
		//Default constructor
	}
	
	// With `allocationSize = 1` the provider takes one sequence value per insert and assigns it
	// directly. The id is null until the entity is persisted and flushed.
	@Id
	@SequenceGenerator(name = "NNLOCATION_MERCHANT_ID_GENERATOR", sequenceName = "NNLOCATION_MERCHANT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNLOCATION_MERCHANT_ID_GENERATOR")
	@Column(name = "ID_NNLOCATION_MERCHANT")
	public Long getIdNnlocationMerchant() {
		return idNnlocationMerchant;
	}

	public void setIdNnlocationMerchant(Long idNnlocationMerchant) {
		this.idNnlocationMerchant = idNnlocationMerchant;
	}
	
	// This is a raw id, not a mapped association, so JPA performs no join, cascade or existence
	// check. The form's combo box writes the chosen `Nnlocation.id` into this property.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "MERCHANT_UUID")
	public String getMerchantUuid() {
		return merchantUuid;
	}

	public void setMerchantUuid(String merchantUuid) {
		this.merchantUuid = merchantUuid;
	}
	
	@Column(name = "API_KEY")
	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	// Stored and returned exactly as set. Only the form's `PASSWORD_FIELD` hides the value while
	// it is typed.
	@Column(name = "API_PASSPHRASE")
	public String getApiPassphrase() {
		return apiPassphrase;
	}

	public void setApiPassphrase(String apiPassphrase) {
		this.apiPassphrase = apiPassphrase;
	}

	// There is no `@Column` here, so the provider uses its default column name for `active`. The
	// named queries treat only the value 'Y' as active.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

}
