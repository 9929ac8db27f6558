/*
 * Maps a user row from V_NUSER to a JPA entity in which every mapped column is marked
 * updatable=false. It also defines two grid layouts and one filter form for that data. The
 * username (nuser) is the primary key, while the numeric id is an ordinary column. Transient
 * fields hold form and UI state alongside the loaded columns. As ValueNameRetrievable, the class
 * reports the username as its value and the user column as its name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * The "default" grid set shows all the descriptive columns, while the quick-selection set shows
 * only username and user. The form set has a free-text filter, a user field and an active check
 * box that maps to "Y" and "N".
 */
@Entity
@Table(name = "V_NUSER")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default",
		tableProperties = {
				@TableProperties(propertyId = VNuser.NUSER, captionKey = "USERNAME_NS", position = 10),
				@TableProperties(propertyId = VNuser.USER, captionKey = "USER_NS", position = 20),
				@TableProperties(propertyId = VNuser.EMAIL, captionKey = "EMAIL_NS", position = 30),
				@TableProperties(propertyId = VNuser.DAVCNA_ST, captionKey = "TAX_NUMBER", position = 40),
				@TableProperties(propertyId = VNuser.N_BLAGAJNE, captionKey = "REGISTER_NS", position = 50),
				@TableProperties(propertyId = VNuser.LOKACI_OPIS, captionKey = "COMPUTER_LOCATION", position = 60),
				@TableProperties(propertyId = VNuser.LOCATION_OPIS, captionKey = "MARINA_LOCATION", position = 70),
				@TableProperties(propertyId = VNuser.S_LOKACIJE_NAZIV, captionKey = "WAREHOUSE_NS", position = 80)}),
		@TablePropertiesSet(id = VNuser.TABLE_PROPERTY_ID_QUICK_USER_SELECTION,
		tableProperties = {
				@TableProperties(propertyId = VNuser.NUSER, captionKey = "USERNAME_NS", position = 10),
				@TableProperties(propertyId = VNuser.USER, captionKey = "USER_NS", position = 20)})
})
@FormPropertiesSets(formPropertiesSets = @FormPropertiesSet(id = "default",
formProperties = {
		@FormProperties(propertyId = VNuser.COMMON_FILTER, captionKey = "FILTER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNuser.USER, captionKey = "USER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNuser.AKT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {
				"Y", "N" })}))
