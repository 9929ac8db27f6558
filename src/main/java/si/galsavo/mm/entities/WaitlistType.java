/*
 * Maps one row of the WAITLIST_TYPE table to a JPA entity and describes how it is listed and
 * edited in the generic table and form views. The string constants name bean properties and are
 * referenced by the class annotations. Besides the two descriptions it carries a text colour and a
 * second colour, a crane planner type chosen from VrstaNajave, and five Y/N flags that the form
 * check boxes read and write as strings. Only isActiveStatus turns a flag into a boolean.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The table set shows the description at position 10 and the internal description at 20. The form
 * set lists no id field, leaving the id to the sequence generator, and each check box stores "Y"
 * when ticked and "N" when cleared.
 */
@Entity
@Table(name = "WAITLIST_TYPE")
@TablePropertiesSets(tablePropertiesSets = {
        @TablePropertiesSet(id = "default", tableProperties = {
                @TableProperties(propertyId = WaitlistType.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
                @TableProperties(propertyId = WaitlistType.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 20),
        })
})
@FormPropertiesSets(formPropertiesSets = {
        @FormPropertiesSet(id = "default", formProperties = {
                @FormProperties(propertyId = WaitlistType.DESCRIPTION, captionKey = "DESCRIPTION_NS",
                        fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = WaitlistType.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION",
                        fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = WaitlistType.COLOR, captionKey = "COLOR_NS",
                        fieldType = FieldType.COLOR_FIELD),
                @FormProperties(propertyId = WaitlistType.TEXT_COLOR, captionKey = "TEXT_COLOR_NS",
                        fieldType = FieldType.COLOR_FIELD),
                @FormProperties(propertyId = WaitlistType.CRANE_PLANNER_TYPE, captionKey = "CRANE_PLANNER_TYPE",
                        fieldType = FieldType.COMBO_BOX, beanClass = VrstaNajave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
                @FormProperties(propertyId = WaitlistType.RESERVATION, captionKey = "MAKE_RESERVATION",
                        fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
                @FormProperties(propertyId = WaitlistType.OFFER, captionKey = "CREATE_OFFER",
                        fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
                @FormProperties(propertyId = WaitlistType.CONTRACT, captionKey = "CREATE_CONTRACT",
                        fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
                @FormProperties(propertyId = WaitlistType.PORTAL, captionKey = "SHOW_IN_PORTAL",
                        fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
                @FormProperties(propertyId = WaitlistType.ACTIVE, captionKey = "ACTIVE_A_1SM",
                        fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
        })
})
public class WaitlistType implements Serializable, ValueNameRetrievable,	ActiveStatusRetrievable {

    private static final long serialVersionUID = 1L;

    // Each value equals the bean property name of its getter; the annotations find properties only
    // through these strings, so renaming a property means updating its constant.
    public static final String ID_WAITLIST_TYPE = "idWaitlistType";
    public static final String ACTIVE = "active";
    public static final String DESCRIPTION = "description";
    public static final String INTERNAL_DESCRIPTION = "internalDescription";
    public static final String CRANE_PLANNER_TYPE = "cranePlannerType";
    public static final String COLOR = "color";
    public static final String TEXT_COLOR = "textColor";
    public static final String RESERVATION = "reservation";
    public static final String OFFER = "offer";
    public static final String CONTRACT = "contract";
    public static final String PORTAL = "portal";

    private Long idWaitlistType;
    // active has no default, so a new instance holds null until the form or a setter fills it;
    // WaitlistStatus, by contrast, starts as active.
    private String active;
    private String description;
    private String internalDescription;
    private String cranePlannerType;
    private String color;
    private String textColor;
    private String reservation;
    private String offer;
    private String contract;
    private String portal;
    
    // Getter annotations make JPA use property access; with allocationSize 1 each insert draws a
    // single value from WAITLIST_TYPE_SEQ.
    @Id
    @SequenceGenerator(name="WAITLIST_TYPE_IDWAITLISTTYPE_GENERATOR", sequenceName="WAITLIST_TYPE_SEQ", allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="WAITLIST_TYPE_IDWAITLISTTYPE_GENERATOR")
    @Column(name = "ID_WAITLIST_TYPE")
    public Long getIdWaitlistType() {
        return idWaitlistType;
    }

    public void setIdWaitlistType(Long idWaitlistType) {
        this.idWaitlistType = idWaitlistType;
    }

    // active and description carry no @Column and map to the provider's default column names.
    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Column(name = "INTERNAL_DESCRIPTION")
    public String getInternalDescription() {
        return internalDescription;
    }

    public void setInternalDescription(String internalDescription) {
        this.internalDescription = internalDescription;
    }

    // Holds the key picked in the crane planner type combo box, which lists VrstaNajave beans by
    // their sifra property.
    @Column(name = "CRANE_PLANNER_TYPE")
    public String getCranePlannerType() {
        return cranePlannerType;
    }

    public void setCranePlannerType(String cranePlannerType) {
        this.cranePlannerType = cranePlannerType;
    }

    // Both colours are edited with colour fields and stored as plain text; nothing here checks
    // their format.
    @Column(name = "COLOR")
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Column(name = "TEXT_COLOR")
    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    // reservation, offer, contract and portal hold "Y" or "N" as written by their check boxes, and
    // nothing in this class converts them to booleans.
    @Column(name="RESERVATION")
    public String getReservation() {
        return reservation;
    }

    public void setReservation(String reservation) {
        this.reservation = reservation;
    }

    @Column(name="OFFER")
    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    @Column(name="CONTRACT")
    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    @Column(name="PORTAL")
    public String getPortal() {
        return portal;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }
    // @Transient keeps this and the other derived getters out of the column mapping, which
    // property access would otherwise add them to; the value is the id and the name is the
    // description.
    @Override
    @Transient
    public Object getValue() {
        return idWaitlistType;
    }

    @Override
    @Transient
    public String getName() {
        return description;
    }

    @Override
    @Transient
    public String getInternalDesc() {
        return internalDescription;
    }

    // The Y/N text in active is converted by StringUtils.getBoolFromEngStr, so the result for a
    // null active depends on that helper.
    @Transient
    public boolean isActiveStatus() {
        return StringUtils.getBoolFromEngStr(active);
    }

    // True while the id is null, which holds for a type not yet persisted, because the sequence
    // fills the id on insert.
    @Transient
    public boolean isNewEntry() {
        return Objects.isNull(idWaitlistType);
    }
}
