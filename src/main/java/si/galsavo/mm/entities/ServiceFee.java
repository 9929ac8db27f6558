/*
 * Maps one row of SERVICE_FEE: a fee with a description, an internal description, a service code,
 * a percentage, two Y/N flags and a calculation type code, plus transient fields and lists that
 * callers fill while editing it. The form annotations bind the service code fields to MNnstomar
 * sifra values, the material group field to SGrupe idGrupa, and the calculation type to the value
 * property of NameValueData items, which the nested CalculationType enum can produce. Through
 * ValueNameRetrievable the fee exposes its id as value, its description as name and its internal
 * description as internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "SERVICE_FEE")
@NamedQueries({
        // Each query returns ServiceFee entities, and the first two sort by description. The
        // auto-insert query matches only the exact stored string 'Y', the value the check box
        // writes when ticked, so null or any other value leaves a fee out.
        @NamedQuery(name = ServiceFee.QUERY_NAME_GET_ALL, query = "SELECT s FROM ServiceFee s ORDER BY s.description"),
        @NamedQuery(name = ServiceFee.QUERY_NAME_GET_ALL_AUTO_INSERT, query = "SELECT s FROM ServiceFee s WHERE s.autoInsert='Y' ORDER BY s.description"),
        @NamedQuery(name = ServiceFee.QUERY_NAME_GET_BY_SERVICE_CODE, query = "SELECT s FROM ServiceFee s WHERE s.serviceCode = :serviceCode"),
    })
@FormPropertiesSets(
        formPropertiesSets = {
                @FormPropertiesSet(
                        id = "default",
                        formProperties = {
                                @FormProperties(propertyId = ServiceFee.DESCRIPTION, captionKey = "DESCRIPTION_NS",
                                        fieldType = FieldType.TEXT_FIELD),
                                @FormProperties(propertyId = ServiceFee.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION",
                                        fieldType = FieldType.TEXT_FIELD),
                                @FormProperties(propertyId = ServiceFee.SERVICE_CODE, captionKey = "SERVICE_NS",
                                        fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class,
                                        beanPropertyId = "sifra"),
                                @FormProperties(propertyId = ServiceFee.SERVICE_CODE_DETAIL, captionKey = "SERVICE_NS",
                                        fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class,
                                        beanPropertyId = "sifra"),
                                @FormProperties(propertyId = ServiceFee.MATERIAL_GROUP_DETAIL, captionKey = "MATERIAL_GROUP",
                                        fieldType = FieldType.COMBO_BOX, beanClass = SGrupe.class, beanIdClass = Long.class,
                                        beanPropertyId = "idGrupa"),
                                @FormProperties(propertyId = ServiceFee.SERVICE_PERCENTAGE, captionKey = "PERCENTAGE_NS",
                                        fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
                                @FormProperties(propertyId = ServiceFee.AUTO_INSERT, captionKey = "AUTOMATICALLY_CREATED",
                                        fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
                                        checkBoxTrueAndFalseValue = { "Y", "N" }),
                                @FormProperties(propertyId = ServiceFee.NETO_CALC, captionKey = "NET_FEE_NS",
                                        fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
                                        checkBoxTrueAndFalseValue = { "Y", "N" }),
                                @FormProperties(propertyId = ServiceFee.CALCULATION_TYPE, captionKey = "CALCULATE_V",
                                        captionKey1 = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class,
                                        beanIdClass = String.class, beanPropertyId = "value")
                                })
        })
public class ServiceFee implements Serializable, ValueNameRetrievable {

    private static final long serialVersionUID = 1L;

    public static final String QUERY_NAME_GET_ALL = "ServiceFee.getAll";
    public static final String QUERY_NAME_GET_ALL_AUTO_INSERT = "ServiceFee.getAllAutoInsert";
    public static final String QUERY_NAME_GET_BY_SERVICE_CODE = "ServiceFee.getByServiceCode";

    // Property names as strings, used as form property ids; each must equal the property name
    // derived from its getter.
    public static final String ID_SERVICE_FEE = "idServiceFee";
    public static final String DESCRIPTION = "description";
    public static final String INTERNAL_DESCRIPTION = "internalDescription";
    public static final String SERVICE_CODE = "serviceCode";
    public static final String SERVICE_PERCENTAGE = "servicePercentage";
    public static final String AUTO_INSERT = "autoInsert";
    public static final String NETO_CALC = "netoCalc";
    public static final String CALCULATION_TYPE = "calculationType";
    public static final String SERVICE_CODE_DETAIL = "serviceCodeDetail";
    public static final String MATERIAL_GROUP_DETAIL = "materialGroupDetail";

    private Long idServiceFee;
    private String description;
    private String internalDescription;
    private String serviceCode;
    private BigDecimal servicePercentage;
    private String autoInsert;
    private String netoCalc;
    private String calculationType;
    private String serviceCodeDetail;
    private String materialGroupDetail;

    // Transient working lists that JPA never loads; they stay null until a caller sets them.
    private List<ServiceFeeDetail> services;
    private List<MNnstomar> serviceCodes;
    private List<SGrupe> materialGroups;

    // Interprets the stored calculationType string as one of a fixed set of types and supplies the
    // combo-box options for it.
    public enum CalculationType {

        UNKNOWN("UNKNOWN"), MARCHI("MARCHI");

        private final String code;

        private CalculationType(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Gives the same result as comparing this with MARCHI directly.
         */
        public boolean isMarchi() {
            if (this == MARCHI) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Walks the constants in declaration order and returns the first whose code the
         * StringUtils helper judges equal to the argument, falling back to UNKNOWN. For example,
         * fromCode("MARCHI") gives MARCHI and fromCode("OTHER") gives UNKNOWN, so a normal return
         * is never null.
         */
        public static CalculationType fromCode(String code) {
            for (CalculationType type : values()) {
                if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        /**
         * Builds a fresh list on each call, one NameValueData per constant in declaration order,
         * from the constant name and its code. For both constants these two strings are identical,
         * so the list holds UNKNOWN then MARCHI.
         */
        public static List<NameValueData> getAvailableTypes() {
            List<NameValueData> availableTypes = new ArrayList<>();
            for (CalculationType type : CalculationType.values()) {
                availableTypes.add(new NameValueData(type.name(), type.getCode()));
            }
            return availableTypes;
        }
    }

    public ServiceFee() {
    }

    // @Id on the getter puts the entity in property access mode, so JPA reads every getter as a
    // column unless it is marked @Transient; description has no @Column and maps to the default
    // column name. allocationSize=1 fetches one sequence value per insert.
    @Id
    @SequenceGenerator(name = "SERVICE_FEE_IDSERVICEFEE_GENERATOR", sequenceName = "SERVICE_FEE_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SERVICE_FEE_IDSERVICEFEE_GENERATOR")
    @Column(name = "ID_SERVICE_FEE")
    public Long getIdServiceFee() {
        return idServiceFee;
    }

    public void setIdServiceFee(Long idServiceFee) {
        this.idServiceFee = idServiceFee;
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

    @Column(name = "SERVICE_CODE")
    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    // A BigDecimal keeps the stored decimal digits exactly; it is null when nothing has been set.
    @Column(name = "SERVICE_PERCENTAGE")
    public BigDecimal getServicePercentage() {
        return servicePercentage;
    }

    public void setServicePercentage(BigDecimal servicePercentage) {
        this.servicePercentage = servicePercentage;
    }

    // Holds 'Y' or 'N' as written by the form check box, and only 'Y' is picked up by the
    // auto-insert query.
    @Column(name = "AUTO_INSERT")
    public String getAutoInsert() {
        return autoInsert;
    }

    public void setAutoInsert(String autoInsert) {
        this.autoInsert = autoInsert;
    }
    
    // Also a 'Y'/'N' flag, written by its own check box.
    @Column(name = "NETO_CALC")
    public String getNetoCalc() {
        return netoCalc;
    }

    public void setNetoCalc(String netoCalc) {
        this.netoCalc = netoCalc;
    }
    
    // Stored as the raw code; CalculationType.fromCode interprets it and turns unrecognised text
    // into UNKNOWN.
    @Column(name = "CALCULATION_TYPE")
    public String getCalculationType() {
        return calculationType;
    }

    public void setCalculationType(String calculationType) {
        this.calculationType = calculationType;
    }
    
    // Backs the detail service combo box, bound to MNnstomar sifra; as a transient property it is
    // never written to SERVICE_FEE.
    @Transient
    public String getServiceCodeDetail() {
        return serviceCodeDetail;
    }

    public void setServiceCodeDetail(String serviceCodeDetail) {
        this.serviceCodeDetail = serviceCodeDetail;
    }

    // Backs the material group combo box, bound to SGrupe idGrupa, and is likewise never stored.
    @Transient
    public String getMaterialGroupDetail() {
        return materialGroupDetail;
    }

    public void setMaterialGroupDetail(String materialGroupDetail) {
        this.materialGroupDetail = materialGroupDetail;
    }

    @Transient
    public List<ServiceFeeDetail> getServices() {
        return services;
    }

    public void setServices(List<ServiceFeeDetail> services) {
        this.services = services;
    }

    @Transient
    public List<MNnstomar> getServiceCodes() {
        return serviceCodes;
    }

    public void setServiceCodes(List<MNnstomar> serviceCodes) {
        this.serviceCodes = serviceCodes;
    }

    @Transient
    public List<SGrupe> getMaterialGroups() {
        return materialGroups;
    }

    public void setMaterialGroups(List<SGrupe> materialGroups) {
        this.materialGroups = materialGroups;
    }

    // Marked @Transient so property access does not treat newEntry as a column; it is true while
    // idServiceFee is null, before persisting assigns an id from the sequence.
    @Transient
    public boolean isNewEntry() {
        return Objects.isNull(idServiceFee);
    }

    // The ValueNameRetrievable getters are @Transient for the same reason; this one returns the
    // boxed Long id, which is null for a new fee.
    @Transient
    @Override
    public Object getValue() {
        return idServiceFee;
    }

    // Returns the same text as getDescription.
    @Transient
    @Override
    public String getName() {
        return description;
    }

    @Transient
    @Override
    public String getInternalDesc() {
        return internalDescription;
    }
}
