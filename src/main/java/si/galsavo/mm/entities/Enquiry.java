/*
 * Persists one row of the ENQUIRY table through JPA property access, since the @Id and @Column
 * annotations sit on the getters, and describes the same properties to a form layer through the
 * "default" form properties set. Stored columns hold free text, day-only dates, a decimal quantity
 * and single codes picked from lookup beans. @Transient properties carry form-only values, such as
 * multiselect code sets and their text counterparts. The named query loads every enquiry of one
 * idKupca, and areAllValuesBlank lets a caller tell whether any editable field was filled in.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashSet;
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
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;

@Entity
@Table(name = "ENQUIRY")
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Enquiry.INITIAL_CONTACT_DATE, captionKey = "INITIAL_CONTACT", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Enquiry.LAST_CONTACT_DATE, captionKey = "LAST_CONTACT", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Enquiry.NEXT_FOLLOW_UP_DATE, captionKey = "NEXT_FOLLOW_UP", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Enquiry.BOAT_LOCATION, captionKey = "ENQUIRY_BOAT_BERTHED_AT", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Enquiry.COMPENDIUM_RECEIVED, captionKey = "RECEIVED_COMPENDIUM", 
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, 
						checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Enquiry.COMPENDIUM_RECEIVED_DATE, captionKey = "DATE_COMPENDIUM_RECEIVED", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Enquiry.ENQUIRY_SUBJECTS, captionKey = "ENQUIRING_ABOUT", fieldType = FieldType.OPTION_GROUP, 
						beanClass = NnenquirySubject.class, beanIdClass = String.class, beanPropertyId = "sifra", 
						orientationType = OrientationType.VERTICAL, multiselectable = true),
				@FormProperties(propertyId = Enquiry.ENQUIRY_TERMS, captionKey = "ENQUIRY_TERM", fieldType = FieldType.OPTION_GROUP, 
						beanClass = NnenquiryTerm.class, beanIdClass = String.class, beanPropertyId = "sifra", 
						orientationType = OrientationType.VERTICAL, multiselectable = true),
				@FormProperties(propertyId = Enquiry.SELL_PHASE, captionKey = "SELL_PHASE", fieldType = FieldType.COMBO_BOX, 
						beanClass = NnsellPhase.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = Enquiry.SELL_PHASE_STATUS, captionKey = "SELL_PHASE_STATUS", fieldType = FieldType.COMBO_BOX, 
						beanClass = NnsellPhaseStatus.class, beanIdClass = String.class, beanPropertyId = "code"),
				@FormProperties(propertyId = Enquiry.PREFERRED_SIDE, captionKey = "PREFERRED_SIDE_NS", fieldType = FieldType.COMBO_BOX, 
						beanClass = NnpreferredSide.class, beanIdClass = String.class, beanPropertyId = "code"),
				@FormProperties(propertyId = Enquiry.ENQUIRY_SUBJECT_STRING, captionKey = "ENQUIRING_ABOUT", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Enquiry.ENQUIRY_TERM_STRING, captionKey = "ENQUIRY_TERM", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Enquiry.LENGTH_OF_STAY, captionKey = "ENQUIRY_LENGTH_OF_STAY", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Enquiry.ARRIVAL_DATE, captionKey = "ARRIVAL_DATE", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Enquiry.DEPARTURE_DATE, captionKey = "DEPARTURE_DATE", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Enquiry.BOAT_LENGTH_ID, captionKey = "ENQUIRY_BOAT_LENGTH", fieldType = FieldType.COMBO_BOX, 
						beanClass = NnenquiryBoatLength.class, beanIdClass = String.class, beanPropertyId = "code"),
				@FormProperties(propertyId = Enquiry.BOAT_LENGTH, captionKey = "ENQUIRY_BOAT_LENGTH", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Enquiry.BOAT_LOCATION_ID, captionKey = "BOAT_LOCATION", fieldType = FieldType.COMBO_BOX, 
						beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = Enquiry.BOAT_NAME, captionKey = "ENQUIRY_BOAT_NAME", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Enquiry.QUANTITY_REQUESTED, captionKey = "QUANTITY_REQUESTED", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Enquiry.SIZE_OF_FILL, captionKey = "SIZE_OF_FILL", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Enquiry.FILL_LOCATION, captionKey = "FILL_LOCATION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Enquiry.FUEL_STATION_HEIGHT, captionKey = "FUEL_STATION_HEIGHT", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Enquiry.CONVERSION_DATE, captionKey = "CONVERSION_DATE", fieldType = FieldType.DATE_FIELD),
		})
})
@NamedQueries({
	// Returns every enquiry for the bound :idKupca. Nothing here makes idKupca unique, so expect
	// zero or more rows.
	@NamedQuery(name = Enquiry.QUERY_NAME_GET_ALL_BY_ID_KUPCA, query = "SELECT E FROM Enquiry E WHERE E.idKupca = :idKupca")
})
public class Enquiry implements Serializable {
	// A fixed serialVersionUID keeps Java serialization from deriving one from the class shape, so
	// adding or removing fields does not by itself make older serialized instances unreadable.
	private static final long serialVersionUID = 1L;
	
	// Callers pass this constant to the named-query lookup, so it must equal the name given in
	// @NamedQuery above.
	public static final String QUERY_NAME_GET_ALL_BY_ID_KUPCA = "Enquiry.getAllByIdKupca";

	// Property ids used by the form annotations and by callers. Each must match its getter with
	// "get" dropped and the first letter lowercased, e.g. getBoatLocationId gives
	// "boatLocationId".
	public static final String ID_ENQUIRY = "idEnquiry";
	public static final String BOAT_LOCATION = "boatLocation";
	public static final String COMPENDIUM_RECEIVED = "compendiumReceived";
	public static final String COMPENDIUM_RECEIVED_DATE = "compendiumReceivedDate";
	public static final String INITIAL_CONTACT_DATE = "initialContactDate";
    public static final String SELL_PHASE = "sellPhase";
    public static final String SELL_PHASE_STATUS = "sellPhaseStatus";
    public static final String ENQUIRY_TERM = "enquiryTerm";
    public static final String ENQUIRY_SUBJECT = "enquirySubject";
    public static final String LENGTH_OF_STAY = "lengthOfStay";
	public static final String ARRIVAL_DATE = "arrivalDate";
	public static final String BOAT_LENGTH = "boatLength";
	public static final String BOAT_LOCATION_ID = "boatLocationId";
	public static final String BOAT_NAME = "boatName";
	public static final String QUANTITY_REQUESTED = "quantityRequested";
	public static final String SIZE_OF_FILL = "sizeOfFill";
	public static final String DEPARTURE_DATE = "departureDate";
	public static final String FILL_LOCATION = "fillLocation";
	public static final String FUEL_STATION_HEIGHT = "fuelStationHeight";
	public static final String CONVERSION_DATE = "conversionDate";
	public static final String PREFERRED_SIDE = "preferredSide";
	// boatLengthId holds a code chosen from NnenquiryBoatLength beans, while boatLength is free
	// text. Both are stored, and both use the ENQUIRY_BOAT_LENGTH caption.
	public static final String BOAT_LENGTH_ID = "boatLengthId";
	
	// Ids of the @Transient properties, which are not stored in ENQUIRY.
	public static final String LAST_CONTACT_DATE = "lastContactDate";
	public static final String NEXT_FOLLOW_UP_DATE = "nextFollowUpDate";
	public static final String ENQUIRY_SUBJECTS = "enquirySubjects";
	public static final String ENQUIRY_TERMS = "enquiryTerms";
	public static final String ENQUIRY_SUBJECT_STRING = "enquirySubjectString";
	public static final String ENQUIRY_TERM_STRING = "enquiryTermString";

    // Backing fields. With property access, JPA reads and writes them only through the getters and
    // setters.
    private Long idEnquiry;
    // The named query filters on this property by the name idKupca, which under property access
    // comes from getIdKupca, so renaming that getter also requires changing the JPQL string.
    private Long idKupca;
    private String boatLocation;
    private String compendiumReceived;
    private LocalDate compendiumReceivedDate;
    private LocalDate initialContactDate;
    private String sellPhase;
    private String sellPhaseStatus;
    private String enquiryTerm;
    private String enquirySubject;
    private String lengthOfStay;
    private LocalDate arrivalDate;
    private String boatLength;
    private Long boatLocationId;
    private String boatName;
    // Unlike the other stored inputs this is a BigDecimal, even though the form shows it in a
    // TEXT_FIELD. Null means no quantity was given.
    private BigDecimal quantityRequested;
    private String sizeOfFill;
    private LocalDate departureDate;
    private String fillLocation;
    private String fuelStationHeight;
    private LocalDate conversionDate;
    private String preferredSide;
    private String boatLengthId;
    
    // The only field that carries a time of day; the other dates are day-only.
    private LocalDateTime lastContactDate;
    private LocalDate nextFollowUpDate;
    // LinkedHashSet keeps codes in the order they were added and drops duplicates. In
    // areAllValuesBlank, null and empty both count as blank.
    private LinkedHashSet<String> enquirySubjects;
    private LinkedHashSet<String> enquiryTerms;
    private String enquirySubjectString;
    private String enquiryTermString;
	// Like the other transient values, lastContactUser is not examined by areAllValuesBlank and
	// has no property id constant or form entry, so it never changes that method's result.
	private String lastContactUser;

    // JPA needs this public no-argument constructor to create instances when loading rows. Every
    // field, including both sets, starts as null.
    public Enquiry() {
    }

    // With allocationSize 1, each new id comes straight from ENQUIRY_SEQ, one sequence call per
    // insert, and no block of ids is held in memory. The id stays null until the entity is
    // persisted.
    @Id
    @SequenceGenerator(name = "ENQUIRY_IDENQUIRY_GENERATOR", sequenceName = "ENQUIRY_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ENQUIRY_IDENQUIRY_GENERATOR")
    @Column(name = "ID_ENQUIRY")
    public Long getIdEnquiry() {
        return idEnquiry;
    }

	// Under property access the provider writes the generated sequence value back through this
	// setter when the entity is persisted.
	public void setIdEnquiry(Long idEnquiry) {
        this.idEnquiry = idEnquiry;
    }

    // Plain Long column with no JPA relationship, so the referenced row is neither loaded nor
    // checked here.
    @Column(name = "ID_KUPCA")
    public Long getIdKupca() {
        return idKupca;
    }

	public void setIdKupca(Long idKupca) {
        this.idKupca = idKupca;
    }

    @Column(name = "BOAT_LOCATION")
    public String getBoatLocation() {
        // Free-text berth location, kept apart from boatLocationId. Nothing in this class keeps
        // the two in step.
        return boatLocation;
    }

	public void setBoatLocation(String boatLocation) {
        this.boatLocation = boatLocation;
    }

    // Holds "Y" or "N", as set by the form check box.
    @Column(name = "COMPENDIUM_RECEIVED")
    public String getCompendiumReceived() {
        return compendiumReceived;
    }

	public void setCompendiumReceived(String compendiumReceived) {
        this.compendiumReceived = compendiumReceived;
    }

    // Nothing ties this date to the compendiumReceived flag, so either one may be set without the
    // other.
    @Column(name = "COMPENDIUM_RECEIVED_DATE")
    public LocalDate getCompendiumReceivedDate() {
        return compendiumReceivedDate;
    }

	public void setCompendiumReceivedDate(LocalDate compendiumReceivedDate) {
        this.compendiumReceivedDate = compendiumReceivedDate;
    }

    @Column(name = "INITIAL_CONTACT_DATE")
    public LocalDate getInitialContactDate() {
        return initialContactDate;
    }

	public void setInitialContactDate(LocalDate initialContactDate) {
        this.initialContactDate = initialContactDate;
    }

	// Code of an NnsellPhase, matched on its sifra property. sellPhaseStatus is chosen separately,
	// and no check here ties a status to its phase.
	@Column(name = "SELL_PHASE")
	public String getSellPhase() {
		return sellPhase;
	}
	
	public void setSellPhase(String sellPhase) {
		this.sellPhase = sellPhase;
	}

	@Column(name = "SELL_PHASE_STATUS")
	public String getSellPhaseStatus() {
		return sellPhaseStatus;
	}
	
	public void setSellPhaseStatus(String sellPhaseStatus) {
		this.sellPhaseStatus = sellPhaseStatus;
	}

	// Single stored code string. The form edits the transient enquiryTerms set instead, and no
	// method here copies between them, so this column is saved only if a caller fills it.
	@Column(name = "ENQUIRY_TERM")
	public String getEnquiryTerm() {
		return enquiryTerm;
	}
	
	public void setEnquiryTerm(String enquiryTerm) {
		this.enquiryTerm = enquiryTerm;
	}

	// Same split as enquiryTerm: no code here syncs the stored value with the transient
	// enquirySubjects set.
	@Column(name = "ENQUIRY_SUBJECT")
	public String getEnquirySubject() {
		return enquirySubject;
	}
	
	public void setEnquirySubject(String enquirySubject) {
		this.enquirySubject = enquirySubject;
	}

	// Free text, not derived from arrivalDate and departureDate.
	@Column(name = "LENGTH_OF_STAY")
	public String getLengthOfStay() {
		return lengthOfStay;
	}
	
	public void setLengthOfStay(String lengthOfStay) {
		this.lengthOfStay = lengthOfStay;
	}

	// No check here requires arrivalDate to come before departureDate.
	@Column(name = "ARRIVAL_DATE")
	public LocalDate getArrivalDate() {
		return arrivalDate;
	}
	
	public void setArrivalDate(LocalDate arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	@Column(name = "BOAT_LENGTH")
	public String getBoatLength() {
		return boatLength;
	}
	
	public void setBoatLength(String boatLength) {
		this.boatLength = boatLength;
	}

	// Id of an Nnlocation, the only lookup value held as a Long.
	@Column(name = "BOAT_LOCATION_ID")
	public Long getBoatLocationId() {
		return boatLocationId;
	}
	
	public void setBoatLocationId(Long boatLocationId) {
		this.boatLocationId = boatLocationId;
	}

	@Column(name = "BOAT_NAME")
	public String getBoatName() {
		return boatName;
	}
	
	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}

	@Column(name = "QUANTITY_REQUESTED")
	public BigDecimal getQuantityRequested() {
		return quantityRequested;
	}
	
	public void setQuantityRequested(BigDecimal quantityRequested) {
		this.quantityRequested = quantityRequested;
	}

	@Column(name = "SIZE_OF_FILL")
	public String getSizeOfFill() {
		return sizeOfFill;
	}
	
	public void setSizeOfFill(String sizeOfFill) {
		this.sizeOfFill = sizeOfFill;
	}

	@Column(name = "DEPARTURE_DATE")
	public LocalDate getDepartureDate() {
		return departureDate;
	}
	
	public void setDepartureDate(LocalDate departureDate) {
		this.departureDate = departureDate;
	}

	@Column(name = "FILL_LOCATION")
	public String getFillLocation() {
		return fillLocation;
	}
	
	public void setFillLocation(String fillLocation) {
		this.fillLocation = fillLocation;
	}

	@Column(name = "FUEL_STATION_HEIGHT")
	public String getFuelStationHeight() {
		return fuelStationHeight;
	}
	
	public void setFuelStationHeight(String fuelStationHeight) {
		this.fuelStationHeight = fuelStationHeight;
	}

	@Column(name = "CONVERSION_DATE")
	public LocalDate getConversionDate() {
		return conversionDate;
	}
	
	public void setConversionDate(LocalDate conversionDate) {
		this.conversionDate = conversionDate;
	}

	// Code of an NnpreferredSide, matched on its code property.
	@Column(name = "PREFERRED_SIDE")
	public String getPreferredSide() {
		return preferredSide;
	}
	
	public void setPreferredSide(String preferredSide) {
		this.preferredSide = preferredSide;
	}

	@Column(name = "BOAT_LENGTH_ID")
	public String getBoatLengthId() {
		return boatLengthId;
	}
	
	public void setBoatLengthId(String boatLengthId) {
		this.boatLengthId = boatLengthId;
	}

	// Not mapped to a column, so a value set here is not saved and is not filled in when the
	// entity is loaded.
	@Transient
	public LocalDateTime getLastContactDate() {
		return lastContactDate;
	}
	
	public void setLastContactDate(LocalDateTime lastContactDate) {
		this.lastContactDate = lastContactDate;
	}

	// Transient day-only date, null again on every freshly loaded entity.
	@Transient
	public LocalDate getNextFollowUpDate() {
		return nextFollowUpDate;
	}

	public void setNextFollowUpDate(LocalDate nextFollowUpDate) {
		this.nextFollowUpDate = nextFollowUpDate;
	}

	// Holds the selection of the multiselect option group. Because it is transient, nothing in
	// this entity stores the chosen codes.
	@Transient
	public LinkedHashSet<String> getEnquirySubjects() {
		return enquirySubjects;
	}

	// Keeps the caller's set itself rather than a copy, so later changes made through either
	// reference show in both.
	public void setEnquirySubjects(LinkedHashSet<String> enquirySubjects) {
		this.enquirySubjects = enquirySubjects;
	}

	// Same rules as enquirySubjects: the chosen NnenquiryTerm codes live only in memory.
	@Transient
	public LinkedHashSet<String> getEnquiryTerms() {
		return enquiryTerms;
	}

	public void setEnquiryTerms(LinkedHashSet<String> enquiryTerms) {
		this.enquiryTerms = enquiryTerms;
	}

	// Text-field counterpart of enquirySubjects. It is transient and is not consulted by
	// areAllValuesBlank.
	@Transient
	public String getEnquirySubjectString() {
		return enquirySubjectString;
	}

	public void setEnquirySubjectString(String enquirySubjectString) {
		this.enquirySubjectString = enquirySubjectString;
	}

	// Text-field form of enquiryTerms, transient and not checked by areAllValuesBlank.
	@Transient
	public String getEnquiryTermString() {
		return enquiryTermString;
	}

	public void setEnquiryTermString(String enquiryTermString) {
		this.enquiryTermString = enquiryTermString;
	}

	// Returns true only when every user-editable field is empty: strings blank, objects null, sets
	// null or empty, and getBoolFromStr(compendiumReceived, true) false. The ids and the transient
	// lastContactDate, nextFollowUpDate and two display strings are never checked, so values there
	// do not stop a true result.
	@Transient
	public boolean areAllValuesBlank() {
		// The conditions are joined by && and evaluated left to right, so evaluation stops at the
		// first non-empty field.
		if (StringUtils.isBlank(boatLocation)
				&& !StringUtils.getBoolFromStr(compendiumReceived, true)
				&& Objects.isNull(compendiumReceivedDate)
				&& Objects.isNull(initialContactDate)
				&& Utils.isNullOrEmpty(enquirySubjects)
				&& Utils.isNullOrEmpty(enquiryTerms)
				&& StringUtils.isBlank(sellPhase)
				&& StringUtils.isBlank(sellPhaseStatus)
				&& StringUtils.isBlank(enquirySubject)
				&& StringUtils.isBlank(enquiryTerm)
				&& StringUtils.isBlank(lengthOfStay)
				&& Objects.isNull(arrivalDate)
				&& StringUtils.isBlank(boatLength)
				&& Objects.isNull(boatLocationId)
				&& StringUtils.isBlank(boatName)
				&& Objects.isNull(quantityRequested)
				&& StringUtils.isBlank(sizeOfFill)
				&& Objects.isNull(departureDate)
				&& StringUtils.isBlank(fillLocation)
				&& StringUtils.isBlank(fuelStationHeight)
				&& Objects.isNull(conversionDate)
				&& StringUtils.isBlank(preferredSide)
				&& StringUtils.isBlank(boatLengthId)
				) {
			// Reached only when all conditions hold. For example, an enquiry whose only filled
			// field is boatName fails at the boatName test and returns false. Setting transient
			// fields such as lastContactDate cannot change the result either way.
			return true;
		}
		// Reached as soon as any one condition above is false.
		return false;
	}

	// Transient, so the user stored here is not saved together with lastContactDate, and both are
	// null on an entity just loaded from the table.
	@Transient
	public String getLastContactUser() {
		return lastContactUser;
	}

	public void setLastContactUser(String lastContactUser) {
		this.lastContactUser = lastContactUser;
	}
}
