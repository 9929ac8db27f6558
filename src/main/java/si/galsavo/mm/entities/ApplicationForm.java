/*
 * JPA entity for one row of the APPLICATION_FORM table, holding a membership application's
 * answers, audit users and dates, status and link to a customer through idKupca. Mapping
 * annotations sit on the getters, so the provider reads and writes state through the getter/setter
 * pairs. The three named queries find forms by customer and status, the customer's newest form,
 * and forms that become absent on a given day. FormProperties on many getters attaches caption
 * keys, field types and option sources to properties. Properties marked Transient are never stored
 * and stay null unless a caller sets them. The string constants spell the property names used in
 * the query text.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.LinkedHashSet;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;

/**
 * Query texts are assembled from the name constants, so the first one reads "WHERE A.idKupca =
 * :idKupca AND A.status = :status ORDER BY A.id DESC" and lists higher ids first. The second
 * returns the single form whose id is the largest among that customer's forms, or no row if the
 * customer has none. The third joins Kupci on idAppForm, so only forms referenced from a Kupci row
 * qualify, and a form referenced by two Kupci rows appears twice. It needs :date and
 * :absentStatusCode, TRIMs status so padded values still compare, and skips forms already at the
 * absent status.
 */
@Entity
@Table(name = "APPLICATION_FORM")
@NamedQueries(value = {
		@NamedQuery(name = ApplicationForm.QUERY_NAME_GET_ALL_BY_ID_KUPCA_AND_STATUS, 
				query = "SELECT A FROM ApplicationForm A " + 
				"WHERE A.idKupca = :" + ApplicationForm.ID_KUPCA + " " +
				"AND A." + ApplicationForm.STATUS + " = :" + ApplicationForm.STATUS + " " +
				"ORDER BY A.id DESC"),
		@NamedQuery(name = ApplicationForm.QUERY_NAME_GET_LAST_BY_ID_KUPCA, 
				query = "SELECT A FROM ApplicationForm A " +
						"WHERE A.id = (SELECT MAX(A2.id) FROM ApplicationForm A2 " +
						"WHERE A2.idKupca =:" + ApplicationForm.ID_KUPCA + ")"),
		@NamedQuery(name = ApplicationForm.QUERY_NAME_GET_ALL_ABOUT_TO_BE_ABSENT_ON_DATE, 
				query = "SELECT A FROM ApplicationForm A, Kupci K " +
						"WHERE A.id = K.idAppForm " +
						"AND A.dateAbsentFrom IS NOT NULL " +
						"AND TRUNC(A.dateAbsentFrom) = :date " +
						"AND TRIM(A.status) <> :absentStatusCode")
})
public class ApplicationForm implements Serializable {
	private static final long serialVersionUID = 1L;

	// Names passed when creating the named queries above. They must match the name attributes
	// there, which read these same constants.
	public static final String QUERY_NAME_GET_ALL_BY_ID_KUPCA_AND_STATUS = "ApplicationForm.getAllByIdKupcaAndStatus";
	public static final String QUERY_NAME_GET_LAST_BY_ID_KUPCA = "ApplicationForm.getLastByIdKupca";
	public static final String QUERY_NAME_GET_ALL_ABOUT_TO_BE_ABSENT_ON_DATE = "ApplicationForm.getAllAboutToBeAbsentOnDate";

