/*
 * Maps one row of table M_NNSTOMAR to a JPA entity keyed by the string sifra, and carries the
 * metadata other layers need to query, list and edit it. The class-level annotations hold named
 * JPQL queries, most of which select rows with akt = 'Y' plus one more flag. They also hold table
 * and form property sets that bind screen columns and fields to bean properties through the string
 * constants declared in the class. Persistent state is whatever the getters expose, while the
 * @Transient getters carry derived values, screen state such as a selection check box or an edited
 * quantity, and filter criteria. Nested enums turn stored codes into typed values, and equality
 * rests on sifra alone.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.NngrustoType;
import si.galsavo.mm.utils.data.ItemTranslationData;

@Entity
@Table(name = "M_NNSTOMAR")
@NamedQueries(
        {
        // Every query name comes from a constant declared below, so the annotation and its callers
        // use the same string. Eleven of the fourteen queries require akt = 'Y'; getAllBySifraList
        // and the two updates do not. The crane pair splits active portal services on ngrupa. The
        // second query has an explicit IS NULL because ngrupa <> 'DVI' is unknown for a null
        // ngrupa, and such a row would otherwise be dropped. Both accept rows whose nnlocationId
        // is null, so such a row appears for every :location value.
        @NamedQuery(name = MNnstomar.QUERY_NAME_GET_ALL_BY_SIFRA_LIST, query = "SELECT M FROM MNnstomar M "
                + "WHERE M.sifra in :sifraList"),
        @NamedQuery(name = MNnstomar.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT M FROM MNnstomar M "
                + "WHERE M.akt = 'Y' ORDER BY M.opis ASC"),
        @NamedQuery(name = MNnstomar.QUERY_NAME_GET_ALL_ACTIVE_FOR_DEPOSIT, query = "SELECT M FROM MNnstomar M "
                + "WHERE M.akt = 'Y' AND M.triggerDeposit IS NOT NULL"),
        @NamedQuery(name = MNnstomar.QUERY_NAME_GET_ALL_ACTIVE_FOR_WEB_APP, query = "SELECT M FROM MNnstomar M "
                + "WHERE M.akt = 'Y' AND M.webAppUse = 'Y' ORDER BY M.opis ASC"),
        @NamedQuery(name = MNnstomar.QUERY_NAME_GET_ALL_ACTIVE_BY_INTERNAL_DESCRIPTION, query = "SELECT M FROM MNnstomar M "
                + "WHERE M.akt = 'Y' AND M.interniOpis = :interniOpis"),
        @NamedQuery(name = MNnstomar.QUERY_NAME_COUNT_ALL_ACTIVE_FOR_PRICE_UPDATE, query = "SELECT COUNT(M) FROM MNnstomar M "
                + "WHERE M.akt = 'Y' AND M.updatePrice = 'Y'"),
        @NamedQuery(name = MNnstomar.QUERY_NAME_GET_ALL_ACTIVE_FOR_PRICE_UPDATE, query = "SELECT M FROM MNnstomar M "
                + "WHERE M.akt = 'Y' AND M.updatePrice = 'Y'"),
        @NamedQuery(name = MNnstomar.QUERY_NAME_GET_ALL_ACTIVE_FOR_CRANE_PLANNER_COLOR, query = "SELECT M FROM MNnstomar M "
                + "WHERE M.akt = 'Y' AND M.cranePlannerColor IS NOT NULL ORDER BY M.opis ASC"),
        @NamedQuery(name = MNnstomar.QUERY_NAME_GET_ALL_ACTIVE_CRANE_SERVICES, query = "SELECT M FROM MNnstomar M "
                + "WHERE M.akt = 'Y' AND M.ngrupa = 'DVI' AND M.portal = 'Y'  AND (M.nnlocationId is null OR M.nnlocationId = :location) ORDER BY M.opis ASC"),
        @NamedQuery(name = MNnstomar.QUERY_NAME_GET_ALL_ACTIVE_ADITIONAL_CRANE_SERVICES, query = "SELECT M FROM MNnstomar M "
                + "WHERE M.akt = 'Y' AND (M.ngrupa is null OR M.ngrupa <> 'DVI') AND M.portal = 'Y'  AND (M.nnlocationId is null OR M.nnlocationId = :location) ORDER BY M.opis ASC"),
        @NamedQuery(name = MNnstomar.QUERY_NAME_GET_ALL_ACTIVE_FOR_BERTH_INCOME, query = "SELECT M FROM MNnstomar M "
                + "WHERE M.akt = 'Y' AND M.berthIncome = 'Y'"),
        @NamedQuery(name = MNnstomar.QUERY_NAME_UPDATE_UPDATE_PRICES_TO_NULL, query = "UPDATE MNnstomar M SET M.updatePrice = NULL"),
        @NamedQuery(name = MNnstomar.QUERY_NAME_UPDATE_UPDATE_PRICES_TO_YES_BY_SIFRA_LIST, query = "UPDATE MNnstomar M SET M.updatePrice = 'Y' "
                + "WHERE M.sifra in :sifraList")
        }
        )
@TablePropertiesSets(
        tablePropertiesSets = {
            @TablePropertiesSet(id = "default", tableProperties = {
                @TableProperties(propertyId = MNnstomar.SIFRA, captionKey = "CODE_NS", position = 10),
                @TableProperties(propertyId = MNnstomar.OPIS, captionKey = "DESCRIPTION_NS", position = 20)
            }),
            @TablePropertiesSet(id = MNnstomar.SERVICE_CODE_QUICK_SELECTION_TABLE_PROPERTY_ID, tableProperties = {
                @TableProperties(propertyId = MNnstomar.OPIS, captionKey = "SERVICE_NS", usageType = UsageType.NON_INTERNAL, position = 10),
                @TableProperties(propertyId = MNnstomar.INTERNI_OPIS, captionKey = "SERVICE_NS", usageType = UsageType.INTERNAL, position = 20)
            }),
            @TablePropertiesSet(id = MNnstomar.SERVICE_CODE_SELECTION_TABLE_PROPERTY_ID, tableProperties = {
                @TableProperties(propertyId = MNnstomar.SELECTED, widthPoints = 20, position = 10,
                    formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX, formFieldWidthPoints = 50, formFieldCheckBoxMapClass = Boolean.class),
                @TableProperties(propertyId = MNnstomar.OPIS, captionKey = "SERVICE_NS", usageType = UsageType.NON_INTERNAL, position = 20),
                @TableProperties(propertyId = MNnstomar.INTERNI_OPIS, captionKey = "SERVICE_NS", usageType = UsageType.INTERNAL, position = 30)
            }),
            @TablePropertiesSet(id = MNnstomar.SERVICE_CODE_SELECTION_EDITABLE_TABLE_PROPERTY_ID, tableProperties = {
                @TableProperties(propertyId = MNnstomar.SELECTED, widthPoints = 20, position = 10,
                    formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX, formFieldWidthPoints = 50, formFieldCheckBoxMapClass = Boolean.class),
                @TableProperties(propertyId = MNnstomar.OPIS, captionKey = "SERVICE_NS", usageType = UsageType.NON_INTERNAL, position = 20),
                @TableProperties(propertyId = MNnstomar.INTERNI_OPIS, captionKey = "SERVICE_NS", usageType = UsageType.INTERNAL, position = 30),
                @TableProperties(propertyId = MNnstomar.QUANTITY, captionKey = "QUANTITY_NS", position = 40,
                    formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50)
            })
        }
        )
@FormPropertiesSets(
        formPropertiesSets = {
            @FormPropertiesSet(id = "default", formProperties = {
                @FormProperties(propertyId = MNnstomar.NNLOCATION_ID, captionKey = "MARINA_LOCATION",
                    fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
                @FormProperties(propertyId = MNnstomar.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD,
                    alsoActAsFilter = true, position = 20),
                @FormProperties(propertyId = MNnstomar.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.FILTER, captionKey = "FILTER_NS", fieldType = FieldType.COMBO_BOX,
                    beanClass = Nnstofilter.class, beanIdClass = Long.class, beanPropertyId = "id"),
                @FormProperties(propertyId = MNnstomar.NGRUPA, captionKey = "GROUP_NS", fieldType = FieldType.COMBO_BOX,
                    beanClass = Nngrusto.class, beanIdClass = String.class, beanPropertyId = "ngrupa"),
                @FormProperties(propertyId = MNnstomar.ENOTA, captionKey = "UNIT_NS", fieldType = FieldType.COMBO_BOX,
                    beanClass = Nnenote.class, beanIdClass = String.class, beanPropertyId = "sifra"),
                @FormProperties(propertyId = MNnstomar.VALUTA, captionKey = "CURRENCY_NS", fieldType = FieldType.COMBO_BOX,
                    beanClass = Nnvalute.class, beanIdClass = String.class, beanPropertyId = "oznaka"),
                @FormProperties(propertyId = MNnstomar.ID_DAVEK, captionKey = "TAX_RATE", fieldType = FieldType.COMBO_BOX,
                    beanClass = SDavek.class, beanIdClass = Long.class, beanPropertyId = "idDavek"),

                @FormProperties(propertyId = MNnstomar.CRANE_PLANNER_COLOR, captionKey = "CRANE_PLANNER_COLOR_NS", fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.CRANE_TIME_UNIT, captionKey = "CRANE_TIME_UNIT", fieldType = FieldType.COMBO_BOX,
                    beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                @FormProperties(propertyId = MNnstomar.CRANE_OPPOSITE_SERVICE, captionKey = "OPPOSITE_SERVICE_NS", fieldType = FieldType.COMBO_BOX,
                    beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = MNnstomar.SIFRA),
                @FormProperties(propertyId = MNnstomar.CRANE_OPERATION_TYPE, captionKey = "CRANE_OPERATION_TYPE", fieldType = FieldType.COMBO_BOX,
                    beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                @FormProperties(propertyId = MNnstomar.ID_VOUCHER_TYPE, captionKey = "VOUCHER_TYPE_NS", fieldType = FieldType.COMBO_BOX,
                    beanClass = VoucherType.class, beanIdClass = Long.class, beanPropertyId = "idVoucherType"),
                @FormProperties(propertyId = MNnstomar.PURPOSE_OF_USE, captionKey = "PURPOSE_OF_USE", fieldType = FieldType.COMBO_BOX,
                    beanClass = PurposeOfUse.class, beanIdClass = String.class, beanPropertyId = "code"),

                @FormProperties(propertyId = MNnstomar.QUANTITY_INSTR, captionKey = "QUANTITY_BY_INSTRUCTION", fieldType = FieldType.COMBO_BOX,
                    beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                @FormProperties(propertyId = MNnstomar.INSTR_FIELD, captionKey = "FIELD_NAME_NS", fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.INSTR_PRICE, captionKey = "QUANTITY_INSTRUCTION_MULTIPLY_PRICE", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.MIN_QUANTITY_INSTR, captionKey = "MIN_V", captionKey1 = "VALUE_NS",
                    fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.MAX_QUANTITY_INSTR, captionKey = "MAX_V", captionKey1 = "VALUE_NS",
                    fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.ROCNI_VNOS, captionKey = "MANUAL_INPUT", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.CHECK_BERTH_MIN_PRICE, captionKey = "CHECK_BERTH_MIN_PRICE", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.VOUCHER_AMOUNT, captionKey = "VOUCHER_AMOUNT", fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.MIN_PRICE, captionKey = "MINIMUM_PRICE_NS", fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.ACC_CODE, captionKey = "EXTERNAL_CODE", fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.INVOICE_SERVICES, captionKey = "MANDATORY_SERVICES_ON_INVOICE", fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.SUBLEASE, captionKey = "SUBLEASE_NS", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.RENTAL_POOL, captionKey = "RENTAL_POOL", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.NO_GL_POSTING, captionKey = "NO_GL_POSTING", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.ACCESS_CARD, captionKey = "ACCESS_NP", captionKey1 = "CARD_NS", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.TEMGRU, captionKey = "INCOME_NS", captionKey1 = "GROUP_NS", fieldType = FieldType.COMBO_BOX,
                    beanClass = Temgru.class, beanIdClass = String.class, beanPropertyId = "sifra"),
                @FormProperties(propertyId = MNnstomar.ACCOUNT, captionKey = "INCOME_ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.ACCOUNT_DISCOUNT, captionKey = "DISCOUNT_NS", captionKey1 = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.ACCOUNT_DEFERRALS, captionKey = "DEFERRAL_NP", captionKey1 = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.ACCOUNT_SUBLEASE, captionKey = "SUBLEASE_MANAGEMENT_FEE_ACCOUNT", fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.ACCOUNT_RENTAL_POOL, captionKey = "RENTAL_POOL", captionKey1 = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.BERTH_INCOME, captionKey = "BERTH_INCOME", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.BERTH_YIELD, captionKey = "BERTH_YIELD", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.NIGHTS_PRICE, captionKey = "NIGHT_PRICE", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.CONTRACT_PRICE, captionKey = "CONTRACT_PRICE", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.PRIVEZ, captionKey = "BERTH_SELECTION", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.DEPARTURE_CHECK, captionKey = "DEPARTURE_CHECK", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.METODA, captionKey = "AUTOMATIC_INVOICES", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.LIVEABOARD, captionKey = "LIVEABOARD_NS", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.WORKERS, captionKey = "WORKER_NP", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.OCCUPANCY, captionKey = "OCCUPANCY_STATISTICS", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),

                @FormProperties(propertyId = MNnstomar.PORTAL, captionKey = "SHOW_IN_PORTAL", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.WEB_APP_USE, captionKey = "WEB_APPLICATION", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),

                @FormProperties(propertyId = MNnstomar.AKT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
                    checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                @FormProperties(propertyId = MNnstomar.KOMENTAR_BUILD, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_FIELD),
                @FormProperties(propertyId = MNnstomar.SERVICE_COMMENT_BUILD, captionKey = "SERVICE_COMMENT_NS", fieldType = FieldType.TEXT_FIELD),

                @FormProperties(propertyId = MNnstomar.KAT, captionKey = "CATEGORY_NS", fieldType = FieldType.COMBO_BOX,
                    beanClass = MNnsklopi.class, beanIdClass = String.class, beanPropertyId = "sifraSklopa"),
                @FormProperties(propertyId = MNnstomar.TIMEKAT, captionKey = "TIME_CATEGORY", fieldType = FieldType.COMBO_BOX,
                    beanClass = MNnsklopi.class, beanIdClass = String.class, beanPropertyId = "sifraSklopa"),

                @FormProperties(propertyId = MNnstomar.CONTRACT_EXTENSION, captionKey = "CONTRACT_EXTENSION", fieldType = FieldType.CHECK_BOX),
                @FormProperties(propertyId = MNnstomar.COMMENT_BUILDER_TYPE, captionKey = "COMMENT_NS", fieldType = FieldType.COMBO_BOX,
                    beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                @FormProperties(propertyId = MNnstomar.SERVICE_COMMENT_BUILDER_TYPE, captionKey = "COMMENT_NS", fieldType = FieldType.COMBO_BOX,
                    beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                @FormProperties(propertyId = MNnstomar.WORK_TYPE, captionKey = "WORK_TYPE_NS", fieldType = FieldType.COMBO_BOX,
                    beanClass = Tipservis.class, beanIdClass = String.class, beanPropertyId = "sifra"),
                @FormProperties(propertyId = MNnstomar.DEPOSIT_TYPE, captionKey = "DEPOSIT_RECORD_TYPE", fieldType = FieldType.COMBO_BOX,
                    beanClass = Nknjizba.class, beanIdClass = Long.class, beanPropertyId = "nknjizba")
            })
        }
    )
public class MNnstomar implements Serializable, ValueNameRetrievable, IDRetrievable<String> {

    // A fixed serialization version for the Serializable contract. Keeping it at 1L stops the JVM
    // from computing a new number whenever members change, which would make earlier serialized
    // instances unreadable.
    private static final long serialVersionUID = 1L;

    // Ids of the three service-selection table sets declared on the class. Each must equal the id
    // attribute of its TablePropertiesSet annotation, and the transient tablePropertySetId can
    // hold one of them.
    public static final String SERVICE_CODE_QUICK_SELECTION_TABLE_PROPERTY_ID = "serviceCodeQuickSelectionTablePropertyId";
    public static final String SERVICE_CODE_SELECTION_TABLE_PROPERTY_ID = "serviceCodeSelectionTablePropertyId";
    public static final String SERVICE_CODE_SELECTION_EDITABLE_TABLE_PROPERTY_ID = "serviceCodeSelectionEditableTablePropertyId";

    // Keys for the named queries, prefixed with the entity name because named-query names share
    // one namespace across the persistence unit. The queries bind the parameters sifraList,
    // interniOpis and location, and a caller must set each one its query uses before running it.
    public static final String QUERY_NAME_GET_ALL_BY_SIFRA_LIST = "MNnstomar.getAllBySifraList";
    public static final String QUERY_NAME_GET_ALL_ACTIVE = "MNnstomar.getAllActive";
    public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_DEPOSIT = "MNnstomar.getAllActiveForDeposit";
    public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_WEB_APP = "MNnstomar.getAllActiveForWebApp";
    public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_INTERNAL_DESCRIPTION = "MNnstomar.getAllActiveByInternalDescription";
    // The count and the list for price update share the same WHERE clause, so at any one moment
    // the count equals the size of the list. Changing the condition in one query without the other
    // breaks that match.
    public static final String QUERY_NAME_COUNT_ALL_ACTIVE_FOR_PRICE_UPDATE = "MNnstomar.countAllActiveForPriceUpdate";
    public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_PRICE_UPDATE = "MNnstomar.getAllActiveForPriceUpdate";
    public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_CRANE_PLANNER_COLOR = "MNnstomar.getAllActiveForCranePlannerColor";

    // Within active portal rows for one location the two crane queries are complementary. Each
    // such row lands in exactly one list, depending on whether ngrupa equals 'DVI'.
    public static final String QUERY_NAME_GET_ALL_ACTIVE_CRANE_SERVICES = "MNnstomar.getAllActiveCraneServices";
    public static final String QUERY_NAME_GET_ALL_ACTIVE_ADITIONAL_CRANE_SERVICES = "MNnstomar.getAllActiveAditionalCraneServices";

    // Only rows with berthIncome exactly 'Y' qualify. The form check box writes "Y" or "N", so a
    // null value left by older data is excluded as well.
    public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_BERTH_INCOME = "MNnstomar.getAllActiveForBerthIncome";

    // Both updates are JPQL bulk statements, so executeUpdate needs an active transaction, and
    // they bypass the persistence context. Instances already loaded keep their old updatePrice
    // until refreshed. Running the reset to NULL first and the by-list update second leaves 'Y' on
    // exactly the listed sifra values. The two price-update queries then read that set, narrowed
    // further to akt = 'Y'.
    public static final String QUERY_NAME_UPDATE_UPDATE_PRICES_TO_NULL = "MNnstomar.updateUpdatePricesToNull";
    public static final String QUERY_NAME_UPDATE_UPDATE_PRICES_TO_YES_BY_SIFRA_LIST = "MNnstomar.updateUpdatePricesToYesBySifraList";

    // Bean property names, one per persistent getter. Each must spell the property exactly as its
    // getter implies, for example getSifra gives sifra, because the table and form annotations
    // reach values through these strings. A misspelling compiles and only fails when the binding
    // is looked up.
    public static final String SIFRA = "sifra";
    public static final String AKT = "akt";
    public static final String CRO = "cro";
    public static final String D = "d";
    public static final String ENOTA = "enota";
    public static final String F = "f";
    public static final String GB = "gb";
    public static final String I = "i";
    public static final String INTERNI_OPIS = "interniOpis";
    public static final String JE_PROVIZIJA = "jeProvizija";
    public static final String KAT = "kat";
    public static final String KAZALEC = "kazalec";
    public static final String MAXSIRINA = "maxsirina";
    public static final String METODA = "metoda";
    public static final String NGRUPA = "ngrupa";
    public static final String OPIS = "opis";
    public static final String PROCKAT = "prockat";
    public static final String ROCNI_VNOS = "rocniVnos";
    public static final String SESTAVNICA = "sestavnica";
    public static final String SLO = "slo";
    public static final String TIMEKAT = "timekat";
    public static final String VALUTA = "valuta";
    public static final String VRSTA = "vrsta";
    public static final String ZACETNA_CENA = "zacetnaCena";
    public static final String FILTER = "filter";
    public static final String DAVEK = "davek";
    public static final String SERVICE_COST = "serviceCost";
    public static final String SETTINGS = "settings";
    public static final String PORTAL = "portal";
    public static final String KOMENTAR_BUILD = "komentarBuild";
    public static final String WEB_APP_USE = "webAppUse";
    public static final String INSTR_PRICE = "instrPrice";
    public static final String QUANTITY_INSTR = "quantityInstr";
    public static final String AUTO_CREATE_METHOD = "autoCreateMethod";
    public static final String AUTO_CREATE_DAY = "autoCreateDay";
    public static final String ACC_CODE = "accCode";
    public static final String BERTH_INCOME = "berthIncome";
    public static final String NIGHTS_PRICE = "nightsPrice";
    public static final String CONTRACT_PRICE = "contractPrice";
    public static final String ROUNDING = "rounding";
    public static final String ID_DAVEK = "idDavek";
    public static final String PRIVEZ = "privez";
    public static final String SUBLEASE = "sublease";
    public static final String RENTAL_POOL = "rentalPool";
    public static final String NO_GL_POSTING = "noGlPosting";
    public static final String ACCESS_CARD = "accessCard";
    public static final String TEMGRU = "temgru";
    public static final String ACCOUNT = "account";
    public static final String ACCOUNT_DISCOUNT = "accountDiscount";
    public static final String ACCOUNT_DEFERRALS = "accountDeferrals";
    public static final String ACCOUNT_SUBLEASE = "accountSublease";
    public static final String ACCOUNT_RENTAL_POOL = "accountRentalPool";
    public static final String BERTH_YIELD = "berthYield";
    public static final String DELOVNA_GRUPA = "delovnaGrupa";
    public static final String COMMENT_REQUIRED = "commentRequired";
    public static final String TRIGGER_DEPOSIT = "triggerDeposit";
    public static final String DEPARTURE_CHECK = "departureCheck";
    public static final String NNLOCATION_ID = "nnlocationId";
    public static final String INSTR_FIELD = "instrField";
    public static final String UPDATE_PRICE = "updatePrice";
    public static final String OCCUPANCY = "occupancy";
    public static final String MIN_QUANTITY_INSTR = "minQuantityInstr";
    public static final String MAX_QUANTITY_INSTR = "maxQuantityInstr";
    public static final String SERVICE_COMMENT_BUILD = "serviceCommentBuild";
    public static final String MIN_PRICE = "minPrice";
    public static final String MAX_DISCOUNT = "maxDiscount";
    public static final String CHECK_BERTH_MIN_PRICE = "checkBerthMinPrice";
    public static final String CRANE_PLANNER_COLOR = "cranePlannerColor";
    public static final String CRANE_TIME_UNIT = "craneTimeUnit";
    public static final String CRANE_OPPOSITE_SERVICE = "craneOppositeService";
    public static final String CRANE_OPERATION_TYPE = "craneOperationType";
    public static final String LIVEABOARD = "liveaboard";
    public static final String WORKERS = "workers";
    public static final String ID_VOUCHER_TYPE = "idVoucherType";
    public static final String VOUCHER_AMOUNT = "voucherAmount";
    public static final String PURPOSE_OF_USE = "purposeOfUse";
    public static final String INVOICE_SERVICES = "invoiceServices";

    // From here on the constants name @Transient properties, which have no column. QUANTITY and
    // SELECTED feed the selection tables, and CONTRACT_EXTENSION, the two builder-type constants,
    // WORK_TYPE and DEPOSIT_TYPE feed the default form.
    public static final String QUANTITY = "quantity";
    public static final String COMMON_FILTER = "commonFilter";
    public static final String SELECTED = "selected";
    public static final String LOCATION_CAN_BE_EMPTY = "locationCanBeEmpty";
    public static final String SELECTION_ON_PRICE_UPDATE = "selectionOnPriceUpdate";
    public static final String CONTRACT_EXTENSION = "contractExtension";
    public static final String COMMENT_BUILDER_TYPE = "commentBuilderType";
    public static final String SERVICE_COMMENT_BUILDER_TYPE = "serviceCommentBuilderType";
    public static final String WORK_TYPE = "workType";
    public static final String DEPOSIT_TYPE = "depositType";

    // The primary key. It is also returned by getValue and getId and is the only input to equals
    // and hashCode. Changing it on an instance already held in a hash-based collection moves its
    // hash and strands that entry.
    private String sifra;
    // Active flag. Every query with an active filter compares it to 'Y' exactly, and the form
    // check box stores "Y" or "N", so any other value, null included, keeps the row out of those
    // results.
    private String akt;
    // cro, d, f, gb, i and slo are copied as a group by getItemTranslationData and
    // setTranslationsFromData, into and from hrHr, deDe, frFr, enGb, itIt and slSi respectively.
    private String cro;
    private String d;
    private String enota;
    private String f;
    private String gb;
    private String i;
    private String interniOpis;
    private String jeProvizija;
    private String kat;
    private String kazalec;
    private String maxsirina;
    private String metoda;
    // Read by getServiceGroup and by the two crane queries, which compare it with 'DVI'. The form
    // fills it from the ngrupa property of a chosen Nngrusto.
    private String ngrupa;
    private String opis;
    private String prockat;
    private String rocniVnos;
    private String sestavnica;
    private String slo;
    private String timekat;
    private String valuta;
    private String vrsta;
    // Kept as the raw stored string. getZacetnaCenaType parses it on each call, giving BRUTO_TUJA
    // for "BT", BRUTO_DOMACA for "BD" and UNKNOWN for anything else.
    private String zacetnaCena;
    // Holds the Long id of the Nnstofilter chosen in the FILTER combo box, not a reference to that
    // entity.
    private Long filter;
    // A BigDecimal stored alongside idDavek. The form edits only idDavek, so nothing in this class
    // keeps the two in step.
    private BigDecimal davek;
    private BigDecimal serviceCost;
    // A free string that isForContractExtension scans for the SettingsFlag code. No form field in
    // the default set edits it.
    private String settings;
    // The crane queries require 'Y' here, and the form check box stores "Y" or "N".
    private String portal;
    private String komentarBuild;
    // The web-app query requires both this and akt to equal 'Y'.
    private String webAppUse;
    private String instrPrice;
    private String quantityInstr;
    private String autoCreateMethod;
    private Integer autoCreateDay;
    private String accCode;
    private String berthIncome;
    private String nightsPrice;
    private String contractPrice;
    private String rounding;
    // The id of the SDavek chosen in the TAX_RATE combo, matched on that bean's idDavek property.
    private Long idDavek;
    private String privez;
    private String sublease;
    private String rentalPool;
    private String noGlPosting;
    private String accessCard;
    private String temgru;
    // The accounts of the service's bookkeeping rules (BookkeepingRules), not columns of its own.
    private String account;
    private String accountDiscount;
    private String accountDeferrals;
    private String accountSublease;
    private String accountRentalPool;
    private String berthYield;
    private String delovnaGrupa;
    private String commentRequired;
    // The deposit query tests only IS NOT NULL, so any stored value, including "N", makes an
    // active row qualify.
    private String triggerDeposit;
    private String departureCheck;
    // Null means the row has no location. Both crane queries then return it for any :location,
    // while a non-null value must equal :location.
    private Long nnlocationId;
    private String instrField;
    // Only 'Y' counts for the price-update queries. The bulk reset writes NULL rather than "N", so
    // after a reset every row is unflagged.
    private String updatePrice;
    private String occupancy;
    private BigDecimal minQuantityInstr;
    private BigDecimal maxQuantityInstr;
    private String serviceCommentBuild;
    // Mapped to SORT, but it has neither a property-name constant nor a form field, so only code
    // calling its getter and setter touches it.
    private Integer sort;
    private BigDecimal minPrice;
    private BigDecimal maxDiscount;
    private String checkBerthMinPrice;
    // The crane-planner colour query selects active rows where this is not null, whatever its
    // content.
    private String cranePlannerColor;
    private String craneTimeUnit;
    // The form fills this from a combo over MNnstomar itself keyed on SIFRA, so it stores another
    // row's sifra as a plain string, not as a JPA relation.
    private String craneOppositeService;
    private String craneOperationType;
    private String liveaboard;
    private String workers;
    private Long idVoucherType;
    private BigDecimal voucherAmount;
    private String purposeOfUse;
    private String invoiceServices;
    // Transient. It is edited through the QUANTITY text column of the editable selection table and
    // is never loaded from or saved to the table.
    private BigDecimal quantity;
    private String commonFilter;
    // Transient and bound to the SELECTED check-box column with Boolean mapping. It starts as null
    // rather than false, so unboxing it before it is set throws NullPointerException.
    private Boolean selected;
    // These Boolean flags and every field below them up to filters are transient, because their
    // getters carry @Transient. They start as null and are never loaded or saved, so their values
    // last only as long as this instance.
    private Boolean locationCanBeEmpty;
    private Boolean selectionOnPriceUpdate;
    private Boolean filterExactInternalDescription;
    private Boolean cranePlannerColorPresent;
    // Bound to the CONTRACT_EXTENSION form check box. It is independent of isForContractExtension,
    // which reads settings instead, and neither one reads the other.
    private Boolean contractExtension;
    private String tablePropertySetId;
    private String cranePlannerType;
    private String commentBuilderType;
    private String serviceCommentBuilderType;
    private String workType;
    private Long depositType;
    // The setters store the caller's list reference as is, and the getters hand that same
    // reference back. Changes a caller makes to a list after setting it therefore show through the
    // entity.
    private List<Tipservis> workTypes;
    private List<String> codes;
    private List<String> excludeCodes;
    private List<Long> locationIds;
    private List<String> boatTypeCodes;
    private List<Long> filters;


    // Maps each constant to a string code. Most codes are wrapped in percent signs, but the codes
    // of UNKNOWN and DATA are not. Several codes also differ from the constant name, so lookups
    // must use the code.
    public static enum ServiceCommentKeyword {
        UNKNOWN("UNKNOWN"),
        EMPTY("%EMPTY%"),
        LF("%LF%"),
        DATEFROM("%DATEFROM%"),
        DATETIMEFROM("%DATETIMEFROM%"),
        TIMEFROM("%TIMEFROM%"),
        DATETO("%DATETO%"),
        DATETIMETO("%DATETIMETO%"),
        TIMETO("%TIMETO%"),
        TIMECATCOMMA("%TIMECATCOMMA%"),
        CATCOMMA("%CATCOMMA%"),
        TIMECAT("%TIMECAT%"),
        CAT("%CAT%"),
        BERTH("%BERTH%"),
        MINUS("%MINUS%"),
        COLON("%COLON%"),
        SEMICOLON("%SEMICOLON%"),
        SLASH("%SLASH%"),
        BACKSLASH("%BACKSLASH%"),
        DATECOMMA("%DATECOMMA%"),
        DAYS("%DAYS%"),
        DAYSNAME("%DAYSNAME%"),
        NIGHTS("%NIGHTS%"),
        NIGHTSNAME("%NIGHTSNAME%"),
        /**
         * Unlike its neighbours, this code has no percent signs.
         */
        DATA("DATA"),
        QUANTITY("%QUANTITY%"),
        QUANTITY_INST("%QUANTITY_INST%"),
        METER_START("%METER_START%"),
        METER_END("%METER_END%"),
        /**
         * The code spells PRICEDATA without the underscore that the constant name has.
         */
        PRICE_DATA("%PRICEDATA%"),
        BOAT_NAME("%BOAT_NAME%"),
        LENGTH("%LENGTH%"),
        WIDTH("%WIDTH%"),
        NET_TONNAGE("%NET_TONNAGE%"),
        GROSS_TONNAGE("%GROSS_TONNAGE%"),
        DISCOUNT("%DISCOUNT%"),
        DISCOUNT_UNIT("%DISCOUNT_UNIT%"),
        DISCOUNT_TEXT("%DISCOUNT_TEXT%"),
        /**
         * The sign and purpose constants use the shorter DISC_ prefix in their codes, for example
         * DISCOUNT_PURP1 has the code "%DISC_PURP1%".
         */
        DISCOUNT_SIGN("%DISC_SIGN%"),
        DISCOUNT_PURP("%DISC_PURP%"),
        DISCOUNT1("%DISCOUNT1%"),
        DISCOUNT_UNIT1("%DISCOUNT_UNIT1%"),
        DISCOUNT_TEXT1("%DISCOUNT_TEXT1%"),
        DISCOUNT_SIGN1("%DISC_SIGN1%"),
        DISCOUNT_PURP1("%DISC_PURP1%"),
        DISCOUNT2("%DISCOUNT2%"),
        DISCOUNT_UNIT2("%DISCOUNT_UNIT2%"),
        DISCOUNT_TEXT2("%DISCOUNT_TEXT2%"),
        DISCOUNT_SIGN2("%DISC_SIGN2%"),
        DISCOUNT_PURP2("%DISC_PURP2%");

        private final String code;

        ServiceCommentKeyword(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code equals the
         * argument, falling back to UNKNOWN. For example, "%PRICEDATA%" gives PRICE_DATA, while
         * the constant name "PRICE_DATA" matches no code and gives UNKNOWN.
         */
        public static ServiceCommentKeyword fromCode(String code) {
            for (ServiceCommentKeyword type : values()) {
                // Uses the trimmed comparison from StringUtils, not the upper-case variant that
                // ZacetnaCenaType.fromCode uses.
                if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        /**
         * Builds a fresh list on each call with 49 entries, one per constant except UNKNOWN. Each
         * entry is made from the constant's name() and its code. A new constant must be added here
         * by hand to be offered.
         */
        public static List<NameValueData> getAvailableTypes() {
            List<NameValueData> availableTypes = new ArrayList<>();

            // The order of the add calls is the order of the returned list, and it follows the
            // declaration order of the enum.
            availableTypes.add(new NameValueData(ServiceCommentKeyword.EMPTY.name(), ServiceCommentKeyword.EMPTY.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.LF.name(), ServiceCommentKeyword.LF.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DATEFROM.name(), ServiceCommentKeyword.DATEFROM.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DATETIMEFROM.name(), ServiceCommentKeyword.DATETIMEFROM.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.TIMEFROM.name(), ServiceCommentKeyword.TIMEFROM.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DATETO.name(), ServiceCommentKeyword.DATETO.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DATETIMETO.name(), ServiceCommentKeyword.DATETIMETO.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.TIMETO.name(), ServiceCommentKeyword.TIMETO.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.TIMECATCOMMA.name(), ServiceCommentKeyword.TIMECATCOMMA.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.CATCOMMA.name(), ServiceCommentKeyword.CATCOMMA.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.TIMECAT.name(), ServiceCommentKeyword.TIMECAT.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.CAT.name(), ServiceCommentKeyword.CAT.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.BERTH.name(), ServiceCommentKeyword.BERTH.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.MINUS.name(), ServiceCommentKeyword.MINUS.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.COLON.name(), ServiceCommentKeyword.COLON.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.SEMICOLON.name(), ServiceCommentKeyword.SEMICOLON.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.SLASH.name(), ServiceCommentKeyword.SLASH.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.BACKSLASH.name(), ServiceCommentKeyword.BACKSLASH.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DATECOMMA.name(), ServiceCommentKeyword.DATECOMMA.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DAYS.name(), ServiceCommentKeyword.DAYS.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DAYSNAME.name(), ServiceCommentKeyword.DAYSNAME.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.NIGHTS.name(), ServiceCommentKeyword.NIGHTS.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.NIGHTSNAME.name(), ServiceCommentKeyword.NIGHTSNAME.getCode()));
            // DATA is offered even though its code lacks the percent signs the other offered codes
            // have.
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DATA.name(), ServiceCommentKeyword.DATA.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.QUANTITY.name(), ServiceCommentKeyword.QUANTITY.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.QUANTITY_INST.name(), ServiceCommentKeyword.QUANTITY_INST.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.METER_START.name(), ServiceCommentKeyword.METER_START.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.METER_END.name(), ServiceCommentKeyword.METER_END.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.PRICE_DATA.name(), ServiceCommentKeyword.PRICE_DATA.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.BOAT_NAME.name(), ServiceCommentKeyword.BOAT_NAME.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.LENGTH.name(), ServiceCommentKeyword.LENGTH.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.WIDTH.name(), ServiceCommentKeyword.WIDTH.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.NET_TONNAGE.name(), ServiceCommentKeyword.NET_TONNAGE.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.GROSS_TONNAGE.name(), ServiceCommentKeyword.GROSS_TONNAGE.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DISCOUNT.name(), ServiceCommentKeyword.DISCOUNT.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DISCOUNT_UNIT.name(), ServiceCommentKeyword.DISCOUNT_UNIT.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DISCOUNT_TEXT.name(), ServiceCommentKeyword.DISCOUNT_TEXT.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DISCOUNT_SIGN.name(), ServiceCommentKeyword.DISCOUNT_SIGN.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DISCOUNT_PURP.name(), ServiceCommentKeyword.DISCOUNT_PURP.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DISCOUNT1.name(), ServiceCommentKeyword.DISCOUNT1.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DISCOUNT_UNIT1.name(), ServiceCommentKeyword.DISCOUNT_UNIT1.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DISCOUNT_TEXT1.name(), ServiceCommentKeyword.DISCOUNT_TEXT1.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DISCOUNT_SIGN1.name(), ServiceCommentKeyword.DISCOUNT_SIGN1.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DISCOUNT_PURP1.name(), ServiceCommentKeyword.DISCOUNT_PURP1.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DISCOUNT2.name(), ServiceCommentKeyword.DISCOUNT2.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DISCOUNT_UNIT2.name(), ServiceCommentKeyword.DISCOUNT_UNIT2.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DISCOUNT_TEXT2.name(), ServiceCommentKeyword.DISCOUNT_TEXT2.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DISCOUNT_SIGN2.name(), ServiceCommentKeyword.DISCOUNT_SIGN2.getCode()));
            availableTypes.add(new NameValueData(ServiceCommentKeyword.DISCOUNT_PURP2.name(), ServiceCommentKeyword.DISCOUNT_PURP2.getCode()));

            return availableTypes;
        }
    }

    // Codes that isForContractExtension looks for inside settings. Only CONTRACT_EXTENSION is
    // tested by that method.
    public static enum SettingsFlag {
        UNKNOWN("UNKNOWN"),
        /**
         * The single letter "P" is matched as a substring of the upper-cased settings string, not
         * as a whole value.
         */
        CONTRACT_EXTENSION("P");

        private final String code;

        SettingsFlag(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    // Parses zacetnaCena. BRUTO_TUJA counts as foreign and every other constant counts as
    // domestic.
    public static enum ZacetnaCenaType {
        UNKNOWN("UNKNOWN"),
        BRUTO_TUJA("BT"),
        BRUTO_DOMACA("BD");

        private final String code;

        ZacetnaCenaType(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Foreign means exactly BRUTO_TUJA.
         */
        public boolean isForeign() {
            return isBrutoTuja();
        }

        /**
         * Defined as the negation of isForeign, so UNKNOWN is reported as domestic together with
         * BRUTO_DOMACA.
         */
        public boolean isDomestic() {
            return !isForeign();
        }

        /**
         * Identity comparison is enough here because enum constants are singletons.
         */
        public boolean isBrutoTuja() {
            if (this == BRUTO_TUJA) {
                return true;
            }
            return false;
        }

        public boolean isBrutoDomaca() {
            if (this == BRUTO_DOMACA) {
                return true;
            }
            return false;
        }

        /**
         * Scans values() in declaration order and returns UNKNOWN when nothing matches. It
         * compares through StringUtils.areTrimmedUpperStrEql.
         */
        public static ZacetnaCenaType fromCode(String code) {
            for (ZacetnaCenaType type : values()) {
                if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    // Placing @Id on the getter rather than the field is what makes JPA read and write every
    // mapped property through getters and setters.
    @Id
    public String getSifra() {
        return sifra;
    }
    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    public String getAkt() {
        return akt;
    }
    public void setAkt(String akt) {
        this.akt = akt;
    }

    // Getters with no @Column, like this one, are mapped to a column named after the property
    // under JPA defaults, because they are neither @Transient nor static.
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

    // Declared between getD and getEnota. The position of a getter has no effect on the mapping.
    public BigDecimal getDavek() {
        return davek;
    }

    public void setDavek(BigDecimal davek) {
        this.davek = davek;
    }

    public String getEnota() {
        return enota;
    }
    public void setEnota(String enota) {
        this.enota = enota;
    }

    public String getF() {
        return f;
    }
    public void setF(String f) {
        this.f = f;
    }

    // Returns the Nnstofilter id and may be null.
    public Long getFilter() {
        return filter;
    }
    public void setFilter(Long filter) {
        this.filter = filter;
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

    // An explicit @Column is given for camel-case properties so the column uses the underscored
    // name, here INTERNI_OPIS, rather than the default derived from the property name.
    @Column(name = "INTERNI_OPIS")
    public String getInterniOpis() {
        return interniOpis;
    }
    public void setInterniOpis(String interniOpis) {
        this.interniOpis = interniOpis;
    }

    @Column(name = "JE_PROVIZIJA")
    public String getJeProvizija() {
        return jeProvizija;
    }
    public void setJeProvizija(String jeProvizija) {
        this.jeProvizija = jeProvizija;
    }

    public String getKat() {
        return kat;
    }
    public void setKat(String kat) {
        this.kat = kat;
    }

    public String getKazalec() {
        return kazalec;
    }
    public void setKazalec(String kazalec) {
        this.kazalec = kazalec;
    }

    public String getMaxsirina() {
        return maxsirina;
    }
    public void setMaxsirina(String maxsirina) {
        this.maxsirina = maxsirina;
    }

    public String getMetoda() {
        return metoda;
    }
    public void setMetoda(String metoda) {
        this.metoda = metoda;
    }

    public String getNgrupa() {
        return ngrupa;
    }
    public void setNgrupa(String ngrupa) {
        this.ngrupa = ngrupa;
    }

    public String getOpis() {
        return opis;
    }
    public void setOpis(String opis) {
        this.opis = opis;
    }

    public String getProckat() {
        return prockat;
    }
    public void setProckat(String prockat) {
        this.prockat = prockat;
    }

    // The MANUAL_INPUT form check box stores "Y" or "N" here.
    @Column(name = "ROCNI_VNOS")
    public String getRocniVnos() {
        return rocniVnos;
    }
    public void setRocniVnos(String rocniVnos) {
        this.rocniVnos = rocniVnos;
    }

    // Mapped to SERVICE_COST. It has a property-name constant but no form field in the default
    // set.
    @Column(name = "SERVICE_COST")
    public BigDecimal getServiceCost() {
        return serviceCost;
    }
    public void setServiceCost(BigDecimal serviceCost) {
        this.serviceCost = serviceCost;
    }

    public String getSestavnica() {
        return sestavnica;
    }
    public void setSestavnica(String sestavnica) {
        this.sestavnica = sestavnica;
    }

    public String getSlo() {
        return slo;
    }
    public void setSlo(String slo) {
        this.slo = slo;
    }

    public String getTimekat() {
        return timekat;
    }
    public void setTimekat(String timekat) {
        this.timekat = timekat;
    }

    public String getValuta() {
        return valuta;
    }
    public void setValuta(String valuta) {
        this.valuta = valuta;
    }

    public String getVrsta() {
        return vrsta;
    }
    public void setVrsta(String vrsta) {
        this.vrsta = vrsta;
    }

    // Returns the raw code string. Callers wanting the typed value use getZacetnaCenaType, which
    // parses this string again on every call.
    @Column(name = "ZACETNA_CENA")
    public String getZacetnaCena() {
        return zacetnaCena;
    }

    public void setZacetnaCena(String zacetnaCena) {
        this.zacetnaCena = zacetnaCena;
    }

    // Returns settings unparsed. isForContractExtension is the typed reader for it.
    public String getSettings() {
        return settings;
    }
    public void setSettings(String settings) {
        this.settings = settings;
    }

    // Here the setter precedes the getter. JPA pairs them by property name, so the order is
    // irrelevant.
    public void setPortal(String portal) {
        this.portal = portal;
    }
    public String getPortal() {
        return portal;
    }

    // @Transient keeps JPA from treating getName, getValue and getInternalDesc as extra persistent
    // properties. getName returns opis for the ValueNameRetrievable contract.
    @Override
    @Transient
    public String getName() {
        return opis;
    }

    // Returns sifra as the item's value, the same key that getId returns with a String type.
    @Override
    @Transient
    public Object getValue() {
        return sifra;
    }

    // Returns interniOpis, the same value the INTERNAL table columns show.
    @Override
    @Transient
    public String getInternalDesc() {
        return interniOpis;
    }

    // Free text entered in the COMMENT_NS text field of the form. This class stores it without
    // interpreting it.
    @Column(name = "KOMENTAR_BUILD")
    public String getKomentarBuild() {
        return komentarBuild;
    }

    public void setKomentarBuild(String komentarBuild) {
        this.komentarBuild = komentarBuild;
    }

    @Column(name = "WEB_APP_USE")
    public String getWebAppUse() {
        return webAppUse;
    }

    public void setWebAppUse(String webAppUse) {
        this.webAppUse = webAppUse;
    }

    @Column(name = "INSTR_PRICE")
    public String getInstrPrice() {
        return instrPrice;
    }

    public void setInstrPrice(String instrPrice) {
        this.instrPrice = instrPrice;
    }

    // The form fills this from a combo over NameValueData keyed on value, so it holds whichever
    // value that entry carries.
    @Column(name = "QUANTITY_INSTR")
    public String getQuantityInstr() {
        return quantityInstr;
    }

    public void setQuantityInstr(String quantityInstr) {
        this.quantityInstr = quantityInstr;
    }

    @Column(name = "AUTO_CREATE_METHOD")
    public String getAutoCreateMethod() {
        return autoCreateMethod;
    }

    public void setAutoCreateMethod(String autoCreateMethod) {
        this.autoCreateMethod = autoCreateMethod;
    }

    // An Integer, so a missing day stays null instead of becoming 0.
    @Column(name = "AUTO_CREATE_DAY")
    public Integer getAutoCreateDay() {
        return autoCreateDay;
    }

    public void setAutoCreateDay(Integer autoCreateDay) {
        this.autoCreateDay = autoCreateDay;
    }

    @Column(name = "ACC_CODE")
    public String getAccCode() {
        return accCode;
    }

    public void setAccCode(String accCode) {
        this.accCode = accCode;
    }

    @Column(name = "BERTH_INCOME")
    public String getBerthIncome() {
        return berthIncome;
    }

    public void setBerthIncome(String berthIncome) {
        this.berthIncome = berthIncome;
    }

    @Column(name = "NIGHTS_PRICE")
    public String getNightsPrice() {
        return nightsPrice;
    }

    public void setNightsPrice(String nightsPrice) {
        this.nightsPrice = nightsPrice;
    }

    @Column(name = "CONTRACT_PRICE")
    public String getContractPrice() {
        return contractPrice;
    }

    public void setContractPrice(String contractPrice) {
        this.contractPrice = contractPrice;
    }

    // No @Column, so it maps to a column named after the property by default. It has no form field
    // in the default set.
    public String getRounding() {
        return rounding;
    }

    public void setRounding(String rounding) {
        this.rounding = rounding;
    }

    // Filled from the TAX_RATE combo on the idDavek property of SDavek.
    @Column(name = "ID_DAVEK")
    public Long getIdDavek() {
        return idDavek;
    }

    public void setIdDavek(Long idDavek) {
        this.idDavek = idDavek;
    }

    // The BERTH_SELECTION form check box stores "Y" or "N" here.
    public String getPrivez() {
        return privez;
    }

    public void setPrivez(String privez) {
        this.privez = privez;
    }

    @Column(name = "SUBLEASE")
    public String getSublease() {
        return sublease;
    }

    public void setSublease(String sublease) {
        this.sublease = sublease;
    }

    // "Y" marks a service whose income on rental-pool berths is shared among the berth owners
    // (RentalPoolEJB).
    @Column(name = "RENTAL_POOL")
    public String getRentalPool() {
        return rentalPool;
    }

    public void setRentalPool(String rentalPool) {
        this.rentalPool = rentalPool;
    }

    // "Y": the service's lines are left out of the general-ledger postings (BookkeepingEJB).
    @Column(name = "NO_GL_POSTING")
    public String getNoGlPosting() {
        return noGlPosting;
    }

    public void setNoGlPosting(String noGlPosting) {
        this.noGlPosting = noGlPosting;
    }

    @Column(name = "ACCESS_CARD")
    public String getAccessCard() {
        return accessCard;
    }

    public void setAccessCard(String accessCard) {
        this.accessCard = accessCard;
    }

    @Column(name = "TEMGRU")
    public String getTemgru() {
        return temgru;
    }

    public void setTemgru(String temgru) {
        this.temgru = temgru;
    }

    // The form binds text fields to this and the other account getters. Because they are
    // @Transient, values typed there are not written to M_NNSTOMAR through this entity.
    @Transient
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Transient
    public String getAccountDiscount() {
        return accountDiscount;
    }

    public void setAccountDiscount(String accountDiscount) {
        this.accountDiscount = accountDiscount;
    }

    @Transient
    public String getAccountDeferrals() {
        return accountDeferrals;
    }

    public void setAccountDeferrals(String accountDeferrals) {
        this.accountDeferrals = accountDeferrals;
    }

    @Transient
    public String getAccountSublease() {
        return accountSublease;
    }

    public void setAccountSublease(String accountSublease) {
        this.accountSublease = accountSublease;
    }

    @Transient
    public String getAccountRentalPool() {
        return accountRentalPool;
    }

    public void setAccountRentalPool(String accountRentalPool) {
        this.accountRentalPool = accountRentalPool;
    }

    // The BERTH_YIELD form check box stores "Y" or "N" here.
    @Column(name = "BERTH_YIELD")
    public String getBerthYield() {
        return berthYield;
    }

    public void setBerthYield(String berthYield) {
        this.berthYield = berthYield;
    }

    @Column(name = "DELOVNA_GRUPA")
    public String getDelovnaGrupa() {
        return delovnaGrupa;
    }

    public void setDelovnaGrupa(String delovnaGrupa) {
        this.delovnaGrupa = delovnaGrupa;
    }

    @Column(name = "COMMENT_REQUIRED")
    public String getCommentRequired() {
        return commentRequired;
    }

    public void setCommentRequired(String commentRequired) {
        this.commentRequired = commentRequired;
    }

    // Any non-null value places an active row in the deposit query.
    @Column(name = "TRIGGER_DEPOSIT")
    public String getTriggerDeposit() {
        return triggerDeposit;
    }

    public void setTriggerDeposit(String triggerDeposit) {
        this.triggerDeposit = triggerDeposit;
    }

    @Column(name = "DEPARTURE_CHECK")
    public String getDepartureCheck() {
        return departureCheck;
    }

    public void setDepartureCheck(String departureCheck) {
        this.departureCheck = departureCheck;
    }

    // Chosen in the MARINA_LOCATION combo by Nnlocation id. Null widens the crane queries to every
    // location.
    @Column(name = "NNLOCATION_ID")
    public Long getNnlocationId() {
        return nnlocationId;
    }

    public void setNnlocationId(Long nnlocationId) {
        this.nnlocationId = nnlocationId;
    }

    @Column(name = "INSTR_FIELD")
    public String getInstrField() {
        return instrField;
    }

    public void setInstrField(String instrField) {
        this.instrField = instrField;
    }

    // Written by the two bulk updates and read by the price-update queries, which match only 'Y'.
    @Column(name = "UPDATE_PRICE")
    public String getUpdatePrice() {
        return updatePrice;
    }

    public void setUpdatePrice(String updatePrice) {
        this.updatePrice = updatePrice;
    }

    @Column(name = "OCCUPANCY")
    public String getOccupancy() {
        return occupancy;
    }

    public void setOccupancy(String occupancy) {
        this.occupancy = occupancy;
    }

    // The minimum and maximum are BigDecimal values edited as separate text fields, and each is
    // stored as given.
    @Column(name = "MIN_QUANTITY_INSTR")
    public BigDecimal getMinQuantityInstr() {
        return minQuantityInstr;
    }

    public void setMinQuantityInstr(BigDecimal minQuantityInstr) {
        this.minQuantityInstr = minQuantityInstr;
    }

    @Column(name = "MAX_QUANTITY_INSTR")
    public BigDecimal getMaxQuantityInstr() {
        return maxQuantityInstr;
    }

    public void setMaxQuantityInstr(BigDecimal maxQuantityInstr) {
        this.maxQuantityInstr = maxQuantityInstr;
    }

    @Column(name = "SERVICE_COMMENT_BUILD")
    public String getServiceCommentBuild() {
        return serviceCommentBuild;
    }

    public void setServiceCommentBuild(String serviceCommentBuild) {
        this.serviceCommentBuild = serviceCommentBuild;
    }

    // Mapped to SORT, and none of the named queries orders by it.
    @Column(name = "SORT")
    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    // Edited in the MINIMUM_PRICE_NS text field. The related maxDiscount has a constant but no
    // form field.
    @Column(name = "MIN_PRICE")
    public BigDecimal getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(BigDecimal minPrice) {
        this.minPrice = minPrice;
    }

    @Column(name = "MAX_DISCOUNT")
    public BigDecimal getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(BigDecimal maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    @Column(name = "CHECK_BERTH_MIN_PRICE")
    public String getCheckBerthMinPrice() {
        return checkBerthMinPrice;
    }

    public void setCheckBerthMinPrice(String checkBerthMinPrice) {
        this.checkBerthMinPrice = checkBerthMinPrice;
    }

    @Column(name = "CRANE_PLANNER_COLOR")
    public String getCranePlannerColor() {
        return cranePlannerColor;
    }

    public void setCranePlannerColor(String cranePlannerColor) {
        this.cranePlannerColor = cranePlannerColor;
    }

    @Column(name = "CRANE_TIME_UNIT")
    public String getCraneTimeUnit() {
        return craneTimeUnit;
    }

    public void setCraneTimeUnit(String craneTimeUnit) {
        this.craneTimeUnit = craneTimeUnit;
    }

    // Holds the sifra of the chosen opposite MNnstomar row.
    @Column(name = "CRANE_OPPOSITE_SERVICE")
    public String getCraneOppositeService() {
        return craneOppositeService;
    }

    public void setCraneOppositeService(String craneOppositeService) {
        this.craneOppositeService = craneOppositeService;
    }

    @Column(name = "CRANE_OPERATION_TYPE")
    public String getCraneOperationType() {
        return craneOperationType;
    }

    public void setCraneOperationType(String craneOperationType) {
        this.craneOperationType = craneOperationType;
    }

    @Column(name = "LIVEABOARD")
    public String getLiveaboard() {
        return liveaboard;
    }

    public void setLiveaboard(String liveaboard) {
        this.liveaboard = liveaboard;
    }

    @Column(name = "WORKERS")
    public String getWorkers() {
        return workers;
    }

    public void setWorkers(String workers) {
        this.workers = workers;
    }

    // Filled from the VOUCHER_TYPE_NS combo on the idVoucherType property of VoucherType.
    @Column(name = "ID_VOUCHER_TYPE")
    public Long getIdVoucherType() {
        return idVoucherType;
    }

    public void setIdVoucherType(Long idVoucherType) {
        this.idVoucherType = idVoucherType;
    }

    @Column(name = "VOUCHER_AMOUNT")
    public BigDecimal getVoucherAmount() {
        return voucherAmount;
    }

    public void setVoucherAmount(BigDecimal voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    @Column(name = "PURPOSE_OF_USE")
    public String getPurposeOfUse() {
        return purposeOfUse;
    }

    public void setPurposeOfUse(String purposeOfUse) {
        this.purposeOfUse = purposeOfUse;
    }

    @Column(name = "INVOICE_SERVICES")
    public String getInvoiceServices() {
        return invoiceServices;
    }

    public void setInvoiceServices(String invoiceServices) {
        this.invoiceServices = invoiceServices;
    }

    // The IDRetrievable<String> id, equal to sifra and therefore to getValue.
    @Override
    @Transient
    public String getId() {
        return sifra;
    }

    // Parses ngrupa through NngrustoType.fromCode on every call, and nothing is cached.
    @Transient
    public NngrustoType getServiceGroup() {
        return NngrustoType.fromCode(ngrupa);
    }

    // metoda is written as "Y" or "N" by the AUTOMATIC_INVOICES check box. Turning it into a
    // boolean is left to StringUtils.getBoolFromEngStr.
    @Transient
    public boolean isForAutoInvoicing() {
        return StringUtils.getBoolFromEngStr(metoda);
    }

    // True when settings is not blank and contains the letter P in any case. For example, "xp"
    // upper-cases to "XP" and returns true, while null or "  " returns false before toUpperCase
    // runs.
    @Transient
    public boolean isForContractExtension() {
        if (StringUtils.isNotBlank(settings)
                && settings.toUpperCase().contains(SettingsFlag.CONTRACT_EXTENSION.getCode())) {
            return true;
        }
        return false;
    }

    // Transient quantity for the editable selection table. It starts as null.
    @Transient
    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    @Transient
    public String getCommonFilter() {
        return commonFilter;
    }

    public void setCommonFilter(String commonFilter) {
        this.commonFilter = commonFilter;
    }

    // Boolean bound to the SELECTED check box. It can be null as well as true or false.
    @Transient
    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    @Transient
    public Boolean getLocationCanBeEmpty() {
        return locationCanBeEmpty;
    }

    public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
        this.locationCanBeEmpty = locationCanBeEmpty;
    }

    @Transient
    public Boolean getSelectionOnPriceUpdate() {
        return selectionOnPriceUpdate;
    }

    public void setSelectionOnPriceUpdate(Boolean selectionOnPriceUpdate) {
        this.selectionOnPriceUpdate = selectionOnPriceUpdate;
    }

    @Transient
    public Boolean getFilterExactInternalDescription() {
        return filterExactInternalDescription;
    }

    public void setFilterExactInternalDescription(Boolean filterExactInternalDescription) {
        this.filterExactInternalDescription = filterExactInternalDescription;
    }

    @Transient
    public Boolean getCranePlannerColorPresent() {
        return cranePlannerColorPresent;
    }

    public void setCranePlannerColorPresent(Boolean cranePlannerColorPresent) {
        this.cranePlannerColorPresent = cranePlannerColorPresent;
    }

    // Transient form value, separate from isForContractExtension.
    @Transient
    public Boolean getContractExtension() {
        return contractExtension;
    }

    public void setContractExtension(Boolean contractExtension) {
        this.contractExtension = contractExtension;
    }

    // Holds the id of the table set in use. It is not read by any other member of this class.
    @Transient
    public String getTablePropertySetId() {
        return tablePropertySetId;
    }

    public void setTablePropertySetId(String tablePropertySetId) {
        this.tablePropertySetId = tablePropertySetId;
    }

    @Transient
    public String getCranePlannerType() {
        return cranePlannerType;
    }

    public void setCranePlannerType(String cranePlannerType) {
        this.cranePlannerType = cranePlannerType;
    }

    @Transient
    public String getCommentBuilderType() {
        return commentBuilderType;
    }

    public void setCommentBuilderType(String commentBuilderType) {
        this.commentBuilderType = commentBuilderType;
    }

    @Transient
    public String getServiceCommentBuilderType() {
        return serviceCommentBuilderType;
    }

    public void setServiceCommentBuilderType(String serviceCommentBuilderType) {
        this.serviceCommentBuilderType = serviceCommentBuilderType;
    }

    @Transient
    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    @Transient
    public Long getDepositType() {
        return depositType;
    }

    public void setDepositType(Long depositType) {
        this.depositType = depositType;
    }

    @Transient
    public List<Tipservis> getWorkTypes() {
        return workTypes;
    }

    public void setWorkTypes(List<Tipservis> workTypes) {
        this.workTypes = workTypes;
    }

    // Transient criterion list with no column, null until a caller sets it.
    @Transient
    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    @Transient
    public List<String> getExcludeCodes() {
        return excludeCodes;
    }

    public void setExcludeCodes(List<String> excludeCodes) {
        this.excludeCodes = excludeCodes;
    }

    @Transient
    public List<Long> getLocationIds() {
        return locationIds;
    }

    public void setLocationIds(List<Long> locationIds) {
        this.locationIds = locationIds;
    }

    @Transient
    public List<String> getBoatTypeCodes() {
        return boatTypeCodes;
    }

    public void setBoatTypeCodes(List<String> boatTypeCodes) {
        this.boatTypeCodes = boatTypeCodes;
    }

    @Transient
    public List<Long> getFilters() {
        return filters;
    }

    public void setFilters(List<Long> filters) {
        this.filters = filters;
    }

    // A new parse on every call, so a change to zacetnaCena shows at once.
    @Transient
    public ZacetnaCenaType getZacetnaCenaType() {
        return ZacetnaCenaType.fromCode(zacetnaCena);
    }

    @Transient
    public boolean isNightPrice() {
        // emptyIfNull turns a null nightsPrice into an empty string, which never equals
        // YesNoKey.YES.engVal(). The comparison is an exact, case-sensitive equals without
        // trimming.
        return StringUtils.emptyIfNull(nightsPrice).equals(YesNoKey.YES.engVal());
    }

    // Copies the six translation strings into a new ItemTranslationData on each call. Edits to the
    // returned object reach the entity only when passed back through setTranslationsFromData.
    @Transient
    public ItemTranslationData getItemTranslationData() {
        ItemTranslationData itemTranslationData = new ItemTranslationData();
        itemTranslationData.setEnGb(gb);
        itemTranslationData.setSlSi(slo);
        itemTranslationData.setHrHr(cro);
        itemTranslationData.setItIt(i);
        itemTranslationData.setFrFr(f);
        itemTranslationData.setDeDe(d);
        return itemTranslationData;
    }

    // Overwrites all six translation fields, nulls included, from the argument. A null argument
    // throws NullPointerException at the first getter call.
    @Transient
    public void setTranslationsFromData(ItemTranslationData itemTranslationData) {
        setGb(itemTranslationData.getEnGb());
        setSlo(itemTranslationData.getSlSi());
        setCro(itemTranslationData.getHrHr());
        setI(itemTranslationData.getItIt());
        setF(itemTranslationData.getFrFr());
        setD(itemTranslationData.getDeDe());
    }

    // Equality depends on sifra alone, matching hashCode, so two instances loaded separately for
    // the same row are equal.
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Comparing getClass() exactly means an instance of a subclass never equals an MNnstomar,
        // even with the same sifra.
        if (obj.getClass() != getClass()) {
            return false;
        }
        MNnstomar rhs = (MNnstomar) obj;
        // EqualsBuilder treats two null values as equal, so two instances whose sifra are both
        // null compare equal.
        return new EqualsBuilder().append(getSifra(), rhs.getSifra()).isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 and multiplies by 37 before adding sifra's hash. For sifra
        // "A", whose hash is 65, the result is 17 * 37 + 65 = 694, and for a null sifra it is 17 *
        // 37 = 629.
        return new HashCodeBuilder(17, 37).append(getSifra()).toHashCode();
    }
}
