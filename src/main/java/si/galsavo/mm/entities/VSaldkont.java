/*
 * Represents one row of the V_SALDKONT table as a JPA entity, and also serves as a search filter
 * and as an editable grid row. Every mapped column is declared updatable = false. The class-level
 * TablePropertiesSet and FormPropertiesSet annotations lay out grid columns and form fields by
 * property-id strings, which the public String constants below supply. Mapped values reach the
 * fields through the setters, because the getters define the mapping. Transient fields hold filter
 * criteria, selection and closing input, and derived methods decode stored codes through enum
 * fromCode calls to classify each row on demand.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.Alignment;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.util.CommonUtils;

/**
 * Nine table property sets and one form property set are declared here. Each TableProperties entry
 * names a property id, a caption key and a position, and the positions within each set are
 * distinct and ascending. That leaves gaps for a new column without renumbering. Where
 * ITEM_DESCRIPTION and ITEM_INTERNAL_DESCRIPTION, or NKNJIZBA_OPIS and NKNJIZBA_INTERNI_OPIS,
 * appear side by side, they share one caption key and differ only in usageType. The first table
 * set uses the literal id "default" rather than a constant.
 */
@Entity
@Table(name = "V_SALDKONT")
@NamedQueries(value = {
        @NamedQuery(name = VSaldkont.QUERY_NAME_GET_ALL_BY_ID_SALDKONT_LIST,
                query = "SELECT S FROM VSaldkont S WHERE S.saldkontIdSaldkont IN :idSaldkontList")
})
@TablePropertiesSets(
tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
            @TableProperties(propertyId = VSaldkont.SALDKONT_N_RACUNA, captionKey = "INVOICE_NUMBER", position = 10),
            @TableProperties(propertyId = VSaldkont.SALDKONT_NLISTINE, captionKey = "DOCUMENT_REFERENCE", position = 15),
            @TableProperties(propertyId = VSaldkont.ITEM_DESCRIPTION, captionKey = "ITEM_NS", usageType = UsageType.NON_INTERNAL, position = 20),
            @TableProperties(propertyId = VSaldkont.ITEM_INTERNAL_DESCRIPTION, captionKey = "ITEM_NS", usageType = UsageType.INTERNAL, position = 25),
            @TableProperties(propertyId = VSaldkont.STATUS, captionKey = "STATUS_NS", position = 30),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM, captionKey = "DATE_NS", position = 40, sortVisible = true, sortableGlobal = true, targetSortField = VSaldkont.SALDKONT_DATUM),
            @TableProperties(propertyId = VSaldkont.SALDKONT_ZA_PLACILO, captionKey = "AMOUNT_NP", position = 50, sortableGlobal = true, targetSortField = VSaldkont.SALDKONT_ZA_PLACILO, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.SALDKONT_VALUTA_RN, captionKey = "CURRENCY_NS", position = 60),
            @TableProperties(propertyId = VSaldkont.OUTSTANDING, captionKey = "OUTSTANDING", position = 70, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM_VALUTACIJE, captionKey = "MATURITY_NS", position = 80, sortableGlobal = true, targetSortField = VSaldkont.SALDKONT_DATUM_VALUTACIJE),
            @TableProperties(propertyId = VSaldkont.SALDKONT_USER_KREIRANJA, captionKey = "CREATED_BY", position = 90, visible = false),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 100),
            @TableProperties(propertyId = VSaldkont.SALDKONT_USER_SPREMEMBE, captionKey = "CHANGED_BY", position = 110, visible = false),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM_SPREMEMBE, captionKey = "CHANGED_ON", timeVisible = true, visible = false, position = 120),
            @TableProperties(propertyId = VSaldkont.SALDKONT_ID_SALDKONT, captionKey = "ID_NS", position = 130),
            @TableProperties(propertyId = VSaldkont.OWNER, captionKey = "OWNER_NS", position = 140),
            @TableProperties(propertyId = VSaldkont.EXT_REFERENCE, captionKey = "EXT_REFERENCE", position = 150, visible = false),
            @TableProperties(propertyId = VSaldkont.PROFIT_CENTER, captionKey = "PROFIT_CENTER", position = 160, visible = false),
            @TableProperties(propertyId = VSaldkont.FB_ORDER_NUMBER, captionKey = "FB_ORDER_NUMBER", position = 170, visible = false),
            @TableProperties(propertyId = VSaldkont.SUBLEASE_FEE, captionKey = "SUBLEASE_MANAGEMENT_FEE", position = 180, visible = false, alignment = Alignment.RIGHT),
	}),

	@TablePropertiesSet(id = VSaldkont.PROPERTY_SET_ID_NON_FINANCIAL, tableProperties = {
            @TableProperties(propertyId = VSaldkont.SALDKONT_N_RACUNA, captionKey = "INVOICE_NUMBER", position = 10),
            @TableProperties(propertyId = VSaldkont.STATUS, captionKey = "STATUS_NS", position = 15),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM, captionKey = "DATE_NS", position = 20),
            @TableProperties(propertyId = VSaldkont.ITEM_DESCRIPTION, captionKey = "ITEM_NS", usageType = UsageType.NON_INTERNAL, position = 30),
            @TableProperties(propertyId = VSaldkont.ITEM_INTERNAL_DESCRIPTION, captionKey = "ITEM_NS", usageType = UsageType.INTERNAL, position = 35),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM_VALUTACIJE, captionKey = "MATURITY_NS", position = 40)
	}),

	@TablePropertiesSet(id = VSaldkont.PROPERTY_SET_ID_INVOICE_PAYMENT, tableProperties = {
	        @TableProperties(propertyId = VSaldkont.SELECTED, widthPoints = 20, position = 10,
	                formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX,
	                formFieldWidthPoints = 50, formFieldCheckBoxMapClass = Boolean.class),
            @TableProperties(propertyId = VSaldkont.OWNER, captionKey = "OWNER_NS", position = 20),
            @TableProperties(propertyId = VSaldkont.M_STORITVE_NNPRIVEZ_N_PRIVEZA, captionKey = "BERTH_NS", position = 30),
            @TableProperties(propertyId = VSaldkont.SALDKONT_N_RACUNA, captionKey = "INVOICE_NUMBER", position = 40, visible = false),
            @TableProperties(propertyId = VSaldkont.SALDKONT_NLISTINE, captionKey = "DOCUMENT_REFERENCE", position = 45),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM, captionKey = "DATE_NS", position = 50),
            @TableProperties(propertyId = VSaldkont.SALDKONT_ZA_PLACILO, captionKey = "CREDIT_NS", position = 60, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.SALDKONT_PORABLJENO, captionKey = "PAID_A_1ST", position = 70, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.OWNER_REGULAR_BALANCE, captionKey = "CUSTOMER_BALANCE", position = 80),
            @TableProperties(propertyId = VSaldkont.BALANCE, captionKey = "BALANCE_NS", position = 90,
                    formFieldReadOnly = false, formFieldWidthPoints = 60,
                    formFieldCheckBoxMapClass = BigDecimal.class),
            @TableProperties(propertyId = VSaldkont.SALDKONT_ID_CARDS, captionKey = "PAYMENT_NS", position = 100,
                    formFieldReadOnly = false, formFieldWidthPoints = 100,
                    formFieldType = FieldType.COMBO_BOX, formFieldBeanClass = Nncard.class,
                    formFieldBeanIdClass = String.class, formFieldBeanPropertyId = "idCards"),
            @TableProperties(propertyId = VSaldkont.PAYMENT_DATE, captionKey = "PAYMENT_DATE", position = 110,
                    formFieldType = FieldType.DATE_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 80),
            @TableProperties(propertyId = VSaldkont.SALDKONT_KOMENTAR, captionKey = "COMMENT_NS", position = 120),
            @TableProperties(propertyId = VSaldkont.SALDKONT_ID_SALDKONT, captionKey = "ID_NS", position = 130),
            @TableProperties(propertyId = VSaldkont.EXT_REFERENCE, captionKey = "EXT_REFERENCE", position = 140, visible = false),
	}),

	@TablePropertiesSet(id = VSaldkont.PROPERTY_SET_ID_SALDKONT, tableProperties = {
            @TableProperties(propertyId = VSaldkont.PLOVILA_IME, captionKey = "VESSEL_NS", position = 5),
            @TableProperties(propertyId = VSaldkont.NNLOCATION_OPIS, captionKey = "MARINA_LOCATION", position = 7),
            @TableProperties(propertyId = VSaldkont.SALDKONT_N_RACUNA, captionKey = "DOCUMENT_NUMBER", position = 10),
            @TableProperties(propertyId = VSaldkont.SALDKONT_NLISTINE, captionKey = "DOCUMENT_REFERENCE", position = 20),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM, captionKey = "DATE_NS", position = 30),
            @TableProperties(propertyId = VSaldkont.NKNJIZBA_OPIS, captionKey = "RECORD_NS", usageType = UsageType.NON_INTERNAL, position = 40),
            @TableProperties(propertyId = VSaldkont.NKNJIZBA_INTERNI_OPIS, captionKey = "RECORD_NS", usageType = UsageType.INTERNAL, position = 45),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM_VALUTACIJE, captionKey = "MATURITY_NS", position = 50),
            @TableProperties(propertyId = VSaldkont.OUTSTANDING, captionKey = "OUTSTANDING", position = 60, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.INVOICE_AMOUNT, captionKey = "AMOUNT_NP", position = 70, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.PAYED_AMOUNT, captionKey = "PAID_A_1ST", position = 80, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.SALDKONT_PORABLJENO, captionKey = "CLOSED_AMOUNT", position = 90, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.SALDKONT_VALUTA_RN, captionKey = "CURRENCY_NS", position = 100),
            @TableProperties(propertyId = VSaldkont.SALDKONT_STORNO, captionKey = "CANCELLATION_NS", position = 110),
            @TableProperties(propertyId = VSaldkont.ITEM_DESCRIPTION, captionKey = "ITEM_NS", usageType = UsageType.NON_INTERNAL, position = 120),
            @TableProperties(propertyId = VSaldkont.ITEM_INTERNAL_DESCRIPTION, captionKey = "ITEM_NS", usageType = UsageType.INTERNAL, position = 125),
            @TableProperties(propertyId = VSaldkont.M_STORITVE_KOMENTAR, captionKey = "SERVICE_COMMENT_NS", position = 130),
            @TableProperties(propertyId = VSaldkont.SALDKONT_KOMENTAR, captionKey = "COMMENT_NS", position = 135),
            @TableProperties(propertyId = VSaldkont.SALDKONT_USER_KREIRANJA, captionKey = "CREATED_BY", position = 140),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, position = 150),
            @TableProperties(propertyId = VSaldkont.SALDKONT_USER_SPREMEMBE, captionKey = "CHANGED_BY", position = 160),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM_SPREMEMBE, captionKey = "CHANGED_ON", timeVisible = true, position = 170),
            @TableProperties(propertyId = VSaldkont.SALDKONT_BLAGAJNA, captionKey = "REGISTER_NS", visible = false, position = 175),
            @TableProperties(propertyId = VSaldkont.SALDKONT_FISC_GOVERNMENT, captionKey = "FISCAL_CODE", visible = false, position = 180),
            @TableProperties(propertyId = VSaldkont.SALDKONT_FISC_GOVERNMENT_CODE, captionKey = "FISCAL_SOFTWARE_CODE", visible = false, position = 190),
            @TableProperties(propertyId = VSaldkont.SALDKONT_ID_SALDKONT, captionKey = "ID_NS", position = 200),
            @TableProperties(propertyId = VSaldkont.EXT_REFERENCE, captionKey = "EXT_REFERENCE", position = 210, visible = false),
            @TableProperties(propertyId = VSaldkont.PROFIT_CENTER, captionKey = "PROFIT_CENTER", position = 220, visible = false),
            @TableProperties(propertyId = VSaldkont.FB_ORDER_NUMBER, captionKey = "FB_ORDER_NUMBER", position = 230, visible = false),
            @TableProperties(propertyId = VSaldkont.SUBLEASE_FEE, captionKey = "SUBLEASE_MANAGEMENT_FEE", position = 240, visible = false, alignment = Alignment.RIGHT)
	}),

	@TablePropertiesSet(id = VSaldkont.PROPERTY_SET_ID_SALDKONT_PORTAL, tableProperties = {
            @TableProperties(propertyId = VSaldkont.SALDKONT_N_RACUNA, captionKey = "DOCUMENT_NUMBER", position = 10),
            @TableProperties(propertyId = VSaldkont.SALDKONT_NLISTINE, captionKey = "DOCUMENT_REFERENCE", position = 15),
            @TableProperties(propertyId = VSaldkont.ITEM_DESCRIPTION, captionKey = "ITEM_NS", usageType = UsageType.NON_INTERNAL, position = 20),
            @TableProperties(propertyId = VSaldkont.ITEM_INTERNAL_DESCRIPTION, captionKey = "ITEM_NS", usageType = UsageType.INTERNAL, position = 25),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM, captionKey = "DATE_NS", position = 30),
            @TableProperties(propertyId = VSaldkont.NKNJIZBA_OPIS, captionKey = "RECORD_NS", usageType = UsageType.NON_INTERNAL, position = 40),
            @TableProperties(propertyId = VSaldkont.NKNJIZBA_INTERNI_OPIS, captionKey = "RECORD_NS", usageType = UsageType.INTERNAL, position = 45),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM_VALUTACIJE, captionKey = "MATURITY_NS", position = 50),
            @TableProperties(propertyId = VSaldkont.OUTSTANDING, captionKey = "OUTSTANDING", position = 60, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.INVOICE_AMOUNT, captionKey = "AMOUNT_NP", position = 70, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.PAYED_AMOUNT, captionKey = "PAID_A_1ST", position = 80, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.SALDKONT_PORABLJENO, captionKey = "CLOSED_AMOUNT", position = 90, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.SALDKONT_VALUTA_RN, captionKey = "CURRENCY_NS", position = 100),
            @TableProperties(propertyId = VSaldkont.SALDKONT_STORNO, captionKey = "CANCELLATION_NS", position = 110),
            @TableProperties(propertyId = VSaldkont.M_STORITVE_KOMENTAR, captionKey = "SERVICE_COMMENT_NS", position = 120),
            @TableProperties(propertyId = VSaldkont.SALDKONT_USER_KREIRANJA, captionKey = "CREATED_BY", position = 130),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, position = 140),
            @TableProperties(propertyId = VSaldkont.SALDKONT_ID_SALDKONT, captionKey = "ID_NS", position = 150),
	}),

    @TablePropertiesSet(id = VSaldkont.PROPERTY_SET_ID_SALDKONT_UNKNOWN_OWNER, tableProperties = {
            @TableProperties(propertyId = VSaldkont.PLOVILA_IME, captionKey = "VESSEL_NS", position = 10),
            @TableProperties(propertyId = VSaldkont.OWNER, captionKey = "OWNER_NS", position = 20),
            @TableProperties(propertyId = VSaldkont.NNLOCATION_OPIS, captionKey = "MARINA_LOCATION", position = 25),
            @TableProperties(propertyId = VSaldkont.SALDKONT_N_RACUNA, captionKey = "DOCUMENT_NUMBER", position = 30),
            @TableProperties(propertyId = VSaldkont.SALDKONT_NLISTINE, captionKey = "DOCUMENT_REFERENCE", position = 35),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM, captionKey = "DATE_NS", position = 40),
            @TableProperties(propertyId = VSaldkont.NKNJIZBA_OPIS, captionKey = "RECORD_NS", usageType = UsageType.NON_INTERNAL, position = 50),
            @TableProperties(propertyId = VSaldkont.NKNJIZBA_INTERNI_OPIS, captionKey = "RECORD_NS", usageType = UsageType.INTERNAL, position = 55),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM_VALUTACIJE, captionKey = "MATURITY_NS", position = 60),
            @TableProperties(propertyId = VSaldkont.OUTSTANDING, captionKey = "OUTSTANDING", position = 70, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.INVOICE_AMOUNT, captionKey = "AMOUNT_NP", position = 80, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.PAYED_AMOUNT, captionKey = "PAID_A_1ST", position = 90, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.SALDKONT_PORABLJENO, captionKey = "CLOSED_AMOUNT", position = 100, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.SALDKONT_VALUTA_RN, captionKey = "CURRENCY_NS", position = 110),
            @TableProperties(propertyId = VSaldkont.ITEM_DESCRIPTION, captionKey = "ITEM_NS", usageType = UsageType.NON_INTERNAL, position = 120),
            @TableProperties(propertyId = VSaldkont.ITEM_INTERNAL_DESCRIPTION, captionKey = "ITEM_NS", usageType = UsageType.INTERNAL, position = 125),
            @TableProperties(propertyId = VSaldkont.M_STORITVE_KOMENTAR, captionKey = "SERVICE_COMMENT_NS", position = 130),
            @TableProperties(propertyId = VSaldkont.SALDKONT_KOMENTAR, captionKey = "COMMENT_NS", position = 135),
            @TableProperties(propertyId = VSaldkont.SALDKONT_USER_KREIRANJA, captionKey = "CREATED_BY", position = 140),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, position = 150),
            @TableProperties(propertyId = VSaldkont.SALDKONT_USER_SPREMEMBE, captionKey = "CHANGED_BY", position = 160),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM_SPREMEMBE, captionKey = "CHANGED_ON", timeVisible = true, position = 170),
            @TableProperties(propertyId = VSaldkont.SALDKONT_BLAGAJNA, captionKey = "REGISTER_NS", visible = false, position = 175),
            @TableProperties(propertyId = VSaldkont.SALDKONT_FISC_GOVERNMENT, captionKey = "FISCAL_CODE", visible = false, position = 180),
            @TableProperties(propertyId = VSaldkont.SALDKONT_FISC_GOVERNMENT_CODE, captionKey = "FISCAL_SOFTWARE_CODE", visible = false, position = 190),
            @TableProperties(propertyId = VSaldkont.SALDKONT_ID_SALDKONT, captionKey = "ID_NS", position = 200),
            @TableProperties(propertyId = VSaldkont.EXT_REFERENCE, captionKey = "EXT_REFERENCE", position = 210, visible = false),
            @TableProperties(propertyId = VSaldkont.PROFIT_CENTER, captionKey = "PROFIT_CENTER", position = 220, visible = false),
            @TableProperties(propertyId = VSaldkont.FB_ORDER_NUMBER, captionKey = "FB_ORDER_NUMBER", position = 230, visible = false),
            @TableProperties(propertyId = VSaldkont.SUBLEASE_FEE, captionKey = "SUBLEASE_MANAGEMENT_FEE", position = 240, visible = false, alignment = Alignment.RIGHT)
    }),

    @TablePropertiesSet(id = VSaldkont.PROPERTY_SET_ID_BANK_FEED, tableProperties = {
            @TableProperties(propertyId = VSaldkont.SELECTED, widthPoints = 20, position = 10,
                    formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX,
                    formFieldWidthPoints = 50, formFieldCheckBoxMapClass = Boolean.class),
            @TableProperties(propertyId = VSaldkont.PLOVILA_IME, captionKey = "VESSEL_NS", position = 20),
            @TableProperties(propertyId = VSaldkont.OWNER, captionKey = "OWNER_NS", position = 30),
            @TableProperties(propertyId = VSaldkont.OUTSTANDING, captionKey = "OUTSTANDING", position = 40, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.SALDKONT_ZA_PLACILO, captionKey = "AMOUNT_NP", position = 50, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.SALDKONT_PORABLJENO, captionKey = "PAID_A_1ST", position = 60, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.SALDKONT_VALUTA_RN, captionKey = "CURRENCY_NS", position = 70),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM, captionKey = "DATE_NS", position = 80),
            @TableProperties(propertyId = VSaldkont.SALDKONT_N_RACUNA, captionKey = "DOCUMENT_NUMBER", position = 90),
            @TableProperties(propertyId = VSaldkont.SALDKONT_NLISTINE, captionKey = "DOCUMENT_REFERENCE", position = 95),
            @TableProperties(propertyId = VSaldkont.SALDKONT_SKLIC, captionKey = "REFERENCE_NS", position = 100),
            @TableProperties(propertyId = VSaldkont.NKNJIZBA_OPIS, captionKey = "RECORD_NS", usageType = UsageType.NON_INTERNAL, position = 110),
            @TableProperties(propertyId = VSaldkont.NKNJIZBA_INTERNI_OPIS, captionKey = "RECORD_NS", usageType = UsageType.INTERNAL, position = 115),
            @TableProperties(propertyId = VSaldkont.SALDKONT_DATUM_VALUTACIJE, captionKey = "MATURITY_NS", position = 120),
            @TableProperties(propertyId = VSaldkont.SALDKONT_ID_SALDKONT, captionKey = "ID_NS", position = 130),
            @TableProperties(propertyId = VSaldkont.EXT_REFERENCE, captionKey = "EXT_REFERENCE", position = 140, visible = false),
    }),

    @TablePropertiesSet(id = VSaldkont.PROPERTY_SET_ID_CLOSE, tableProperties = {
            @TableProperties(propertyId = VSaldkont.SALDKONT_N_RACUNA, captionKey = "DOCUMENT_NUMBER", position = 10),
            @TableProperties(propertyId = VSaldkont.NKNJIZBA_OPIS, captionKey = "RECORD_NS", usageType = UsageType.NON_INTERNAL, position = 20),
            @TableProperties(propertyId = VSaldkont.NKNJIZBA_INTERNI_OPIS, captionKey = "RECORD_NS", usageType = UsageType.INTERNAL, position = 25),
            @TableProperties(propertyId = VSaldkont.CLOSE_AMOUNT, captionKey = "CLOSE_AMOUNT", position = 30,
                    formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false,
                    formFieldWidthPoints = 50, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.CLOSE_AMOUNT_PERCENTAGE, captionKey = "CLOSE_PERCENTAGE", position = 40,
                    formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false,
                    formFieldWidthPoints = 50),
            @TableProperties(propertyId = VSaldkont.OUTSTANDING, captionKey = "OUTSTANDING", position = 50, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.INVOICE_AMOUNT, captionKey = "AMOUNT_NP", position = 60, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.PAYED_AMOUNT, captionKey = "PAID_A_1ST", position = 70, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.SALDKONT_PORABLJENO, captionKey = "CLOSED_AMOUNT", position = 80, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.EXT_REFERENCE, captionKey = "EXT_REFERENCE", position = 90, visible = false)
    }),

    @TablePropertiesSet(id = VSaldkont.PROPERTY_SET_APPLY_PAYMENT, tableProperties = {
            @TableProperties(propertyId = VSaldkont.SALDKONT_N_RACUNA, captionKey = "DOCUMENT_NUMBER", position = 10),
            @TableProperties(propertyId = VSaldkont.NKNJIZBA_OPIS, captionKey = "RECORD_NS", usageType = UsageType.NON_INTERNAL, position = 20),
            @TableProperties(propertyId = VSaldkont.NKNJIZBA_INTERNI_OPIS, captionKey = "RECORD_NS", usageType = UsageType.INTERNAL, position = 30),
            @TableProperties(propertyId = VSaldkont.INVOICE_AMOUNT, captionKey = "AMOUNT_NP", position = 40, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.OUTSTANDING, captionKey = "OUTSTANDING", position = 50, alignment = Alignment.RIGHT),
            @TableProperties(propertyId = VSaldkont.CLOSE_AMOUNT, captionKey = "CLOSE_AMOUNT", position = 60,
                    formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false,
                    formFieldWidthPoints = 50, alignment = Alignment.RIGHT),
    })
})
@FormPropertiesSets(
formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
	        @FormProperties(propertyId = VSaldkont.SALDKONT_NNLOCATION_ID, captionKey = "MARINA_LOCATION",
	                fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class,
	                beanIdClass = Long.class, beanPropertyId = "id"),
            @FormProperties(propertyId = VSaldkont.SALDKONT_ID_BATCH, captionKey = "BATCH_NS",
                    fieldType = FieldType.COMBO_BOX, beanClass = Batch.class,
                    beanIdClass = Long.class, beanPropertyId = "idBatch"),
	        @FormProperties(propertyId = VSaldkont.SALDKONT_ID_KUPCA, captionKey = "OWNER_ID", fieldType = FieldType.TEXT_FIELD),
            @FormProperties(propertyId = VSaldkont.SALDKONT_SDK_RN_TIP, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
                    beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
            @FormProperties(propertyId = VSaldkont.SALDKONT_SDK_RN_PL, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
                    beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
            @FormProperties(propertyId = VSaldkont.SALDKONT_N_RACUNA, captionKey = "DOCUMENT_NUMBER", fieldType = FieldType.TEXT_FIELD),
            @FormProperties(propertyId = VSaldkont.SALDKONT_NLISTINE, captionKey = "DOCUMENT_REFERENCE", fieldType = FieldType.TEXT_FIELD),
            @FormProperties(propertyId = VSaldkont.SALDKONT_SKLIC, captionKey = "REFERENCE_NS", fieldType = FieldType.TEXT_FIELD),
            @FormProperties(propertyId = VSaldkont.SALDKONT_BLAGAJNA, captionKey = "REGISTER_NS", fieldType = FieldType.TEXT_FIELD),
	        @FormProperties(propertyId = VSaldkont.OUTSTANDING, captionKey = "OUTSTANDING", fieldType = FieldType.TEXT_FIELD),
	        @FormProperties(propertyId = VSaldkont.SALDKONT_ZA_PLACILO, captionKey = "AMOUNT_NP", fieldType = FieldType.TEXT_FIELD),
	        @FormProperties(propertyId = VSaldkont.SALDKONT_KOMENTAR, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_FIELD),
            @FormProperties(propertyId = VSaldkont.KUPCI_N_KK, captionKey = "CUSTOMER_REFERENCE_NUMBER", fieldType = FieldType.TEXT_FIELD),
            @FormProperties(propertyId = VSaldkont.KUPCI_INT_CODE, captionKey = "HRI_CODE", fieldType = FieldType.TEXT_FIELD),
            @FormProperties(propertyId = VSaldkont.KUPCI_VRSTA, captionKey = "OWNER_TYPE",
                    fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class,
                    beanIdClass = String.class, beanPropertyId = "sifra"),
            @FormProperties(propertyId = VSaldkont.PLOVILA_IME, captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD),
            @FormProperties(propertyId = VSaldkont.OWNER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
	        @FormProperties(propertyId = VSaldkont.EXT_REFERENCE, captionKey = "EXT_REFERENCE", fieldType = FieldType.TEXT_FIELD),
	        @FormProperties(propertyId = VSaldkont.SALDKONT_ID_SALDKONT, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
	        @FormProperties(propertyId = VSaldkont.SALDKONT_DATUM_OD, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
	        @FormProperties(propertyId = VSaldkont.SALDKONT_DATUM_DO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
            @FormProperties(propertyId = VSaldkont.BATCH_EMAIL_DATE, captionKey = "EMAIL_NS", captionKey1 = "DATE_NS", fieldType = FieldType.DATE_FIELD),
	        @FormProperties(propertyId = VSaldkont.SHOW_POST_INVOICES, captionKey = "POST_INVOICES", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
            @FormProperties(propertyId = VSaldkont.SHOW_REGISTER_INVOICES, captionKey = "REGISTER_INVOICES", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
	        @FormProperties(propertyId = VSaldkont.SHOW_OPEN_DOCUMENTS, captionKey = "OUTSTANDING", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
	        @FormProperties(propertyId = VSaldkont.SHOW_CLOSED_DOCUMENTS, captionKey = "CLOSED_A_1PM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
	        @FormProperties(propertyId = VSaldkont.SHOW_PAYMENT_LINKS, captionKey = "SHOW_PAYMENT_RECORDS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
            @FormProperties(propertyId = VSaldkont.FILTER_ONLY_PRINTABLE, captionKey = "ONLY_PRINTABLE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
            @FormProperties(propertyId = VSaldkont.FILTER_CUSTOMERS_WITH_CC, captionKey = "CREDIT_CARD", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
            @FormProperties(propertyId = VSaldkont.FILTER_CUSTOMERS_WITH_DD, captionKey = "DIRECT_DEBIT", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
            @FormProperties(propertyId = VSaldkont.FILTER_CUSTOMERS_WITH_NO_CC_OR_DD, captionKey = "NO_CREDIT_CARD_OR_DIRECT_DEBIT", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
            @FormProperties(propertyId = VSaldkont.FILTER_PDF_GENERATED, captionKey = "PDF_GENERATED", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
            @FormProperties(propertyId = VSaldkont.FILTER_CC_AND_DD_PROCESS, captionKey = "PROCESS_DD_AND_CC", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
            @FormProperties(propertyId = VSaldkont.SUM_BY_OWNER, captionKey = "SUM_BY_OWNER", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
            @FormProperties(propertyId = VSaldkont.REC_INV_HAS_CLOSED_ISSUED_INV, captionKey = "RECEIVED_INVOICES_HAVE_CLOSED_ISSUED_INVOICE",
                    fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
                    checkBoxTrueAndFalseValue = {"Y", "N"}),
            @FormProperties(propertyId = VSaldkont.KUPCI_SEND_EMAILS, captionKey = "SEND_BY_EMAIL",
                    fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
                    checkBoxTrueAndFalseValue = {"Y", "N"}),
            @FormProperties(propertyId = VSaldkont.BALANCE, captionKey = "BALANCE_NS", fieldType = FieldType.TEXT_FIELD),
            @FormProperties(propertyId = VSaldkont.ID_PLOVILA_FILTER, captionKey = "VESSEL_NS",
                    fieldType = FieldType.COMBO_BOX, beanClass = Plovila.class,
                    beanIdClass = Object.class, beanPropertyId = "id"),
            @FormProperties(propertyId = VSaldkont.EXCLUDE_EXPORTED_TRANSACTIONS, captionKey = "ONLY_NOT_EXPORTED",
                    fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
            @FormProperties(propertyId = VSaldkont.NO_CC_OR_DD, captionKey = "CUSTOMERS_WITH_NO_CC_OR_DD",
                    fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
            @FormProperties(propertyId = VSaldkont.NKNJIZBA, captionKey = "RECORD_NS", fieldType = FieldType.COMBO_BOX,
                    beanClass = Nknjizba.class, beanIdClass = Long.class, beanPropertyId = "nknjizba"),
            @FormProperties(propertyId = VSaldkont.ONLY_OWNERS_WITH_NO_OPEN_ISSUED_INVOICE, captionKey = "ONLY_OWNERS_WITH_NO_OPEN_ISSUED_INVOICE",
                    fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
	})
})
public class VSaldkont implements Serializable, ValueNameRetrievable, IDRetrievable<Long> {

	// The class is Serializable, and none of its state fields uses the Java transient modifier.
	// JPA's @Transient does not affect serialization, so the filter fields and the invoices and
	// payments lists are written out together with the column values. Keeping this number fixed
	// lets an earlier stream still be read back, as long as the field layout stays compatible.
	private static final long serialVersionUID = 1L;
	
	// This name is referenced from the @NamedQuery above. The query binds the list parameter
	// idSaldkontList against the saldkontIdSaldkont property.
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT_LIST = "VSaldkont.getAllByIdSaldkontList";
	
	// These values must match the id attributes of the TablePropertiesSet annotations on this
	// class. Changing one without the other leaves the grid without its column set.
	public static final String PROPERTY_SET_ID_NON_FINANCIAL = "PROPERTY_SET_ID_NON_FINANCIAL";
	// The INVOICE_PAYMENT set has four entries with formFieldReadOnly = false. SELECTED is a check
	// box mapped to Boolean, and BALANCE is an editable value mapped to BigDecimal.
	// SALDKONT_ID_CARDS is a combo box of Nncard beans keyed by their String idCards. PAYMENT_DATE
	// is a date field. This is also the only set that shows OWNER_REGULAR_BALANCE and
	// M_STORITVE_NNPRIVEZ_N_PRIVEZA, and its INVOICE_NUMBER column is declared with visible =
	// false.
	public static final String PROPERTY_SET_ID_INVOICE_PAYMENT = "PROPERTY_SET_ID_INVOICE_PAYMENT";
	// The SALDKONT set is the widest layout, running from position 5 to position 240. It opens
	// with vessel name and marina location and goes on through document, amount, audit and fiscal
	// columns. SALDKONT_BLAGAJNA, both fiscal columns, EXT_REFERENCE, PROFIT_CENTER,
	// FB_ORDER_NUMBER and SUBLEASE_FEE are declared with visible = false.
	public static final String PROPERTY_SET_ID_SALDKONT = "PROPERTY_SET_ID_SALDKONT";
	// The PORTAL set has no vessel, location, owner or change-audit columns, no SALDKONT_KOMENTAR,
	// no fiscal columns and no column with visible = false. It ends with the ID_NS column at
	// position 150.
	public static final String PROPERTY_SET_ID_SALDKONT_PORTAL = "PROPERTY_SET_ID_SALDKONT_PORTAL";
	// The UNKNOWN_OWNER set lists the same properties as the SALDKONT set, with two differences:
	// it adds OWNER at position 20 and leaves out SALDKONT_STORNO. Some positions shift to make
	// room for OWNER.
	public static final String PROPERTY_SET_ID_SALDKONT_UNKNOWN_OWNER = "PROPERTY_SET_ID_SALDKONT_UNKNOWN_OWNER";
	// The BANK_FEED set begins with the same SELECTED check box as the INVOICE_PAYMENT set. Of all
	// the table sets, it is the only one that shows SALDKONT_SKLIC, under the caption
	// REFERENCE_NS.
	public static final String PROPERTY_SET_ID_BANK_FEED = "PROPERTY_SET_ID_BANK_FEED";
	// In the CLOSE set, CLOSE_AMOUNT and CLOSE_AMOUNT_PERCENTAGE are editable text fields. The two
	// isCloseAmount...WithinProperRange methods check the values those fields write into
	// closeAmount and closeAmountPercentage.
	public static final String PROPERTY_SET_ID_CLOSE = "PROPERTY_SET_ID_CLOSE";
	// This constant name has no _ID_ part, unlike the others, but it is used the same way as a set
	// id in the annotation above. In its set, CLOSE_AMOUNT is the only editable column, and there
	// is no percentage column.
	public static final String PROPERTY_SET_APPLY_PAYMENT = "PROPERTY_SET_APPLY_PAYMENT";
	
	// Each constant must equal the bean property name derived from its getter, because the table
	// and form annotations look properties up by these strings.
	public static final String SALDKONT_DATUM = "saldkontDatum";
	// saldkontDatumKreiranja and saldkontDatumSpremembe are LocalDateTime properties. Every set
	// that shows them sets timeVisible = true, while SALDKONT_DATUM and the maturity date are
	// LocalDate properties shown without that flag.
	public static final String SALDKONT_DATUM_KREIRANJA = "saldkontDatumKreiranja";
    public static final String SALDKONT_DATUM_SPREMEMBE = "saldkontDatumSpremembe";
    // Every set that lists saldkontDatumValutacije captions it MATURITY_NS, and the default set
    // lets it be sorted globally with itself as targetSortField. isOverdue compares this date with
    // today.
    public static final String SALDKONT_DATUM_VALUTACIJE = "saldkontDatumValutacije";
    public static final String SALDKONT_ID_DN = "saldkontIdDn";
    // saldkontIdKupca is the form text field captioned OWNER_ID, and it is the value isOwnerKnown
    // tests with NumberUtils.isEmptyOrZero.
    public static final String SALDKONT_ID_KUPCA = "saldkontIdKupca";
    public static final String SALDKONT_ID_PLOVILA = "saldkontIdPlovila";
    // saldkontIdSaldkont is the primary-key property. Six of the table sets show it under ID_NS:
    // default, INVOICE_PAYMENT, SALDKONT, PORTAL, UNKNOWN_OWNER and BANK_FEED. getValue and getId
    // both return it.
    public static final String SALDKONT_ID_SALDKONT = "saldkontIdSaldkont";
    public static final String SALDKONT_LASTNIK_OBVESCEN = "saldkontLastnikObvescen";
    // saldkontNRacuna is captioned INVOICE_NUMBER in the default, NON_FINANCIAL and
    // INVOICE_PAYMENT sets, and DOCUMENT_NUMBER in every other set and in the form. getName and
    // getInternalDesc return it as the display label.
    public static final String SALDKONT_N_RACUNA = "saldkontNRacuna";
    // SALDKONT_SDK_RN_TIP and SALDKONT_SDK_RN_PL are both form combo boxes of NameValueData items
    // matched on their value property, and both use caption TYPE_NS. getSdkRnType decodes the
    // first. isInvoice and isPayment decode the second.
    public static final String SALDKONT_SDK_RN_TIP = "saldkontSdkRnTip";
    public static final String SALDKONT_SDK_RN_PL = "saldkontSdkRnPl";
    public static final String SALDKONT_USER_KREIRANJA = "saldkontUserKreiranja";
    public static final String SALDKONT_USER_SPREMEMBE = "saldkontUserSpremembe";
    // saldkontValutaRn is captioned CURRENCY_NS wherever it appears. No method in this class reads
    // it.
    public static final String SALDKONT_VALUTA_RN = "saldkontValutaRn";
    // saldkontVrstaRacuna appears in no table or form set. It feeds getRecordType, every
    // isXxxTransaction method and the RAC test in getPayedAmount.
    public static final String SALDKONT_VRSTA_RACUNA = "saldkontVrstaRacuna";
    // In the default set, saldkontZaPlacilo is the AMOUNT_NP column and is globally sortable on
    // itself. In the INVOICE_PAYMENT set it is captioned CREDIT_NS. It is also the amount from
    // which getOutstandingAmount subtracts.
    public static final String SALDKONT_ZA_PLACILO = "saldkontZaPlacilo";
    // saldkontPorabljeno is captioned PAID_A_1ST in the INVOICE_PAYMENT and BANK_FEED sets, and
    // CLOSED_AMOUNT in the SALDKONT, PORTAL, UNKNOWN_OWNER and CLOSE sets. It is the amount
    // subtracted in getOutstandingAmount.
    public static final String SALDKONT_PORABLJENO = "saldkontPorabljeno";
    // No set shows saldkontZaprto. It is read only by isOpen and isClosed, and through isClosed by
    // isOverdue.
    public static final String SALDKONT_ZAPRTO = "saldkontZaprto";
    // saldkontStorno is shown under CANCELLATION_NS in the SALDKONT and PORTAL sets only.
    // isReversed, isNotReversedOrCredit and isDocumentReversalWithZeroAmount all start from it.
    public static final String SALDKONT_STORNO = "saldkontStorno";
    public static final String SALDKONT_KOMENTAR = "saldkontKomentar";
    // The INVOICE_PAYMENT set edits saldkontIdCards through a combo box of Nncard beans keyed by a
    // String idCards. That matches the String type of this property.
    public static final String SALDKONT_ID_CARDS = "saldkontIdCards";
    public static final String SALDKONT_ZNESEK = "saldkontZnesek";
    public static final String SALDKONT_PROTIVREDNOST = "saldkontProtivrednost";
    public static final String SALDKONT_DOMESTIC = "saldkontDomestic";
    // saldkontTecajPreracun is the divisor in getSaldkontProtivrednostByTecajRate, and
    // saldkontProtivrednost is the dividend.
    public static final String SALDKONT_TECAJ_PRERACUN = "saldkontTecajPreracun";
    public static final String SALDKONT_N_KNJIZBE = "saldkontNKnjizbe";
    public static final String SALDKONT_NLISTINE = "saldkontNlistine";
    public static final String SALDKONT_NCARD = "saldkontNcard";
    // The form binds saldkontNnlocationId as a combo box of Nnlocation beans keyed by a Long id.
    // The tables instead show the text column nnlocationOpis under the same MARINA_LOCATION
    // caption.
    public static final String SALDKONT_NNLOCATION_ID = "saldkontNnlocationId";
    public static final String NNLOCATION_OPIS = "nnlocationOpis";
    public static final String SALDKONT_NNFIRMA_ID = "saldkontNnfirmaId";
    // isPaymentResponseKnown and isPaymentSystemResponseKnown test saldkontPaymentResponseId for
    // null.
    public static final String SALDKONT_PAYMENT_RESPONSE_ID = "saldkontPaymentResponseId";
    public static final String SALDKONT_ID_SALDKONT_GEN = "saldkontIdSaldkontGen";
    public static final String SALDKONT_ID_EXCHANGE = "saldkontIdExchange";
    public static final String SALDKONT_ID_RACUNA = "saldkontIdRacuna";
    public static final String SALDKONT_ID_FB_ORDER = "saldkontIdFbOrder";
    // The form edits saldkontIdBatch as a combo box of Batch beans keyed by their Long idBatch
    // property.
    public static final String SALDKONT_ID_BATCH = "saldkontIdBatch";
    public static final String SALDKONT_DAVEK_NA_STORITVE = "saldkontDavekNaStoritve";
    public static final String SALDKONT_DAVEK_NA_MATERIAL = "saldkontDavekNaMaterial";
    public static final String SALDKONT_POPUST = "saldkontPopust";
    public static final String SALDKONT_DATUM_ORG = "saldkontDatumOrg";
    public static final String SALDKONT_DATUM_PLACILA = "saldkontDatumPlacila";
    public static final String SALDKONT_VALUTA_PL = "saldkontValutaPl";
    public static final String SALDKONT_TECAJ_PL = "saldkontTecajPl";
    public static final String SALDKONT_TECAJ_VALUTE = "saldkontTecajValute";
    public static final String SALDKONT_STORNO_NR = "saldkontStornoNr";
    // saldkontBlagajna is a plain text field in the form. In the SALDKONT and UNKNOWN_OWNER sets
    // it is declared with visible = false under REGISTER_NS.
    public static final String SALDKONT_BLAGAJNA = "saldkontBlagajna";
    public static final String SALDKONT_LOKAC = "saldkontLokac";
    // This constant is spelled with a leading capital because the getter is getMNnstomarOpis. Bean
    // introspection keeps a name whose first two letters are upper case unchanged, so the property
    // id is "MNnstomarOpis". The other mNnstomar, mStoritve and sObracun getters use a lower-case
    // letter after "get" and yield ids starting in lower case.
    public static final String M_NNSTOMAR_OPIS = "MNnstomarOpis";
    public static final String M_NNSTOMAR_KAT = "mNnstomarKat";
    public static final String M_NNSTOMAR_TIMEKAT = "mNnstomarTimekat";
    public static final String M_NNSTOMAR_SUBLEASE = "mNnstomarSublease";
    // printDokIdPrintDok alone decides isPrintedDocumentPresent. No set shows any of the PRINT_DOK
    // properties.
    public static final String PRINT_DOK_ID_PRINT_DOK = "printDokIdPrintDok";
    public static final String PRINT_DOK_DATOTEKA = "printDokDatoteka";
    public static final String PRINT_DOK_OBJAVI = "printDokObjavi";
    public static final String PRINT_DOK_OPIS = "printDokOpis";
    public static final String PRINT_DOK_PDF = "printDokPdf";
    public static final String PRINT_DOK_STEVILKA = "printDokStevilka";
    // plovilaIme is captioned VESSEL_NS in every table set that shows it, but BOAT_NAME in the
    // form.
    public static final String PLOVILA_IME = "plovilaIme";
    public static final String KUPCI_IME = "kupciIme";
    public static final String KUPCI_PRIIMEK = "kupciPriimek";
    public static final String KUPCI_SALDAKONTI_SIT = "kupciSaldakontiSit";
    public static final String KUPCI_NASLOV = "kupciNaslov";
    public static final String KUPCI_POSTA = "kupciPosta";
    public static final String KUPCI_MESTO = "kupciMesto";
    public static final String KUPCI_DAVCNA_STEVILKA = "kupciDavcnaStevilka";
    public static final String KUPCI_SIFRA_DOB = "kupciSifraDob";
    public static final String KUPCI_INT_CODE = "kupciIntCode";
    public static final String KUPCI_NDRZAVA_OZNAKA = "kupciNdrzavaOznaka";
    // The form check box for kupciSendEmails maps to String with true and false values Y and N.
    // Ticking it stores the letter Y in this String property, not a Boolean.
    public static final String KUPCI_SEND_EMAILS = "kupciSendEmails";
    public static final String KUPCI_N_KK = "kupciNKk";
    // The form edits kupciVrsta as a combo box of Nnvrskup beans matched on their String sifra
    // property.
    public static final String KUPCI_VRSTA = "kupciVrsta";
    public static final String NNCARDS_OPIS = "nncardsOpis";
    public static final String NNCARDS_VRSTA_DENARJA = "nncardsVrstaDenarja";
    // isDeposit reads nknjizbaDeposit through StringUtils.getBoolFromEngStr.
    public static final String NKNJIZBA_DEPOSIT = "nknjizbaDeposit";
    // nknjizbaOpis and nknjizbaInterniOpis form one of the paired NON_INTERNAL and INTERNAL
    // columns under caption RECORD_NS.
    public static final String NKNJIZBA_OPIS = "nknjizbaOpis";
    public static final String NKNJIZBA_INTERNI_OPIS = "nknjizbaInterniOpis";
    public static final String M_STORITVE_ID_PRIVEZ = "mStoritveIdPrivez";
    public static final String M_STORITVE_SUBLEASE_PAYMENT = "mStoritveSubleasePayment";
    // The getter getmStoritveNnprivezNPriveza keeps a lower-case m after get, so the property id
    // is mStoritveNnprivezNPriveza as written here. The INVOICE_PAYMENT set shows it as BERTH_NS.
    public static final String M_STORITVE_NNPRIVEZ_N_PRIVEZA = "mStoritveNnprivezNPriveza";
    public static final String M_STORITVE_KOMENTAR = "mStoritveKomentar";
    public static final String S_OBRACUN_OPIS = "sObracunOpis";
    // itemDescription and itemInternalDescription are paired the same way as the NKNJIZBA
    // descriptions, under caption ITEM_NS.
    public static final String ITEM_DESCRIPTION = "itemDescription";
    public static final String ITEM_INTERNAL_DESCRIPTION = "itemInternalDescription";
    // In the form this String property is a check box whose true and false values are Y and N.
    // Other code reading it should therefore expect those letters.
    public static final String REC_INV_HAS_CLOSED_ISSUED_INV = "recInvHasClosedIssuedInv";
    public static final String PAYMENT_RESPONSE_STATUS_CODE = "paymentResponseStatusCode";
    public static final String PAYMENT_RESPONSE_MESSAGE = "paymentResponseMessage";
    // getPaymentResponseInternalStatus turns the Integer behind paymentResponseIntStatus into
    // PaymentResponse.InternalStatus.
    public static final String PAYMENT_RESPONSE_INT_STATUS = "paymentResponseIntStatus";
    public static final String SALDKONT_STATUS = "saldkontStatus";
    // saldkontFiscGovernmentCode is captioned FISCAL_SOFTWARE_CODE and saldkontFiscGovernment is
    // captioned FISCAL_CODE. isFiscalized reads only the first.
    public static final String SALDKONT_FISC_GOVERNMENT_CODE = "saldkontFiscGovernmentCode";
    public static final String SALDKONT_FISC_GOVERNMENT = "saldkontFiscGovernment";
    public static final String SALDKONT_TRANSACTION_EXPORT_NR = "saldkontTransactionExportNr";
    // saldkontSklic is a text field in the form and a column only in the BANK_FEED set.
    public static final String SALDKONT_SKLIC = "saldkontSklic";
    public static final String SALDKONT_ID_HASH = "saldkontIdHash";
    // owner is a text column in four table sets and a text field in the form. It is a mapped
    // String column, separate from saldkontIdKupca.
    public static final String OWNER = "owner";
    public static final String ID_SALDKONT_EDIT = "idSaldkontEdit";
    // outstanding is the stored OUTSTANDING column that the grids display. getOutstandingAmount
    // computes its own figure instead. isCloseAmountInsertedAndWithinProperRange bounds the close
    // amount by this stored value, not by the derived one.
    public static final String OUTSTANDING = "outstanding";
    // invoiceAmount is shown as AMOUNT_NP in four table sets. getPayedAmount returns it when
    // saldkontVrstaRacuna is RAC.
    public static final String INVOICE_AMOUNT = "invoiceAmount";
    // No set shows paymentAmount. getPayedAmount returns it whenever saldkontVrstaRacuna is not
    // RAC.
    public static final String PAYMENT_AMOUNT = "paymentAmount";
    public static final String EXT_REFERENCE = "extReference";
    public static final String PROFIT_CENTER = "profitCenter";
    public static final String FB_ORDER_NUMBER = "fbOrderNumber";
    // subleaseFee is right-aligned under SUBLEASE_MANAGEMENT_FEE and declared with visible = false
    // in all three sets that list it.
    public static final String SUBLEASE_FEE = "subleaseFee";
    // This form field is the only one with a second caption key: it uses EMAIL_NS and DATE_NS
    // together.
    public static final String BATCH_EMAIL_DATE = "batchEmailDate";
    // status is a @Transient property, yet the default and NON_FINANCIAL sets show it under
    // STATUS_NS. Those columns therefore show whatever code assigned, or null.
    public static final String STATUS = "status";
    
    // The constants from here on name transient filter and UI properties, not view columns.
    public static final String SALDKONT_DATUM_OD = "saldkontDatumOd";
    // saldkontDatumOd and saldkontDatumDo are form date fields captioned DATE_FROM and DATE_TO. No
    // method here compares the two.
    public static final String SALDKONT_DATUM_DO = "saldkontDatumDo";
    public static final String FILTER_INVOICES = "filterInvoices";
    // SHOW_POST_INVOICES and SHOW_REGISTER_INVOICES are check boxes with checkBoxMapClass Boolean.
    // Their fields are primitive boolean and start true from the constructor.
    public static final String SHOW_POST_INVOICES = "showPostInvoices";
    public static final String SHOW_REGISTER_INVOICES = "showRegisterInvoices";
    // SHOW_OPEN_DOCUMENTS reuses the caption OUTSTANDING, and SHOW_CLOSED_DOCUMENTS is captioned
    // CLOSED_A_1PM.
    public static final String SHOW_OPEN_DOCUMENTS = "showOpenDocuments";
    public static final String SHOW_CLOSED_DOCUMENTS = "showClosedDocuments";
    // SELECTED is the editable check-box column of the INVOICE_PAYMENT and BANK_FEED sets. Both
    // sets declare it with widthPoints 20 and formFieldWidthPoints 50.
    public static final String SELECTED = "selected";
    // BALANCE is a read-only form text field. In the INVOICE_PAYMENT set it is editable, with
    // formFieldCheckBoxMapClass set to BigDecimal.
    public static final String BALANCE = "balance";
    public static final String SUBLEASE = "sublease";   
    // SUM_BY_OWNER is a Boolean form check box. Nothing in this class reads sumByOwner.
    public static final String SUM_BY_OWNER = "sumByOwner";
    // PAYMENT_DATE appears only in the INVOICE_PAYMENT set, as an editable date field 80 points
    // wide.
    public static final String PAYMENT_DATE = "paymentDate";
    public static final String CLOSE_AMOUNT = "closeAmount";
    public static final String CLOSE_AMOUNT_PERCENTAGE = "closeAmountPercentage";
    public static final String FILTER_DEPOSITS = "filterDeposits";
    // OWNER_REGULAR_BALANCE is captioned CUSTOMER_BALANCE in the INVOICE_PAYMENT set. Its getter
    // recomputes the value from ownerBalance on every read.
    public static final String OWNER_REGULAR_BALANCE = "ownerRegularBalance";
    // Each FILTER_ constant from here to FILTER_CC_AND_DD_PROCESS is a Boolean form check box.
    // Each has a matching Boolean field that stays null until set.
    public static final String FILTER_ONLY_PRINTABLE = "filterOnlyPrintable";
    public static final String FILTER_CUSTOMERS_WITH_CC = "filterCustomersWithCc";
    public static final String FILTER_CUSTOMERS_WITH_DD = "filterCustomersWithDd";
    // FILTER_CUSTOMERS_WITH_NO_CC_OR_DD and NO_CC_OR_DD are separate properties with separate
    // fields and captions. Setting one does not touch the other.
    public static final String FILTER_CUSTOMERS_WITH_NO_CC_OR_DD = "filterCustomersWithNoCcOrDd";
    public static final String FILTER_PDF_GENERATED = "filterPdfGenerated";
    public static final String FILTER_CC_AND_DD_PROCESS = "filterCcAndDdProcess";
    public static final String MONEY_ID_VOUCHER = "moneyIdVoucher";
    // PAYED_AMOUNT is shown as PAID_A_1ST in four table sets. Its getter derives the value and
    // never reads the payedAmount field.
    public static final String PAYED_AMOUNT = "payedAmount";
    // The form binds idPlovilaFilter as a combo box of Plovila beans matched on id, with
    // beanIdClass Object, while the field itself is a Long.
    public static final String ID_PLOVILA_FILTER = "idPlovilaFilter";
    public static final String SHOW_PAYMENT_LINKS = "showPaymentLinks";
    // EXCLUDE_EXPORTED_TRANSACTIONS is the check box captioned ONLY_NOT_EXPORTED and backs the
    // Boolean excludeExportedTransactions.
    public static final String EXCLUDE_EXPORTED_TRANSACTIONS = "excludeExportedTransactions";
    public static final String REVERSE_ALL = "reverseAll";
    public static final String NO_CC_OR_DD = "noCcOrDd";
    // NKNJIZBA is a form combo box of Nknjizba beans matched on their Long nknjizba property. It
    // fills the transient nknjizba field described by the getter's doc comment.
    public static final String NKNJIZBA = "nknjizba";
    // ONLY_OWNERS_WITH_NO_OPEN_ISSUED_INVOICE uses a caption key equal to its own constant name
    // and maps its check box to Boolean.
    public static final String ONLY_OWNERS_WITH_NO_OPEN_ISSUED_INVOICE = "onlyOwnersWithNoOpenIssuedInvoice";
    
    
    // The fields carry no mapping annotations because, with property access, the getters define
    // the mapping.
    private Long saldkontIdSaldkont;
    // saldkontDatum is a LocalDate, so the document date has no time of day. The creation and
    // change stamps below are LocalDateTime.
    private LocalDate saldkontDatum;
    private LocalDateTime saldkontDatumKreiranja;
    private LocalDateTime saldkontDatumSpremembe;
    private LocalDate saldkontDatumValutacije;
    private Long saldkontIdDn;
    private Long saldkontIdKupca;
    private Long saldkontIdPlovila;
    private String saldkontLastnikObvescen;
    private String saldkontNRacuna;
    private String saldkontSdkRnTip;
    private String saldkontSdkRnPl;
    private String saldkontUserKreiranja;
    private String saldkontUserSpremembe;
    private String saldkontValutaRn;
    private String saldkontVrstaRacuna;
    // The BigDecimal amount fields stay null when their column is null. getOutstandingAmount
    // guards both operands with zeroIfNull. The sign checks in the isXxxBasedOnTypeAndAmount
    // methods pass saldkontZaPlacilo straight to NumberUtils, without that guard.
    private BigDecimal saldkontZaPlacilo;
    private BigDecimal saldkontPorabljeno;
    // saldkontZaprto and saldkontStorno hold String codes, not booleans. isOpen, isClosed and
    // isReversed each read them by comparing strings.
    private String saldkontZaprto;
    private String saldkontStorno;
    private String saldkontKomentar;
    private String saldkontIdCards;
    private BigDecimal saldkontZnesek;
    private BigDecimal saldkontProtivrednost;
    private String saldkontDomestic;
    // saldkontTecajPreracun and saldkontProtivrednost go unchanged into CommonUtils.divide in
    // getSaldkontProtivrednostByTecajRate.
    private BigDecimal saldkontTecajPreracun;
    private Long saldkontNKnjizbe;
    private String saldkontNlistine;
    private Long saldkontNcard;
    // saldkontNnlocationId is the key behind the marina location, and nnlocationOpis on the next
    // line is the text the tables show for it.
    private Long saldkontNnlocationId;
    private String nnlocationOpis;
    private Long saldkontNnfirmaId;
    // saldkontPaymentResponseId is only tested for null here. Its value is never read further.
    private Long saldkontPaymentResponseId;
    private Long saldkontIdSaldkontGen;
    private Long saldkontIdExchange;
    private Long saldkontIdRacuna;
    private Long saldkontIdFbOrder;
    private Long saldkontIdBatch;
    private BigDecimal saldkontDavekNaStoritve;
    private BigDecimal saldkontDavekNaMaterial;
    private BigDecimal saldkontPopust;
    private LocalDate saldkontDatumOrg;
    private LocalDate saldkontDatumPlacila;
    private String saldkontValutaPl;
    private BigDecimal saldkontTecajPl;
    private BigDecimal saldkontTecajValute;
    private Long saldkontStornoNr;
    private String saldkontBlagajna;
    private String saldkontLokac;
    private String mNnstomarOpis;
    private String mNnstomarKat;
    private String mNnstomarTimekat;
    private String mNnstomarSublease;
    private Long printDokIdPrintDok;
    // Both byte arrays are stored and returned by reference, with no copy made in either
    // direction. Writing into an array from getPrintDokDatoteka or getPrintDokPdf changes this
    // instance.
    private byte[] printDokDatoteka;
    private String printDokObjavi;
    private String printDokOpis;
    private byte[] printDokPdf;
    private String printDokStevilka;
    private String plovilaIme;
    private String kupciIme;
    private String kupciPriimek;
    private BigDecimal kupciSaldakontiSit;
    private String kupciNaslov;
    private String kupciPosta;
    private String kupciMesto;
    private String kupciDavcnaStevilka;
    private String kupciSifraDob;
    private String kupciIntCode;
    private String kupciNdrzavaOznaka;
    // kupciSendEmails is a String that the form fills with Y or N through its check-box mapping.
    private String kupciSendEmails;
    private String kupciNKk;
    private String kupciVrsta;
    private String nncardsOpis;
    private String nncardsVrstaDenarja;
    private String nknjizbaDeposit;
    private String nknjizbaOpis;
    private String nknjizbaInterniOpis;
    private Long mStoritveIdPrivez;
    private String mStoritveSubleasePayment;
    private String mStoritveNnprivezNPriveza;
    private String mStoritveKomentar;
    private String sObracunOpis;
    private String itemDescription;
    private String itemInternalDescription;
    private String recInvHasClosedIssuedInv;
    private String paymentResponseStatusCode;
    private String paymentResponseMessage;
    // paymentResponseIntStatus is an Integer and may be null. getPaymentResponseInternalStatus
    // passes it unchanged to PaymentResponse.InternalStatus.fromCode.
    private Integer paymentResponseIntStatus;
    // saldkontStatus is the mapped status code that getStatusType decodes. The transient status
    // field further down is unrelated to it.
    private String saldkontStatus;
    private String saldkontFiscGovernmentCode;
    private String saldkontFiscGovernment;
    private Long saldkontTransactionExportNr;
    private String saldkontSklic;
    private String saldkontIdHash;
    private String owner;
    private Long idSaldkontEdit;
    // outstanding is the stored figure. Compare getOutstandingAmount, which derives its own value
    // from saldkontZaPlacilo and saldkontPorabljeno.
    private BigDecimal outstanding;
    private BigDecimal invoiceAmount;
    private BigDecimal paymentAmount;
    private String extReference;
    private String profitCenter;
    private String fbOrderNumber;
    private BigDecimal subleaseFee;
    private LocalDate batchEmailDate;
    // status is the only field above this point whose getter is marked @Transient rather than
    // @Column.
    private String status;
    
    // The fields from here on are transient state for filtering, selection and closing. None of
    // them is loaded from the view.
    private LocalDate saldkontDatumOd;
    // saldkontDatumDo pairs with saldkontDatumOd as the bounds of the document-date filter. Both
    // are null until the form or a caller sets them.
    private LocalDate saldkontDatumDo;
    private Boolean filterInvoices;
    // Primitive flags cannot be null. These two get their default of true in the constructor.
    private boolean showPostInvoices;
    private boolean showRegisterInvoices;
    // showOpenDocuments and showClosedDocuments are Boolean objects, so they start null, unlike
    // the two primitive flags above, which start true.
    private Boolean showOpenDocuments;
    private Boolean showClosedDocuments;
    private Boolean showOnlyFbDocuments;
    // doNotFilterByVesselId is primitive and therefore starts false. A caller has to set it
    // explicitly to turn vessel filtering off.
    private boolean doNotFilterByVesselId;    
    // This starts as false rather than null so a check-box column bound to it always has a value.
    private Boolean selected = false;
    // balance starts null. In the INVOICE_PAYMENT set it is the one editable amount column.
    private BigDecimal balance;
    // vrsteRacuna, saldkontIds, saldkontIdsExclude and saldkontZapIdPlSaldkontList are all null
    // until assigned. Their setters store the caller's list itself.
    private List<String> vrsteRacuna;
    private List<Long> saldkontIds;
    private List<Long> saldkontIdsExclude;
    private List<Long> saldkontZapIdPlSaldkontList;
    private Boolean sublease;
    private Boolean sumByOwner;
    private LocalDate paymentDate;
    // numberOfRows is an Integer, so null is distinct from zero.
    private Integer numberOfRows;
    // tablePropertySetId is a free String. Nothing in this class checks it against the set ids
    // declared above.
    private String tablePropertySetId;
    // propertiesSortStates is declared as LinkedHashMap rather than Map, so any setter argument
    // must be that concrete type.
    private LinkedHashMap<String, Boolean> propertiesSortStates;
    private Boolean invoiceForClosing;
    private Boolean paymentForClosing;
    // invoices and payments hold other VSaldkont instances. Serializing a row therefore also
    // serializes every row in these lists.
    private List<VSaldkont> invoices;
    private List<VSaldkont> payments;
    // closedByPendingTransaction is set by callers. assignClosedByPendingTransactionStatus is a
    // separate flag of the same primitive kind.
    private boolean closedByPendingTransaction;
    // closeAmount and closeAmountPercentage receive the editable CLOSE and APPLY_PAYMENT inputs.
    // The two range-check methods validate them.
    private BigDecimal closeAmount;
    private BigDecimal closeAmountPercentage;
    private Boolean excludeDeposits;
    private Boolean filterDeposits;
    // ownerBalance is the only source of getOwnerRegularBalance. Assigning it is the way to change
    // what that getter returns.
    private VKupciBalance ownerBalance;
    // ownerRegularBalance is overwritten inside its own getter, so any value stored here is stale
    // after the next read.
    private BigDecimal ownerRegularBalance;
    private Boolean excludeReversedTransactions;
    private Boolean excludeNegativeTransactions;
    private Boolean excludeExportedTransactions;
    // saldkontDatumValutacijeOd and saldkontDatumValutacijeDo are a maturity-date range. No form
    // field in this class binds them.
    private LocalDate saldkontDatumValutacijeOd;
    private LocalDate saldkontDatumValutacijeDo;
    // The four assign flags are primitive and start false. The caller must switch on each step it
    // wants.
    private boolean assignOwnerBalance;
    private boolean assignPaymentType;
    private boolean assignPaymentDate;
    private boolean assignClosedByPendingTransactionStatus;
    // This is the only primitive assign/select flag that starts as true. The others default to
    // false.
    private boolean selectBasedOnOwnerBalance = true;
    // callerClass stores a Class object. Class is Serializable, so it travels with the row when
    // the row is serialized.
    private Class<?> callerClass;
    // filterZaPlaciloAmountAsString is a Boolean with no form field. It stays null until set.
    private Boolean filterZaPlaciloAmountAsString;
    private Boolean filterOnlyPrintable;
    // nknjizba is the Long id chosen in the NKNJIZBA combo box. It is distinct from the String
    // description columns named NKNJIZBA_OPIS.
    private Long nknjizba;
    private Boolean onlyOwnersWithNoOpenIssuedInvoice;
    private Boolean filterCustomersWithCc;
    private Boolean filterCustomersWithDd;
    private Boolean filterCustomersWithNoCcOrDd;
    private Boolean filterPdfGenerated;
    private Boolean filterCcAndDdProcess;
    private Long moneyIdVoucher;
    // payedAmount is written by setPayedAmount but never returned. getPayedAmount derives its
    // value from invoiceAmount or paymentAmount.
    private BigDecimal payedAmount;
    // idPlovilaFilter is a Long, while the form's beanIdClass for it is Object. The value the
    // combo box writes must still be a Long.
    private Long idPlovilaFilter;
    // showDefaultDatumOd, showDefaultDatumDo and showEditInvoices are Boolean. Each has a
    // null-safe primitive is-method further down.
    private Boolean showDefaultDatumOd;
    private Boolean showDefaultDatumDo;
    private Boolean showEditInvoices;
    private Boolean showPaymentLinks;
    // Because the field name starts with "is", the bean getter is
    // getIsOrSaldkontZapIdPlSaldkontList, and the property id keeps the "is" prefix.
    private Boolean isOrSaldkontZapIdPlSaldkontList;
    // idBatchSelect is separate from the mapped saldkontIdBatch. Setting one does not affect the
    // other.
    private Long idBatchSelect;
    private Boolean reverseAll;
    private Boolean noCcOrDd;

    // Both invoice kinds are shown by default. A caller must clear a flag explicitly to hide that
    // kind.
    public VSaldkont() {
        // Field initializers run before a constructor body, so selected is already false and
        // selectBasedOnOwnerBalance already true when these two assignments run.
        this.showPostInvoices = true;
        this.showRegisterInvoices = true;
    }

    // The @Id sits on this getter, so JPA uses property access for the whole entity. Every public
    // getter without @Transient is taken as a mapped column. Any new derived or filter getter must
    // carry @Transient, or the provider will expect a column of that name in V_SALDKONT.
    @Id
    @Column(name = "SALDKONT_ID_SALDKONT", updatable = false)
    public Long getSaldkontIdSaldkont() {
        // A new instance returns null here until a value is set. The named query, getValue and
        // getId all go through this same key.
        return saldkontIdSaldkont;
    }

    // With property access, the provider fills each column through its setter. Every mapped getter
    // in this class therefore has a matching public setter, and removing one breaks loading.
    public void setSaldkontIdSaldkont(Long saldkontIdSaldkont) {
        this.saldkontIdSaldkont = saldkontIdSaldkont;
    }

    // updatable = false appears on every mapped column. Changes made through setters are never
    // written back as updates.
    @Column(name = "SALDKONT_DATUM", updatable = false)
    public LocalDate getSaldkontDatum() {
        // The default set sorts globally on this property through targetSortField. Renaming the
        // getter changes the property id and requires the same change in SALDKONT_DATUM.
        return saldkontDatum;
    }

    public void setSaldkontDatum(LocalDate saldkontDatum) {
        this.saldkontDatum = saldkontDatum;
    }
	
    @Column(name = "SALDKONT_DATUM_KREIRANJA", updatable = false)
    public LocalDateTime getSaldkontDatumKreiranja() {
        return saldkontDatumKreiranja;
    }

    public void setSaldkontDatumKreiranja(LocalDateTime saldkontDatumKreiranja) {
        this.saldkontDatumKreiranja = saldkontDatumKreiranja;
    }

    @Column(name = "SALDKONT_DATUM_SPREMEMBE", updatable = false)
    public LocalDateTime getSaldkontDatumSpremembe() {
        return saldkontDatumSpremembe;
    }

    public void setSaldkontDatumSpremembe(LocalDateTime saldkontDatumSpremembe) {
        this.saldkontDatumSpremembe = saldkontDatumSpremembe;
    }

    @Column(name = "SALDKONT_DATUM_VALUTACIJE", updatable = false)
    public LocalDate getSaldkontDatumValutacije() {
        // isOverdue reads this value through the getter rather than the field. An override of this
        // getter would therefore change the overdue result too.
        return saldkontDatumValutacije;
    }

    public void setSaldkontDatumValutacije(LocalDate saldkontDatumValutacije) {
        this.saldkontDatumValutacije = saldkontDatumValutacije;
    }

    @Column(name = "SALDKONT_ID_DN", updatable = false)
    public Long getSaldkontIdDn() {
        return saldkontIdDn;
    }

    public void setSaldkontIdDn(Long saldkontIdDn) {
        this.saldkontIdDn = saldkontIdDn;
    }

    @Column(name = "SALDKONT_ID_KUPCA", updatable = false)
    public Long getSaldkontIdKupca() {
        // A zero or empty value here makes isOwnerKnown false.
        return saldkontIdKupca;
    }

    public void setSaldkontIdKupca(Long saldkontIdKupca) {
        this.saldkontIdKupca = saldkontIdKupca;
    }

    @Column(name = "SALDKONT_ID_PLOVILA", updatable = false)
    public Long getSaldkontIdPlovila() {
        return saldkontIdPlovila;
    }

    public void setSaldkontIdPlovila(Long saldkontIdPlovila) {
        this.saldkontIdPlovila = saldkontIdPlovila;
    }

    @Column(name = "SALDKONT_LASTNIK_OBVESCEN", updatable = false)
    public String getSaldkontLastnikObvescen() {
        return saldkontLastnikObvescen;
    }

    public void setSaldkontLastnikObvescen(String saldkontLastnikObvescen) {
        this.saldkontLastnikObvescen = saldkontLastnikObvescen;
    }

    @Column(name = "SALDKONT_N_RACUNA", updatable = false)
    public String getSaldkontNRacuna() {
        // getName and getInternalDesc return the same field, so a null document number gives a
        // null label in selection components.
        return saldkontNRacuna;
    }

    public void setSaldkontNRacuna(String saldkontNRacuna) {
        this.saldkontNRacuna = saldkontNRacuna;
    }

    @Column(name = "SALDKONT_SDK_RN_TIP", updatable = false)
    public String getSaldkontSdkRnTip() {
        // getSdkRnType decodes this raw code on every call. Nothing is cached, so a changed code
        // takes effect at once.
        return saldkontSdkRnTip;
    }

    public void setSaldkontSdkRnTip(String saldkontSdkRnTip) {
        this.saldkontSdkRnTip = saldkontSdkRnTip;
    }

    @Column(name = "SALDKONT_SDK_RN_PL", updatable = false)
    public String getSaldkontSdkRnPl() {
        // isInvoice and isPayment both decode this code, while getSdkRnType decodes
        // saldkontSdkRnTip. The invoice or payment kind and the issued or received side come from
        // two independent columns.
        return saldkontSdkRnPl;
    }

    public void setSaldkontSdkRnPl(String saldkontSdkRnPl) {
        this.saldkontSdkRnPl = saldkontSdkRnPl;
    }

    @Column(name = "SALDKONT_USER_KREIRANJA", updatable = false)
    public String getSaldkontUserKreiranja() {
        return saldkontUserKreiranja;
    }

    public void setSaldkontUserKreiranja(String saldkontUserKreiranja) {
        this.saldkontUserKreiranja = saldkontUserKreiranja;
    }

    @Column(name = "SALDKONT_USER_SPREMEMBE", updatable = false)
    public String getSaldkontUserSpremembe() {
        return saldkontUserSpremembe;
    }

    public void setSaldkontUserSpremembe(String saldkontUserSpremembe) {
        this.saldkontUserSpremembe = saldkontUserSpremembe;
    }

    @Column(name = "SALDKONT_VALUTA_RN", updatable = false)
    public String getSaldkontValutaRn() {
        return saldkontValutaRn;
    }

    public void setSaldkontValutaRn(String saldkontValutaRn) {
        this.saldkontValutaRn = saldkontValutaRn;
    }

    @Column(name = "SALDKONT_VRSTA_RACUNA", updatable = false)
    public String getSaldkontVrstaRacuna() {
        return saldkontVrstaRacuna;
    }

    public void setSaldkontVrstaRacuna(String saldkontVrstaRacuna) {
        this.saldkontVrstaRacuna = saldkontVrstaRacuna;
    }

    @Column(name = "SALDKONT_ZA_PLACILO", updatable = false)
    public BigDecimal getSaldkontZaPlacilo() {
        // The value may be null. getOutstandingAmount treats null as zero, but the sign checks in
        // the isXxxBasedOnTypeAndAmount methods receive it unguarded.
        return saldkontZaPlacilo;
    }

    public void setSaldkontZaPlacilo(BigDecimal saldkontZaPlacilo) {
        this.saldkontZaPlacilo = saldkontZaPlacilo;
    }

    @Column(name = "SALDKONT_PORABLJENO", updatable = false)
    public BigDecimal getSaldkontPorabljeno() {
        // Example for getOutstandingAmount: with 100.00 here and saldkontZaPlacilo 100.00, the
        // derived outstanding is 0.00, which still counts as positive or zero.
        return saldkontPorabljeno;
    }

    public void setSaldkontPorabljeno(BigDecimal saldkontPorabljeno) {
        this.saldkontPorabljeno = saldkontPorabljeno;
    }

    @Column(name = "SALDKONT_ZAPRTO", updatable = false)
    public String getSaldkontZaprto() {
        // Only the codes 0 and 1 mean anything to isOpen and isClosed. Any other stored value
        // leaves both false.
        return saldkontZaprto;
    }

    public void setSaldkontZaprto(String saldkontZaprto) {
        this.saldkontZaprto = saldkontZaprto;
    }

    @Column(name = "SALDKONT_STORNO", updatable = false)
    public String getSaldkontStorno() {
        // Any non-blank value here makes isReversed true before the code is decoded at all.
        return saldkontStorno;
    }

    public void setSaldkontStorno(String saldkontStorno) {
        this.saldkontStorno = saldkontStorno;
    }

    @Column(name = "SALDKONT_KOMENTAR", updatable = false)
    public String getSaldkontKomentar() {
        return saldkontKomentar;
    }

    public void setSaldkontKomentar(String saldkontKomentar) {
        this.saldkontKomentar = saldkontKomentar;
    }

    @Column(name = "SALDKONT_ID_CARDS", updatable = false)
    public String getSaldkontIdCards() {
        // The getter returns the String id that the INVOICE_PAYMENT combo box matches against
        // Nncard.idCards.
        return saldkontIdCards;
    }

    public void setSaldkontIdCards(String saldkontIdCards) {
        this.saldkontIdCards = saldkontIdCards;
    }

    @Column(name = "SALDKONT_ZNESEK", updatable = false)
    public BigDecimal getSaldkontZnesek() {
        return saldkontZnesek;
    }

    public void setSaldkontZnesek(BigDecimal saldkontZnesek) {
        this.saldkontZnesek = saldkontZnesek;
    }

    @Column(name = "SALDKONT_PROTIVREDNOST", updatable = false)
    public BigDecimal getSaldkontProtivrednost() {
        return saldkontProtivrednost;
    }

    public void setSaldkontProtivrednost(BigDecimal saldkontProtivrednost) {
        this.saldkontProtivrednost = saldkontProtivrednost;
    }

    @Column(name = "SALDKONT_DOMESTIC", updatable = false)
    public String getSaldkontDomestic() {
        return saldkontDomestic;
    }

    public void setSaldkontDomestic(String saldkontDomestic) {
        this.saldkontDomestic = saldkontDomestic;
    }

    @Column(name = "SALDKONT_TECAJ_PRERACUN", updatable = false)
    public BigDecimal getSaldkontTecajPreracun() {
        // This rate is used unchanged as the divisor in getSaldkontProtivrednostByTecajRate.
        return saldkontTecajPreracun;
    }

    public void setSaldkontTecajPreracun(BigDecimal saldkontTecajPreracun) {
        this.saldkontTecajPreracun = saldkontTecajPreracun;
    }

    @Column(name = "SALDKONT_N_KNJIZBE", updatable = false)
    public Long getSaldkontNKnjizbe() {
        return saldkontNKnjizbe;
    }

    public void setSaldkontNKnjizbe(Long saldkontNKnjizbe) {
        this.saldkontNKnjizbe = saldkontNKnjizbe;
    }

    @Column(name = "SALDKONT_NLISTINE", updatable = false)
    public String getSaldkontNlistine() {
        return saldkontNlistine;
    }

    public void setSaldkontNlistine(String saldkontNlistine) {
        this.saldkontNlistine = saldkontNlistine;
    }

    @Column(name = "SALDKONT_NCARD", updatable = false)
    public Long getSaldkontNcard() {
        return saldkontNcard;
    }

    public void setSaldkontNcard(Long saldkontNcard) {
        this.saldkontNcard = saldkontNcard;
    }

    @Column(name = "SALDKONT_NNLOCATION_ID", updatable = false)
    public Long getSaldkontNnlocationId() {
        // The form combo box stores an Nnlocation Long id in this property.
        return saldkontNnlocationId;
    }

    public void setSaldkontNnlocationId(Long saldkontNnlocationId) {
        this.saldkontNnlocationId = saldkontNnlocationId;
    }

    @Column(name = "NNLOCATION_OPIS", updatable = false)
    public String getNnlocationOpis() {
        // This text is what the tables show under MARINA_LOCATION. It is loaded from the table
        // like any other column and is not looked up from saldkontNnlocationId in this class.
        return nnlocationOpis;
    }

    public void setNnlocationOpis(String nnlocationOpis) {
        this.nnlocationOpis = nnlocationOpis;
    }

    @Column(name = "SALDKONT_NNFIRMA_ID", updatable = false)
    public Long getSaldkontNnfirmaId() {
        return saldkontNnfirmaId;
    }

    public void setSaldkontNnfirmaId(Long saldkontNnfirmaId) {
        this.saldkontNnfirmaId = saldkontNnfirmaId;
    }

    @Column(name = "SALDKONT_PAYMENT_RESPONSE_ID", updatable = false)
    public Long getSaldkontPaymentResponseId() {
        // Only null or non-null matters to the two response-known checks.
        return saldkontPaymentResponseId;
    }

    public void setSaldkontPaymentResponseId(Long saldkontPaymentResponseId) {
        this.saldkontPaymentResponseId = saldkontPaymentResponseId;
    }

    @Column(name = "SALDKONT_ID_SALDKONT_GEN", updatable = false)
    public Long getSaldkontIdSaldkontGen() {
        return saldkontIdSaldkontGen;
    }

    public void setSaldkontIdSaldkontGen(Long saldkontIdSaldkontGen) {
        this.saldkontIdSaldkontGen = saldkontIdSaldkontGen;
    }

    @Column(name = "SALDKONT_ID_EXCHANGE", updatable = false)
    public Long getSaldkontIdExchange() {
        return saldkontIdExchange;
    }

    public void setSaldkontIdExchange(Long saldkontIdExchange) {
        this.saldkontIdExchange = saldkontIdExchange;
    }

    @Column(name = "SALDKONT_ID_RACUNA", updatable = false)
    public Long getSaldkontIdRacuna() {
        return saldkontIdRacuna;
    }

    public void setSaldkontIdRacuna(Long saldkontIdRacuna) {
        this.saldkontIdRacuna = saldkontIdRacuna;
    }

    @Column(name = "SALDKONT_ID_FB_ORDER", updatable = false)
    public Long getSaldkontIdFbOrder() {
        return saldkontIdFbOrder;
    }

    public void setSaldkontIdFbOrder(Long saldkontIdFbOrder) {
        this.saldkontIdFbOrder = saldkontIdFbOrder;
    }

    @Column(name = "SALDKONT_ID_BATCH", updatable = false)
	public Long getSaldkontIdBatch() {
		// The form's Batch combo box writes a Long idBatch into this property.
		return saldkontIdBatch;
	}

	public void setSaldkontIdBatch(Long saldkontIdBatch) {
		this.saldkontIdBatch = saldkontIdBatch;
	}

    @Column(name = "SALDKONT_DAVEK_NA_STORITVE", updatable = false)
    public BigDecimal getSaldkontDavekNaStoritve() {
        return saldkontDavekNaStoritve;
    }

    public void setSaldkontDavekNaStoritve(BigDecimal saldkontDavekNaStoritve) {
        this.saldkontDavekNaStoritve = saldkontDavekNaStoritve;
    }

    @Column(name = "SALDKONT_DAVEK_NA_MATERIAL", updatable = false)
    public BigDecimal getSaldkontDavekNaMaterial() {
        return saldkontDavekNaMaterial;
    }

    public void setSaldkontDavekNaMaterial(BigDecimal saldkontDavekNaMaterial) {
        this.saldkontDavekNaMaterial = saldkontDavekNaMaterial;
    }

    @Column(name = "SALDKONT_POPUST", updatable = false)
    public BigDecimal getSaldkontPopust() {
        return saldkontPopust;
    }

    public void setSaldkontPopust(BigDecimal saldkontPopust) {
        this.saldkontPopust = saldkontPopust;
    }

    @Column(name = "SALDKONT_DATUM_ORG", updatable = false)
    public LocalDate getSaldkontDatumOrg() {
        return saldkontDatumOrg;
    }

    public void setSaldkontDatumOrg(LocalDate saldkontDatumOrg) {
        this.saldkontDatumOrg = saldkontDatumOrg;
    }

    @Column(name = "SALDKONT_DATUM_PLACILA", updatable = false)
    public LocalDate getSaldkontDatumPlacila() {
        return saldkontDatumPlacila;
    }

    public void setSaldkontDatumPlacila(LocalDate saldkontDatumPlacila) {
        this.saldkontDatumPlacila = saldkontDatumPlacila;
    }

    @Column(name = "SALDKONT_VALUTA_PL", updatable = false)
    public String getSaldkontValutaPl() {
        return saldkontValutaPl;
    }

    public void setSaldkontValutaPl(String saldkontValutaPl) {
        this.saldkontValutaPl = saldkontValutaPl;
    }

    @Column(name = "SALDKONT_TECAJ_PL", updatable = false)
    public BigDecimal getSaldkontTecajPl() {
        return saldkontTecajPl;
    }

    public void setSaldkontTecajPl(BigDecimal saldkontTecajPl) {
        this.saldkontTecajPl = saldkontTecajPl;
    }

    @Column(name = "SALDKONT_TECAJ_VALUTE", updatable = false)
    public BigDecimal getSaldkontTecajValute() {
        return saldkontTecajValute;
    }

    public void setSaldkontTecajValute(BigDecimal saldkontTecajValute) {
        this.saldkontTecajValute = saldkontTecajValute;
    }

    @Column(name = "SALDKONT_STORNO_NR", updatable = false)
    public Long getSaldkontStornoNr() {
        return saldkontStornoNr;
    }

    public void setSaldkontStornoNr(Long saldkontStornoNr) {
        this.saldkontStornoNr = saldkontStornoNr;
    }

    @Column(name = "SALDKONT_BLAGAJNA", updatable = false)
    public String getSaldkontBlagajna() {
        return saldkontBlagajna;
    }

    public void setSaldkontBlagajna(String saldkontBlagajna) {
        this.saldkontBlagajna = saldkontBlagajna;
    }

    @Column(name = "SALDKONT_LOKAC", updatable = false)
    public String getSaldkontLokac() {
        return saldkontLokac;
    }

    public void setSaldkontLokac(String saldkontLokac) {
        this.saldkontLokac = saldkontLokac;
    }

    @Column(name = "M_NNSTOMAR_OPIS", updatable = false)
    public String getMNnstomarOpis() {
        return mNnstomarOpis;
    }

    // The setter also uses a capital M, so bean introspection pairs it with getMNnstomarOpis under
    // the property MNnstomarOpis.
    public void setMNnstomarOpis(String mNnstomarOpis) {
        this.mNnstomarOpis = mNnstomarOpis;
    }

    // The lower-case m after get keeps the property id mNnstomarKat. Writing getMNnstomarKat
    // instead would change the id to MNnstomarKat, because two leading capitals are kept as they
    // are.
    @Column(name = "M_NNSTOMAR_KAT", updatable = false)
    public String getmNnstomarKat() {
        return mNnstomarKat;
    }

    public void setmNnstomarKat(String mNnstomarKat) {
        this.mNnstomarKat = mNnstomarKat;
    }

    @Column(name = "M_NNSTOMAR_TIMEKAT", updatable = false)
    public String getmNnstomarTimekat() {
        return mNnstomarTimekat;
    }

    public void setmNnstomarTimekat(String mNnstomarTimekat) {
        this.mNnstomarTimekat = mNnstomarTimekat;
    }

    @Column(name = "M_NNSTOMAR_SUBLEASE", updatable = false)
    public String getmNnstomarSublease() {
        return mNnstomarSublease;
    }

    public void setmNnstomarSublease(String mNnstomarSublease) {
        this.mNnstomarSublease = mNnstomarSublease;
    }

    @Column(name = "PRINT_DOK_ID_PRINT_DOK", updatable = false)
    public Long getPrintDokIdPrintDok() {
        return printDokIdPrintDok;
    }

    public void setPrintDokIdPrintDok(Long printDokIdPrintDok) {
        this.printDokIdPrintDok = printDokIdPrintDok;
    }

    // Both document byte arrays are large objects. Each row carries its file and PDF contents.
    @Lob
    @Column(name = "PRINT_DOK_DATOTEKA", updatable = false)
    public byte[] getPrintDokDatoteka() {
        // The array is returned as held. A caller writing into it changes this entity's copy of
        // the file contents.
        return printDokDatoteka;
    }

    public void setPrintDokDatoteka(byte[] printDokDatoteka) {
        this.printDokDatoteka = printDokDatoteka;
    }

    @Column(name = "PRINT_DOK_OBJAVI", updatable = false)
    public String getPrintDokObjavi() {
        return printDokObjavi;
    }

    public void setPrintDokObjavi(String printDokObjavi) {
        this.printDokObjavi = printDokObjavi;
    }

    @Column(name = "PRINT_DOK_OPIS", updatable = false)
    public String getPrintDokOpis() {
        return printDokOpis;
    }

    public void setPrintDokOpis(String printDokOpis) {
        this.printDokOpis = printDokOpis;
    }

    @Lob
    @Column(name = "PRINT_DOK_PDF", updatable = false)
    public byte[] getPrintDokPdf() {
        // Like the file array above, the PDF array is returned without copying.
        return printDokPdf;
    }

    public void setPrintDokPdf(byte[] printDokPdf) {
        this.printDokPdf = printDokPdf;
    }

    @Column(name = "PRINT_DOK_STEVILKA", updatable = false)
    public String getPrintDokStevilka() {
        return printDokStevilka;
    }

    public void setPrintDokStevilka(String printDokStevilka) {
        this.printDokStevilka = printDokStevilka;
    }

    @Column(name = "PLOVILA_IME", updatable = false)
    public String getPlovilaIme() {
        // This value shows as VESSEL_NS in the tables and as BOAT_NAME in the form.
        return plovilaIme;
    }

    public void setPlovilaIme(String plovilaIme) {
        this.plovilaIme = plovilaIme;
    }

    @Column(name = "KUPCI_IME", updatable = false)
    public String getKupciIme() {
        return kupciIme;
    }

    public void setKupciIme(String kupciIme) {
        this.kupciIme = kupciIme;
    }

    @Column(name = "KUPCI_PRIIMEK", updatable = false)
    public String getKupciPriimek() {
        return kupciPriimek;
    }

    public void setKupciPriimek(String kupciPriimek) {
        this.kupciPriimek = kupciPriimek;
    }

    @Column(name = "KUPCI_SALDAKONTI_SIT", updatable = false)
    public BigDecimal getKupciSaldakontiSit() {
        return kupciSaldakontiSit;
    }

    public void setKupciSaldakontiSit(BigDecimal kupciSaldakontiSit) {
        this.kupciSaldakontiSit = kupciSaldakontiSit;
    }

    @Column(name = "KUPCI_NASLOV", updatable = false)
    public String getKupciNaslov() {
        return kupciNaslov;
    }

    public void setKupciNaslov(String kupciNaslov) {
        this.kupciNaslov = kupciNaslov;
    }

    @Column(name = "KUPCI_POSTA", updatable = false)
    public String getKupciPosta() {
        return kupciPosta;
    }

    public void setKupciPosta(String kupciPosta) {
        this.kupciPosta = kupciPosta;
    }

    @Column(name = "KUPCI_MESTO", updatable = false)
    public String getKupciMesto() {
        return kupciMesto;
    }

    public void setKupciMesto(String kupciMesto) {
        this.kupciMesto = kupciMesto;
    }

    @Column(name = "KUPCI_DAVCNA_STEVILKA", updatable = false)
    public String getKupciDavcnaStevilka() {
        return kupciDavcnaStevilka;
    }

    public void setKupciDavcnaStevilka(String kupciDavcnaStevilka) {
        this.kupciDavcnaStevilka = kupciDavcnaStevilka;
    }

    @Column(name = "KUPCI_SIFRA_DOB", updatable = false)
    public String getKupciSifraDob() {
        return kupciSifraDob;
    }

    public void setKupciSifraDob(String kupciSifraDob) {
        this.kupciSifraDob = kupciSifraDob;
    }

    @Column(name = "KUPCI_INT_CODE", updatable = false)
    public String getKupciIntCode() {
        return kupciIntCode;
    }

    public void setKupciIntCode(String kupciIntCode) {
        this.kupciIntCode = kupciIntCode;
    }

    @Column(name = "KUPCI_NDRZAVA_OZNAKA", updatable = false)
    public String getKupciNdrzavaOznaka() {
        return kupciNdrzavaOznaka;
    }

    public void setKupciNdrzavaOznaka(String kupciNdrzavaOznaka) {
        this.kupciNdrzavaOznaka = kupciNdrzavaOznaka;
    }

    @Column(name = "KUPCI_SEND_EMAILS", updatable = false)
    public String getKupciSendEmails() {
        // The form writes Y or N here through its String check-box mapping.
        return kupciSendEmails;
    }

    public void setKupciSendEmails(String kupciSendEmails) {
        this.kupciSendEmails = kupciSendEmails;
    }

    @Column(name = "KUPCI_N_KK", updatable = false)
    public String getKupciNKk() {
        return kupciNKk;
    }

    public void setKupciNKk(String kupciNKk) {
        this.kupciNKk = kupciNKk;
    }

    @Column(name = "KUPCI_VRSTA", updatable = false)
    public String getKupciVrsta() {
        // The form writes an Nnvrskup sifra value here through its combo box.
        return kupciVrsta;
    }

    public void setKupciVrsta(String kupciVrsta) {
        this.kupciVrsta = kupciVrsta;
    }

    @Column(name = "NNCARDS_OPIS", updatable = false)
    public String getNncardsOpis() {
        return nncardsOpis;
    }

    public void setNncardsOpis(String nncardsOpis) {
        this.nncardsOpis = nncardsOpis;
    }

    @Column(name = "NNCARDS_VRSTA_DENARJA", updatable = false)
    public String getNncardsVrstaDenarja() {
		return nncardsVrstaDenarja;
	}

	public void setNncardsVrstaDenarja(String nncardsVrstaDenarja) {
		this.nncardsVrstaDenarja = nncardsVrstaDenarja;
	}

	@Column(name = "NKNJIZBA_DEPOSIT", updatable = false)
    public String getNknjizbaDeposit() {
        // isDeposit converts this String through StringUtils.getBoolFromEngStr on every call.
        return nknjizbaDeposit;
    }

    public void setNknjizbaDeposit(String nknjizbaDeposit) {
        this.nknjizbaDeposit = nknjizbaDeposit;
    }

    @Column(name = "NKNJIZBA_OPIS", updatable = false)
    public String getNknjizbaOpis() {
        return nknjizbaOpis;
    }

    public void setNknjizbaOpis(String nknjizbaOpis) {
        this.nknjizbaOpis = nknjizbaOpis;
    }

    @Column(name = "NKNJIZBA_INTERNI_OPIS", updatable = false)
    public String getNknjizbaInterniOpis() {
		return nknjizbaInterniOpis;
	}

	public void setNknjizbaInterniOpis(String nknjizbaInterniOpis) {
		this.nknjizbaInterniOpis = nknjizbaInterniOpis;
	}

	@Column(name = "M_STORITVE_ID_PRIVEZ", updatable = false)
    public Long getmStoritveIdPrivez() {
        return mStoritveIdPrivez;
    }

    public void setmStoritveIdPrivez(Long mStoritveIdPrivez) {
        this.mStoritveIdPrivez = mStoritveIdPrivez;
    }

    @Column(name = "M_STORITVE_SUBLEASE_PAYMENT", updatable = false)
    public String getmStoritveSubleasePayment() {
        return mStoritveSubleasePayment;
    }

    public void setmStoritveSubleasePayment(String mStoritveSubleasePayment) {
        this.mStoritveSubleasePayment = mStoritveSubleasePayment;
    }

    @Column(name = "M_STORITVE_NNPRIVEZ_N_PRIVEZA", updatable = false)
    public String getmStoritveNnprivezNPriveza() {
        // The INVOICE_PAYMENT set shows this value under BERTH_NS at position 30.
        return mStoritveNnprivezNPriveza;
    }

    public void setmStoritveNnprivezNPriveza(String mStoritveNnprivezNPriveza) {
        this.mStoritveNnprivezNPriveza = mStoritveNnprivezNPriveza;
    }

    @Column(name = "M_STORITVE_KOMENTAR", updatable = false)
    public String getmStoritveKomentar() {
        return mStoritveKomentar;
    }

    public void setmStoritveKomentar(String mStoritveKomentar) {
        this.mStoritveKomentar = mStoritveKomentar;
    }

    // The lower-case s after get keeps the property id sObracunOpis, matching S_OBRACUN_OPIS.
    @Column(name = "S_OBRACUN_OPIS", updatable = false)
    public String getsObracunOpis() {
        return sObracunOpis;
    }

    public void setsObracunOpis(String sObracunOpis) {
        this.sObracunOpis = sObracunOpis;
    }

    @Column(name = "ITEM_DESCRIPTION", updatable = false)
    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    @Column(name = "ITEM_INTERNAL_DESCRIPTION", updatable = false)
    public String getItemInternalDescription() {
		return itemInternalDescription;
	}

	public void setItemInternalDescription(String itemInternalDescription) {
		this.itemInternalDescription = itemInternalDescription;
	}

	@Column(name = "REC_INV_HAS_CLOSED_ISSUED_INV", updatable = false)
    public String getRecInvHasClosedIssuedInv() {
        return recInvHasClosedIssuedInv;
    }

    public void setRecInvHasClosedIssuedInv(String recInvHasClosedIssuedInv) {
        this.recInvHasClosedIssuedInv = recInvHasClosedIssuedInv;
    }

    @Column(name = "PAYMENT_RESPONSE_STATUS_CODE", updatable = false)
    public String getPaymentResponseStatusCode() {
		return paymentResponseStatusCode;
	}

	public void setPaymentResponseStatusCode(String paymentResponseStatusCode) {
		this.paymentResponseStatusCode = paymentResponseStatusCode;
	}

	@Column(name = "PAYMENT_RESPONSE_MESSAGE", updatable = false)
	public String getPaymentResponseMessage() {
		return paymentResponseMessage;
	}

	public void setPaymentResponseMessage(String paymentResponseMessage) {
		this.paymentResponseMessage = paymentResponseMessage;
	}

	@Column(name = "PAYMENT_RESPONSE_INT_STATUS", updatable = false)
	public Integer getPaymentResponseIntStatus() {
		return paymentResponseIntStatus;
	}

	public void setPaymentResponseIntStatus(Integer paymentResponseIntStatus) {
		this.paymentResponseIntStatus = paymentResponseIntStatus;
	}

	@Column(name = "SALDKONT_STATUS", updatable = false)
	public String getSaldkontStatus() {
		return saldkontStatus;
	}

	public void setSaldkontStatus(String saldkontStatus) {
		this.saldkontStatus = saldkontStatus;
	}

	@Column(name = "SALDKONT_FISC_GOVERNMENT_CODE", updatable = false)
	public String getSaldkontFiscGovernmentCode() {
		return saldkontFiscGovernmentCode;
	}

	public void setSaldkontFiscGovernmentCode(String saldkontFiscGovernmentCode) {
		this.saldkontFiscGovernmentCode = saldkontFiscGovernmentCode;
	}

	@Column(name = "SALDKONT_FISC_GOVERNMENT", updatable = false)
	public String getSaldkontFiscGovernment() {
		return saldkontFiscGovernment;
	}

	public void setSaldkontFiscGovernment(String saldkontFiscGovernment) {
		this.saldkontFiscGovernment = saldkontFiscGovernment;
	}

	@Column(name = "SALDKONT_TRANSACTION_EXPORT_NR", updatable = false)
	public Long getSaldkontTransactionExportNr() {
		return saldkontTransactionExportNr;
	}

	public void setSaldkontTransactionExportNr(Long saldkontTransactionExportNr) {
		this.saldkontTransactionExportNr = saldkontTransactionExportNr;
	}

	@Column(name = "SALDKONT_SKLIC", updatable = false)
    public String getSaldkontSklic() {
		return saldkontSklic;
	}

	public void setSaldkontSklic(String saldkontSklic) {
		this.saldkontSklic = saldkontSklic;
	}

	@Column(name = "SALDKONT_ID_HASH", updatable = false)
	public String getSaldkontIdHash() {
		return saldkontIdHash;
	}

	public void setSaldkontIdHash(String saldkontIdHash) {
		this.saldkontIdHash = saldkontIdHash;
	}

	@Column(name = "OWNER", updatable = false)
    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Column(name = "ID_SALDKONT_EDIT", updatable = false)
    public Long getIdSaldkontEdit() {
        return this.idSaldkontEdit;
    }

    public void setIdSaldkontEdit(Long idSaldkontEdit) {
        this.idSaldkontEdit = idSaldkontEdit;
    }

    @Column(name = "OUTSTANDING", updatable = false)
    public BigDecimal getOutstanding() {
        // This stored figure sets the upper bound in isCloseAmountInsertedAndWithinProperRange.
        return outstanding;
    }

    public void setOutstanding(BigDecimal outstanding) {
        this.outstanding = outstanding;
    }

    @Column(name = "INVOICE_AMOUNT", updatable = false)
    public BigDecimal getInvoiceAmount() {
        // getPayedAmount returns this value when saldkontVrstaRacuna is RAC.
        return invoiceAmount;
    }

    public void setInvoiceAmount(BigDecimal invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    @Column(name = "PAYMENT_AMOUNT", updatable = false)
    public BigDecimal getPaymentAmount() {
        // getPayedAmount returns this value whenever saldkontVrstaRacuna is anything other than
        // RAC, including null.
        return paymentAmount;
    }

    public void setPaymentAmount(BigDecimal paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    @Column(name = "EXT_REFERENCE", updatable = false)
    public String getExtReference() {
        return extReference;
    }

    public void setExtReference(String extReference) {
        this.extReference = extReference;
    }

    @Column(name = "PROFIT_CENTER", updatable = false)
    public String getProfitCenter() {
        return profitCenter;
    }

    public void setProfitCenter(String profitCenter) {
        this.profitCenter = profitCenter;
    }

    @Column(name = "FB_ORDER_NUMBER", updatable = false)
    public String getFbOrderNumber() {
        return fbOrderNumber;
    }

    public void setFbOrderNumber(String fbOrderNumber) {
        this.fbOrderNumber = fbOrderNumber;
    }

    @Column(name = "SUBLEASE_FEE", updatable = false)
    public BigDecimal getSubleaseFee() {
        return subleaseFee;
    }

    public void setSubleaseFee(BigDecimal subleaseFee) {
        this.subleaseFee = subleaseFee;
    }

    @Column(name = "BATCH_EMAIL_DATE", updatable = false)
    public LocalDate getBatchEmailDate() {
        return this.batchEmailDate;
    }

    public void setBatchEmailDate(LocalDate batchEmailDate) {
        this.batchEmailDate = batchEmailDate;
    }

    // status is not a view column, so it stays null unless set in code. It is distinct from
    // saldkontStatus, which getStatusType reads.
    @Transient
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Transient
    public LocalDate getSaldkontDatumOd() {
        return saldkontDatumOd;
    }

    public void setSaldkontDatumOd(LocalDate saldkontDatumOd) {
        this.saldkontDatumOd = saldkontDatumOd;
    }

    @Transient
    public LocalDate getSaldkontDatumDo() {
        return saldkontDatumDo;
    }

    public void setSaldkontDatumDo(LocalDate saldkontDatumDo) {
        this.saldkontDatumDo = saldkontDatumDo;
    }

    @Transient
    public Boolean getFilterInvoices() {
        return filterInvoices;
    }

    public void setFilterInvoices(Boolean filterInvoices) {
        this.filterInvoices = filterInvoices;
    }

    @Transient
    public boolean isShowPostInvoices() {
        // The return type is primitive boolean, so this is-getter is the bean getter and the
        // property id is showPostInvoices.
        return showPostInvoices;
    }

    public void setShowPostInvoices(boolean showPostInvoices) {
        this.showPostInvoices = showPostInvoices;
    }

    @Transient
    public boolean isShowRegisterInvoices() {
        // Starts true from the constructor. A form check box mapped to Boolean writes into it.
        return showRegisterInvoices;
    }

    public void setShowRegisterInvoices(boolean showRegisterInvoices) {
        this.showRegisterInvoices = showRegisterInvoices;
    }

    @Transient
    public Boolean getShowOpenDocuments() {
        // Null is possible here, because this property is a Boolean object, unlike the post and
        // register flags.
        return showOpenDocuments;
    }

    public void setShowOpenDocuments(Boolean showOpenDocuments) {
        this.showOpenDocuments = showOpenDocuments;
    }

    @Transient
    public Boolean getShowClosedDocuments() {
        return showClosedDocuments;
    }

    public void setShowClosedDocuments(Boolean showClosedDocuments) {
        this.showClosedDocuments = showClosedDocuments;
    }

    @Transient
    public Boolean getShowOnlyFbDocuments() {
        return showOnlyFbDocuments;
    }

    public void setShowOnlyFbDocuments(Boolean showOnlyFbDocuments) {
        this.showOnlyFbDocuments = showOnlyFbDocuments;
    }

    @Transient
    public boolean isDoNotFilterByVesselId() {
        return doNotFilterByVesselId;
    }

    public void setDoNotFilterByVesselId(boolean doNotFilterByVesselId) {
        this.doNotFilterByVesselId = doNotFilterByVesselId;
    }

    // A null set here by a caller overrides the false default, so readers of getSelected() may
    // still see null.
    @Transient
    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    @Transient
    public BigDecimal getBalance() {
        // In the INVOICE_PAYMENT set this value is editable, so it can differ from any amount
        // loaded from the table.
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    @Transient
    public List<String> getVrsteRacuna() {
        // The list is returned as stored. Changes a caller makes to it are visible through this
        // instance.
        return vrsteRacuna;
    }

    public void setVrsteRacuna(List<String> vrsteRacuna) {
        this.vrsteRacuna = vrsteRacuna;
    }

    @Transient
    public List<Long> getSaldkontIds() {
        // Null until set. The getter returns the list reference unchanged.
        return saldkontIds;
    }

    public void setSaldkontIds(List<Long> saldkontIds) {
        this.saldkontIds = saldkontIds;
    }

    @Transient
    public List<Long> getSaldkontIdsExclude() {
        // Null until set, like saldkontIds.
        return saldkontIdsExclude;
    }

    public void setSaldkontIdsExclude(List<Long> saldkontIdsExclude) {
        this.saldkontIdsExclude = saldkontIdsExclude;
    }

    @Transient
    public List<Long> getSaldkontZapIdPlSaldkontList() {
        return saldkontZapIdPlSaldkontList;
    }

    public void setSaldkontZapIdPlSaldkontList(List<Long> saldkontZapIdPlSaldkontList) {
        this.saldkontZapIdPlSaldkontList = saldkontZapIdPlSaldkontList;
    }

    @Transient
    public Boolean getSublease() {
        return sublease;
    }

    public void setSublease(Boolean sublease) {
        this.sublease = sublease;
    }

    @Transient
    public Boolean getSumByOwner() {
        return sumByOwner;
    }

    public void setSumByOwner(Boolean sumByOwner) {
        this.sumByOwner = sumByOwner;
    }

    @Transient
    public LocalDate getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(LocalDate paymentDate) {
        this.paymentDate = paymentDate;
    }

    @Transient
    public Integer getNumberOfRows() {
        // An Integer, so a caller must tell null apart from zero.
        return numberOfRows;
    }

    public void setNumberOfRows(Integer numberOfRows) {
        this.numberOfRows = numberOfRows;
    }

    @Transient
    public String getTablePropertySetId() {
        // Returned as set. Nothing here checks that it names a declared set.
        return tablePropertySetId;
    }

    public void setTablePropertySetId(String tablePropertySetId) {
        this.tablePropertySetId = tablePropertySetId;
    }

    // LinkedHashMap keeps the keys in insertion order, so the order in which sort states are put
    // is preserved.
    @Transient
    public LinkedHashMap<String, Boolean> getPropertiesSortStates() {
        return propertiesSortStates;
    }

    public void setPropertiesSortStates(LinkedHashMap<String, Boolean> propertiesSortStates) {
        this.propertiesSortStates = propertiesSortStates;
    }

    @Transient
    public Boolean getInvoiceForClosing() {
        // A Boolean with no default, so it stays null until assigned.
        return invoiceForClosing;
    }

    public void setInvoiceForClosing(Boolean invoiceForClosing) {
        this.invoiceForClosing = invoiceForClosing;
    }
    
	@Transient
	public Boolean getPaymentForClosing() {
		return paymentForClosing;
	}

	public void setPaymentForClosing(Boolean paymentForClosing) {
		this.paymentForClosing = paymentForClosing;
	}

	// invoices and payments hold other VSaldkont rows grouped for closing. They are not loaded by
	// JPA and stay null until assigned.
	@Transient
    public List<VSaldkont> getInvoices() {
        return invoices;
    }

    public void setInvoices(List<VSaldkont> invoices) {
        this.invoices = invoices;
    }

    @Transient
    public List<VSaldkont> getPayments() {
        return payments;
    }

    public void setPayments(List<VSaldkont> payments) {
        this.payments = payments;
    }
    
    // This primitive defaults to false and cannot represent an unknown state.
    @Transient
    public boolean isClosedByPendingTransaction() {
    	return closedByPendingTransaction;
    }

    public void setClosedByPendingTransaction(boolean closedByPendingTransaction) {
    	this.closedByPendingTransaction = closedByPendingTransaction;
    }
    
    @Transient
    public BigDecimal getCloseAmount() {
        // This is the raw signed value. getAbsoluteCloseAmount and the range check compare its
        // magnitude.
        return this.closeAmount;
    }

    public void setCloseAmount(BigDecimal closeAmount) {
        this.closeAmount = closeAmount;
    }

    @Transient
    public BigDecimal getCloseAmountPercentage() {
    	// Compared with its sign against zero and Const.ONE_HUNDRED in the percentage range check.
    	return this.closeAmountPercentage;
    }

    public void setCloseAmountPercentage(BigDecimal closeAmountPercentage) {
    	this.closeAmountPercentage = closeAmountPercentage;
    }
    
    @Transient
    public Boolean getExcludeDeposits() {
        // A Boolean with no default. No method in this class reads it.
        return excludeDeposits;
    }

    public void setExcludeDeposits(Boolean excludeDeposits) {
        this.excludeDeposits = excludeDeposits;
    }

    @Transient
    public Boolean getFilterDeposits() {
        // filterDeposits is a Boolean separate from excludeDeposits, and each has its own setter.
        return filterDeposits;
    }

    public void setFilterDeposits(Boolean filterDeposits) {
        this.filterDeposits = filterDeposits;
    }

    @Transient
    public VKupciBalance getOwnerBalance() {
        // getOwnerRegularBalance reads getBalance from this object. Leaving it null makes that
        // getter return null.
        return ownerBalance;
    }

    public void setOwnerBalance(VKupciBalance ownerBalance) {
        this.ownerBalance = ownerBalance;
    }

    // The returned value is always recomputed from ownerBalance on read, and the field is
    // overwritten each time. A value passed to setOwnerRegularBalance survives only until the next
    // read. The result is null whenever ownerBalance has not been assigned.
    @Transient
    public BigDecimal getOwnerRegularBalance() {
        this.ownerRegularBalance = Objects.nonNull(ownerBalance) ? ownerBalance.getBalance() : null;
        return ownerRegularBalance;
    }

    public void setOwnerRegularBalance(BigDecimal ownerRegularBalance) {
        // Whatever is stored here is replaced on the next call to getOwnerRegularBalance. To
        // change what that getter returns, set ownerBalance instead.
        this.ownerRegularBalance = ownerRegularBalance;
    }

    @Transient
    public Boolean getExcludeReversedTransactions() {
        return excludeReversedTransactions;
    }

    public void setExcludeReversedTransactions(Boolean excludeReversedTransactions) {
        this.excludeReversedTransactions = excludeReversedTransactions;
    }

    @Transient
    public Boolean getExcludeNegativeTransactions() {
        return excludeNegativeTransactions;
    }

    public void setExcludeNegativeTransactions(Boolean excludeNegativeTransactions) {
        this.excludeNegativeTransactions = excludeNegativeTransactions;
    }
    
    @Transient
    public Boolean getExcludeExportedTransactions() {
        // Backs the ONLY_NOT_EXPORTED check box, which maps it as Boolean.
        return excludeExportedTransactions;
    }

    public void setExcludeExportedTransactions(Boolean excludeExportedTransactions) {
        this.excludeExportedTransactions = excludeExportedTransactions;
    }
    
    @Transient
    public LocalDate getSaldkontDatumValutacijeOd() {
        return saldkontDatumValutacijeOd;
    }

    public void setSaldkontDatumValutacijeOd(LocalDate saldkontDatumValutacijeOd) {
        this.saldkontDatumValutacijeOd = saldkontDatumValutacijeOd;
    }

    @Transient
    public LocalDate getSaldkontDatumValutacijeDo() {
        return saldkontDatumValutacijeDo;
    }

    public void setSaldkontDatumValutacijeDo(LocalDate saldkontDatumValutacijeDo) {
        this.saldkontDatumValutacijeDo = saldkontDatumValutacijeDo;
    }

    @Transient
    public boolean isAssignOwnerBalance() {
        return assignOwnerBalance;
    }

    public void setAssignOwnerBalance(boolean assignOwnerBalance) {
        this.assignOwnerBalance = assignOwnerBalance;
    }

    @Transient
    public boolean isAssignPaymentType() {
        return assignPaymentType;
    }

    public void setAssignPaymentType(boolean assignPaymentType) {
        this.assignPaymentType = assignPaymentType;
    }

    @Transient
    public boolean isAssignPaymentDate() {
        return assignPaymentDate;
    }

    public void setAssignPaymentDate(boolean assignPaymentDate) {
        this.assignPaymentDate = assignPaymentDate;
    }

    @Transient
    public boolean isAssignClosedByPendingTransactionStatus() {
    	// Starts false like the other assign flags.
    	return assignClosedByPendingTransactionStatus;
    }

    public void setAssignClosedByPendingTransactionStatus(boolean assignClosedByPendingTransactionStatus) {
    	this.assignClosedByPendingTransactionStatus = assignClosedByPendingTransactionStatus;
    }

    @Transient
    public boolean isSelectBasedOnOwnerBalance() {
        // Starts true from its field initializer, so a caller must clear it explicitly.
        return selectBasedOnOwnerBalance;
    }

    public void setSelectBasedOnOwnerBalance(boolean selectBasedOnOwnerBalance) {
        this.selectBasedOnOwnerBalance = selectBasedOnOwnerBalance;
    }

    @Transient
    public Class<?> getCallerClass() {
        // Returns the Class object exactly as stored, or null.
        return callerClass;
    }

    public void setCallerClass(Class<?> callerClass) {
        this.callerClass = callerClass;
    }

    @Transient
    public Boolean getFilterZaPlaciloAmountAsString() {
        // A Boolean with no form field, so only code can set it.
        return filterZaPlaciloAmountAsString;
    }

    public void setFilterZaPlaciloAmountAsString(Boolean filterZaPlaciloAmountAsString) {
        this.filterZaPlaciloAmountAsString = filterZaPlaciloAmountAsString;
    }

    @Transient
    public Boolean getFilterOnlyPrintable() {
        // Backs the ONLY_PRINTABLE form check box, which maps it as Boolean.
        return filterOnlyPrintable;
    }

    public void setFilterOnlyPrintable(Boolean filterOnlyPrintable) {
        this.filterOnlyPrintable = filterOnlyPrintable;
    }

    /**
     * The record type (Nknjizba id) whose documents are searched; it takes precedence over the type code.
     */
    @Transient
    public Long getNknjizba() {
        return nknjizba;
    }

    public void setNknjizba(Long nknjizba) {
        this.nknjizba = nknjizba;
    }

    @Transient
    public Boolean getOnlyOwnersWithNoOpenIssuedInvoice() {
        return onlyOwnersWithNoOpenIssuedInvoice;
    }

    public void setOnlyOwnersWithNoOpenIssuedInvoice(Boolean onlyOwnersWithNoOpenIssuedInvoice) {
        this.onlyOwnersWithNoOpenIssuedInvoice = onlyOwnersWithNoOpenIssuedInvoice;
    }

    @Transient
    public Boolean getFilterCustomersWithCc() {
        // Each of the customer filter getters from here on returns a Boolean that stays null until
        // set.
        return filterCustomersWithCc;
    }

    public void setFilterCustomersWithCc(Boolean filterCustomersWithCc) {
        this.filterCustomersWithCc = filterCustomersWithCc;
    }

    @Transient
    public Boolean getFilterCustomersWithDd() {
        return filterCustomersWithDd;
    }

    public void setFilterCustomersWithDd(Boolean filterCustomersWithDd) {
        this.filterCustomersWithDd = filterCustomersWithDd;
    }

    @Transient
    public Boolean getFilterCustomersWithNoCcOrDd() {
        return filterCustomersWithNoCcOrDd;
    }

    public void setFilterCustomersWithNoCcOrDd(Boolean filterCustomersWithNoCcOrDd) {
        this.filterCustomersWithNoCcOrDd = filterCustomersWithNoCcOrDd;
    }

    @Transient
    public Boolean getFilterPdfGenerated() {
        return filterPdfGenerated;
    }

    public void setFilterPdfGenerated(Boolean filterPdfGenerated) {
        this.filterPdfGenerated = filterPdfGenerated;
    }

    @Transient
    public Boolean getFilterCcAndDdProcess() {
        return filterCcAndDdProcess;
    }

    public void setFilterCcAndDdProcess(Boolean filterCcAndDdProcess) {
        this.filterCcAndDdProcess = filterCcAndDdProcess;
    }

    @Transient
    public Long getMoneyIdVoucher() {
        // A Long with no form field or table column in this class.
        return moneyIdVoucher;
    }

    public void setMoneyIdVoucher(Long moneyIdVoucher) {
        this.moneyIdVoucher = moneyIdVoucher;
    }

    @Transient
    public BigDecimal getPayedAmount() {
        // The result is taken from invoiceAmount or paymentAmount on every read, never from the
        // payedAmount field. It is invoiceAmount only when saldkontVrstaRacuna matches "RAC" under
        // areTrimmedUpperStrEql. Any other value, including null, yields paymentAmount.
        if (StringUtils.areTrimmedUpperStrEql(saldkontVrstaRacuna, "RAC")){
            // Example: with saldkontVrstaRacuna RAC, invoiceAmount 100.00 and paymentAmount 40.00,
            // the result is 100.00. With any other record type, the same row gives 40.00.
            return this.invoiceAmount;
        }
        return paymentAmount;
    }

    public void setPayedAmount(BigDecimal payedAmount) {
        this.payedAmount = payedAmount;
    }

    @Transient
    public Long getIdPlovilaFilter() {
        // The form's Plovila combo box writes its id into this property.
        return idPlovilaFilter;
    }

    public void setIdPlovilaFilter(Long idPlovilaFilter) {
        this.idPlovilaFilter = idPlovilaFilter;
    }

    @Transient
    public Boolean getShowDefaultDatumOd() {
        // This is the Boolean bean getter. isShowDefaultDatumOd is a separate method that reads
        // the same field and treats null as false.
        return showDefaultDatumOd;
    }

    public void setShowDefaultDatumOd(Boolean showDefaultDatumOd) {
        this.showDefaultDatumOd = showDefaultDatumOd;
    }

    @Transient
    public Boolean getShowDefaultDatumDo() {
        return showDefaultDatumDo;
    }

    public void setShowDefaultDatumDo(Boolean showDefaultDatumDo) {
        this.showDefaultDatumDo = showDefaultDatumDo;
    }

    @Transient
    public Boolean getShowEditInvoices() {
        return showEditInvoices;
    }

    public void setShowEditInvoices(Boolean showEditInvoices) {
        this.showEditInvoices = showEditInvoices;
    }

    @Transient
    public Boolean getShowPaymentLinks() {
        return showPaymentLinks;
    }

    public void setShowPaymentLinks(Boolean showPaymentLinks) {
        this.showPaymentLinks = showPaymentLinks;
    }
    
    @Transient
    public Boolean getIsOrSaldkontZapIdPlSaldkontList() {
        return isOrSaldkontZapIdPlSaldkontList;
    }
    
    public void setIsOrSaldkontZapIdPlSaldkontList(Boolean isOrSaldkontZapIdPlSaldkontList) {
        this.isOrSaldkontZapIdPlSaldkontList = isOrSaldkontZapIdPlSaldkontList;
    }
    
    @Transient
    public Long getIdBatchSelect() {
        return idBatchSelect;
    }

    public void setIdBatchSelect(Long idBatchSelect) {
        this.idBatchSelect = idBatchSelect;
    }

    @Transient
    public Boolean getReverseAll() {
        // A Boolean with no default and no form field.
        return reverseAll;
    }

    public void setReverseAll(Boolean reverseAll) {
        this.reverseAll = reverseAll;
    }

    @Transient
    public Boolean getNoCcOrDd() {
        return noCcOrDd;
    }

    public void setNoCcOrDd(Boolean noCcOrDd) {
        this.noCcOrDd = noCcOrDd;
    }

    // The magnitude of closeAmount, passed through NumberUtils.absoluteValue.
    @Transient
    public BigDecimal getAbsoluteCloseAmount() {
        // Example: a closeAmount of -25.00 gives 25.00, and 25.00 also gives 25.00.
        return NumberUtils.absoluteValue(getCloseAmount());
    }
    
    @Transient
    public boolean isCloseAmountInsertedAndWithinProperRange() {
        // Only magnitudes are compared, so the sign of closeAmount is ignored. With outstanding
        // -50.00, a close amount of 30.00 or -50.00 passes and -60.00 fails. Both bounds are
        // inclusive. A null closeAmount always fails. outstanding passes through zeroIfNull before
        // its magnitude is taken.
        if(Objects.nonNull(closeAmount) && 
        		NumberUtils.isBiggerThanOrEqualTo(closeAmount.abs(), BigDecimal.ZERO) &&
        		NumberUtils.isSmallerThanOrEqualTo(closeAmount.abs(), NumberUtils.zeroIfNull(outstanding).abs())) {
            // Example: with outstanding 80.00, a closeAmount of 80.00 or -80.00 passes, and 80.01
            // fails.
            return true;
        }
        return false;
    }
    
    @Transient
    public boolean isCloseAmountPercentageInsertedAndWithinProperRange() {
    	// Unlike the close amount, the percentage is checked with its sign. A negative value
    	// fails, and so does anything above Const.ONE_HUNDRED. Both ends are inclusive, and null
    	// fails.
    	if(Objects.nonNull(closeAmountPercentage) && 
    			NumberUtils.isBiggerThanOrEqualTo(closeAmountPercentage, BigDecimal.ZERO) &&
    			NumberUtils.isSmallerThanOrEqualTo(closeAmountPercentage, Const.ONE_HUNDRED)) {
    		// Example: 0, 37.5 and 100 pass, while -0.01 and 100.01 fail.
    		return true;
    	}
    	return false;
	}

	// A record counts as fiscalized as soon as saldkontFiscGovernmentCode is non-blank.
	// saldkontFiscGovernment is not consulted.
	@Transient
    public boolean isFiscalized() {
        return StringUtils.isNotBlank(saldkontFiscGovernmentCode);
    }

    // This is defined as the exact complement of isPositiveOrZeroOutstandingAmount, so the two
    // never agree. Both use getOutstandingAmount(), not the outstanding column.
    @Transient
    public boolean isNegativeOutstandingAmount() {
        // Example: saldkontZaPlacilo 50.00 and saldkontPorabljeno 70.00 give an outstanding of
        // -20.00, so this returns true.
        return !isPositiveOrZeroOutstandingAmount();
    }

    @Transient
    public boolean isPositiveOrZeroOutstandingAmount() {
        // The comparison goes through CommonUtils.isBiggerThanOrEqualToWithPrecision, not a plain
        // compareTo on the raw difference.
        return CommonUtils.isBiggerThanOrEqualToWithPrecision(getOutstandingAmount(), BigDecimal.ZERO);
    }

    // This figure is computed from the two amount columns and can differ from the OUTSTANDING
    // column held in the outstanding field. Each operand goes through zeroIfNull before
    // subtracting. Example: 120.00 to pay and 45.50 used gives 74.50. With saldkontPorabljeno
    // null, the same row gives 120.00.
    @Transient
    public BigDecimal getOutstandingAmount() {
        return NumberUtils.zeroIfNull(saldkontZaPlacilo).subtract(NumberUtils.zeroIfNull(saldkontPorabljeno));
    }
	
    // This decodes saldkontStatus, not the transient status field.
    @Transient
    public Saldkont.Status getStatusType() {
    	return Saldkont.Status.fromCode(saldkontStatus);
    }
    
    // This decodes saldkontVrstaRacuna. The same code drives all the isXxxTransaction checks
    // below.
    @Transient
	public Nknjizba.NknjizbaType getRecordType() {
		// The code is decoded on every call with no cache, so a changed saldkontVrstaRacuna shows
		// up at once.
		return Nknjizba.NknjizbaType.fromCode(saldkontVrstaRacuna);
	}

    // The counter-value is divided by the conversion rate through CommonUtils.divide. Example:
    // 200.00 with a rate of 2 gives 100.00.
    @Transient
    public BigDecimal getSaldkontProtivrednostByTecajRate() {
        // Neither operand goes through zeroIfNull here, unlike in getOutstandingAmount. How a null
        // operand or a zero rate is handled depends on CommonUtils.divide.
        return CommonUtils.divide(saldkontProtivrednost, saldkontTecajPreracun);
    }

    // Only the value "0" makes a record open and only "1" makes it closed. Any other value,
    // including null or blank, leaves both isOpen and isClosed false, so they are not complements.
    @Transient
    public boolean isOpen() {
        return StringUtils.areTrimmedStrEql(saldkontZaprto, "0");
    }

    @Transient
    public boolean isClosed() {
        return StringUtils.areTrimmedStrEql(saldkontZaprto, "1");
    }

    // Only a record that is not marked closed can be overdue. A null or unexpected saldkontZaprto
    // counts as not closed. The maturity date must lie strictly before today, so a document due
    // today is not yet overdue. Today comes from LocalDate.now() with the system default clock and
    // zone.
    @Transient
    public boolean isOverdue(){
        // Example: a maturity date of yesterday with saldkontZaprto 0 or null gives true. The same
        // date with saldkontZaprto 1 gives false, and a missing maturity date gives false.
        if (!isClosed() && Objects.nonNull(getSaldkontDatumValutacije()) && getSaldkontDatumValutacije().isBefore(LocalDate.now())){
            return true;
        }
        return false;
    }

    @Transient
    public boolean isDocumentReversalWithZeroAmount() {
        // isReversed() is tested first so that Storno.fromCode is only reached for a non-blank
        // storno code. All three conditions must hold: reversed, a document-reversal storno code
        // and a zero amount to pay.
        if (isReversed() &&
                Saldkont.Storno.fromCode(saldkontStorno).isDocumentReversal() &&
                NumberUtils.isEqualToZero(saldkontZaPlacilo)) {
            // Example: a reversed row with a document-reversal storno code and saldkontZaPlacilo
            // 0.00 gives true. The same row with 5.00 gives false.
            return true;
        }
        return false;
    }

    // Any non-blank storno code marks the record reversed, whatever its value.
    @Transient
    public boolean isReversed() {
        return StringUtils.isNotBlank(saldkontStorno);
    }

    @Transient
    public boolean isNotReversed() {
        // The exact complement of isReversed: only a null or blank saldkontStorno makes it true.
        return !isReversed();
    }

    @Transient
    public boolean isNotReversedOrCredit() {
        // A non-reversed record always passes. A reversed one passes only when its storno code is
        // a credit. fromCode is reached only after the blank check has failed.
        if (isReversed() && !Saldkont.Storno.fromCode(saldkontStorno).isCredit()) {
            // Example: a row with a non-blank storno code whose decoded Storno is not a credit
            // returns false here. A row with a blank code returns true without decoding.
            return false;
        }
        return true;
    }

    // This decodes saldkontSdkRnTip. It supplies the issued or received side for the invoice and
    // payment checks.
    @Transient
    public SdkRnTipType getSdkRnType() {
        // Decoded per call. isIssuedInvoice, isReceivedInvoice, isIssuedPayment and
        // isReceivedPayment each call this again.
        return SdkRnTipType.fromCode(this.saldkontSdkRnTip);
    }

    @Transient
    public boolean isInvoice() {
        // This reads saldkontSdkRnPl, which isPayment also decodes. The issued or received side
        // comes separately from getSdkRnType.
        return SdkRnPlType.fromCode(this.saldkontSdkRnPl).isInvoice();
    }

    // Both the issued side and the invoice kind must hold.
    @Transient
    public boolean isIssuedInvoice() {
        if (getSdkRnType().isIssued() && isInvoice()) {
           // This branch needs both the issued side and the invoice kind, so a received invoice or
           // an issued payment falls through to false.
           return true;
        }
        return false;
    }

    // Both the received side and the invoice kind must hold.
    @Transient
    public boolean isReceivedInvoice() {
        if (getSdkRnType().isReceived() && isInvoice()) {
           return true;
        }
        return false;
    }
    
    // Type and sign together decide. An invoice with zero or positive amount counts as an invoice,
    // and so does a payment with a negative amount. Example: a payment of -30.00 counts as an
    // invoice. A zero payment does not.
    @Transient
    public boolean isInvoiceBasedOnTypeAndAmount() {
    	// Example: an invoice with saldkontZaPlacilo 0.00 counts here, while an invoice with
    	// -10.00 does not and is picked up by isPaymentBasedOnTypeAndAmount instead.
    	if ((isInvoice() && NumberUtils.isBiggerThanOrEqualTo(saldkontZaPlacilo, BigDecimal.ZERO)) ||
    			(isPayment() && NumberUtils.isSmallerThanZero(saldkontZaPlacilo))) {
    		return true;
    	}
    	return false;
    }
    
    // This applies the same rule as isInvoiceBasedOnTypeAndAmount to getOutstandingAmount()
    // instead of the full amount. A partly used row can classify differently here than by amount.
    @Transient
    public boolean isInvoiceBasedOnTypeAndOutstandingAmount() {
    	// Example: an invoice with saldkontZaPlacilo 100.00 and saldkontPorabljeno 130.00 has
    	// outstanding -30.00. It counts as an invoice by amount but not by outstanding amount.
    	if ((isInvoice() && NumberUtils.isBiggerThanOrEqualTo(getOutstandingAmount(), BigDecimal.ZERO)) ||
    			(isPayment() && NumberUtils.isSmallerThanZero(getOutstandingAmount()))) {
    		return true;
    	}
    	return false;
    }

    @Transient
    public boolean isDebitBasedOnOutstandingAmount() {
    	// The outstanding amount is passed only as the argument; isDebitBasedOnAmount recomputes
    	// it itself. Example: an issued invoice with 100.00 to pay and 100.00 used has outstanding
    	// 0.00 and is a debit.
    	return isDebitBasedOnAmount(getOutstandingAmount());
    }
    
    // Only the sign of getOutstandingAmount() is tested here, not the amount argument. With
    // outstanding zero or above, an issued invoice or a received payment is a debit. Below zero, a
    // received invoice or an issued payment is a debit. Any other combination, including records
    // that are neither invoice nor payment, gives false.
    @Transient
    public boolean isDebitBasedOnAmount(BigDecimal amount) {
    	// Zero outstanding falls into this branch. A fully settled issued invoice therefore still
    	// counts as a debit.
    	if (NumberUtils.isBiggerThanOrEqualTo(getOutstandingAmount(), BigDecimal.ZERO)) {
    		if (isIssuedInvoice() || isReceivedPayment()) {
    			return true;
    		}
    	} else {
    		// Here outstanding is negative. For example, with saldkontZaPlacilo -40.00 and
    		// saldkontPorabljeno 0, an issued payment is a debit.
    		if (isReceivedInvoice() || isIssuedPayment()) {
    			return true;
    		}
    	}
    	// Example: a received invoice with outstanding +20.00 reaches this line and is not a
    	// debit. With -20.00 it would have returned true in the else branch.
    	return false;
    	
    }
    
    // This classification comes from saldkontSdkRnPl. The isXxxTransaction methods below classify
    // by saldkontVrstaRacuna through Nknjizba.NknjizbaType, and the two schemes are independent.
    @Transient
    public boolean isPayment() {
        return SdkRnPlType.fromCode(this.saldkontSdkRnPl).isPayment();
    }

    // Both the issued side and the payment kind must hold.
    @Transient
    public boolean isIssuedPayment() {
        if (getSdkRnType().isIssued() && isPayment()) {
           return true;
        }
        return false;
    }

    // Both the received side and the payment kind must hold.
    @Transient
    public boolean isReceivedPayment() {
        if (getSdkRnType().isReceived() && isPayment()) {
           return true;
        }
        return false;
    }
    
    // This is the mirror rule of isInvoiceBasedOnTypeAndAmount. A payment with zero or positive
    // amount counts, and so does an invoice with a negative amount. A record that is neither
    // invoice nor payment fails both checks.
    @Transient
    public boolean isPaymentBasedOnTypeAndAmount() {
    	if ((isPayment() && NumberUtils.isBiggerThanOrEqualTo(saldkontZaPlacilo, BigDecimal.ZERO)) ||
    			(isInvoice() && NumberUtils.isSmallerThanZero(saldkontZaPlacilo))) {
    		// Example: a payment of 0.00 counts as a payment here, and so does an invoice of
    		// -15.00.
    		return true;
    	}
    	return false;
    }

    // This is defined as the complement of the debit check. Every record that is not a debit
    // counts as credit, including those of neither invoice nor payment type.
    @Transient
    public boolean isCreditBasedOnOutstandingAmount() {
    	// Example: a received invoice with outstanding 20.00 is not a debit, so it counts as
    	// credit here.
    	return !isDebitBasedOnOutstandingAmount();
    }

    // This classifies by the record type in saldkontVrstaRacuna, not by saldkontSdkRnPl as
    // isPayment() does.
    @Transient
    public boolean isPaymentTransaction() {
    	return Nknjizba.NknjizbaType.fromCode(this.saldkontVrstaRacuna).isPayment();
    }
    
    @Transient
    public boolean isInvoiceByPostTransaction() {
        // Each record-type check from here on decodes saldkontVrstaRacuna again through
        // NknjizbaType.fromCode, so a combined check can decode it two or three times.
        return Nknjizba.NknjizbaType.fromCode(this.saldkontVrstaRacuna).isInvoiceByPost();
    }
    
    @Transient
	public boolean isRegisterInvoiceTransaction() {
		return Nknjizba.NknjizbaType.fromCode(this.saldkontVrstaRacuna).isRegisterInvoice();
	}
	
    @Transient
	public boolean isIncomeTransferTransaction() {
		return Nknjizba.NknjizbaType.fromCode(this.saldkontVrstaRacuna).isIncomeTransfer();
	}
	
    // This is true when either record type applies.
    @Transient
	public boolean isRegisterInvoiceOrIncomeTransferTransaction() {
		// The negated AND reduces to an OR. If the register check is true, the income-transfer
		// check is skipped through short-circuit evaluation.
		if (!isRegisterInvoiceTransaction() && !isIncomeTransferTransaction()) {
			return false;
		} else {
			return true;
		}
	}
	
    // This is true when the record is a payment or a register invoice by record type.
    @Transient
	public boolean isPaymentOrRegisterInvoiceTransaction() {
		// Same shape as the check above: if isPaymentTransaction is true,
		// isRegisterInvoiceTransaction is not evaluated.
		if (!isPaymentTransaction() && !isRegisterInvoiceTransaction()) {
			return false;
		} else {
			return true;
		}
	}
    
    // This is true when the record is an invoice by post or a register invoice.
    @Transient
	public boolean isInvoiceByPostOrRegisterInvoiceTransaction() {
		// If isInvoiceByPostTransaction is true, the register check is skipped.
		if (!isInvoiceByPostTransaction() && !isRegisterInvoiceTransaction()) {
			return false;
		} else {
			return true;
		}
	}
    
    // This adds credit notes to the invoice-by-post and register-invoice set.
    @Transient
    public boolean isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction() {
		// Up to three decodes run here. The credit-note check is reached only when the first two
		// are false.
		if (!isInvoiceByPostTransaction() && !isRegisterInvoiceTransaction() && 
				!isCreditNoteTransaction()) {
			return false;
		} else {
			return true;
		}
	}
    
    @Transient
    public boolean isAdvancePaymentTransaction() {
    	// Decoded per call like the other record-type checks.
    	return Nknjizba.NknjizbaType.fromCode(this.saldkontVrstaRacuna).isAdvancePayment();
    }
    
    @Transient
    public boolean isAdvanceTransferTransaction() {
    	return Nknjizba.NknjizbaType.fromCode(this.saldkontVrstaRacuna).isAdvanceTransfer();
    }
    
    // This is true for either advance payments or advance transfers.
    @Transient
	public boolean isAdvancePaymentOrTransferTransaction() {
		if (!isAdvancePaymentTransaction() && !isAdvanceTransferTransaction()) {
			return false;
		} else {
			return true;
		}
	}
    
    // Credit notes are recognised through isRecordCredit of the record type.
    @Transient
	public boolean isCreditNoteTransaction() {
		return Nknjizba.NknjizbaType.fromCode(this.saldkontVrstaRacuna).isRecordCredit();
	}

    @Transient
	public boolean isPreauthorizationTransaction() {
    	// Decoded per call. This result does not feed any other method in this class.
    	return Nknjizba.NknjizbaType.fromCode(this.saldkontVrstaRacuna).isPreauthorization();
	}
    
    @Transient
	public boolean isDirectDebitTransaction() {
    	return Nknjizba.NknjizbaType.fromCode(this.saldkontVrstaRacuna).isDirectDebit();
	}
    
    // The deposit flag is a string column converted with StringUtils.getBoolFromEngStr.
    @Transient
	public boolean isDeposit() {
		return StringUtils.getBoolFromEngStr(nknjizbaDeposit);
	}

	// Only the presence of a payment response id is checked here, not its status.
	// isPaymentSystemResponseKnown applies the same test.
	@Transient
	public boolean isPaymentResponseKnown() {
    	return Objects.nonNull(this.saldkontPaymentResponseId);
	}

	// This decodes the integer paymentResponseIntStatus through
	// PaymentResponse.InternalStatus.fromCode.
	@Transient
	public PaymentResponse.InternalStatus getPaymentResponseInternalStatus() {
		return PaymentResponse.InternalStatus.fromCode(this.paymentResponseIntStatus);
	}
	
	// The owner counts as unknown whenever NumberUtils.isEmptyOrZero accepts saldkontIdKupca.
	@Transient
	public boolean isOwnerKnown() {
		return !NumberUtils.isEmptyOrZero(saldkontIdKupca);
	}

	@Transient
	public boolean isOwnerUnknown() {
		// The exact complement of isOwnerKnown, so the same isEmptyOrZero test decides it.
		return !isOwnerKnown();
	}
	
	@Transient
	public boolean isPaymentSystemResponseKnown() {
		return Objects.nonNull(saldkontPaymentResponseId);
	}

	// Presence is decided by the print document id alone. The file and PDF contents are not
	// inspected.
	@Transient
	public boolean isPrintedDocumentPresent() {
		return Objects.nonNull(printDokIdPrintDok);
	}
	
	// This null-safe companion to the Boolean getter treats null as false. Bean introspection
	// recognises the is-prefix only for primitive boolean, so getShowDefaultDatumOd stays the bean
	// getter of this property.
	@Transient
    public boolean isShowDefaultDatumOd() {
        // Example: a stored null or false gives false, and only a stored true gives true.
        if (Objects.nonNull(showDefaultDatumOd) && showDefaultDatumOd) {
            return true;
        }
        return false;
    }
    
	// This works the same way as isShowDefaultDatumOd: null counts as false.
	@Transient
    public boolean isShowDefaultDatumDo() {
        if (Objects.nonNull(showDefaultDatumDo) && showDefaultDatumDo) {
            return true;
        }
        return false;
    }

    // This works the same way as isShowDefaultDatumOd: null counts as false.
    @Transient
    public boolean isShowEditInvoices() {
        if (Objects.nonNull(showEditInvoices) && showEditInvoices) {
            return true;
        }
        return false;
    }
    
	// The value exposed to selection components is the record id, while the display name is the
	// invoice number.
	@Override
	@Transient
    public Object getValue() {
		return this.saldkontIdSaldkont;
	}

    @Override
    @Transient
    public String getName() {
        // The label returned here is the invoice number, not the id that getValue returns.
        return this.saldkontNRacuna;
    }

    // This returns the same invoice number as getName, so internal and non-internal usage show the
    // same label.
    @Override
    @Transient
    public String getInternalDesc() {
        return this.saldkontNRacuna;
    }

    // The IDRetrievable id is the same primary key as getValue.
    @Override
    @Transient
    public Long getId() {
        return saldkontIdSaldkont;
    }
	
}
