/*
 * Maps one row of M_STORITVE, a service line linked to an owner, a boat, a work order or a
 * reservation. It also carries the named JPQL queries, the form and table bindings and the code
 * enums used with that row. Persisted columns sit beside values that screens and calculations fill
 * in memory, and the @Transient getters decide which is which. Invoice state lives in NRacuna:
 * null is open, STORNO is reversed, and any other text is invoiced, and many queries filter on
 * those states. The price helpers derive net, gross, tax and per-unit discounts from znesek,
 * davek, the popust percentages and provizija as they stand at the moment of the call.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The form sets bind fields through the property-name constants. The check boxes store D/N for
 * auto and domacaValuta but Y/N for workersChargeable, and the queries test auto = 'D'. The
 * QUICK_INPUT set holds a subset of the default set.
 */
@Entity
@Table(name = "M_STORITVE")
@NamedQueries({
	// Each name attribute points at a constant declared further down, because annotation values
	// must be compile-time constants, and callers pass that same constant to createNamedQuery.
	// Parameters must be bound exactly as written, and the spelling varies: some queries use
	// :dateTo and :dateFrom, others use :dateto and :datefrom, and the reservation query uses
	// :idRezervac. The queries that join MNnstomar match storitev against its sifra column and
	// read a 'Y' flag there, so catalogue settings decide which service rows they return.
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_BY_ID_STORITVE_LIST,
	query = "SELECT M FROM MStoritve M WHERE M.idStoritve IN :idStoritveList "),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_ID_STORITVE_BY_DATUM_OD,
	query = "SELECT M.idStoritve FROM MStoritve M WHERE M.datumOd >= :date AND M.datumOd <= :dateTo"),
		
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_BY_ID_VPS,
	query = "SELECT M FROM MStoritve M WHERE M.idVps = :id"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_MAX_DATE_TO_FOR_NON_REVERSED_BY_ID_VPS,
	query = "SELECT MAX(M.datumDo) FROM MStoritve M WHERE M.idVps = :idVps AND (M.NRacuna IS NULL OR M.NRacuna <> 'STORNO')"),
		
	@NamedQuery(name = MStoritve.QUERY_NAME_COUNT_ALL_OPEN_BY_ID_LASTNIKA,
	query = "SELECT COUNT(M) FROM MStoritve M WHERE M.idLastnika = :idLastnika AND M.vrsta IN ('PO', 'ST') AND M.NRacuna IS NULL"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_COUNT_ALL_OPEN_BY_ID_LASTNIKA_AND_NON_ID_PLOVILA,
	query = "SELECT COUNT(M) FROM MStoritve M WHERE M.idLastnika = :idLastnika AND (M.idPlovila IS NULL OR M.idPlovila != :idPlovila) AND M.vrsta IN ('PO', 'ST') AND M.NRacuna IS NULL"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_OPEN_SERVICES_SUM_AMOUNT_BY_ID_PLOVILA,
	query = "SELECT SUM(COALESCE(M.znesek, 0)*(1-COALESCE(M.popust, 0)/100)*(1+COALESCE(M.davek ,0)/100))"
			+ "  FROM MStoritve M WHERE M.idPlovila = :idPlovila AND LOWER(M.vrsta) IN ('po','st') AND M.NRacuna IS NULL"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_BY_ID_REZERVACIJE,
	query = "SELECT M FROM MStoritve M WHERE M.idRezervacije = :idRezervac"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_FOR_BOAT_AND_OWNER_BY_STORITEV,
	query = "SELECT M FROM MStoritve M WHERE M.idPlovila = :idPlovila AND M.idLastnika = :idLastnika AND M.storitev = :storitev "
			+ "ORDER BY M.idStoritve DESC"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_CLOSED_SUBLEASED,
	query = "SELECT M FROM MStoritve M, MNnstomar MN WHERE M.storitev = MN.sifra "
				+ "AND MN.sublease = 'Y' AND M.idLastnikLease IS NOT NULL AND (M.NRacuna IS NOT NULL AND M.NRacuna <> 'STORNO')"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_SUBLEASED_BY_ID_PRIVEZ,
	query = "SELECT M FROM MStoritve M, MNnstomar MN WHERE M.storitev = MN.sifra "
			+ "AND MN.sublease = 'Y' AND M.idPrivez IS NOT NULL AND M.idPrivez = :idPrivez"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_SUBLEASED_FOR_BOAT_AND_OWNER_BY_ID_PRIVEZ,
	query = "SELECT M FROM MStoritve M, MNnstomar MN WHERE M.storitev = MN.sifra "
				+ "AND MN.sublease = 'Y' AND M.idPlovila = :idPlovila AND M.idLastnika = :idLastnika "
				+ "AND M.idPrivez = :idPrivez"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_BY_ID_DN,
	query= "SELECT M FROM MStoritve M WHERE M.idDn = :idDn"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_NON_REVERSED_BY_ID_DN,
	query= "SELECT M FROM MStoritve M WHERE M.idDn = :idDn AND (M.NRacuna IS NULL OR M.NRacuna <> 'STORNO')"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_NON_UNSIGNED_BY_ID_DN,
	query= "SELECT M FROM MStoritve M WHERE M.idDn = :idDn AND M.idOwnerSignature IS NULL"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_COUNT_ALL_OPEN_BY_ID_DN,
	query = "SELECT COUNT(M) FROM MStoritve M WHERE M.idDn = :idDn AND M.NRacuna IS NULL"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_OPEN_BY_ID_DN,
	query = "SELECT M FROM MStoritve M WHERE M.idDn = :idDn AND M.NRacuna IS NULL"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_OPEN_BY_ID_DN_AND_STORITVE_LIST,
	query = "SELECT M FROM MStoritve M WHERE M.idDn = :idDn AND M.NRacuna IS NULL AND M.storitev IN :storitveList ORDER BY M.idStoritve DESC"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_COUNT_ALL_OPEN_BY_ID_NAJAVE,
	query = "SELECT COUNT(M) FROM MStoritve M WHERE M.idNajave = :idNajave AND M.NRacuna IS NULL"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_OPEN_BY_ID_NAJAVE,
	query = "SELECT M FROM MStoritve M WHERE M.idNajave = :idNajave AND M.NRacuna IS NULL"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_BY_ID_SALDKONT,
	query = "SELECT M FROM MStoritve M WHERE M.idStoritve IN (SELECT R.idStoritve FROM RacunData R WHERE R.idSaldkont = :idSaldkont AND R.idStoritve IS NOT NULL)"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_OPEN_BY_REVERSED_ID_SALDKONT,
	query = "SELECT M FROM MStoritve M WHERE M.NRacuna IS NULL AND M.idStoritveStorno IN (SELECT R.idStoritve FROM RacunData R WHERE R.idSaldkont = :idSaldkont AND R.idStoritve IS NOT NULL)"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_CLOSED_FOR_BERTH_INCOME_BY_DATE_RANGE,
	query = "SELECT M FROM MStoritve M, MNnstomar MN WHERE M.storitev = MN.sifra "
			+ "AND MN.berthIncome = 'Y' AND (M.NRacuna IS NOT NULL AND M.NRacuna <> 'STORNO') AND M.datumOd <= :dateTo AND (M.datumDo IS NULL OR M.datumDo >= :dateFrom)"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_OPEN_FOR_PRICE_UPDATE_BY_DATE,
	query = "SELECT M FROM MStoritve M, MNnstomar MN WHERE M.storitev = MN.sifra "
			+ "AND MN.updatePrice = 'Y' AND M.auto = 'D' AND M.NRacuna IS NULL AND M.datumOd IS NOT NULL AND (M.datumOd >= :date OR (M.datumOd <= :date AND (M.datumDo IS NULL OR M.datumDo >= :date)))"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_ID_DN_BY_ID_STORITVE_LIST,
	query = "SELECT M.idDn FROM MStoritve M WHERE M.idStoritve IN :idStoritveList AND M.idDn IS NOT NULL"),
	
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_NON_REVERSED_FOR_OCCUPANCY_BY_DATE_RANGE,
	query = "SELECT M FROM MStoritve M, MNnstomar MN WHERE M.storitev = MN.sifra "
			+ "AND MN.occupancy = 'Y' AND (M.NRacuna IS NULL OR M.NRacuna <> 'STORNO') AND M.datumOd <= :dateTo AND (M.datumDo IS NULL OR M.datumDo >= :dateFrom) AND "
			+ "(M.nnlocationId IS NULL OR M.nnlocationId = :nnlocationId)"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_OPEN_BY_ID_PLOVILA_AND_ID_LASTNIKA,
	query = "SELECT M FROM MStoritve M WHERE M.idLastnika = :idLastnika AND M.idPlovila = :idPlovila AND "
			+ "(UPPER(M.vrsta) IN ('PO', 'ST')) AND M.NRacuna IS NULL"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_BY_ID_PLOVILA_IN_PERIOD,
	query = "SELECT M FROM MStoritve M WHERE M.idPlovila = :idPlovila AND (UPPER(M.vrsta) IN ('PO', 'ST', 'DN')) AND (M.NRacuna IS NULL or M.NRacuna <> 'STORNO') AND M.datumOd < :dateto AND M.datumOd >= :datefrom"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_CALCULATING_SERVICES_IN_PERIOD,
	query = "SELECT M FROM MStoritve M, MDeNa D WHERE M.idDn=D.idDn AND M.calculating IS NOT NULL AND "
			+ "(M.datumDo IS NULL OR M.datumDo > M.calculatedTo) AND (M.calculatedTo IS NULL OR M.calculatedTo <= :dateto) "
			+ "AND UPPER(D.status) in ('O', 'N')"),

	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_CALCULATING_SERVICES_IN_PERIOD_AND_LOCATION,
	query = "SELECT M FROM MStoritve M, MDeNa D WHERE M.idDn=D.idDn AND M.calculating IS NOT NULL AND "
			+ "(M.datumDo IS NULL OR M.datumDo > M.calculatedTo) AND (M.calculatedTo IS NULL OR M.calculatedTo <= :dateto) "
			+ "AND UPPER(D.status) in ('O', 'N') AND M.nnlocationId = :nnlocationId"),

	@NamedQuery(name = MStoritve.QUERY_NAME_GET_SUM_AMOUNT_FOR_SAMPLE,
			query = "SELECT SUM(M.znesek) FROM MStoritve M WHERE M.idVps = :idVps AND (M.NRacuna IS NULL OR M.NRacuna <> 'STORNO')"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_BY_ID_HASH,
	query= "SELECT M FROM MStoritve M WHERE M.idHash = :idHash "),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_OWNER_SIGNATURE,
	query= "SELECT P FROM MStoritve P WHERE P.idLastnika = :idLastnika AND P.idOwnerSignature = :idOwnerSignature"),
	
	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_BY_DATUM_KREIRANJA_AND_STORITVE_LIST,
	query = "SELECT P FROM MStoritve P WHERE TRUNC(P.datumKreiranja) = :datumKreiranja AND P.storitev IN :storitveList AND (P.NRacuna IS NULL OR P.NRacuna <> 'STORNO') AND P.idVps IS NULL"),

	@NamedQuery(name = MStoritve.QUERY_NAME_GET_ALL_OPEN_BY_ID_LASTNIKA_BEFORE_DATE,
		query = "SELECT M FROM MStoritve M WHERE M.idLastnika = :idLastnika AND M.vrsta IN ('PO', 'ST') AND M.NRacuna IS NULL AND TRUNC(M.datumOd) <= :date")
})
@TablePropertiesSets(
	tablePropertiesSets = @TablePropertiesSet(id = MStoritve.CHARTER_PROPERTY_SET_ID, tableProperties = {
			@TableProperties(propertyId = MStoritve.NNSTOMAR_OPIS, captionKey = "SERVICE_NS", position = 10),
			@TableProperties(propertyId = MStoritve.PRICE, captionKey = "PRICE_NS", position = 20)
		})
)
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = MStoritve.DATUM, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),	
		@FormProperties(propertyId = MStoritve.KOMENTAR, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = MStoritve.USER_COMMENT, captionKey = "USER_COMMENT", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = MStoritve.SERVICE_COMMENT, captionKey = "SERVICE_NOTES", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = MStoritve.ID_LASTNIKA_ORG, captionKey = "OWNER_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Kupci.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = MStoritve.STORITEV, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = MNnstomar.class, beanIdClass = String.class,beanPropertyId = "sifra"),
		@FormProperties(propertyId = MStoritve.KAT, captionKey = "CATEGORY_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = MNnkateg.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = MStoritve.TIMEKAT, captionKey = "TIME_CATEGORY", fieldType = FieldType.COMBO_BOX,
				beanClass = MNnkateg.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = MStoritve.DATUM_OD, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = MStoritve.DATUM_DO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = MStoritve.CAS_OD, captionKey = "TIME_FROM", fieldType = FieldType.DATE_FIELD, 
						dateShowType = DateShowType.TIME),
		@FormProperties(propertyId = MStoritve.CAS_DO, captionKey = "TIME_TO", fieldType = FieldType.DATE_FIELD, 
						dateShowType = DateShowType.TIME),
		@FormProperties(propertyId = MStoritve.KOLICINA, captionKey = "QUANTITY_NS", fieldType = FieldType.TEXT_FIELD, 
				formatPrecisely = true),
		@FormProperties(propertyId = MStoritve.POPUST, captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.COMPLETE, captionKey = "COMPLETE_A_1ST", fieldType = FieldType.COMBO_BOX,
				beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = MStoritve.KOLICINA_INSTR, captionKey = "QUANTITY_BY_INSTRUCTION", fieldType = FieldType.TEXT_FIELD, 
						formatPrecisely = true),
		@FormProperties(propertyId = MStoritve.SERVICE_TIME, captionKey = "TIME_NS", fieldType = FieldType.DATE_FIELD, 
						dateShowType = DateShowType.TIME),
		@FormProperties(propertyId = MStoritve.AUTO, captionKey = "AUTOMATIC_PRICE", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"D", "N"}),
		@FormProperties(propertyId = MStoritve.DOMACA_VALUTA, captionKey = "DOMESTIC_A_1PM", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"D", "N"}),
		@FormProperties(propertyId = MStoritve.WORKERS_CHARGEABLE, captionKey = "WORKERS_CHARGEABLE", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = MStoritve.DAVEK, captionKey = "TAX_NS", fieldType = FieldType.TEXT_FIELD),	
		@FormProperties(propertyId = MStoritve.ID_DAVEK, captionKey = "TAX_RATE", fieldType = FieldType.COMBO_BOX,
				beanClass = SDavek.class, beanIdClass = Long.class, beanPropertyId = "idDavek"),
		@FormProperties(propertyId = MStoritve.POPUST1, captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.POPUST2, captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.PROVIZIJA, captionKey = "PROVISION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.NAMENP, captionKey = "PURPOSE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnamenpopust.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = MStoritve.NAMENP1, captionKey = "PURPOSE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnamenpopust.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = MStoritve.NAMENP2, captionKey = "PURPOSE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnamenpopust.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = MStoritve.ID_PRIVEZ, captionKey = "BERTH_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"),
		@FormProperties(propertyId = MStoritve.SUBLEASE_PAYMENT, captionKey = "SUBLEASE_PAYMENT", fieldType = FieldType.COMBO_BOX,
				beanClass = Nncard.class, beanIdClass = String.class, beanPropertyId = "idCards"),
		@FormProperties(propertyId = MStoritve.DODATNA_STORITEV, captionKey = "ADDITIONAL_A_1PM", fieldType = FieldType.COMBO_BOX,
				beanClass = Nndodatki.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = MStoritve.SERVICE_COST, captionKey = "SERVICE_COST", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.CALCULATING, captionKey = "RECURRING_METHOD", fieldType = FieldType.COMBO_BOX,
				beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = MStoritve.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.PROFIT_CENTER, captionKey = "PROFIT_CENTER", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnpc.class, beanIdClass = String.class,beanPropertyId = "sifra"),
		@FormProperties(propertyId = MStoritve.LIFT_CODE, captionKey = "LIFT_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nndvigal.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = MStoritve.PRICE, captionKey = "PRICE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.BRUTO_CENA, captionKey = "GROSS_DOMESTIC_VALUE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.NETO_CENA, captionKey = "NET_DOMESTIC_VALUE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.BRUTO_CENA_FINAL, captionKey = "TO_BE_PAID_INCL_GST", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.NETO_CENA_FINAL, captionKey = "TO_BE_PAID_EXCL_GST", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.NETO_TUJA_CENA, captionKey = "NET_FOREIGN_VALUE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.BRUTO_TUJA_CENA, captionKey = "GROSS_FOREIGN_VALUE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.BRUTO_CENA_UNIT_FINAL, captionKey = "UNIT_PRICE_INCL_GST", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
		@FormProperties(propertyId = MStoritve.NETO_CENA_UNIT_FINAL, captionKey = "UNIT_PRICE_EXCL_GST", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
		@FormProperties(propertyId = MStoritve.POPUST_BRUTO_DOMACA_VALUTA, captionKey = "GROSS_DOMESTIC_DISCOUNT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.POPUST_BRUTO_TUJA_VALUTA, captionKey = "NET_DOMESTIC_DISCOUNT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.NUMBER_OF_DAYS, captionKey = "NUMBER_OF_DAYS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.ZNESEK_POPUST_NA_ENOTO, captionKey = "DISCOUNT_BY_UNIT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.DIVIDE_AMOUNT, captionKey = "DIVIDE_AMOUNT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.PAYER, captionKey = "PAYER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.RESERVATION_NAME, captionKey = "RESERVATION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.CARD_NAME, captionKey = "CARD_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.LEASE_OWNER, captionKey = "LEASE_OWNER", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.ID_SERVICE_GROUP_TEMPLATE, captionKey = "SERVICE_GROUP_TEMPLATE", fieldType = FieldType.COMBO_BOX,
				beanClass = VServiceGroupTemplate.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = MStoritve.OWNER_SIGNATURE_DATE, captionKey = "DATE_OF_SIGNATURE", fieldType = FieldType.DATE_FIELD,
				dateShowType = DateShowType.DATE_AND_TIME),
		@FormProperties(propertyId = MStoritve.NNSTOMAR_FILTER, captionKey = "FILTER_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnstofilter.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = MStoritve.DISCOUNT_BY_UNIT, captionKey = "DISCOUNT_BY_UNIT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.DISCOUNT_BY_UNIT1, captionKey = "DISCOUNT_BY_UNIT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.DISCOUNT_BY_UNIT2, captionKey = "DISCOUNT_BY_UNIT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.POPUST_OTHER, captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD)
	}),
	@FormPropertiesSet(id = MStoritve.QUICK_INPUT_PROPERTY_SET_ID, formProperties = {
	    @FormProperties(propertyId = MStoritve.DATUM, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = MStoritve.PRICE, captionKey = "PRICE_NS", fieldType = FieldType.TEXT_FIELD),
	    @FormProperties(propertyId = MStoritve.KOMENTAR, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MStoritve.ID_LASTNIKA_ORG, captionKey = "OWNER_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Kupci.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = MStoritve.STORITEV, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra")	
	})
})
public class MStoritve implements Serializable {
	