	// Property names as strings, for query text and for code that refers to properties by name.
	// ID_KUPCA and STATUS are spliced into the named queries, so renaming either property means
	// changing its constant too.
	public static final String ID = "id";
	public static final String ASSIST_CLUB = "assistClub";
	public static final String BOAT_EXPERIENCE = "boatExperience";
	public static final String CLUB_COMITEE = "clubComitee";
	public static final String DATE_APPROVE_REJECT = "dateApproveReject";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_RECEIVED = "dateReceived";
	public static final String HAS_BOAT = "hasBoat";
	public static final String ID_KUPCA = "idKupca";
	public static final String MEMBER_TYPE = "memberType";
	// Getter getNPartners yields the bean property "NPartners", not "nPartners", because a name
	// whose first two letters are capitals keeps its case. That is why this constant does not
	// follow the field name.
	public static final String N_PARTNERS = "NPartners";
	public static final String NR_VOTING_RIGHTS = "nrVotingRights";
	public static final String OTHER_YC_MEMBER = "otherYcMember";
	public static final String REASON_JOIN = "reasonJoin";
	public static final String SOLE_OWNER = "soleOwner";
	public static final String STATUS = "status";
	public static final String SUPPORT_CLUB = "supportClub";
	public static final String USE_MARINA = "useMarina";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String WATER_SPORTS = "waterSports";
	public static final String CHILDREN_SIGNING_RIGHTS = "childrenSigningRights";
	public static final String PARTNERS_HHYC_MEMBERS = "partnersHhycMembers";
	public static final String DATE_STATUS_CHANGED = "dateStatusChanged";
	public static final String CLUB_COMITEE_NAME = "clubComiteeName";
	public static final String DATE_ABSENT_FROM = "dateAbsentFrom";
	public static final String PREFERRED_MAIL_ADDRESS = "preferredMailAddress";
	public static final String PREFERRED_EMAIL_ADDRESSES = "preferredEmailAddresses";
	public static final String MEMBERSHIP_OBLIGATIONS = "membershipObligations";
	public static final String REGULAR_MEMB_CERTIFICATES = "regularMembCertificates";
	public static final String BOAT_CLUB_MEMBERSHIP = "boatClubMembership";
	public static final String ACTIVITIES_MAIL = "activitiesMail";
	public static final String ID_CORPORATE_MEMBER = "idCorporateMember";

	// Stays null on a new instance until the sequence generator assigns it when the entity is
	// persisted.
	private Long id;
	private String assistClub;
	private String boatExperience;
	private String clubComitee;
	private LocalDateTime dateApproveReject;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private LocalDateTime dateReceived;
	private String hasBoat;
	private Long idKupca;
	private String memberType;
	// Boxed so that an unanswered count stays null instead of defaulting to zero.
	private Integer nPartners;
	private Integer nrVotingRights;
	private String otherYcMember;
	private String reasonJoin;
	private String soleOwner;
	private String status;
	private String supportClub;
	private String useMarina;
	private String userChanged;
	private String userCreated;
	private String waterSports;
	private String childrenSigningRights;
	private String partnersHhycMembers;
	private LocalDateTime dateStatusChanged;
	private String clubComiteeName;
	private LocalDateTime dateAbsentFrom;
	private String preferredMailAddress;
	// The set fields keep selections in insertion order with duplicates removed. Like the other
	// Transient properties they exist only in memory and are lost when the entity is reloaded.
	private LinkedHashSet<String> preferredEmailAddresses;
	private LinkedHashSet<String> membershipObligations;
	private LinkedHashSet<String> regularMembCertificates;
	private LinkedHashSet<String> boatClubMembership;
	private LinkedHashSet<String> activitiesMail;
	private Long idCorporateMember;

	// No-argument constructor needed by JPA to instantiate rows it loads. All fields start null.
	public ApplicationForm() {
		
	}
	
