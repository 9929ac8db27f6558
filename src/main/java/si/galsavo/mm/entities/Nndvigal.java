/*
 * Maps one database row as a JPA entity with a string code (sifra) as its key, plus numeric, text,
 * location, planner, berth and Y/N flag columns. The class-level table and form annotations let a
 * generic UI build a list view and an edit form from it. Mapping is read from the getters: each
 * getter without @Transient is a persisted property. Getters marked @Transient carry helper state
 * that callers set and read and that is never stored. The ValueNameRetrievable methods expose
 * sifra as the value, opis as the name and interniOpis as the internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.Utils;

@Entity
@NamedQueries(value = {
		@NamedQuery(name = Nndvigal.QUERY_NAME_GET_MAX_ID, 
				query = "SELECT MAX(N.id) FROM Nndvigal N"), 
		@NamedQuery(name = Nndvigal.QUERY_NAME_GET_ALL_BY_NON_NULL_COLOR, 
				query = "SELECT N FROM Nndvigal N "
						+ "WHERE N.color IS NOT NULL "
						+ "ORDER BY N.opis ASC"),
		@NamedQuery(name = Nndvigal.QUERY_NAME_GET_ALL_LIFT_OPERATORS_BY_LIFT_CODE, 
				query = "SELECT N FROM Nuser N, LiftOperator LO "
						+ "WHERE N.nuser = LO.nuser "
						+ "AND LO.liftCode = :liftCode "
						+ "AND N.akt = 'Y'")
		})
@TablePropertiesSets(tablePropertiesSets = 
	{ @TablePropertiesSet(id = "default", tableProperties = 
			{
				@TableProperties(propertyId = Nndvigal.SIFRA, captionKey = "CODE_NS", position= 10),
				@TableProperties(propertyId = Nndvigal.OPIS, captionKey = "DESCRIPTION_NS", position= 20),
				@TableProperties(propertyId = Nndvigal.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position= 30),
				@TableProperties(propertyId = Nndvigal.NOSILNOST, captionKey = "CAPACITY_NS", position= 40),
			})
	})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = Nndvigal.NNLOCATION_ID, captionKey = "MARINA_LOCATION", 
				fieldType = FieldType.COMBO_BOX,  beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = Nndvigal.ID),
		@FormProperties(propertyId = Nndvigal.PLANNER_TYPE, captionKey = "CRANE_PLANNER_TYPE", 
				fieldType = FieldType.COMBO_BOX, beanClass = VrstaNajave.class, beanIdClass = String.class, beanPropertyId = Nndvigal.SIFRA),
		@FormProperties(propertyId = Nndvigal.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nndvigal.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nndvigal.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nndvigal.NOSILNOST, captionKey = "CAPACITY_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nndvigal.COLOR, captionKey = "COLOR_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nndvigal.NAME_BUILD_INSTRUCTION, captionKey = "CRANE_NAME_BUILD_INSTRUCTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nndvigal.PLAN_LIMIT, captionKey = "PLAN_LIMIT_FOR_ONE_TIME_UNIT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nndvigal.LIFT_OBJECT, captionKey = "LIFT_OBJECT",  
				fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Nndvigal.LAUNCH_BERTH, captionKey = "LAUNCH_BERTH",  
				fieldType = FieldType.COMBO_BOX, beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"),
		@FormProperties(propertyId = Nndvigal.VISIBLE_FOR_ALL_PLANNER_TYPES, captionKey = "VISIBLE_FOR_ALL_PLANNER_TYPES", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = Nndvigal.BOAT_MOVEMENT, captionKey = "VESSEL_MOVEMENT", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = Nndvigal.ONLINE_BOOKING, captionKey = "ONLINE_BOOKING", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = Nndvigal.ONLINE_BOOKING_PRIORITY, captionKey = "PRIORITY_FOR_ONLINE_BOOKING", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nndvigal.NAME_BUILD_INSTRUCTION_TAG, captionKey = "TAG_NS", 
				fieldType = FieldType.COMBO_BOX,  beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = Nndvigal.LIFT_OPERATOR, captionKey = "LIFT_OPERATOR_NS", 
				fieldType = FieldType.COMBO_BOX,  beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser")
		})
	})
public class Nndvigal implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// The @NamedQuery annotations above use these names, so callers that pass the same constant to
	// the entity manager always match the declared query.
	public static final String QUERY_NAME_GET_MAX_ID = "Nndvigal.getMaxId";
	public static final String QUERY_NAME_GET_ALL_BY_NON_NULL_COLOR = "Nndvigal.getAllByNonNullColor";
	public static final String QUERY_NAME_GET_ALL_LIFT_OPERATORS_BY_LIFT_CODE = "Nndvigal.getAllLiftOperatorsByLiftCode";
	
	// The annotations refer to properties by these strings, so each one must equal the bean
	// property name of its getter (getNnlocationId maps to "nnlocationId"). Renaming a getter
	// without renaming its constant breaks table and form binding for that column.
	public static final String ID = "id";
	public static final String NOSILNOST = "nosilnost";
	public static final String SIFRA = "sifra";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String COLOR = "color";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ONLINE_BOOKING = "onlineBooking";
	public static final String PLANNER_TYPE = "plannerType";
	public static final String BOAT_MOVEMENT = "boatMovement";
	public static final String LIFT_OBJECT = "liftObject";
	public static final String LAUNCH_BERTH = "launchBerth";
	public static final String NAME_BUILD_INSTRUCTION = "nameBuildInstruction";
	public static final String PLAN_LIMIT = "planLimit";
	public static final String ONLINE_BOOKING_PRIORITY = "onlineBookingPriority";
	public static final String VISIBLE_FOR_ALL_PLANNER_TYPES = "visibleForAllPlannerTypes";
	public static final String NAME_BUILD_INSTRUCTION_TAG = "nameBuildInstructionTag";
	public static final String LIFT_OPERATOR = "liftOperator";
	
	// Backing fields only; under property access the mapping comes from the annotated getters, not
	// from these declarations.
	private String sifra;
	private Long id;
	private BigDecimal nosilnost;
	private String opis;
	private String slo;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String color;
	private Long nnlocationId;
	private String onlineBooking;
	private String plannerType;
	private String boatMovement;
	private String liftObject;
	private Long launchBerth;
	private String nameBuildInstruction;
	private Integer planLimit;
	private Integer onlineBookingPriority;
	private String visibleForAllPlannerTypes;
	
	// Not mapped to columns: their getters are @Transient, so values here last only as long as the
	// object in memory.
	private Boolean locationCanBeEmpty;
	private Boolean plannerTypeCanBeEmpty;
	private BigDecimal minNosilnost;
	private String nameBuildInstructionTag;
	private String liftOperator;
	private List<Nuser> liftOperators;
	private LinkedHashSet<String> plannerTypes;
	
	// Putting @Id on a getter chooses property access for the whole entity. The key is the string
	// code, not the numeric id, which is why getValue returns sifra.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public Long getId() {
		return id;
	}

	// @Transient stops the provider from treating this alias of getId as a second mapped property.
	// It always returns the same value as getId.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}

	public BigDecimal getNosilnost() {
		return nosilnost;
	}

	public void setNosilnost(BigDecimal nosilnost) {
		this.nosilnost = nosilnost;
	}

	public String getCro() {
		return cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getGb() {
		return gb;
	}

	public void setGb(String gb) {
		this.gb = gb;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}

	// Camel-case properties get an explicit @Column with an underscored name. Getters without
	// @Column, such as getOpis or getColor, use the provider's default column naming.
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getSlo() {
		return slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}
	
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
	
	// The form's location combo is bound to Nnlocation by its "id" property, so the value stored
	// here is that location's Long id.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Column(name = "ONLINE_BOOKING")
	public String getOnlineBooking() {
		return onlineBooking;
	}

	public void setOnlineBooking(String onlineBooking) {
		this.onlineBooking = onlineBooking;
	}
	
	// The planner combo stores the sifra (String) of the chosen VrstaNajave row.
	@Column(name = "PLANNER_TYPE")
	public String getPlannerType() {
		return plannerType;
	}

	public void setPlannerType(String plannerType) {
		this.plannerType = plannerType;
	}
	
	@Column(name = "BOAT_MOVEMENT")
	public String getBoatMovement() {
		return boatMovement;
	}

	public void setBoatMovement(String boatMovement) {
		this.boatMovement = boatMovement;
	}

	// The form combo stores the "sifra" of the chosen Nnobjekt.
	@Column(name = "LIFT_OBJECT")
	public String getLiftObject() {
		return liftObject;
	}

	public void setLiftObject(String liftObject) {
		this.liftObject = liftObject;
	}

	// The form combo stores the Long "idPrivez" of the chosen Nnprivez.
	@Column(name = "LAUNCH_BERTH")
	public Long getLaunchBerth() {
		return launchBerth;
	}

	public void setLaunchBerth(Long launchBerth) {
		this.launchBerth = launchBerth;
	}

	@Column(name = "NAME_BUILD_INSTRUCTION")
	public String getNameBuildInstruction() {
		return nameBuildInstruction;
	}

	public void setNameBuildInstruction(String nameBuildInstruction) {
		this.nameBuildInstruction = nameBuildInstruction;
	}

	// Shown as a text field in the form, so the entered text must convert to an Integer before it
	// can be set here.
	@Column(name = "PLAN_LIMIT")
	public Integer getPlanLimit() {
		return planLimit;
	}

	public void setPlanLimit(Integer planLimit) {
		this.planLimit = planLimit;
	}

	@Column(name = "ONLINE_BOOKING_PRIORITY")
	public Integer getOnlineBookingPriority() {
		return onlineBookingPriority;
	}

	public void setOnlineBookingPriority(Integer onlineBookingPriority) {
		this.onlineBookingPriority = onlineBookingPriority;
	}
	
	// Stores the check box value from the form: "Y" when checked, "N" when not.
	@Column(name = "VISIBLE_FOR_ALL_PLANNER_TYPES")
	public String getVisibleForAllPlannerTypes() {
		return visibleForAllPlannerTypes;
	}

	public void setVisibleForAllPlannerTypes(String visibleForAllPlannerTypes) {
		this.visibleForAllPlannerTypes = visibleForAllPlannerTypes;
	}

	// Splits the colour column through Utils into an array. It is @Transient, so it is not mapped
	// even though it reads a persisted field.
	@Transient
	public String[] getColorInStringArray(){
		return Utils.getStringArrayFromColorCSVString(color);
	}

	// Returns the entity key, so a list built from these objects identifies each entry by its
	// code. For example, a row with sifra "A1" and opis "Crane" yields value "A1" and name
	// "Crane".
	@Override
	@Transient
	public Object getValue() {
		return sifra;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}

	// Helper flag, set and read by callers and never written to the database.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	@Transient
	public Boolean getPlannerTypeCanBeEmpty() {
		return plannerTypeCanBeEmpty;
	}

	public void setPlannerTypeCanBeEmpty(Boolean plannerTypeCanBeEmpty) {
		this.plannerTypeCanBeEmpty = plannerTypeCanBeEmpty;
	}

	// A BigDecimal like nosilnost, but transient, so it is never loaded or saved with the row.
	@Transient
	public BigDecimal getMinNosilnost() {
		return minNosilnost;
	}

	public void setMinNosilnost(BigDecimal minNosilnost) {
		this.minNosilnost = minNosilnost;
	}

	// The form fills this from a NameValueData combo via its "value" property. Because it is
	// @Transient, the chosen tag is kept only in memory.
	@Transient
	public String getNameBuildInstructionTag() {
		return nameBuildInstructionTag;
	}

	public void setNameBuildInstructionTag(String nameBuildInstructionTag) {
		this.nameBuildInstructionTag = nameBuildInstructionTag;
	}

	// Holds the "nuser" of the Nuser picked in the form combo; not persisted here.
	@Transient
	public String getLiftOperator() {
		return liftOperator;
	}

	public void setLiftOperator(String liftOperator) {
		this.liftOperator = liftOperator;
	}

	// The in-memory list of operators, for example the result of the lift-operator query for this
	// entity's code.
	@Transient
	public List<Nuser> getLiftOperators() {
		return liftOperators;
	}

	public void setLiftOperators(List<Nuser> liftOperators) {
		this.liftOperators = liftOperators;
	}

	// A LinkedHashSet keeps insertion order and drops duplicates: adding "A", "B", "A" leaves
	// ["A", "B"].
	@Transient
	public LinkedHashSet<String> getPlannerTypes() {
		return plannerTypes;
	}

	public void setPlannerTypes(LinkedHashSet<String> plannerTypes) {
		this.plannerTypes = plannerTypes;
	}
	
}