	// JPA @Transient does not make a field Java-transient, so serializing an instance also writes
	// plovila, kupci, nnprivez, rezervac and the collections. A non-null value whose type is not
	// Serializable makes writeObject fail with NotSerializableException. A fixed serialVersionUID
	// stops the runtime from deriving one from the class shape, so adding a member does not by
	// itself change the stream identity.
	private static final long serialVersionUID = 1L;

	// The codes are stored in calculating. fromCode compares trimmed text and falls back to
	// UNKNOWN, never null.
	public static enum CalculatingType {
		/**
		 * UNKNOWN is the fallback of fromCode and is never offered by getAvailableTypes. Its own
		 * code is the text UNKNOWN, so a stored "UNKNOWN" also maps to it.
		 */
		UNKNOWN("UNKNOWN"),
		MONTHLY("MONTHLY"),
		MONTHLYFIX("MONTHLYFIX");
		
		/**
		 * The code is the exact text that is written to calculating and read back from it.
		 * Renaming a constant leaves stored rows alone, but changing a code string makes rows
		 * stored with the old text map to UNKNOWN.
		 */
		private final String code;
		
		private CalculatingType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Scans the three constants in declaration order and tests whole-string equality, not a
		 * prefix. So "MONTHLYFIX" matches MONTHLYFIX and not MONTHLY, even though MONTHLY comes
		 * first.
		 */
		public static CalculatingType fromCode(String code) {
			for (CalculatingType type : CalculatingType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Only MONTHLY is offered for selection. MONTHLYFIX can still be read back through
		 * fromCode.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			// A fresh list is built on each call, so a caller may add to it or sort it without
			// affecting other callers. The label is translated, while the value stays the raw
			// code, so picking the entry through the CALCULATING combo box writes "MONTHLY" into
			// calculating.
			List<NameValueData> values = new ArrayList<>();
			values.add(new NameValueData(marinaProxy.getTranslation("MONTHLY_A_1ST"), MONTHLY.getCode()));
			return values;
		}
	}
	
	// The two-letter filter codes are selection values in the user interface. getVrsta maps them
	// to the stored vrsta codes.
	public static enum ServiceTypeFilter {
		/**
		 * fromVrsta never returns EMPTY, because UNKNOWN comes before it and is also the fallback.
		 * Referring to Vrsta here works even though Vrsta is declared later, because each nested
		 * enum is its own class, initialised on first use.
		 */
		UNKNOWN("UNKNOWN", null),
		EMPTY("EM", null),
		/**
		 * SC carries the combined text ST,PO as its vrsta. fromVrsta("ST,PO") returns this
		 * constant, while fromVrsta("ST") returns SERVICE and fromVrsta("PO") returns CONTRACT.
		 */
		SERVICE_AND_CONTRACT("SC", Vrsta.SERVICE_AND_CONTRACT.getCode()),
		SERVICE("SE", Vrsta.SERVICE.getCode()),
		CONTRACT("CO", Vrsta.CONTRACT.getCode()),
		WORK_ORDER("WO", Vrsta.WORK_ORDER.getCode()),
		/**
		 * OFFER carries the same vrsta as WORK_ORDER. fromVrsta("DN") therefore always returns
		 * WORK_ORDER, which is declared first, so telling an offer apart needs the filter code or
		 * isOffer.
		 */
		OFFER("OF", Vrsta.WORK_ORDER.getCode());
		
		private final String code;
		private final String vrsta;
		