	// Sets the 27 column-mapped properties in one call. The seven Transient properties are not
	// parameters and stay null.
	public ApplicationForm(Long id, String assistClub, String boatExperience, String clubComitee, LocalDateTime dateApproveReject,
			LocalDateTime dateChanged, LocalDateTime dateCreated, LocalDateTime dateReceived, String hasBoat, Long idKupca,
			String memberType, Integer nPartners, Integer nrVotingRights, String otherYcMember, String reasonJoin, 
			String soleOwner, String status, String supportClub, String useMarina, String userChanged, String userCreated, 
			String waterSports, String childrenSigningRights, String partnersHhycMembers, LocalDateTime dateStatusChanged,
			String clubComiteeName, LocalDateTime dateAbsentFrom) {
		this.id = id;
		this.assistClub = assistClub;
		this.boatExperience = boatExperience;
		this.clubComitee = clubComitee;
		this.dateApproveReject = dateApproveReject;
		this.dateChanged = dateChanged;
		this.dateCreated = dateCreated;
		this.dateReceived = dateReceived;
		this.hasBoat = hasBoat;
		this.idKupca = idKupca;
		this.memberType = memberType;
		this.nPartners = nPartners;
		this.nrVotingRights = nrVotingRights;
		this.otherYcMember = otherYcMember;
		this.reasonJoin = reasonJoin;
		this.soleOwner = soleOwner;
		this.status = status;
		this.supportClub = supportClub;
		this.useMarina = useMarina;
		this.userChanged = userChanged;
		this.userCreated = userCreated;
		this.waterSports = waterSports;
		this.childrenSigningRights = childrenSigningRights;
		this.partnersHhycMembers = partnersHhycMembers;
		this.dateStatusChanged = dateStatusChanged;
		this.clubComiteeName = clubComiteeName;
		this.dateAbsentFrom = dateAbsentFrom;
	}

	// Copies every persisted property, the id included, through the getters of the source, so the
	// copy keeps the same identity value. Transient selections are not copied and are null in the
	// new instance. A null source throws NullPointerException on the first getter call.
	public ApplicationForm(ApplicationForm applicationForm) {
		this(applicationForm.getId(), applicationForm.getAssistClub(), applicationForm.getBoatExperience(), 
				applicationForm.getClubComitee(), applicationForm.getDateApproveReject(), applicationForm.getDateChanged(), 
				applicationForm.getDateCreated(), applicationForm.getDateReceived(), applicationForm.getHasBoat(), 
				applicationForm.getIdKupca(), applicationForm.getMemberType(), applicationForm.getNPartners(), 
				applicationForm.getNrVotingRights(), applicationForm.getOtherYcMember(), applicationForm.getReasonJoin(), 
				applicationForm.getSoleOwner(), applicationForm.getStatus(), applicationForm.getSupportClub(), 
				applicationForm.getUseMarina(), applicationForm.getUserChanged(), applicationForm.getUserCreated(), 
				applicationForm.getWaterSports(), applicationForm.getChildrenSigningRights(), applicationForm.getPartnersHhycMembers(),
				applicationForm.getDateStatusChanged(), applicationForm.getClubComiteeName(), applicationForm.getDateAbsentFrom());
	}