public class VNuser implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	// Callers pass this id to pick the two-column quick-selection grid layout instead of
	// "default".
	public static final String TABLE_PROPERTY_ID_QUICK_USER_SELECTION = "tablePropertyIdQuickUserSelection";

	public static final String ID = "id";
	public static final String NUSER = "nuser";
	public static final String USER = "user";
	public static final String AKT = "akt";
	public static final String DAVCNA_ST = "davcnaSt";
	public static final String EMAIL = "email";
	// These strings follow the JavaBeans rule that a name whose first two letters are capitals
	// keeps its case. getNBlagajne therefore yields the property "NBlagajne", not "nBlagajne", and
	// the same holds for SLokacijeNaziv.
	public static final String N_BLAGAJNE = "NBlagajne";
	public static final String NNOCATION_ID = "nnlocationId";
	public static final String LOCATION_INTERNI_OPIS = "locationInterniOpis";
	public static final String LOCATION_OPIS = "locationOpis";
	public static final String COMPUTER_LOCATION = "computerLocation";
	public static final String LOKACI_OPIS = "lokaciOpis";
	public static final String LOKACI_INTERNI_OPIS = "lokaciInterniOpis";
	public static final String S_LOKACIJE_NAZIV = "SLokacijeNaziv";

	// This column is not the entity identity; the primary key is nuser.
	private Long id;
	private String nuser;
	private String user;
	private String akt;
	private String davcnaSt;
	private String email;
	private Long nBlagajne;
	private Long nnlocationId;
	private String locationInterniOpis;
	private String locationOpis;
	private String computerLocation;
	private String lokaciOpis;
	private String lokaciInterniOpis;
	private String sLokacijeNaziv;

	public static final String COMMON_FILTER = "commonFilter";
	public static final String DEPARTMENT = "department";

	// The fields from here on are exposed through @Transient getters, so JPA neither loads nor
	// stores them. They carry filter input and UI state only.
	private String commonFilter;
	private String department;

	private Boolean emailPresent;
	private boolean selectionMode;

	private Long idParentUser;

	public VNuser() {
	}

	// updatable=false on every mapped column means JPA never writes changes to an existing row.
	// Setter calls on a loaded user stay in memory only.
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	// This getter exposes the same id under a second, non-persistent property name, id_2.
	@Transient
	public Long getId_2() {
		return getId();
	}
	public void setId(Long id) {
		this.id = id;
	}

	// Identity, equality in the persistence context and lookups by key all go by the username
	// string.
	@Id
	@Column(name = "NUSER", updatable = false)
	public String getNuser() {
		return nuser;
	}
	public void setNuser(String nuser) {
		this.nuser = nuser;
	}

	// The column is named USER_, while the property stays user.
	@Column(name = "USER_", updatable = false)
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}

	@Column(name = "AKT", updatable = false)
	public String getAkt() {
		return akt;
	}
	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name = "DAVCNA_ST", updatable = false)
	public String getDavcnaSt() {
		return davcnaSt;
	}
	public void setDavcnaSt(String davcnaSt) {
		this.davcnaSt = davcnaSt;
	}

	@Column(name = "EMAIL", updatable = false)
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "N_BLAGAJNE", updatable = false)
	public Long getNBlagajne() {
		return nBlagajne;
	}
	public void setNBlagajne(Long nBlagajne) {
		this.nBlagajne = nBlagajne;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "LOCATION_INTERNI_OPIS", updatable = false)
	public String getLocationInterniOpis() {
		return locationInterniOpis;
	}
	public void setLocationInterniOpis(String locationInterniOpis) {
		this.locationInterniOpis = locationInterniOpis;
	}

	@Column(name = "LOCATION_OPIS", updatable = false)
	public String getLocationOpis() {
		return locationOpis;
	}
	public void setLocationOpis(String locationOpis) {
		this.locationOpis = locationOpis;
	}

	@Column(name = "COMPUTER_LOCATION", updatable = false)
	public String getComputerLocation() {
		return computerLocation;
	}
	public void setComputerLocation(String computerLocation) {
		this.computerLocation = computerLocation;
	}

	@Column(name = "LOKACI_OPIS", updatable = false)
	public String getLokaciOpis() {
		return lokaciOpis;
	}
	public void setLokaciOpis(String lokaciOpis) {
		this.lokaciOpis = lokaciOpis;
	}

	@Column(name = "LOKACI_INTERNI_OPIS", updatable = false)
	public String getLokaciInterniOpis() {
		return lokaciInterniOpis;
	}
	public void setLokaciInterniOpis(String lokaciInterniOpis) {
		this.lokaciInterniOpis = lokaciInterniOpis;
	}

	@Column(name = "S_LOKACIJE_NAZIV", updatable = false)
	public String getSLokacijeNaziv() {
		return sLokacijeNaziv;
	}
	public void setSLokacijeNaziv(String sLokacijeNaziv) {
		this.sLokacijeNaziv = sLokacijeNaziv;
	}

	// This field holds the text typed into the form's filter field (COMMON_FILTER).
	@Transient
	public String getCommonFilter() {
		return commonFilter;
	}
	public void setCommonFilter(String commonFilter) {
		this.commonFilter = commonFilter;
	}

	@Transient
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}

	@Transient
	public Boolean getEmailPresent() {
		return emailPresent;
	}
	public void setEmailPresent(Boolean emailPresent) {
		this.emailPresent = emailPresent;
	}

	// Being a primitive, this flag is false until it is set.
	@Transient
	public boolean isSelectionMode() {
		return selectionMode;
	}
	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	@Transient
	public Long getIdParentUser() {
		return idParentUser;
	}

	public void setIdParentUser(Long idParentUser) {
		this.idParentUser = idParentUser;
	}

	// The value is the username, which matches the @Id. getName and getInternalDesc below both
	// return the user column.
	@Override
	@Transient
	public Object getValue() {
		return nuser;
	}

	@Override
	@Transient
	public String getName() {
		return user;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return user;
	}
}