		private ServiceTypeFilter(String code, String vrsta) {
			this.code = code;
			this.vrsta = vrsta;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Returns null for UNKNOWN and EMPTY, which isUnknownOrEmpty reports, so a caller can test
		 * that before using the result as a query value.
		 */
		public String getVrsta() {
			return vrsta;
		}
		
		/**
		 * EMPTY and UNKNOWN both mean that no type filter is chosen.
		 */
		public boolean isUnknownOrEmpty() {
			return this == UNKNOWN || this == EMPTY;
		}
		
		/**
		 * True for WORK_ORDER alone. An OFFER filter answers false here even though it carries the
		 * same DN vrsta.
		 */
		public boolean isWorkOrder() {
			return this == WORK_ORDER;
		}
		
		public boolean isOffer() {
			return this == OFFER;
		}
		
		/**
		 * Matches the two-letter selection codes, not vrsta codes. fromCode("WO") gives
		 * WORK_ORDER, but fromCode("DN") gives UNKNOWN because no filter code is DN. Stored vrsta
		 * text goes through fromVrsta instead.
		 */
		public static ServiceTypeFilter fromCode(String code) {
			for (ServiceTypeFilter type : ServiceTypeFilter.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * The first match in declaration order wins, and for DN that is WORK_ORDER. UNKNOWN and
		 * EMPTY carry no vrsta.
		 */
		public static ServiceTypeFilter fromVrsta(String vrsta) {
			// OFFER follows WORK_ORDER and shares its vrsta, so this method never returns OFFER.
			// The combined text ST,PO resolves to SERVICE_AND_CONTRACT.
			for (ServiceTypeFilter type : ServiceTypeFilter.values()) {
				if (StringUtils.areTrimmedStrEql(type.getVrsta(), vrsta)) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Delegates with includeEmptyOption false, so the list holds five entries and starts with
		 * the combined service and contract entry.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			return getAvailableTypes(marinaProxy,false);
		}

		/**
		 * Entries appear in the order they are added. EMPTY heads the list only when
		 * includeEmptyOption is true.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy,boolean includeEmptyOption) {
			// Builds a fresh list on each call, with five entries, or six when the empty option
			// leads. The values are filter codes meant for fromCode, not vrsta codes.
			List<NameValueData> availableTypes = new ArrayList<>();
			if(includeEmptyOption) {
				availableTypes.add(new NameValueData(marinaProxy.getTranslation("EMPTY_A_1SM"), ServiceTypeFilter.EMPTY.getCode()));
			}
			// The label joins two translations with " / ", so its text follows the current
			// translations while the value stays SC.
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("SERVICE_NS") + " / " + marinaProxy.getTranslation("CONTRACT_NS"), ServiceTypeFilter.SERVICE_AND_CONTRACT.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("SERVICE_NS"), ServiceTypeFilter.SERVICE.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("CONTRACT_NS"), ServiceTypeFilter.CONTRACT.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("WORK_ORDER"), ServiceTypeFilter.WORK_ORDER.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("OFFER_NS"), ServiceTypeFilter.OFFER.getCode()));
			return availableTypes;
		}
	}

	// These codes are the values stored in vrsta and matched by the named queries.
	public static enum Vrsta {
		/**
		 * UNKNOWN is the fallback for unmatched text and is not offered by
		 * getAvailableTypesForFilter.
		 */
		UNKNOWN("UNKNOWN"),
		/**
		 * Only ST makes isRegularService true. Several queries test vrsta IN ('PO', 'ST'), so
		 * SERVICE and CONTRACT rows are the ones those queries treat as open charges. Among the
		 * queries that filter on vrsta, only the boat period query also admits DN.
		 */
		SERVICE("ST"),
		CONTRACT("PO"),
		WORK_ORDER("DN"),
		/**
		 * The combined code "ST,PO" is a comma-joined selection value for filters, not a single
		 * stored code. fromCode returns this constant only for the exact text "ST,PO".
		 */
		SERVICE_AND_CONTRACT("ST,PO");
		
		/**
		 * The query literals 'PO', 'ST' and 'DN' are written out separately from these codes. A
		 * code string and the literals that match it therefore have to change together.
		 */
		private final String code;
		
		private Vrsta(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * The comparison is trimmed. Null or unmatched text gives UNKNOWN, never null.
		 */
		public static Vrsta fromCode(String code) {
			// For example, fromCode(" PO ") gives CONTRACT after trimming, while fromCode("PO,ST")
			// gives UNKNOWN because the order inside the combined code matters.
			for (Vrsta type : Vrsta.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Compares the constant, not the text, so SERVICE_AND_CONTRACT answers false even though
		 * it contains ST.
		 */
		public boolean isService() {
			return this == SERVICE;
		}
		
		/**
		 * Vrsta has no offer constant, so a row for an offer, whose vrsta is DN, also answers true
		 * here once its vrsta is read through fromCode.
		 */
		public boolean isWorkOrder() {
			return this == WORK_ORDER;
		}
		
		/**
		 * Unlike ServiceTypeFilter.getAvailableTypes, this list offers no offer entry.
		 */
		public static List<NameValueData> getAvailableTypesForFilter(MarinaProxy marinaProxy) {
			// The values are Vrsta codes. A picked value can go back to a constant through
			// fromCode, or to a filter through ServiceTypeFilter.fromVrsta. The four entries map
			// to SERVICE_AND_CONTRACT, SERVICE, CONTRACT and WORK_ORDER, in that order.
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("SERVICE_NS") + " / " + marinaProxy.getTranslation("CONTRACT_NS"), Vrsta.SERVICE_AND_CONTRACT.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("SERVICE_NS"), Vrsta.SERVICE.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("CONTRACT_NS"), Vrsta.CONTRACT.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("WORK_ORDER"), Vrsta.WORK_ORDER.getCode()));
			return availableTypes;
		}
	}
	
	// Id of the table set declared on the class. Both of its columns, nnstomarOpis and price, are
	// transient, so the table shows only what code has put into those fields in memory.
	public static final String CHARTER_PROPERTY_SET_ID = "CHARTER_PROPERTY_SET_ID";
	// Named query names share one namespace across the persistence unit, and the MStoritve. prefix
	// keeps these apart from other entities' queries. This query needs a collection for
	// :idStoritveList and returns whole entities in no fixed order.
	public static final String QUERY_NAME_GET_ALL_BY_ID_STORITVE_LIST = "MStoritve.getAllByIdStoritveList";
	// Returns Long ids, not entities, for rows whose datumOd lies between :date and :dateTo, with
	// both ends included. The string value is the name under which the query is registered.
	public static final String QUERY_NAME_GET_ALL_ID_STORITVE_BY_DATUM_OD = "MStoritve.getAllByDatumOd";
	// Binds the id as :id, not :idVps as the neighbouring sample queries do.
	public static final String QUERY_NAME_GET_BY_ID_VPS = "MStoritve.getByIdVps";
	// Returns a single date, or null when no non-reversed row exists for :idVps, because MAX over
	// no rows yields null. Rows with a null datumDo do not raise the maximum.
	public static final String QUERY_NAME_GET_MAX_DATE_TO_FOR_NON_REVERSED_BY_ID_VPS = "MStoritve.getMaxDateToForNonReversedByIdVps";
	// Counts open PO and ST rows of one owner. vrsta is compared exactly here, while
	// getAllOpenByIdPlovilaAndIdLastnika upper-cases it first, so a row with 'po' is counted there
	// but not here.
	public static final String QUERY_NAME_COUNT_ALL_OPEN_BY_ID_LASTNIKA = "MStoritve.countOpenByIdLastnika";
	// Only popust and davek enter the sum, with each null taken as zero. For example, znesek 100,
	// popust 10 and davek 22 add 100 × 0.9 × 1.22 = 109.8. popust1, popust2 and provizija are not
	// read, and SUM returns null when no open row matches.
	public static final String QUERY_NAME_GET_OPEN_SERVICES_SUM_AMOUNT_BY_ID_PLOVILA = "MStoritve.getOpenServicesSumAmountByIdPlovila";
	// A row with idPlovila IS NULL counts as being on another boat. So an owner's open rows
	// without a boat are counted along with those on other boats.
	public static final String QUERY_NAME_COUNT_ALL_OPEN_BY_ID_LASTNIKA_AND_NON_ID_PLOVILA = "MStoritve.countOpenByIdLastnikaAndNonIdPlovila";
	// The parameter is named :idRezervac, not :idRezervacije.
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVACIJE = "MStoritve.getAllByIdRezervacije";
	// Sorted newest first by id, so the first result has the highest idStoritve among the rows
	// matching the boat, the owner and the storitev.
	public static final String QUERY_NAME_GET_ALL_FOR_BOAT_AND_OWNER_BY_STORITEV = "MStoritve.getAllForBoatAndOwnerByStoritev";
	// Closed means invoiced and not reversed here. Rows also need an idLastnikLease and a
	// catalogue row with sublease = 'Y'.
	public static final String QUERY_NAME_GET_ALL_CLOSED_SUBLEASED = "MStoritve.getAllClosedSubleased";
	// Ignores invoice state, so open, invoiced and reversed rows for the berth all come back.
	public static final String QUERY_NAME_GET_ALL_SUBLEASED_BY_ID_PRIVEZ = "MStoritve.getAllSubleasedByIdPrivez";
	// Uses the same sublease join, narrowed to one boat, one owner and one berth. Invoice state is
	// not checked.
	public static final String QUERY_NAME_GET_ALL_SUBLEASED_FOR_BOAT_AND_OWNER_BY_ID_PRIVEZ = "MStoritve.getAllSubleasedForBoatAndOwnerByIdPrivez";
	// Returns all rows of a work order whatever their invoice state. The next query leaves out the
	// reversed ones.
	public static final String QUERY_NAME_GET_ALL_BY_ID_DN = "MStoritve.getAllByIdDn";
	public static final String QUERY_NAME_GET_ALL_NON_REVERSED_BY_ID_DN = "MStoritve.getAllNonReversedByIdDn";
	// Returns the rows of a work order whose idOwnerSignature is null, whatever their invoice
	// state.
	public static final String QUERY_NAME_GET_ALL_NON_UNSIGNED_BY_ID_DN = "MStoritve.getAllUnsignedByIdDn";
	// The count form and the list form below share the same filter, so a count of zero means the
	// list query returns nothing.
	public static final String QUERY_NAME_COUNT_ALL_OPEN_BY_ID_DN = "MStoritve.countAllOpenByIdDn";
	public static final String QUERY_NAME_GET_ALL_OPEN_BY_ID_DN = "MStoritve.getAllOpenByIdDn";
	// Needs a collection for :storitveList, and orders the results by idStoritve descending.
	public static final String QUERY_NAME_GET_ALL_OPEN_BY_ID_DN_AND_STORITVE_LIST = "MStoritve.getAllOpenByIdDnAndStoritveList";
	// Counts open rows for :idNajave. The list form that follows uses the same filter.
	public static final String QUERY_NAME_COUNT_ALL_OPEN_BY_ID_NAJAVE = "MStoritve.countAllOpenByIdNajave";
	public static final String QUERY_NAME_GET_ALL_OPEN_BY_ID_NAJAVE = "MStoritve.getAllOpenByIdNajave";
	// Reaches services through RacunData rather than through this entity's idSaldkont column, and
	// skips RacunData rows with a null idStoritve. A row can therefore come back even when its own
	// idSaldkont is null or different.
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT = "MStoritve.getAllByIdSaldkont";
	// Returns open rows whose idStoritveStorno points at a service that RacunData lists for
	// :idSaldkont.
	public static final String QUERY_NAME_GET_ALL_OPEN_BY_REVERSED_ID_SALDKONT = "MStoritve.getAllOpenByReversedIdSaldkont";
	// Selects invoiced, non-reversed rows of berth-income services that overlap the window. For
	// example, a row from the 10th to the 20th matches a window from the 15th to the 30th, and a
	// row with no datumDo matches whenever it starts by :dateTo.
	public static final String QUERY_NAME_GET_ALL_CLOSED_FOR_BERTH_INCOME_BY_DATE_RANGE = "MStoritve.getAllClosedForBerthIncomeByDateRange";
	// Picks auto-priced open rows that start on or after :date or are still running on it. With
	// :date on 1 June, a row from 1 May to 31 May is left out, a row from 1 May with no end is
	// kept, and a row starting on 1 July is kept.
	public static final String QUERY_NAME_GET_ALL_OPEN_FOR_PRICE_UPDATE_BY_DATE = "MStoritve.getAllOpenForPriceUpdateByDate";
	// Returns one idDn per matching row, with no DISTINCT, so two services on the same work order
	// give that id twice.
	public static final String QUERY_NAME_GET_ALL_ID_DN_BY_ID_STORITVE_LIST = "MStoritve.getAllIdDnByIdStoritveList";
	// Uses the same overlap rule as the berth-income query, but over non-reversed rows whether
	// invoiced or not. A row with a null location counts for every :nnlocationId.
	public static final String QUERY_NAME_GET_ALL_NON_REVERSED_FOR_OCCUPANCY_BY_DATE_RANGE = "MStoritve.getAllNonReversedForOccupancyByDateRange";
	// vrsta is upper-cased before the comparison, so rows stored with lower-case 'po' or 'st' also
	// count as open charges here.
	public static final String QUERY_NAME_GET_ALL_OPEN_BY_ID_PLOVILA_AND_ID_LASTNIKA = "MStoritve.getAllOpenByIdPlovilaAndIdLastnika";
	// The window is half-open on datumOd. With :datefrom on the 1st and :dateto on the 1st of the
	// next month, a row starting on the last day counts and one starting on the next 1st does not.
	// The parameters are the lower-case :datefrom and :dateto.
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA_IN_PERIOD = "MStoritve.getAllByIdPlovilaInPeriod";
	// Selects recurring rows whose calculatedTo is null or not after :dateto and which still run
	// past calculatedTo, joined to a work order whose upper-cased status is O or N. A null datumDo
	// always passes the run-past test, however far calculatedTo has moved.
	public static final String QUERY_NAME_GET_ALL_CALCULATING_SERVICES_IN_PERIOD = "MStoritve.getAllCalculatingServicesInPeriod";
	// Same as the previous query with nnlocationId equal to :nnlocationId, so rows with no
	// location never match.
	public static final String QUERY_NAME_GET_ALL_CALCULATING_SERVICES_IN_PERIOD_AND_LOCATION = "MStoritve.getAllCalculatingServicesInPeriodAndLocation";
	// A plain SUM of znesek, with no discounts or tax, over the non-reversed rows for :idVps. It
	// returns null when nothing matches.
	public static final String QUERY_NAME_GET_SUM_AMOUNT_FOR_SAMPLE = "MStoritve.getSumAmountForSample";
	// Binds :idHash. Both copy-style constructors leave idHash null, so a copy is never found
	// through its source's hash.
	public static final String QUERY_NAME_GET_ALL_BY_ID_HASH = "MStoritve.getAllByIdHash";
	// Uses the alias P instead of M, and matches owner and signature id exactly, whatever the
	// invoice state.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_OWNER_SIGNATURE = "MStoritve.getAllByIdLastnikaAndIdOwnerSignature";
	// Compares the creation day after TRUNC with :datumKreiranja and needs a collection for
	// :storitveList. It skips reversed rows and leaves out any row that has an idVps.
	public static final String QUERY_NAME_GET_ALL_BY_DATUM_KREIRANJA_AND_STORITVE_LIST = "MStoritve.getAllByDatumKreiranjaAndStoritveList";
	// Returns open PO and ST rows of an owner that start on or before :date, comparing datumOd
	// after TRUNC. vrsta is matched exactly, as in the owner count query.
	public static final String QUERY_NAME_GET_ALL_OPEN_BY_ID_LASTNIKA_BEFORE_DATE = "MStoritve.getAllOpenByIdLastnikaBeforeDate";
	// Id of the second form set. It binds komentar as a TEXT_FIELD where the default set uses a
	// TEXT_AREA, and it places PRICE second, right after DATUM.
	public static final String QUICK_INPUT_PROPERTY_SET_ID = "QUICK_INPUT_PROPERTY_SET_ID";

	// Marker stored in nRacuna for reversed services. isReversed matches it trimmed and ignoring
	// case, while the queries match it exactly.
	public static final String STORNO = "STORNO";

	// Each value must equal the bean property name of its getter, because the form and table
	// annotations bind fields by these strings.
	public static final String ID_STORITVE = "idStoritve";
	public static final String ID_HASH = "idHash";
	public static final String ID_DN = "idDn";
	public static final String ID_KAT = "idKat";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_REZERVACIJE = "idRezervacije";
	public static final String ID_VPS = "idVps";
	public static final String DATUM_DO = "datumDo";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_OD = "datumOd";
	public static final String DATUM_RACUNA = "datumRacuna";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String DODATNA_STORITEV = "dodatnaStoritev";
	public static final String DOMACA_VALUTA = "domacaValuta";
	public static final String DRZAVA = "drzava";
	public static final String KAT = "kat";
	public static final String KOMENTAR = "komentar";
	public static final String USER_COMMENT = "userComment";
	public static final String N_PONUDBE = "nPonudbe";
	// This value is spelled "nRacuna", while the JPQL property in the named queries is "NRacuna".
	// Keep both spellings as they are when text moves between form bindings and queries.
	public static final String N_RACUNA = "nRacuna";
	public static final String OPIS_SERVIS = "opisServis";
	public static final String PROCKAT = "prockat";
	public static final String STORITEV = "storitev";
	public static final String TIMEKAT = "timekat";
	public static final String TIP_SERVIS = "tipServis";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String VALUTA = "valuta";
	public static final String VRSTA = "vrsta";
	public static final String AUTO = "auto";
	public static final String CUSTOM = "custom";
	public static final String DAVEK = "davek";
	public static final String KOLICINA = "kolicina";
	public static final String NAMENP = "namenp";
	public static final String NAMENP1 = "namenp1";
	public static final String NAMENP2 = "namenp2";
	public static final String POPUST = "popust";
	public static final String POPUST1 = "popust1";
	public static final String POPUST2 = "popust2";
	public static final String PROVIZIJA = "provizija";
	public static final String PROVIZIJA_DELITEV = "provizijaDelitev";
	public static final String SERVICE_COST = "serviceCost";
	public static final String SKUPAJ_OSEB = "skupajOseb";
	public static final String TECAJ = "tecaj";
	public static final String TECAJP = "tecajp";
	public static final String ZAKLJUCEN = "zakljucen";
	public static final String ZNESEK = "znesek";
	public static final String COMPLETE = "complete";
	public static final String CPROVIZIJA = "cprovizija";
	public static final String KOLICINA_INSTR = "kolicinaInstr";
	// Both form sets bind the owner combo box to this property, so the form edits idLastnikaOrg,
	// not idLastnika.
	public static final String ID_LASTNIKA_ORG = "idLastnikaOrg";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String FULL_AMOUNT = "fullAmount";
	public static final String SERVICE_TIME = "serviceTime";
	public static final String MIN_FEE = "minFee";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_LASTNIK_LEASE = "idLastnikLease";
	public static final String SUBLEASE_PAYMENT = "subleasePayment";
	public static final String ID_DAVEK = "idDavek";
	public static final String LASTNIK_LEASE_PROCENT = "lastnikLeaseProcent";
	public static final String ID_REZERVACIJE_CHARTER = "idRezervacijeCharter";
	public static final String ID_SERVICE_TEMPLATE = "idServiceTemplate";
	public static final String NCARD = "ncard";
	public static final String CAS_OD = "casOd";
	public static final String CAS_DO = "casDo";
	public static final String SERVICE_COMMENT = "serviceComment";
	public static final String ID_BATCH = "idBatch";
	public static final String ID_OWNER_SIGNATURE = "idOwnerSignature";
	public static final String CALCULATING = "calculating";
	public static final String CALCUALTED_TO = "calculatedTo";
	public static final String ID_NAJAVE = "idNajave";
	public static final String SORT = "sort";
	public static final String ID_IMPORT_BATCH = "idImportBatch";
	public static final String ID_STORITVE_STORNO = "idStoritveStorno";
	public static final String WORKERS_CHARGEABLE = "workersChargeable";
	public static final String ID_SALDKONT_GEN = "idSaldkontGen";
	public static final String PROFIT_CENTER = "profitCenter";
	public static final String DISCOUNT_BY_UNIT = "discountByUnit";
	public static final String DISCOUNT_BY_UNIT1 = "discountByUnit1";
	public static final String DISCOUNT_BY_UNIT2 = "discountByUnit2";
	public static final String LIFT_CODE = "liftCode";
	public static final String ID_FB_ORDER = "idFbOrder";
	
	// The constants from here on name transient properties. They can bind form and table fields,
	// but JPQL cannot use them, since the queries only see mapped properties.
	public static final String SELECTED = "selected";
	public static final String BRUTO_DOMACA_VREDNOST = "brutoDomacaVrednost";
	public static final String BRUTO_TUJA_VREDNOST = "brutoTujaVrednost";
	public static final String NETO_DOMACA_VREDNOST = "netoDomacaVrednost";
	public static final String NETO_TUJA_VREDNOST = "netoTujaVrednost";
	public static final String DATUM = "datum";
	public static final String PRICE = "price";
	public static final String BRUTO_TUJA_CENA = "brutoTujaCena";
	public static final String NETO_TUJA_CENA = "netoTujaCena";
	public static final String BRUTO_CENA = "brutoCena";
	public static final String NETO_CENA = "netoCena";
	public static final String BRUTO_CENA_UNIT_FINAL = "brutoCenaUnitFinal";
	public static final String NETO_CENA_UNIT_FINAL = "netoCenaUnitFinal";
	public static final String BRUTO_CENA_FINAL = "brutoCenaFinal";
	public static final String NETO_CENA_FINAL = "netoCenaFinal";
	public static final String NUMBER_OF_DAYS = "numberOfDays";
	public static final String NNSTOMAR_FILTER = "nnstomarFilter";
	public static final String NNSTOMAR_NGRUPA = "nnstomarNgrupa";
	public static final String NNSTOMAR_OPIS = "nnstomarOpis";
	public static final String POPUST_BRUTO_DOMACA_VALUTA = "popustBrutoDomacaValuta";
	public static final String POPUST_BRUTO_TUJA_VALUTA = "popustBrutoTujaValuta";
	public static final String ZNESEK_POPUST_NA_ENOTO = "znesekPopustNaEnoto";
	public static final String DIVIDE_AMOUNT = "divideAmount";
	public static final String RESERVATION_NAME = "reservationName";
	public static final String CARD_NAME = "cardName";
	public static final String LEASE_OWNER = "leaseOwner";
	public static final String PAYER = "payer";
	public static final String ID_SERVICE_GROUP_TEMPLATE = "idServiceGroupTemplate";
	public static final String OWNER_SIGNATURE_DATE = "ownerSignatureDate";
	public static final String POPUST_OTHER = "popustOther";
	// Although it sits among the transient names, this one names a persisted property, mapped to
	// ID_RENTAL_POOL_OWNER.
	public static final String ID_RENTAL_POOL_OWNER = "idRentalPoolOwner";

	private Long idStoritve;
	private String idHash;
	private Long idDn;
	private Long idKat;
	private Long idLastnika;
	private Long idPlovila;
	private Long idPogodbe;
	private Long idRezervacije;
	private Long idVps;
	private Date datumDo;
	private Date datumKreiranja;
	private Date datumOd;
	private Date datumRacuna;
	private Date datumSpremembe;
	private String dodatnaStoritev;
	private String domacaValuta;
	private String drzava;
	private String kat;
	private String komentar;
	private String nPonudbe;
	private String nRacuna;
	private String opisServis;
	private String prockat;
	private String storitev;
	private String timekat;
	private String tipServis;
	private String userKreiranja;
	private String userSpremembe;
	private String valuta;
	// Holds a Vrsta code such as ST, PO or DN. The queries compare it exactly, through UPPER or
	// through LOWER, so lower-case text is counted by some queries and missed by the exact ones.
	private String vrsta;
	private String auto;
	private String custom;
	// A percentage. The open-sum query divides it by 100, so 22 means 22 percent, and every gross
	// helper here passes it to CommonUtils.
	private BigDecimal davek;
	private BigDecimal kolicina;
	private Long namenp;
	private Long namenp1;
	private Long namenp2;
	// popust, popust1 and popust2 are percentages. The per-unit discount helpers apply them one
	// after another, each on the price already reduced by the ones before.
	private BigDecimal popust;
	private BigDecimal popust1;
	private BigDecimal popust2;
	private BigDecimal provizija;
	private BigDecimal provizijaDelitev;
	private BigDecimal serviceCost;
	private BigDecimal skupajOseb;
	private BigDecimal tecaj;
	private BigDecimal tecajp;
	private BigDecimal zakljucen;
	// Net base amount before discounts and tax. getNetoServiceValue reduces it, and
	// setBrutoServiceValue overwrites it.
	private BigDecimal znesek;
	private BigDecimal complete;
	private BigDecimal cprovizija;
	private BigDecimal kolicinaInstr;
	private Long idLastnikaOrg;
	private Long nnlocationId;
	private Long idSaldkont;
	private BigDecimal fullAmount;
	private Date serviceTime;
	private String minFee;
	private Long idPrivez;
	private Long idLastnikLease;
	private String subleasePayment;
	private Long idDavek;
	private BigDecimal lastnikLeaseProcent;
	private Long idRezervacijeCharter;
	private Long idServiceTemplate;
	private Long ncard;
	private LocalDateTime casOd;
	private LocalDateTime casDo;
	private String userComment;
	private String serviceComment;
	private Long idBatch;
	private Long idOwnerSignature;
	// Holds a CalculatingType code. Any non-null value puts the row into the recurring queries,
	// which test IS NOT NULL.
	private String calculating;
	private LocalDate calculatedTo;
	// Every constructor that sets fields resets this to null. A value only arrives through the
	// setter or from a loaded row.
	private Long idStoritveGen;
	private Long idNajave;
	private Integer sort;
	private Long idImportBatch;
	// Holds the idStoritve of another service row. The reversed-saldkont query matches it against
	// the ids reached through RacunData.
	private Long idStoritveStorno;
	private String workersChargeable; // Y/N
	private Long idSaldkontGen;
	private String profitCenter;
	private BigDecimal discountByUnit;
	private BigDecimal discountByUnit1;
	private BigDecimal discountByUnit2;
	private String liftCode;
	private Long idFbOrder;
	
	// None of the fields from here on have columns, because their getters are @Transient. They
	// carry values for forms, tables and calculations only.
	private Boolean selected;
	private BigDecimal brutoDomacaVrednost;
	private BigDecimal brutoTujaVrednost;
	private BigDecimal netoDomacaVrednost;
	private BigDecimal netoTujaVrednost;
	private Date datum;
	private BigDecimal price;
	private BigDecimal brutoTujaCena;
	private BigDecimal netoTujaCena;
	private BigDecimal brutoCena;
	private BigDecimal netoCena;
	private BigDecimal brutoCenaUnitFinal;
	private BigDecimal netoCenaUnitFinal;
	private BigDecimal brutoCenaFinal;
	private BigDecimal netoCenaFinal;
	private Integer numberOfDays;
	private Long nnstomarFilter;
	private String nnstomarNgrupa;
	private String nnstomarOpis;
	private BigDecimal popustBrutoDomacaValuta;
	private BigDecimal popustBrutoTujaValuta;
	private BigDecimal znesekPopustNaEnoto;
	private BigDecimal znesekPopustNaEnotoFromYachtClub;
	private BigDecimal divideAmount;
	private String reservationName;
	private String cardName;
	private String leaseOwner;
	private String payer;
	private String previousUserComment;
	private String priceListComment;
	private Long idServiceGroupTemplate;

	// True for the no-arg and short constructors; the VStoritve constructor passes false.
	private boolean takeBerthFromBoat = true;
	// These flags travel with copies made by the copy constructor. The VStoritve constructor
	// resets all of them, takeBerthFromBoat included, to false.
	private boolean shouldBeReversed;
	private boolean keepDateAndTimeValuesOnServiceChange;
	private boolean updateCharterReservation;
	private boolean showServiceForm;

	// Not persisted and not derived from datumDo. It holds only what a caller sets, as a
	// LocalDate.
	private LocalDate originalDateTo;
	private LocalDateTime ownerSignatureDate;
	private Long idWebCall;
	private Boolean open;
	// The full constructor copies this list, while the setter keeps the caller's list.
	private List<String> vrstaList;
	// Plain references, not mapped relationships, because their getters are @Transient. The
	// provider never loads or cascades them, so they stay null until code sets them.
	private Plovila plovila;
	private Kupci kupci;
	private Nnprivez nnprivez;
	
	private Rezervac rezervac;
	// Boolean flags that may be null. None of the constructors sets or copies them.
	private Boolean keepDiscountByUnit1;
	private Boolean keepDiscountByUnit2;
	
	private Map<String, String> serviceCodeCategoryMap;
	// Persisted, unlike the fields around it, because its getter carries @Column. The copy
	// constructor copies it after delegating, and the VStoritve constructor leaves it null.
	private Long idRentalPoolOwner;

	// The no-argument constructor is the one the persistence provider calls when it loads rows. It
	// leaves every field null or false, except takeBerthFromBoat.
	public MStoritve() {}

	// Both delegating constructors pass their arguments by position. Many neighbouring parameters
	// share a type such as Long, BigDecimal or String, so inserting or reordering one still
	// compiles and silently shifts values at those call sites. Each new parameter needs a matching
	// position in both calls.
	public MStoritve(
			Long idStoritve,
			String idHash,
			Long idDn,
			Long idKat,
			Long idLastnika,
			Long idPlovila,
			Long idPogodbe,
			Long idRezervacije,
			Long idVps,
			Date datumDo,
			Date datumKreiranja,
			Date datumOd,
			Date datumRacuna,
			Date datumSpremembe,
			String dodatnaStoritev,
			String domacaValuta,
			String drzava,
			String kat,
			String komentar,
			String nPonudbe,
			String nRacuna,
			String opisServis,
			String prockat,
			String storitev,
			String timekat,
			String tipServis,
			String userKreiranja,
			String userSpremembe,
			String valuta,
			String vrsta,
			String auto,
			String custom,
			BigDecimal davek,
			BigDecimal kolicina,
			Long namenp,
			Long namenp1,
			Long namenp2,
			BigDecimal popust,
			BigDecimal popust1,
			BigDecimal popust2,
			BigDecimal provizija,
			BigDecimal provizijaDelitev,
			BigDecimal serviceCost,
			BigDecimal skupajOseb,
			BigDecimal tecaj,
			BigDecimal tecajp,
			BigDecimal zakljucen,
			BigDecimal znesek,
			BigDecimal complete,
			BigDecimal cprovizija,
			BigDecimal kolicinaInstr,
			Long idLastnikaOrg,
			Long nnlocationId,
			Long idSaldkont,
			BigDecimal fullAmount,
			Date serviceTime,
			String minFee,
			Long idPrivez,
			Long idLastnikLease,
			String subleasePayment,
			Long idDavek,
			BigDecimal lastnikLeaseProcent,
			Long idRezervacijeCharter,
			Long idServiceTemplate,
			Long ncard,
			LocalDateTime casOd,
			LocalDateTime casDo,
			String userComment,
			String serviceComment,
			Long idBatch,
			Long idOwnerSignature,
			Long idNajave,
			Integer sort,
			Long idImportBatch,
			Long idStoritveStorno,
			String workersChargeable,
			Long idSaldkontGen,
			String profitCenter,
			BigDecimal discountByUnit,
			BigDecimal discountByUnit1,
			BigDecimal discountByUnit2,
			String liftCode,
			Long idFbOrder,
			Boolean selected,
			BigDecimal brutoDomacaVrednost,
			BigDecimal brutoTujaVrednost,
			BigDecimal netoDomacaVrednost,
			BigDecimal netoTujaVrednost,
			Date datum,
			BigDecimal price,
			BigDecimal brutoTujaCena,
			BigDecimal netoTujaCena,
			BigDecimal brutoCena,
			BigDecimal netoCena,
			BigDecimal brutoCenaUnitFinal,
			BigDecimal netoCenaUnitFinal,
			BigDecimal brutoCenaFinal,
			BigDecimal netoCenaFinal,
			Integer numberOfDays,
			Long nnstomarFilter,
			String nnstomarNgrupa,
			String nnstomarOpis,
			BigDecimal popustBrutoDomacaValuta,
			BigDecimal popustBrutoTujaValuta,
			BigDecimal znesekPopustNaEnoto,
			BigDecimal divideAmount,
			String reservationName,
			String cardName,
			String leaseOwner,
			String payer,
			String previousUserComment,
			String priceListComment,
			Long idServiceGroupTemplate,
			boolean takeBerthFromBoat,
			boolean shouldBeReversed,
			boolean keepDateAndTimeValuesOnServiceChange,
			boolean updateCharterReservation,
			boolean showServiceForm,
			LocalDate originalDateTo,
			LocalDateTime ownerSignatureDate,
			Long idWebCall,
			Boolean open,
			List<String> vrstaList,
			Plovila plovila,
			Kupci kupci,
			Nnprivez nnprivez,
			Rezervac rezervac,
			Map<String, String> serviceCodeCategoryMap) {
		this.idStoritve = idStoritve;
		this.idHash = idHash;
		this.idDn = idDn;
		this.idKat = idKat;
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.idPogodbe = idPogodbe;
		this.idRezervacije = idRezervacije;
		this.idVps = idVps;
		this.datumDo = datumDo;
		this.datumKreiranja = datumKreiranja;
		this.datumOd = datumOd;
		this.datumRacuna = datumRacuna;
		this.datumSpremembe = datumSpremembe;
		this.dodatnaStoritev = dodatnaStoritev;
		this.domacaValuta = domacaValuta;
		this.drzava = drzava;
		this.kat = kat;
		this.komentar = komentar;
		this.nPonudbe = nPonudbe;
		this.nRacuna = nRacuna;
		this.opisServis = opisServis;
		this.prockat = prockat;
		this.storitev = storitev;
		this.timekat = timekat;
		this.tipServis = tipServis;
		this.userKreiranja = userKreiranja;
		this.userSpremembe = userSpremembe;
		this.valuta = valuta;
		this.vrsta = vrsta;
		this.auto = auto;
		this.custom = custom;
		this.davek = davek;
		this.kolicina = kolicina;
		this.namenp = namenp;
		this.namenp1 = namenp1;
		this.namenp2 = namenp2;
		this.popust = popust;
		this.popust1 = popust1;
		this.popust2 = popust2;
		this.provizija = provizija;
		this.provizijaDelitev = provizijaDelitev;
		this.serviceCost = serviceCost;
		this.skupajOseb = skupajOseb;
		this.tecaj = tecaj;
		this.tecajp = tecajp;
		this.zakljucen = zakljucen;
		this.znesek = znesek;
		this.complete = complete;
		this.cprovizija = cprovizija;
		this.kolicinaInstr = kolicinaInstr;
		this.idLastnikaOrg = idLastnikaOrg;
		this.nnlocationId = nnlocationId;
		this.idSaldkont = idSaldkont;
		this.fullAmount = fullAmount;
		this.serviceTime = serviceTime;
		this.minFee = minFee;
		this.idPrivez = idPrivez;
		this.idLastnikLease = idLastnikLease;
		this.subleasePayment = subleasePayment;
		this.idDavek = idDavek;
		this.lastnikLeaseProcent = lastnikLeaseProcent;
		this.idRezervacijeCharter = idRezervacijeCharter;
		this.idServiceTemplate = idServiceTemplate;
		this.ncard = ncard;
		this.casOd = casOd;
		this.casDo = casDo;
		this.userComment = userComment;
		this.serviceComment = serviceComment;
		this.idBatch = idBatch;
		this.idOwnerSignature = idOwnerSignature;
		// calculating and idStoritveGen are never taken from arguments. Every instance built here,
		// including the copy and VStoritve constructors, starts non-recurring, with calculatedTo
		// seeded from the day of datumOd. Set calculating again afterwards if a recurring copy is
		// needed.
		this.calculating = null;
		this.calculatedTo = DateUtils.convertDateToLocalDate(datumOd);
		this.idStoritveGen = null;
		this.idNajave = idNajave;
		this.sort = sort;
		this.idImportBatch = idImportBatch;
		this.idStoritveStorno = idStoritveStorno;
		this.workersChargeable = workersChargeable;
		this.idSaldkontGen = idSaldkontGen;
		this.profitCenter = profitCenter;
		this.discountByUnit = discountByUnit;
		this.discountByUnit1 = discountByUnit1;
		this.discountByUnit2 = discountByUnit2;
		this.liftCode = liftCode;
		this.idFbOrder = idFbOrder;
		
		// From here on the arguments fill transient values, which are carried over in memory but
		// never written to the table.
		this.selected = selected;
		this.brutoDomacaVrednost = brutoDomacaVrednost;
		this.brutoTujaVrednost = brutoTujaVrednost;
		this.netoDomacaVrednost = netoDomacaVrednost;
		this.netoTujaVrednost = netoTujaVrednost;
		this.datum = datum;
		this.price = price;
		this.brutoTujaCena = brutoTujaCena;
		this.netoTujaCena = netoTujaCena;
		this.brutoCena = brutoCena;
		this.netoCena = netoCena;
		this.brutoCenaUnitFinal = brutoCenaUnitFinal;
		this.netoCenaUnitFinal = netoCenaUnitFinal;
		this.brutoCenaFinal = brutoCenaFinal;
		this.netoCenaFinal = netoCenaFinal;
		this.numberOfDays = numberOfDays;
		this.nnstomarFilter = nnstomarFilter;
		this.nnstomarNgrupa = nnstomarNgrupa;
		this.nnstomarOpis = nnstomarOpis;
		this.popustBrutoDomacaValuta = popustBrutoDomacaValuta;
		this.popustBrutoTujaValuta = popustBrutoTujaValuta;
		this.znesekPopustNaEnoto = znesekPopustNaEnoto;
		this.divideAmount = divideAmount;
		this.reservationName = reservationName;
		this.cardName = cardName;
		this.leaseOwner = leaseOwner;
		this.payer = payer;
		this.previousUserComment = previousUserComment;
		this.priceListComment = priceListComment;
		this.idServiceGroupTemplate = idServiceGroupTemplate;

		// All five flags are taken as given, so a copy keeps its source's UI state.
		this.takeBerthFromBoat = takeBerthFromBoat;
		this.shouldBeReversed = shouldBeReversed;
		this.keepDateAndTimeValuesOnServiceChange = keepDateAndTimeValuesOnServiceChange;
		this.updateCharterReservation = updateCharterReservation;
		this.showServiceForm = showServiceForm;

		this.originalDateTo = originalDateTo;
		this.ownerSignatureDate = ownerSignatureDate;
		this.idWebCall = idWebCall;
		this.open = open;
		// vrstaList and serviceCodeCategoryMap are copied into new collections, so a copy never
		// shares them with its source. Plovila, Kupci, Nnprivez and Rezervac are passed on as the
		// same references. The plain setters store whatever list or map they are given.
		this.vrstaList = Objects.isNull(vrstaList) ? null : new ArrayList<>(vrstaList);
		this.plovila = plovila;
		this.kupci = kupci;
		this.nnprivez = nnprivez;
		this.rezervac = rezervac;
		this.serviceCodeCategoryMap = Objects.isNull(serviceCodeCategoryMap) ? null : new HashMap<>(serviceCodeCategoryMap);
	}

	// Builds from a VStoritve row and converts its java.time dates to Date. idHash, the three
	// discount-by-unit amounts, liftCode and all transient values are left null or false.
	// takeBerthFromBoat ends up false here, unlike the field default of true.
	public MStoritve(VStoritve vStoritve) {
		// After profitCenter the literals line up as four nulls for discountByUnit,
		// discountByUnit1, discountByUnit2 and liftCode, then idFbOrder. Thirty nulls follow for
		// selected through idServiceGroupTemplate, then the five boolean flags starting with
		// takeBerthFromBoat, then ten nulls for originalDateTo through serviceCodeCategoryMap. A
		// parameter added to the full constructor needs a literal at the same spot here.
		this(
			vStoritve.getIdStoritve(), null, vStoritve.getIdDn(), vStoritve.getIdKat(), vStoritve.getIdLastnika(), vStoritve.getIdPlovila(), vStoritve.getIdPogodbe(), vStoritve.getIdRezervacije(),
			vStoritve.getIdVps(), DateUtils.convertLocalDateToDate(vStoritve.getDatumDo()), DateUtils.convertLocalDateTimeToDate(vStoritve.getDatumKreiranja()), DateUtils.convertLocalDateToDate(vStoritve.getDatumOd()),
			DateUtils.convertLocalDateToDate(vStoritve.getDatumRacuna()), DateUtils.convertLocalDateTimeToDate(vStoritve.getDatumSpremembe()), vStoritve.getDodatnaStoritev(), vStoritve.getDomacaValuta(), vStoritve.getDrzava(), vStoritve.getKat(), vStoritve.getKomentar(),
			vStoritve.getNPonudbe(), vStoritve.getNRacuna(), vStoritve.getOpisServis(), vStoritve.getProckat(), vStoritve.getStoritev(), vStoritve.getTimekat(), vStoritve.getTipServis(), vStoritve.getUserKreiranja(), vStoritve.getUserSpremembe(),
			vStoritve.getValuta(), vStoritve.getVrsta(), vStoritve.getAuto(), vStoritve.getCustom(), vStoritve.getDavek(), vStoritve.getKolicina(), vStoritve.getNamenp(), vStoritve.getNamenp1(), vStoritve.getNamenp2(), vStoritve.getPopust(),
			vStoritve.getPopust1(), vStoritve.getPopust2(), vStoritve.getProvizija(), vStoritve.getProvizijaDelitev(), vStoritve.getServiceCost(), vStoritve.getSkupajOseb(), vStoritve.getTecaj(), vStoritve.getTecajp(), vStoritve.getZakljucen(),
			vStoritve.getZnesek(), vStoritve.getComplete(), vStoritve.getCprovizija(), vStoritve.getKolicinaInstr(), vStoritve.getIdLastnikaOrg(), vStoritve.getNnlocationId(), vStoritve.getIdSaldkont(), vStoritve.getFullAmount(),
			DateUtils.convertLocalDateTimeToDate(vStoritve.getServiceTime()), vStoritve.getMinFee(), vStoritve.getIdPrivez(), vStoritve.getIdLastnikLease(), vStoritve.getSubleasePayment(), vStoritve.getIdDavek(), vStoritve.getLastnikLeaseProcent(),
			vStoritve.getIdRezervacijeCharter(), vStoritve.getIdServiceTemplate(), vStoritve.getNcard(), vStoritve.getCasOd(), vStoritve.getCasDo(), vStoritve.getUserComment(), vStoritve.getServiceComment(), vStoritve.getIdBatch(),
			vStoritve.getIdOwnerSignature(), vStoritve.getIdNajave(), vStoritve.getSort(), vStoritve.getIdImportBatch(), vStoritve.getIdStoritveStorno(), vStoritve.getWorkersChargeable(), vStoritve.getIdSaldkontGen(), vStoritve.getProfitCenter(),
			null, null, null, null, vStoritve.getIdFbOrder(), null, null, null, null, null, null, null, null, null, null, 
			null, null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, false,
			false, false, false, false, null, null, null, null,
			null, null, null, null, null, null);
	}

	// The copy keeps idStoritve, so isNewEntry is false unless the id is cleared. idHash is reset
	// to null. znesekPopustNaEnotoFromYachtClub, keepDiscountByUnit1 and keepDiscountByUnit2 stay
	// null because the full constructor has no parameter for them.
	public MStoritve(MStoritve service) {
		// Each java.util.Date is passed on as the same object, not cloned, so calling setTime on
		// the copy's datumOd also changes the source. BigDecimal and java.time values are
		// immutable, so sharing them has no such effect.
		this(
			service.getIdStoritve(), null, service.getIdDn(), service.getIdKat(), service.getIdLastnika(), service.getIdPlovila(), service.getIdPogodbe(), service.getIdRezervacije(),
			service.getIdVps(), service.getDatumDo(), service.getDatumKreiranja(), service.getDatumOd(), service.getDatumRacuna(), service.getDatumSpremembe(), service.getDodatnaStoritev(), service.getDomacaValuta(), service.getDrzava(), service.getKat(), service.getKomentar(),
			service.getNPonudbe(), service.getNRacuna(), service.getOpisServis(), service.getProckat(), service.getStoritev(), service.getTimekat(), service.getTipServis(), service.getUserKreiranja(), service.getUserSpremembe(),
			service.getValuta(), service.getVrsta(), service.getAuto(), service.getCustom(), service.getDavek(), service.getKolicina(), service.getNamenp(), service.getNamenp1(), service.getNamenp2(), service.getPopust(),
			service.getPopust1(), service.getPopust2(), service.getProvizija(), service.getProvizijaDelitev(), service.getServiceCost(), service.getSkupajOseb(), service.getTecaj(), service.getTecajp(), service.getZakljucen(),
			service.getZnesek(), service.getComplete(), service.getCprovizija(), service.getKolicinaInstr(), service.getIdLastnikaOrg(), service.getNnlocationId(), service.getIdSaldkont(), service.getFullAmount(),
			service.getServiceTime(), service.getMinFee(), service.getIdPrivez(), service.getIdLastnikLease(), service.getSubleasePayment(), service.getIdDavek(), service.getLastnikLeaseProcent(),
			service.getIdRezervacijeCharter(), service.getIdServiceTemplate(), service.getNcard(), service.getCasOd(), service.getCasDo(), service.getUserComment(), service.getServiceComment(), service.getIdBatch(),
			service.getIdOwnerSignature(), service.getIdNajave(), service.getSort(), service.getIdImportBatch(), service.getIdStoritveStorno(), service.getWorkersChargeable(), service.getIdSaldkontGen(), service.getProfitCenter(),
			service.getDiscountByUnit(), service.getDiscountByUnit1(), service.getDiscountByUnit2(), service.getLiftCode(), service.getIdFbOrder(), service.getSelected(), service.getBrutoDomacaVrednost(), service.getBrutoTujaVrednost(),
			service.getNetoDomacaVrednost(), service.getNetoTujaVrednost(), service.getDatum(), service.getPrice(), service.getBrutoTujaCena(), service.getNetoTujaCena(), service.getBrutoCena(), service.getNetoCena(),
			service.getBrutoCenaUnitFinal(), service.getNetoCenaUnitFinal(), service.getBrutoCenaFinal(), service.getNetoCenaFinal(), service.getNumberOfDays(), service.getNnstomarFilter(), service.getNnstomarNgrupa(),
			service.getNnstomarOpis(), service.getPopustBrutoDomacaValuta(), service.getPopustBrutoTujaValuta(), service.getZnesekPopustNaEnoto(), service.getDivideAmount(),
			service.getReservationName(), service.getCardName(), service.getLeaseOwner(), service.getPayer(), service.getPreviousUserComment(), service.getPriceListComment(), service.getIdServiceGroupTemplate(),
			service.isTakeBerthFromBoat(), service.isShouldBeReversed(), service.isKeepDateAndTimeValuesOnServiceChange(), service.isUpdateCharterReservation(), service.isShowServiceForm(),
			service.getOriginalDateTo(), service.getOwnerSignatureDate(), service.getIdWebCall(), service.getOpen(), service.getVrstaList(), service.getPlovila(), service.getKupci(), service.getNnprivez(), service.getRezervac(), service.getServiceCodeCategoryMap());
		// The full constructor has no parameter for this persisted value. Without this line the
		// copy would lose its rental pool owner.
		this.idRentalPoolOwner = service.getIdRentalPoolOwner();
	}

	// Short form for a new service. The creating user is also recorded as the last changer, and
	// idLastnikaOrg starts equal to idLastnika. Discounts, provision, cost and completion start at
	// zero rather than null. idKat and idHash stay null, and takeBerthFromBoat keeps its default
	// of true.
	public MStoritve(
			Long idStoritve,
			Long idLastnika,
			Long idPlovila,
			String storitev,
			String kat,
			String timekat,
			Long idDn,
			Long idPogodbe,
			Long idRezervacije,
			Long idVps,
			Date datumOd,
			Date datumDo,
			Date datumKreiranja,
			String userKreiranja,
			String domacaValuta,
			String auto,
			String komentar,
			String vrsta,
			Long idDavek,
			BigDecimal davek,
			BigDecimal kolicina,
			BigDecimal kolicinaInstr,
			BigDecimal znesek,
			String valuta,
			BigDecimal tecaj,
			BigDecimal tecajp,
			BigDecimal zakljucen,
			Long nnlocationId,
			Long idPrivez,
			Integer sort) {
		// Fields absent from this list start null, nRacuna among them, so the new service is open
		// both for isOpen and for the open-row queries. Passing idStoritve as null leaves
		// numbering to the sequence.
		this.idStoritve = idStoritve;
		this.idDn = idDn;
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.idPogodbe = idPogodbe;
		this.idRezervacije = idRezervacije;
		this.idVps = idVps;
		this.datumDo = datumDo;
		this.datumKreiranja = datumKreiranja;
		this.datumOd = datumOd;
		this.kat = kat;
		this.komentar = komentar;
		this.storitev = storitev;
		this.timekat = timekat;
		this.userKreiranja = userKreiranja;
		this.userSpremembe = userKreiranja;
		this.valuta = valuta;
		this.vrsta = vrsta;
		this.auto = auto;
		this.davek = davek;
		this.kolicina = kolicina;
		// Zero rather than null lets the discount helpers return zero and means no purpose is
		// required for these discounts.
		this.popust = BigDecimal.ZERO;
		this.popust1 = BigDecimal.ZERO;
		this.popust2 = BigDecimal.ZERO;
		this.provizija = BigDecimal.ZERO;
		this.provizijaDelitev = BigDecimal.ZERO;
		this.serviceCost = BigDecimal.ZERO;
		this.tecaj = tecaj;
		this.tecajp = tecajp;
		this.zakljucen = zakljucen;
		this.znesek = znesek;
		this.complete = BigDecimal.ZERO;
		this.cprovizija = BigDecimal.ZERO;
		this.kolicinaInstr = kolicinaInstr;
		this.idLastnikaOrg = idLastnika;
		this.nnlocationId = nnlocationId;
		this.idPrivez = idPrivez;
		this.idDavek = idDavek;
		this.calculating = null;
		this.calculatedTo = DateUtils.convertDateToLocalDate(datumOd);
		this.idStoritveGen = null;
		this.sort = sort;
	}

	// The mapping annotations sit on getters, so the provider uses property access. Every
	// getter/setter pair without @Transient is persisted, and a getter without @Column maps to a
	// column by default naming. With allocationSize 1 each insert draws its own value from
	// M_STORITVE_SEQ, with no block kept in memory, so ids follow the sequence directly.
	@Id
	@SequenceGenerator(name = "M_STORITVE_ID_STORITVE_GENERATOR", sequenceName = "M_STORITVE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "M_STORITVE_ID_STORITVE_GENERATOR")
	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return this.idStoritve;
	}

	// Setting null on a copy makes isNewEntry true again.
	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "ID_HASH")
	public String getIdHash() {
		return this.idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	// The price-update query picks only rows whose auto is exactly 'D', so rows with N, or any
	// other text, never get their price updated there.
	public String getAuto() {
		return this.auto;
	}

	public void setAuto(String auto) {
		this.auto = auto;
	}

	// Edited through a combo box whose NameValueData values fill it. The short constructor starts
	// it at zero.
	public BigDecimal getComplete() {
		return this.complete;
	}

	public void setComplete(BigDecimal complete) {
		this.complete = complete;
	}

	public BigDecimal getCprovizija() {
		return this.cprovizija;
	}

	public void setCprovizija(BigDecimal cprovizija) {
		this.cprovizija = cprovizija;
	}

	public String getCustom() {
		return this.custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	// DATE keeps only the day; times are held separately in casOd and casDo.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_DO")
	public Date getDatumDo() {
		return this.datumDo;
	}

	// A null datumDo means open-ended to the range queries. The occupancy, berth-income and
	// price-update queries treat such a row as still running on any later date.
	public void setDatumDo(Date datumDo) {
		this.datumDo = datumDo;
	}

	// TIMESTAMP keeps the time of day. The creation-date query truncates it to the day before
	// comparing.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATUM_KREIRANJA")
	public Date getDatumKreiranja() {
		return this.datumKreiranja;
	}

	public void setDatumKreiranja(Date datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_OD")
	public Date getDatumOd() {
		// datumOd is copied into calculatedTo only while a constructor runs. Changing it
		// afterwards through this setter leaves calculatedTo where it was.
		return this.datumOd;
	}

	public void setDatumOd(Date datumOd) {
		this.datumOd = datumOd;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_RACUNA")
	public Date getDatumRacuna() {
		return this.datumRacuna;
	}

	public void setDatumRacuna(Date datumRacuna) {
		this.datumRacuna = datumRacuna;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATUM_SPREMEMBE")
	public Date getDatumSpremembe() {
		return this.datumSpremembe;
	}

	public void setDatumSpremembe(Date datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	public BigDecimal getDavek() {
		return this.davek;
	}

	public void setDavek(BigDecimal davek) {
		this.davek = davek;
	}

	@Column(name = "DODATNA_STORITEV")
	public String getDodatnaStoritev() {
		return this.dodatnaStoritev;
	}

	public void setDodatnaStoritev(String dodatnaStoritev) {
		this.dodatnaStoritev = dodatnaStoritev;
	}

	@Column(name = "DOMACA_VALUTA")
	public String getDomacaValuta() {
		return this.domacaValuta;
	}

	public void setDomacaValuta(String domacaValuta) {
		this.domacaValuta = domacaValuta;
	}

	public String getDrzava() {
		return this.drzava;
	}

	public void setDrzava(String drzava) {
		this.drzava = drzava;
	}

	// The recurring queries join MDeNa on idDn, so a recurring row without a work order never
	// appears in their results. They also keep only work orders whose upper-cased status is O or
	// N.
	@Column(name = "ID_DN")
	public Long getIdDn() {
		return this.idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Column(name = "ID_KAT")
	public Long getIdKat() {
		return this.idKat;
	}

	public void setIdKat(Long idKat) {
		this.idKat = idKat;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return this.idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return this.idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return this.idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name = "ID_REZERVACIJE")
	public Long getIdRezervacije() {
		return this.idRezervacije;
	}

	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}

	// isSampleKnown tests this value, and the max-date and sum queries keyed on it skip reversed
	// rows.
	@Column(name = "ID_VPS")
	public Long getIdVps() {
		return this.idVps;
	}

	public void setIdVps(Long idVps) {
		this.idVps = idVps;
	}

	public String getKat() {
		return this.kat;
	}

	public void setKat(String kat) {
		this.kat = kat;
	}

	public BigDecimal getKolicina() {
		return this.kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}

	public String getKomentar() {
		return this.komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	// The same JavaBeans rule applies here: JPQL sees this property as "NPonudbe", not "nPonudbe".
	@Column(name = "N_PONUDBE")
	public String getNPonudbe() {
		return this.nPonudbe;
	}

	public void setNPonudbe(String nPonudbe) {
		this.nPonudbe = nPonudbe;
	}

	// With property access this getter defines the property "NRacuna", because JavaBeans naming
	// keeps the case when the first two letters are capitals. That is why every named query writes
	// M.NRacuna, while the constant N_RACUNA holds "nRacuna". Null means the service has not been
	// invoiced yet. The literal STORNO marks a reversal, and any other value means it has been
	// invoiced.
	@Column(name = "N_RACUNA")
	public String getNRacuna() {
		return this.nRacuna;
	}

	// isOpen tests for blank text, while the open-row queries test IS NULL. A null therefore
	// reopens a row for both, but other blank text counts as open only in Java. Writing STORNO
	// makes isReversed true, and any other non-blank text marks the row as invoiced.
	public void setNRacuna(String nRacuna) {
		this.nRacuna = nRacuna;
	}

	public Long getNamenp() {
		return this.namenp;
	}

	public void setNamenp(Long namenp) {
		this.namenp = namenp;
	}

	public Long getNamenp1() {
		return this.namenp1;
	}

	public void setNamenp1(Long namenp1) {
		this.namenp1 = namenp1;
	}

	public Long getNamenp2() {
		return this.namenp2;
	}

	public void setNamenp2(Long namenp2) {
		this.namenp2 = namenp2;
	}

	@Column(name = "OPIS_SERVIS")
	public String getOpisServis() {
		return this.opisServis;
	}

	public void setOpisServis(String opisServis) {
		this.opisServis = opisServis;
	}

	public BigDecimal getPopust() {
		return this.popust;
	}

	public void setPopust(BigDecimal popust) {
		this.popust = popust;
	}

	public BigDecimal getPopust1() {
		return this.popust1;
	}

	public void setPopust1(BigDecimal popust1) {
		this.popust1 = popust1;
	}

	public BigDecimal getPopust2() {
		return this.popust2;
	}

	public void setPopust2(BigDecimal popust2) {
		this.popust2 = popust2;
	}

	public String getProckat() {
		return this.prockat;
	}

	public void setProckat(String prockat) {
		this.prockat = prockat;
	}

	public BigDecimal getProvizija() {
		return this.provizija;
	}

	public void setProvizija(BigDecimal provizija) {
		this.provizija = provizija;
	}

	@Column(name = "PROVIZIJA_DELITEV")
	public BigDecimal getProvizijaDelitev() {
		return this.provizijaDelitev;
	}

	public void setProvizijaDelitev(BigDecimal provizijaDelitev) {
		this.provizijaDelitev = provizijaDelitev;
	}

	@Column(name = "SERVICE_COST")
	public BigDecimal getServiceCost() {
		return this.serviceCost;
	}

	public void setServiceCost(BigDecimal serviceCost) {
		this.serviceCost = serviceCost;
	}

	@Column(name = "SKUPAJ_OSEB")
    public BigDecimal getSkupajOseb() {
		return skupajOseb;
	}

	public void setSkupajOseb(BigDecimal skupajOseb) {
		this.skupajOseb = skupajOseb;
	}

	// The code is matched against MNnstomar.sifra in several queries. Flags such as sublease,
	// berthIncome, updatePrice and occupancy therefore come from the catalogue row, not from this
	// entity.
	public String getStoritev() {
		return this.storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	public BigDecimal getTecaj() {
		return this.tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}

	public BigDecimal getTecajp() {
		return this.tecajp;
	}

	public void setTecajp(BigDecimal tecajp) {
		this.tecajp = tecajp;
	}

	public String getTimekat() {
		return this.timekat;
	}

	public void setTimekat(String timekat) {
		this.timekat = timekat;
	}

	@Column(name = "TIP_SERVIS")
	public String getTipServis() {
		return this.tipServis;
	}

	public void setTipServis(String tipServis) {
		this.tipServis = tipServis;
	}

	@Column(name = "USER_KREIRANJA")
	public String getUserKreiranja() {
		return this.userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name = "USER_SPREMEMBE")
	public String getUserSpremembe() {
		return this.userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	public String getValuta() {
		return this.valuta;
	}

	public void setValuta(String valuta) {
		this.valuta = valuta;
	}

	// Returns the raw, unparsed text. Vrsta.fromCode turns it into a constant, with unmatched text
	// giving UNKNOWN.
	public String getVrsta() {
		return this.vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	public BigDecimal getZakljucen() {
		return this.zakljucen;
	}

	public void setZakljucen(BigDecimal zakljucen) {
		this.zakljucen = zakljucen;
	}

	public BigDecimal getZnesek() {
		return this.znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@Column(name = "KOLICINA_INSTR")
	public BigDecimal getKolicinaInstr() {
		return kolicinaInstr;
	}

	public void setKolicinaInstr(BigDecimal kolicinaInstr) {
		this.kolicinaInstr = kolicinaInstr;
	}

	@Column(name = "ID_LASTNIKA_ORG")
	public Long getIdLastnikaOrg() {
		return idLastnikaOrg;
	}

	public void setIdLastnikaOrg(Long idLastnikaOrg) {
		this.idLastnikaOrg = idLastnikaOrg;
	}

	// In the occupancy query a null location matches every :nnlocationId. The location-filtered
	// recurring query uses plain equality, so rows without a location are left out there.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return this.idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name = "FULL_AMOUNT")
	public BigDecimal getFullAmount() {
		return fullAmount;
	}

	public void setFullAmount(BigDecimal fullAmount) {
		this.fullAmount = fullAmount;
	}

	// Stored as a full timestamp, although the form shows only the time. The VStoritve constructor
	// converts it from a LocalDateTime.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "SERVICE_TIME")
	public Date getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(Date serviceTime) {
		this.serviceTime = serviceTime;
	}

	@Column(name = "MIN_FEE")
	public String getMinFee() {
		return minFee;
	}

	public void setMinFee(String minFee) {
		this.minFee = minFee;
	}

	// The sublease queries filter on this value, so a row without a berth never matches the two
	// berth-based sublease lookups.
	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return this.idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	// getAllClosedSubleased keeps only rows where this is set, on top of the sublease flag of the
	// catalogue row.
	@Column(name = "ID_LASTNIK_LEASE")
	public Long getIdLastnikLease() {
		return this.idLastnikLease;
	}

	public void setIdLastnikLease(Long idLastnikLease) {
		this.idLastnikLease = idLastnikLease;
	}

	// Edited through a combo box of Nncard entries, so it holds that entry's String idCards value.
	@Column(name = "SUBLEASE_PAYMENT")
	public String getSubleasePayment() {
		return this.subleasePayment;
	}

	public void setSubleasePayment(String subleasePayment) {
		this.subleasePayment = subleasePayment;
	}

	@Column(name = "ID_DAVEK")
	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	@Column(name = "LASTNIK_LEASE_PROCENT")
	public BigDecimal getLastnikLeaseProcent() {
		return this.lastnikLeaseProcent;
	}

	public void setLastnikLeaseProcent(BigDecimal lastnikLeaseProcent) {
		this.lastnikLeaseProcent = lastnikLeaseProcent;
	}

	@Column(name = "ID_REZERVACIJE_CHARTER")
	public Long getIdRezervacijeCharter() {
		return this.idRezervacijeCharter;
	}

	public void setIdRezervacijeCharter(Long idRezervacijeCharter) {
		this.idRezervacijeCharter = idRezervacijeCharter;
	}

	@Column(name = "ID_SERVICE_TEMPLATE")
	public Long getIdServiceTemplate() {
		return idServiceTemplate;
	}

	public void setIdServiceTemplate(Long idServiceTemplate) {
		this.idServiceTemplate = idServiceTemplate;
	}

	@Column(name = "NCARD")
	public Long getNcard() {
		return this.ncard;
	}

	public void setNcard(Long ncard) {
		this.ncard = ncard;
	}

	// java.time types map without @Temporal, unlike the Date getters. The form edits casOd as a
	// time, and getDatumCasOd combines only its time of day with datumOd.
	@Column(name = "CAS_OD")
	public LocalDateTime getCasOd() {
		return casOd;
	}

	public void setCasOd(LocalDateTime casOd) {
		this.casOd = casOd;
	}

	@Column(name = "CAS_DO")
	public LocalDateTime getCasDo() {
		return casDo;
	}

	public void setCasDo(LocalDateTime casDo) {
		this.casDo = casDo;
	}

	@Column(name = "USER_COMMENT")
	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	@Column(name = "SERVICE_COMMENT")
	public String getServiceComment() {
		return serviceComment;
	}

	public void setServiceComment(String serviceComment) {
		this.serviceComment = serviceComment;
	}

	@Column(name = "ID_BATCH")
	public Long getIdBatch() {
		return idBatch;
	}

	public void setIdBatch(Long idBatch) {
		this.idBatch = idBatch;
	}

	// getAllUnsignedByIdDn returns a work order's rows where this is null, and
	// getAllByIdLastnikaAndIdOwnerSignature finds the rows tied to one signature. The signature
	// time is kept in the transient ownerSignatureDate.
	@Column(name = "ID_OWNER_SIGNATURE")
	public Long getIdOwnerSignature() {
		return idOwnerSignature;
	}

	public void setIdOwnerSignature(Long idOwnerSignature) {
		this.idOwnerSignature = idOwnerSignature;
	}

	// The column is mapped by default naming. A non-blank value marks the service as recurring.
	public String getCalculating() {
		return calculating;
	}

	public void setCalculating(String calculating) {
		this.calculating = calculating;
	}

	// Constructors seed this from datumOd. The recurring queries compare it with datumDo and
	// :dateto.
	@Column(name = "CALCULATED_TO")
	public LocalDate getCalculatedTo() {
		return calculatedTo;
	}

	public void setCalculatedTo(LocalDate calculatedTo) {
		this.calculatedTo = calculatedTo;
	}

	@Column(name = "ID_STORITVE_GEN")
	public Long getIdStoritveGen() {
		return idStoritveGen;
	}

	public void setIdStoritveGen(Long idStoritveGen) {
		this.idStoritveGen = idStoritveGen;
	}

	// Both queries keyed on idNajave look at open rows only, so invoiced or reversed rows with the
	// same value are never returned.
	@Column(name = "ID_NAJAVE")
	public Long getIdNajave() {
		return idNajave;
	}

	public void setIdNajave(Long idNajave) {
		this.idNajave = idNajave;
	}

	// An integer order value, edited as text in the default form. getAllOpenByIdDnAndStoritveList
	// ignores it and orders by idStoritve instead.
	@Column(name = "SORT")
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	@Column(name = "ID_IMPORT_BATCH")
	public Long getIdImportBatch() {
		return idImportBatch;
	}

	public void setIdImportBatch(Long idImportBatch) {
		this.idImportBatch = idImportBatch;
	}

	@Column(name = "ID_STORITVE_STORNO")
	public Long getIdStoritveStorno() {
		return idStoritveStorno;
	}

	public void setIdStoritveStorno(Long idStoritveStorno) {
		this.idStoritveStorno = idStoritveStorno;
	}

	@Column(name = "WORKERS_CHARGEABLE")
	public String getWorkersChargeable() {
		return workersChargeable;
	}

	public void setWorkersChargeable(String workersChargeable) {
		this.workersChargeable = workersChargeable;
	}

	@Column(name = "ID_SALDKONT_GEN")
	public Long getIdSaldkontGen() {
		return idSaldkontGen;
	}

	public void setIdSaldkontGen(Long idSaldkontGen) {
		this.idSaldkontGen = idSaldkontGen;
	}

	// Edited through a combo box of Nnpc entries and stores that entry's sifra.
	@Column(name = "PROFIT_CENTER")
	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}

	// A Boolean that stays null until set, and unboxing a null here throws NullPointerException.
	// The copy constructor passes it on, and the VStoritve constructor leaves it null.
	@Transient
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	@Transient
	public BigDecimal getBrutoDomacaVrednost() {
		return brutoDomacaVrednost;
	}

	public void setBrutoDomacaVrednost(BigDecimal brutoDomacaVrednost) {
		this.brutoDomacaVrednost = brutoDomacaVrednost;
	}

	@Transient
	public BigDecimal getBrutoTujaVrednost() {
		return brutoTujaVrednost;
	}

	public void setBrutoTujaVrednost(BigDecimal brutoTujaVrednost) {
		this.brutoTujaVrednost = brutoTujaVrednost;
	}

	@Transient
	public BigDecimal getNetoDomacaVrednost() {
		return netoDomacaVrednost;
	}

	public void setNetoDomacaVrednost(BigDecimal netoDomacaVrednost) {
		this.netoDomacaVrednost = netoDomacaVrednost;
	}

	@Transient
	public BigDecimal getNetoTujaVrednost() {
		return netoTujaVrednost;
	}

	public void setNetoTujaVrednost(BigDecimal netoTujaVrednost) {
		this.netoTujaVrednost = netoTujaVrednost;
	}

	// Shown first in both form sets, but not persisted and separate from datumOd. A date entered
	// here is lost unless a caller copies it into a mapped field.
	@Transient
	public Date getDatum() {
		return datum;
	}

	public void setDatum(Date datum) {
		this.datum = datum;
	}

	// Shown in the charter table set and in quick input, but never persisted.
	@Transient
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	@Transient
	public BigDecimal getBrutoTujaCena() {
		return brutoTujaCena;
	}

	public void setBrutoTujaCena(BigDecimal brutoTujaCena) {
		this.brutoTujaCena = brutoTujaCena;
	}

	@Transient
	public BigDecimal getNetoTujaCena() {
		return netoTujaCena;
	}

	public void setNetoTujaCena(BigDecimal netoTujaCena) {
		this.netoTujaCena = netoTujaCena;
	}

	@Transient
	public BigDecimal getBrutoCena() {
		return brutoCena;
	}

	public void setBrutoCena(BigDecimal brutoCena) {
		this.brutoCena = brutoCena;
	}

	@Transient
	public BigDecimal getNetoCena() {
		return netoCena;
	}

	public void setNetoCena(BigDecimal netoCena) {
		this.netoCena = netoCena;
	}

	@Transient
	public BigDecimal getBrutoCenaUnitFinal() {
		return brutoCenaUnitFinal;
	}

	public void setBrutoCenaUnitFinal(BigDecimal brutoCenaUnitFinal) {
		this.brutoCenaUnitFinal = brutoCenaUnitFinal;
	}

	@Transient
	public BigDecimal getNetoCenaUnitFinal() {
		return netoCenaUnitFinal;
	}

	public void setNetoCenaUnitFinal(BigDecimal netoCenaUnitFinal) {
		this.netoCenaUnitFinal = netoCenaUnitFinal;
	}

	@Transient
	public BigDecimal getBrutoCenaFinal() {
		return brutoCenaFinal;
	}

	public void setBrutoCenaFinal(BigDecimal brutoCenaFinal) {
		this.brutoCenaFinal = brutoCenaFinal;
	}

	@Transient
	public BigDecimal getNetoCenaFinal() {
		return netoCenaFinal;
	}

	public void setNetoCenaFinal(BigDecimal netoCenaFinal) {
		this.netoCenaFinal = netoCenaFinal;
	}

	@Transient
	public Integer getNumberOfDays() {
		return numberOfDays;
	}

	public void setNumberOfDays(Integer numberOfDays) {
		this.numberOfDays = numberOfDays;
	}

	// Edited through a combo box of Nnstofilter ids. It is not persisted, so it only narrows
	// choices in memory.
	@Transient
	public Long getNnstomarFilter() {
		return nnstomarFilter;
	}

	public void setNnstomarFilter(Long nnstomarFilter) {
		this.nnstomarFilter = nnstomarFilter;
	}

	@Transient
	public String getNnstomarNgrupa() {
		return nnstomarNgrupa;
	}

	public void setNnstomarNgrupa(String nnstomarNgrupa) {
		this.nnstomarNgrupa = nnstomarNgrupa;
	}

	@Transient
	public String getNnstomarOpis() {
		return nnstomarOpis;
	}

	public void setNnstomarOpis(String nnstomarOpis) {
		this.nnstomarOpis = nnstomarOpis;
	}

	@Transient
	public BigDecimal getPopustBrutoDomacaValuta() {
		return popustBrutoDomacaValuta;
	}

	public void setPopustBrutoDomacaValuta(BigDecimal popustBrutoDomacaValuta) {
		this.popustBrutoDomacaValuta = popustBrutoDomacaValuta;
	}

	@Transient
	public BigDecimal getPopustBrutoTujaValuta() {
		return popustBrutoTujaValuta;
	}

	public void setPopustBrutoTujaValuta(BigDecimal popustBrutoTujaValuta) {
		this.popustBrutoTujaValuta = popustBrutoTujaValuta;
	}

	@Transient
	public BigDecimal getZnesekPopustNaEnoto() {
		return znesekPopustNaEnoto;
	}

	public void setZnesekPopustNaEnoto(BigDecimal znesekPopustNaEnoto) {
		this.znesekPopustNaEnoto = znesekPopustNaEnoto;
	}

	// No constructor sets or copies this value.
	@Transient
	public BigDecimal getZnesekPopustNaEnotoFromYachtClub() {
		return znesekPopustNaEnotoFromYachtClub;
	}

	public void setZnesekPopustNaEnotoFromYachtClub(BigDecimal znesekPopustNaEnotoFromYachtClub) {
		this.znesekPopustNaEnotoFromYachtClub = znesekPopustNaEnotoFromYachtClub;
	}

	@Transient
	public BigDecimal getDivideAmount() {
		return divideAmount;
	}

	public void setDivideAmount(BigDecimal divideAmount) {
		this.divideAmount = divideAmount;
	}

	@Transient
	public String getReservationName() {
		return reservationName;
	}

	public void setReservationName(String reservationName) {
		this.reservationName = reservationName;
	}

	@Transient
	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	@Transient
	public String getLeaseOwner() {
		return leaseOwner;
	}

	public void setLeaseOwner(String leaseOwner) {
		this.leaseOwner = leaseOwner;
	}

	@Transient
	public String getPayer() {
		return payer;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

	@Transient
	public String getPreviousUserComment() {
		return previousUserComment;
	}

	public void setPreviousUserComment(String previousUserComment) {
		this.previousUserComment = previousUserComment;
	}

	@Transient
	public String getPriceListComment() {
		return priceListComment;
	}

	public void setPriceListComment(String priceListComment) {
		this.priceListComment = priceListComment;
	}

	@Transient
	public Long getIdServiceGroupTemplate() {
		return idServiceGroupTemplate;
	}

	public void setIdServiceGroupTemplate(Long idServiceGroupTemplate) {
		this.idServiceGroupTemplate = idServiceGroupTemplate;
	}

	@Transient
	public boolean isTakeBerthFromBoat() {
		return takeBerthFromBoat;
	}

	public void setTakeBerthFromBoat(boolean takeBerthFromBoat) {
		this.takeBerthFromBoat = takeBerthFromBoat;
	}

	@Transient
	public boolean isShouldBeReversed() {
		return shouldBeReversed;
	}

	public void setShouldBeReversed(boolean shouldBeReversed) {
		this.shouldBeReversed = shouldBeReversed;
	}

	@Transient
	public boolean isKeepDateAndTimeValuesOnServiceChange() {
		return keepDateAndTimeValuesOnServiceChange;
	}

	public void setKeepDateAndTimeValuesOnServiceChange(boolean keepDateAndTimeValuesOnServiceChange) {
		this.keepDateAndTimeValuesOnServiceChange = keepDateAndTimeValuesOnServiceChange;
	}

	@Transient
	public boolean isUpdateCharterReservation() {
		return updateCharterReservation;
	}

	public void setUpdateCharterReservation(boolean updateCharterReservation) {
		this.updateCharterReservation = updateCharterReservation;
	}

	@Transient
	public boolean isShowServiceForm() {
		return showServiceForm;
	}

	public void setShowServiceForm(boolean showServiceForm) {
		this.showServiceForm = showServiceForm;
	}

	@Transient
	public LocalDate getOriginalDateTo() {
		return originalDateTo;
	}

	public void setOriginalDateTo(LocalDate originalDateTo) {
		this.originalDateTo = originalDateTo;
	}

	// Shown with date and time in the default form, but not persisted, unlike idOwnerSignature. It
	// stays null unless a caller fills it.
	@Transient
	public LocalDateTime getOwnerSignatureDate() {
		return ownerSignatureDate;
	}

	public void setOwnerSignatureDate(LocalDateTime ownerSignatureDate) {
		this.ownerSignatureDate = ownerSignatureDate;
	}

	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	// The Boolean field open is separate from isOpen(), which reads nRacuna. setOpen changes only
	// this field, so the two can disagree.
	@Transient
	public Boolean getOpen() {
		return open;
	}

	public void setOpen(Boolean open) {
		this.open = open;
	}

	// Returns the stored list itself, so changes made by the caller show in this object.
	@Transient
	public List<String> getVrstaList() {
		return vrstaList;
	}

	// The list is stored as given, without a copy.
	public void setVrstaList(List<String> vrstaList) {
		this.vrstaList = vrstaList;
	}

	// The copy constructor hands this same object to the copy, so edits made through either
	// instance's Plovila are seen by both.
	@Transient
	public Plovila getPlovila() {
		return plovila;
	}
	
	public void setPlovila(Plovila plovila) {
		this.plovila = plovila;
	}
	
	@Transient
	public Kupci getKupci() {
		return kupci;
	}
	
	public void setKupci(Kupci kupci) {
		this.kupci = kupci;
	}
	
	@Transient
	public Nnprivez getNnprivez() {
		return nnprivez;
	}
	
	public void setNnprivez(Nnprivez nnprivez) {
		this.nnprivez = nnprivez;
	}
	
	@Transient
	public Rezervac getRezervac() {
		return rezervac;
	}

	public void setRezervac(Rezervac rezervac) {
		this.rezervac = rezervac;
	}
	
	// Persisted per-unit discount. calculateDiscountByUnit only returns its result and does not
	// write this field, so the column changes only through this setter.
	@Column(name = "DISCOUNT_BY_UNIT")
	public BigDecimal getDiscountByUnit() {
		return discountByUnit;
	}
	
	public void setDiscountByUnit(BigDecimal discountByUnit) {
		this.discountByUnit = discountByUnit;
	}
	
	@Column(name = "DISCOUNT_BY_UNIT1")
	public BigDecimal getDiscountByUnit1() {
		return discountByUnit1;
	}
	
	public void setDiscountByUnit1(BigDecimal discountByUnit1) {
		this.discountByUnit1 = discountByUnit1;
	}
	
	@Column(name = "DISCOUNT_BY_UNIT2")
	public BigDecimal getDiscountByUnit2() {
		return discountByUnit2;
	}
	
	public void setDiscountByUnit2(BigDecimal discountByUnit2) {
		this.discountByUnit2 = discountByUnit2;
	}
	
	@Column(name = "LIFT_CODE")
	public String getLiftCode() {
		return liftCode;
	}
	
	public void setLiftCode(String liftCode) {
		this.liftCode = liftCode;
	}
	
	@Column(name = "ID_FB_ORDER")
	public Long getIdFbOrder() {
		return idFbOrder;
	}
	
	public void setIdFbOrder(Long idFbOrder) {
		this.idFbOrder = idFbOrder;
	}

	@Transient
	public Boolean getKeepDiscountByUnit1() {
		return keepDiscountByUnit1;
	}
	
	public void setKeepDiscountByUnit1(Boolean keepDiscountByUnit1) {
		this.keepDiscountByUnit1 = keepDiscountByUnit1;
	}
	
	@Transient
	public Boolean getKeepDiscountByUnit2() {
		return keepDiscountByUnit2;
	}
	
	public void setKeepDiscountByUnit2(Boolean keepDiscountByUnit2) {
		this.keepDiscountByUnit2 = keepDiscountByUnit2;
	}
	
	// Returns the stored map itself, so changes made by the caller show in this object.
	@Transient
	public Map<String, String> getServiceCodeCategoryMap() {
		return serviceCodeCategoryMap;
	}
	
	// The map is stored as given, without a copy.
	public void setServiceCodeCategoryMap(Map<String, String> serviceCodeCategoryMap) {
		this.serviceCodeCategoryMap = serviceCodeCategoryMap;
	}

	// @Transient keeps these derived is-getters out of the mapping. Without it, property access
	// would treat them as persistent boolean properties and expect matching columns. A reversed
	// service has STORNO in nRacuna and therefore counts as closed, not open.
	@Transient
	public boolean isOpen() {
		return StringUtils.isBlank(this.nRacuna);
	}

	// Reversal is read from nRacuna only, after trimming and upper-casing.
	@Transient
	public boolean isReversed() {
		return StringUtils.areTrimmedUpperStrEql(this.nRacuna, STORNO);
	}

	@Transient
	public boolean isClosed() {
		return !isOpen();
	}

	// Any non-blank text counts as recurring, even text that CalculatingType.fromCode maps to
	// UNKNOWN.
	@Transient
	public boolean isRecurring() {
		// The recurring queries test calculating IS NOT NULL, while this tests for non-blank text.
		// A blank value is therefore picked up by those queries but reports false here.
		return StringUtils.isNotBlank(this.calculating);
	}

	// Only ST counts as a regular service. PO, DN, the combined code and null give false.
	@Transient
	public boolean isRegularService() {
		return Vrsta.fromCode(vrsta).isService();
	}

	// auto holds D or N, as mapped by the form check box.
	@Transient
	public boolean isAutoPrice() {
		return StringUtils.getBoolFromSloStr(this.auto);
	}

	@Transient
	public boolean isManualPrice() {
		return !isAutoPrice();
	}

	// The id is assigned only when the row is persisted. Copies made with the copy constructor
	// keep the source id.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(this.idStoritve);
	}

	@Transient
	public boolean isSampleKnown() {
		// The sample queries, the max date and the znesek sum, are keyed on idVps, so this is true
		// for every row they can return.
		return Objects.nonNull(idVps);
	}

	@Transient
	public boolean isWorkOrderKnown() {
		// The recurring queries join on idDn, so this is true for every row those queries return.
		return Objects.nonNull(idDn);
	}

	@Transient
	public boolean isReservationCharterKnown() {
		// Tested separately from idRezervacije, so a row can carry either reservation id, both or
		// neither.
		return Objects.nonNull(idRezervacijeCharter);
	}

	@Transient
	public LocalDate getDatumOdDate() {
		// Recomputed from datumOd on each call. There is no matching setter, so edits go through
		// setDatumOd.
		return DateUtils.convertDateToLocalDate(this.datumOd);
	}

	@Transient
	public LocalDate getDatumDoDate() {
		return DateUtils.convertDateToLocalDate(this.datumDo);
	}

	// The day comes from datumOd and the time of day from casOd.
	@Transient
	public LocalDateTime getDatumCasOd() {
		return DateUtils.getDateTimeFromOldDateAndNewDateTime(this.datumOd, this.casOd);
	}

	// The day comes from datumDo and the time of day from casDo.
	@Transient
	public LocalDateTime getDatumCasDo() {
		return DateUtils.getDateTimeFromOldDateAndNewDateTime(this.datumDo, this.casDo);
	}

	// A discount that is zero or empty needs no purpose. Each non-zero discount needs the purpose
	// at the same position: popust with namenp, popust1 with namenp1, popust2 with namenp2.
	@Transient
	public boolean areAllPurposesForNonZeroDiscountsInserted() {
		// The checks run in order and the first missing purpose returns false. For example, popust
		// 0 with popust1 5 and a null namenp1 fails on the second check, even though namenp is
		// also null.
		if(NumberUtils.isNotEmptyOrZero(getPopust()) && Objects.isNull(getNamenp())) {
			return false;
		}
		if(NumberUtils.isNotEmptyOrZero(getPopust1()) && Objects.isNull(getNamenp1())) {
			return false;
		}
		if(NumberUtils.isNotEmptyOrZero(getPopust2()) && Objects.isNull(getNamenp2())) {
			return false;
		}
		return true;
	}
	
	// Returns the comment without the previously appended user comment and its preceding line break
	@Transient
	public String getOriginalCommentWithoutUserComment() {
		// A missing comment stays null rather than becoming empty.
		if(Objects.isNull(komentar)) {
			return null;
		}
		// The last occurrence is used, so earlier text that happens to match inside the base
		// comment survives. If previousUserComment does not occur at all, the comment is returned
		// unchanged. For example, "Base\nUser" with previous "User" gives "Base".
		int userCommentStartIndex = komentar.lastIndexOf(StringUtils.emptyIfNull(previousUserComment));
		if(userCommentStartIndex < 0) {
			return komentar;
		}
		// The cut keeps only what comes before the match, so any text after the user comment is
		// dropped too. "Base\nUser\nTail" with previous "User" gives "Base".
		String originalComment = komentar.substring(0, userCommentStartIndex);
		// Only one line break before the user comment is removed. "\r\n" is checked first so it
		// goes as a whole instead of leaving a stray "\r": "Base\r\nUser" also gives "Base".
		if(originalComment.endsWith("\r\n")) {
			originalComment = originalComment.substring(0, originalComment.lastIndexOf("\r\n"));
		}else if(originalComment.endsWith("\n")) {
			originalComment = originalComment.substring(0, originalComment.lastIndexOf("\n"));
		}
		return originalComment;
	}
	
	// This is the gross of the net value after discounts and provision, at the current davek.
	@Transient
	public BigDecimal getBrutoServiceValue() {
		// Net is computed first and then grossed up, so discounts reduce the base before tax is
		// added. Nothing is cached, so the result follows every change to znesek, the popust
		// values, provizija or davek.
		BigDecimal netoServiceValue = getNetoServiceValue();
		return CommonUtils.getGrossPriceFromNetPrice(netoServiceValue, davek);
	}

	// This is the inverse of getBrutoServiceValue. It stores in znesek the net amount that leads
	// to the given gross, using davek, popust, popust1, popust2 and provizija as they stand at the
	// moment of the call. Set those values first, because changing them later changes every gross
	// derived afterwards. Only znesek is persisted, since the matching getter is @Transient.
	public void setBrutoServiceValue(BigDecimal brutoServiceValue) {
		znesek = CommonUtils.getNetPriceWithDiscountsFromGrossPrice(brutoServiceValue, davek, popust, popust1, popust2, provizija);
	}

	// Discounts and provision are ignored here, and a null znesek counts as zero.
	@Transient
	public BigDecimal getBrutoServiceValueFromNetoWithoutDiscounts() {
		return CommonUtils.getGrossPriceFromNetPrice(NumberUtils.zeroIfNull(znesek), davek);
	}

	@Transient
	public BigDecimal getNetoServiceValue() {
		// The five inputs go to CommonUtils in a fixed order. getBrutoServiceValue and
		// getTaxServiceValue both build on this, so changing any input moves gross and tax
		// together.
		return CommonUtils.getNetPrice(znesek, popust, popust1, popust2, provizija);
	}

	// The tax part is gross minus net, both taken after discounts.
	@Transient
	public BigDecimal getTaxServiceValue() {
		// Both values are recomputed on each call, so net is calculated twice here. The result
		// matches what getBrutoServiceValue and getNetoServiceValue return for the same field
		// values.
		return getBrutoServiceValue().subtract(getNetoServiceValue());
	}

	// This is a plain sum of the percentages, not the compounded rate. For 10, 5 and 2 it gives
	// 17, while applying the three discounts one after another takes 16.21 off (1 − 0.9 × 0.95 ×
	// 0.98).
	@Transient
	public BigDecimal getDiscountsSum() {
		return NumberUtils.sum(popust, popust1, popust2);
	}

	// domacaValuta holds D or N, like auto.
	@Transient
	public boolean isPriceInHomeCurrency() {
		return StringUtils.getBoolFromSloStr(domacaValuta);
	}

	// Gross amount of the first discount per unit (quantity = kolicinaInstr * kolicina)
	@Transient
	public BigDecimal calculateDiscountByUnit() {
		// A zero or empty first discount returns zero without reading znesek or davek.
		if(NumberUtils.isEmptyOrZero(popust)) {
			return BigDecimal.ZERO;
		}
		// Only znesek and davek form the gross here; provizija plays no part, unlike in
		// getNetoServiceValue.
		BigDecimal bruto = CommonUtils.getGrossPriceFromNetPrice(this.znesek, this.davek);
		// The first discount is the gross minus the gross times the one-minus factor of popust.
		// For example, a gross of 122 with a factor of 0.9 gives 12.2.
		BigDecimal discountByUnit = NumberUtils.subtract(bruto, NumberUtils.multiply(bruto, CommonUtils.getOneMinusPercentageValue(this.popust)));
		// Quantity is kolicinaInstr × kolicina, so 2 × 3 = 6 turns 12.2 into about 2.03 per unit.
		// An empty or zero product is replaced by one, so the whole discount is returned instead
		// of dividing by zero.
		BigDecimal quantity = NumberUtils.multiply(this.kolicinaInstr, this.kolicina);
		if(NumberUtils.isEmptyOrZero(quantity)) {
			quantity = BigDecimal.ONE;
		}
		discountByUnit = NumberUtils.divide(discountByUnit, quantity);
		return discountByUnit;
	}

	// Gross amount of the second discount per unit, applied after the first discount
	@Transient
	public BigDecimal calculateDiscountByUnit1() {
		// A zero or empty popust1 returns zero even when popust is set.
		if(NumberUtils.isEmptyOrZero(popust1)) {
			return BigDecimal.ZERO;
		}
		// The gross is rebuilt from znesek and davek on each call. It is not taken from brutoCena
		// or the other transient price fields, so a stale value there does not change this result.
		BigDecimal bruto = CommonUtils.getGrossPriceFromNetPrice(this.znesek, this.davek);
		// The second discount applies to the price already reduced by popust. For example, 122 ×
		// 0.9 = 109.8, and a factor of 0.95 for popust1 takes 5.49 off it.
		bruto = NumberUtils.multiply(bruto, CommonUtils.getOneMinusPercentageValue(this.popust));
		BigDecimal discountByUnit = NumberUtils.subtract(bruto, NumberUtils.multiply(bruto, CommonUtils.getOneMinusPercentageValue(this.popust1)));
		BigDecimal quantity = NumberUtils.multiply(this.kolicinaInstr, this.kolicina);
		if(NumberUtils.isEmptyOrZero(quantity)) {
			quantity = BigDecimal.ONE;
		}
		discountByUnit = NumberUtils.divide(discountByUnit, quantity);
		return discountByUnit;
	}

	// Gross amount of the third discount per unit, applied after the first two discounts
	@Transient
	public BigDecimal calculateDiscountByUnit2() {
		// A zero or empty popust2 returns zero even when the earlier discounts are set.
		if(NumberUtils.isEmptyOrZero(popust2)) {
			return BigDecimal.ZERO;
		}
		// Each helper recomputes the earlier discounts instead of reading discountByUnit or
		// discountByUnit1, so the stored per-unit values play no part here.
		BigDecimal bruto = CommonUtils.getGrossPriceFromNetPrice(this.znesek, this.davek);
		// The third discount applies after the first two: 109.8 × 0.95 = 104.31, and a factor of
		// 0.98 for popust2 takes 2.0862 off. The three per-unit amounts together equal the gross
		// minus the fully discounted gross, before the division by quantity: 12.2 + 5.49 + 2.0862
		// = 122 − 102.2238.
		bruto = NumberUtils.multiply(bruto, CommonUtils.getOneMinusPercentageValue(this.popust));
		bruto = NumberUtils.multiply(bruto, CommonUtils.getOneMinusPercentageValue(this.popust1));
		BigDecimal discountByUnit = NumberUtils.subtract(bruto, NumberUtils.multiply(bruto, CommonUtils.getOneMinusPercentageValue(this.popust2)));
		BigDecimal quantity = NumberUtils.multiply(this.kolicinaInstr, this.kolicina);
		if(NumberUtils.isEmptyOrZero(quantity)) {
			quantity = BigDecimal.ONE;
		}
		discountByUnit = NumberUtils.divide(discountByUnit, quantity);
		return discountByUnit;
	}

	@Column(name = "ID_RENTAL_POOL_OWNER")
	public Long getIdRentalPoolOwner() {
		// Mapped to ID_RENTAL_POOL_OWNER. Among the constructors only the copy constructor sets
		// it, and neither form set binds a field to it.
		return idRentalPoolOwner;
	}

	public void setIdRentalPoolOwner(Long idRentalPoolOwner) {
		this.idRentalPoolOwner = idRentalPoolOwner;
	}
}