	// With allocationSize 1 each new row takes exactly the next value of APPLICATION_FORM_SEQ,
	// with no block of ids cached in memory. Putting Id on the getter is what makes the whole
	// entity use property access.
	@Id
	@SequenceGenerator(name="APPLICATION_FORM_ID_GENERATOR", sequenceName="APPLICATION_FORM_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="APPLICATION_FORM_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// widthPoints 0 is passed to the form layer for each free-text area here and below.
	@Column(name = "ASSIST_CLUB")
	@FormProperties(captionKey = "WHAT_CAN_YOU_DO_TO_ASSIST_CLUB_SPONSORSHIP_ACTIVITIES", fieldType = FieldType.TEXT_AREA, widthPoints = 0)
	public String getAssistClub() {
		return assistClub;
	}

	public void setAssistClub(String assistClub) {
		this.assistClub = assistClub;
	}

	@Column(name = "BOAT_EXPERIENCE")
	@FormProperties(captionKey = "PLEASE_GIVE_DETAILS_ABOUT_BOAT_OWNED_AND_BOAT_EXPERIENCE", fieldType = FieldType.TEXT_AREA, widthPoints = 0)
	public String getBoatExperience() {
		return boatExperience;
	}

	public void setBoatExperience(String boatExperience) {
		this.boatExperience = boatExperience;
	}

	// Check box stored as a string: the first array value "Y" stands for checked and "N" for
	// unchecked. The same pairing is used by every Y/N property in this class.
	@Column(name = "CLUB_COMITEE")
	@FormProperties(captionKey = "I_HAVE_SERVED_ON_CLUB_COMMITTEE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
	checkBoxTrueAndFalseValue = {"Y", "N"}, widthPoints = 250)
	public String getClubComitee() {
		return clubComitee;
	}

	public void setClubComitee(String clubComitee) {
		this.clubComitee = clubComitee;
	}

	@Column(name = "DATE_APPROVE_REJECT")
	public LocalDateTime getDateApproveReject() {
		return dateApproveReject;
	}

	public void setDateApproveReject(LocalDateTime dateApproveReject) {
		this.dateApproveReject = dateApproveReject;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "DATE_RECEIVED")
	public LocalDateTime getDateReceived() {
		return dateReceived;
	}

	public void setDateReceived(LocalDateTime dateReceived) {
		this.dateReceived = dateReceived;
	}

	@Column(name = "HAS_BOAT")
	@FormProperties(captionKey = "I_OWN_A_BOAT", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, 
			checkBoxTrueAndFalseValue = {"Y", "N"})
	public String getHasBoat() {
		return hasBoat;
	}

	public void setHasBoat(String hasBoat) {
		this.hasBoat = hasBoat;
	}

	// Customer key that the first two named queries filter on. It is a plain Long column, not a
	// mapped relation.
	@Column(name = "ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	// Holds the sifra value of the chosen Nnvrskup entry, typed as String per beanIdClass, rather
	// than a reference to that entity.
	@Column(name = "MEMBER_TYPE")
	@FormProperties(captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class,
	beanPropertyId = "sifra")
	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	// Entered through a text field but stored as Integer, so the form layer must convert the typed
	// text.
	@Column(name = "N_PARTNERS")
	@FormProperties(captionKey = "NUMBER_OF_PARTNERS", fieldType = FieldType.TEXT_FIELD)
	public Integer getNPartners() {
		return nPartners;
	}

	public void setNPartners(Integer nPartners) {
		this.nPartners = nPartners;
	}

	// No form annotation, so this value is only set in code.
	@Column(name = "NR_VOTING_RIGHTS")
	public Integer getNrVotingRights() {
		return nrVotingRights;
	}

	public void setNrVotingRights(Integer nrVotingRights) {
		this.nrVotingRights = nrVotingRights;
	}

	@Column(name = "OTHER_YC_MEMBER")
	@FormProperties(captionKey = "I_AM_A_MEMBER_OF_ANOTHER_BOAT_CLUB", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
	checkBoxTrueAndFalseValue = {"Y", "N"}, widthPoints = 250)
	public String getOtherYcMember() {
		return otherYcMember;
	}

	public void setOtherYcMember(String otherYcMember) {
		this.otherYcMember = otherYcMember;
	}

	@Column(name = "REASON_JOIN")
	@FormProperties(captionKey = "GIVE_DETAILED_REASONS_FOR_WISHING_JOIN_THE_CLUB", fieldType = FieldType.TEXT_AREA, widthPoints = 0)
	public String getReasonJoin() {
		return reasonJoin;
	}

	public void setReasonJoin(String reasonJoin) {
		this.reasonJoin = reasonJoin;
	}

	@Column(name = "SOLE_OWNER")
	@FormProperties(captionKey = "SOLE_OWNER", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, 
			checkBoxTrueAndFalseValue = {"Y", "N"})
	public String getSoleOwner() {
		return soleOwner;
	}

	public void setSoleOwner(String soleOwner) {
		this.soleOwner = soleOwner;
	}

	// No Column annotation, so the property maps to a column by default naming from the property
	// name. Named queries compare it against the :status and :absentStatusCode parameters.
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	// Text area whose column name differs from its caption key, as with the other free-text
	// properties.
	@Column(name = "SUPPORT_CLUB")
	@FormProperties(captionKey = "GIVE_DETAILS_OF_HOW_YOU_CAN_SUPPORT_THE_CLUB", fieldType = FieldType.TEXT_AREA, widthPoints = 0)
	public String getSupportClub() {
		return supportClub;
	}

	public void setSupportClub(String supportClub) {
		this.supportClub = supportClub;
	}

	// The blank line below does not detach these annotations. They still apply to getUseMarina.
	@Column(name = "USE_MARINA")
	@FormProperties(captionKey = "I_REQUIRE_HHYC_MARINE_FACILITIES", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
	checkBoxTrueAndFalseValue = {"Y", "N"}, widthPoints = 250)

	public String getUseMarina() {
		return useMarina;
	}

	public void setUseMarina(String useMarina) {
		this.useMarina = useMarina;
	}

	// Audit fields with no form annotation. They are filled by code, not by the person applying.
	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "WATER_SPORTS")
	@FormProperties(captionKey = "PLEASE_LIST_WATER_SPORT_ACTIVITIES", fieldType = FieldType.TEXT_AREA, widthPoints = 0)
	public String getWaterSports() {
		return waterSports;
	}

	public void setWaterSports(String waterSports) {
		this.waterSports = waterSports;
	}

	@Column(name = "CHILDREN_SIGNING_RIGHTS")
	@FormProperties(captionKey = "CHILDREN_OVER_N_YEARS_HAVE_MEMB_CARD", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, 
			checkBoxTrueAndFalseValue = {"Y", "N"}, widthPoints = 300)
	public String getChildrenSigningRights() {
		return childrenSigningRights;
	}

	public void setChildrenSigningRights(String childrenSigningRights) {
		this.childrenSigningRights = childrenSigningRights;
	}

	@Column(name = "PARTNERS_HHYC_MEMBERS")
	@FormProperties(captionKey = "MY_PARTNERS_ARE_MEMBERS_OF_HHYC", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, 
			checkBoxTrueAndFalseValue = {"Y", "N"}, widthPoints = 200)
	public String getPartnersHhycMembers() {
		return partnersHhycMembers;
	}

	public void setPartnersHhycMembers(String partnersHhycMembers) {
		this.partnersHhycMembers = partnersHhycMembers;
	}

	// Column-mapped timestamp with no form annotation, so it is only set in code.
	@Column(name = "DATE_STATUS_CHANGED")
	public LocalDateTime getDateStatusChanged() {
		return dateStatusChanged;
	}

	public void setDateStatusChanged(LocalDateTime dateStatusChanged) {
		this.dateStatusChanged = dateStatusChanged;
	}

	@Column(name = "CLUB_COMITEE_NAME")
	@FormProperties(captionKey = "CLUB_COMMITTEE_NAME", fieldType = FieldType.TEXT_FIELD)
	public String getClubComiteeName() {
		return clubComiteeName;
	}

	public void setClubComiteeName(String clubComiteeName) {
		this.clubComiteeName = clubComiteeName;
	}

	// The third named query matches this value by day after TRUNC, and skips rows where it is
	// null.
	@Column(name = "DATE_ABSENT_FROM")
	public LocalDateTime getDateAbsentFrom() {
		return dateAbsentFrom;
	}

	public void setDateAbsentFrom(LocalDateTime dateAbsentFrom) {
		this.dateAbsentFrom = dateAbsentFrom;
	}

	// Transient: the chosen option, the value property of a NameValueData, is kept only on this
	// instance and never written to the table.
	@Transient
	@FormProperties(captionKey = "MAILING_ADDRESS_PREFERRED", fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, 
			beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.VERTICAL)
	public String getPreferredMailAddress() {
		return preferredMailAddress;
	}

	public void setPreferredMailAddress(String preferredMailAddress) {
		this.preferredMailAddress = preferredMailAddress;
	}

	// multiselectable lets several values be ticked. They arrive as a LinkedHashSet of the
	// NameValueData values, laid out horizontally.
	@Transient
	@FormProperties(captionKey = "COMMUNICATION_EMAIL_ADDRESSES", fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, 
			beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.HORIZONTAL, multiselectable = true)
	public LinkedHashSet<String> getPreferredEmailAddresses() {
		return preferredEmailAddresses;
	}

	public void setPreferredEmailAddresses(LinkedHashSet<String> preferredEmailAddresses) {
		this.preferredEmailAddresses = preferredEmailAddresses;
	}

	// Each element is the sifra of a selected Nnobligation. The set is not persisted through this
	// entity.
	@Transient
	@FormProperties(captionKey = "ASSISTANCE_IN_RUNNING_THE_CLUB", fieldType = FieldType.OPTION_GROUP, beanClass = Nnobligation.class, 
			beanIdClass = String.class, beanPropertyId = "sifra", orientationType = OrientationType.VERTICAL, multiselectable = true)
	public LinkedHashSet<String> getMembershipObligations() {
		return membershipObligations;
	}

	public void setMembershipObligations(LinkedHashSet<String> membershipObligations) {
		this.membershipObligations = membershipObligations;
	}

	// Each element is the sifra of a selected Nncertificate. Like the other sets, it is null until
	// a caller supplies one.
	@Transient
	@FormProperties(captionKey = "I_HAVE_FOLLOWING_CERTIFICATES", fieldType = FieldType.OPTION_GROUP, beanClass = Nncertificate.class, 
			beanIdClass = String.class, beanPropertyId = "sifra", orientationType = OrientationType.VERTICAL, multiselectable = true)
	public LinkedHashSet<String> getRegularMembCertificates() {
		return regularMembCertificates;
	}

	public void setRegularMembCertificates(LinkedHashSet<String> regularMembCertificates) {
		this.regularMembCertificates = regularMembCertificates;
	}

	// Each element is the sifra of a selected Nnclub, shown in a horizontal group.
	@Transient
	@FormProperties(captionKey = "CLUB_NAME", fieldType = FieldType.OPTION_GROUP, beanClass = Nnclub.class, 
			beanIdClass = String.class, beanPropertyId = "sifra", orientationType = OrientationType.HORIZONTAL, multiselectable = true)
	public LinkedHashSet<String> getBoatClubMembership() {
		return boatClubMembership;
	}

	public void setBoatClubMembership(LinkedHashSet<String> boatClubMembership) {
		this.boatClubMembership = boatClubMembership;
	}

	// Each element is the sifra of a selected Nnactivity. It is held only in memory like the other
	// Transient sets.
	@Transient
	@FormProperties(captionKey = "I_WOULD_LIKE_TO_BE_INFORMED_ABOUT_FOLLOWING_CLUB_ACTIVITIES", fieldType = FieldType.OPTION_GROUP, beanClass = Nnactivity.class, 
			beanIdClass = String.class, beanPropertyId = "sifra", orientationType = OrientationType.VERTICAL, multiselectable = true)
	public LinkedHashSet<String> getActivitiesMail() {
		return activitiesMail;
	}

	public void setActivitiesMail(LinkedHashSet<String> activitiesMail) {
		this.activitiesMail = activitiesMail;
	}

	// Combo box choosing a Kupci row by its Long id. The value is Transient, so it is lost on
	// reload unless stored elsewhere.
	@Transient
	@FormProperties(captionKey = "COMPANY_NS", fieldType = FieldType.COMBO_BOX, beanClass = Kupci.class, beanIdClass = Long.class,
			beanPropertyId = "id")
	public Long getIdCorporateMember() {
		return idCorporateMember;
	}

	public void setIdCorporateMember(Long idCorporateMember) {
		this.idCorporateMember = idCorporateMember;
	}
	
}
