/*
 * Maps one row of the SALDKONT table as a JPA entity that uses property access: every mapping
 * annotation sits on a getter, and the private fields carry none. The class declares named JPQL
 * queries, and callers reach them through the QUERY_NAME_* constants. The property-name constants
 * also serve as query parameter names and as form property ids for the "default" form set. Besides
 * the stored columns, the entity holds transient working values that callers fill in. Derived
 * getters classify the row by decoding vrstaRacuna, sdkRnPl, sdkRnTip, storno, status and subtype
 * into enums, and they compute the outstanding amount as zaPlacilo minus porabljeno.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.PrintModuli.PrintModuleId;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.util.CommonUtils;

/**
 * The named queries refer to entity property names, not column names. So S.NRacuna, S.NKnjizbe and
 * S.rExportNr must stay in step with the property names that the getters below produce. Queries
 * that join Kupci KS on KS.id = S.idKupca are inner joins. A row whose idKupca has no matching
 * Kupci row therefore never appears in their results, even though no other condition in those
 * queries mentions the customer. Parameters used with IN, such as :vrstaRacunaList, must be bound
 * to a collection.
 */
@Entity
@Table(name = "SALDKONT")
@NamedQueries(value = {
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_ID_SALDKONT_LIST,
		query = "SELECT S FROM Saldkont S WHERE S.idSaldkont IN :idSaldkontList"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_ID_SALDKONT_GEN_LIST,
		query = "SELECT S FROM Saldkont S WHERE S.idSaldkontGen IN :idSaldkontGenList"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_NCARD,
		query = "SELECT S FROM Saldkont S WHERE S.ncard = :ncard"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_NCARD_LIST,
		query = "SELECT S FROM Saldkont S WHERE S.ncard IN :ncardList"),
		@NamedQuery(name = Saldkont.QUERY_NAME_COUNT_ALL_OPEN_DEPOSITS_BY_NCARD,
		query = "SELECT COUNT(S) FROM Saldkont S, Nknjizba N WHERE S.vrstaRacuna = N.saldkont AND N.deposit = 'Y' AND S.zaprto = '0' AND S.ncard = :ncard"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_N_RACUNA,
		query = "SELECT S FROM Saldkont S WHERE S.NRacuna = :nRacuna"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_INVOICES_BY_N_RACUNA,
		query = "SELECT S FROM Saldkont S WHERE S.NRacuna = :nRacuna AND S.idKupca = :idKupca AND S.vrstaRacuna in ('POS') AND S.zaPlacilo > 0"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_PAYMENTS_BY_N_RACUNA,
		query = "SELECT S FROM Saldkont S WHERE S.NRacuna = :nRacuna AND S.idKupca = :idKupca AND S.vrstaRacuna in ('AKF', 'VIR') AND S.zaPlacilo > 0"),
		@NamedQuery(name=Saldkont.QUERY_NAME_GET_PAYMENT_BY_N_KNJIZBE_AND_KUPEC_AND_VRSTA,
		query = "SELECT S FROM Saldkont S WHERE S.idKupca = :idKupca AND S.datum = :datum AND S.NKnjizbe = :nKnjizbe AND S.vrstaRacuna = :vrstaRacuna"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_SKLIC,
		query = "SELECT S FROM Saldkont S WHERE S.sklic = :sklic"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_ID_DN,
		query = "SELECT S FROM Saldkont S WHERE S.idDn = :idDn"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_ID_HASH,
		query = "SELECT S FROM Saldkont S WHERE S.idHash = :idHash"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_TRANSFERNR,
		query = "SELECT S FROM Saldkont S WHERE S.transfernr = :transfernr"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_ID_BATCH,
		query = "SELECT S FROM Saldkont S WHERE S.idBatch = :idBatch"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_ID_BATCH_AND_VRSTA_RACUNA_LIST,
		query = "SELECT S FROM Saldkont S WHERE S.idBatch = :idBatch AND S.vrstaRacuna IN :vrstaRacunaList"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_ID_BATCH_AND_VRSTA_RACUNA_LIST_WITHOUT_PRINT_DOK,
		query = "SELECT S FROM Saldkont S WHERE S.idBatch = :idBatch AND S.vrstaRacuna IN :vrstaRacunaList " +
					"AND S.idSaldkont NOT IN (SELECT P.referenca FROM PrintDok P)"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_ID_PARAMETER_DATA,
		query = "SELECT S FROM Saldkont S WHERE S.idSaldkont IN " +
					"(SELECT P.idSaldkont FROM ParameterDataDetail P WHERE P.idParameterData = :idParameterData)"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_OPEN_UNREVERSED_BY_ID_BATCH_AND_VRSTA_RACUNA_LIST,
		query = "SELECT S FROM Saldkont S WHERE S.idBatch = :idBatch AND S.vrstaRacuna IN :vrstaRacunaList AND S.zaprto = '0' AND S.storno IS NULL"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_UNREVERSED_BY_ID_POGODBE_AND_VRSTA_RACUNA_LIST,
		query = "SELECT S FROM Saldkont S WHERE S.vrstaRacuna IN :vrstaRacunaList AND S.storno IS NULL AND S.idSaldkont IN " +
					"(SELECT DISTINCT(RD.idSaldkont) FROM RacunData RD, MStoritve M, MVzorciPs MS WHERE RD.idStoritve = M.idStoritve AND M.idVps = MS.idVps AND MS.idPogodbe = :idPogodbe)"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_UNREVERSED_BY_TRANSFERNR_AND_VRSTA_RACUNA,
		query = "SELECT S FROM Saldkont S WHERE S.transfernr = :transfernr  AND S.storno IS NULL AND S.zaPlacilo > 0 AND S.vrstaRacuna = :vrsta"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_UNREVERSED_BY_ID_STORITVE,
		query = "SELECT S FROM Saldkont S, RacunData R WHERE S.idSaldkont = R.idSaldkont AND S.storno IS NULL AND R.idStoritve = :idStoritve"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_UNREVERSED_DSU_BY_ID_STORITVE,
		query = "SELECT S FROM Saldkont S, RacunData R WHERE S.idSaldkont = R.idSaldkont AND S.storno IS NULL AND S.vrstaRacuna='DSU' AND R.idStoritve = :idStoritve"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_AUTOPAY_VALUE_FOR_OWNER,
		query = "SELECT SUM(S.zaPlacilo - S.porabljeno) FROM Saldkont S WHERE S.idKupca = :idKupca " +
				"AND UPPER(S.valutaRn) = :valutaRn AND UPPER(S.sdkRnPl) = :sdkRnPl AND UPPER(S.sdkRnTip) = :sdkRnTip " +
				"AND datum <= :date AND S.zaprto = '0' "),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_PAYMENTS_BY_DATE,
		query = "SELECT S FROM Saldkont S, Kupci KS WHERE KS.id = S.idKupca AND S.datum = :datum AND S.storno IS NULL AND S.sdkRnPl = 'P' ORDER BY KS.ime ASC, S.idKupca ASC, S.datum ASC"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_PAYMENTS_BY_DATE_AND_RECORD_TYPES,
		query = "SELECT S FROM Saldkont S, Kupci KS WHERE KS.id = S.idKupca AND S.datum = :datum AND S.storno IS NULL AND S.sdkRnPl = 'P' AND S.vrstaRacuna IN :vrstaRacunaList " +
					"ORDER BY KS.ime ASC, S.idKupca ASC, S.datum ASC"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_DATE,
		query = "SELECT S FROM Saldkont S WHERE S.datum >= :datumOd AND S.datum <= :datumDo ORDER BY S.datum ASC, S.idSaldkont"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_DATE_AND_LOCATION,
		query = "SELECT S FROM Saldkont S WHERE S.datum >= :datumOd AND S.datum <= :datumDo AND S.nnlocationId = :nnlocationId ORDER BY S.datum ASC, S.idSaldkont"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_DATE_AND_RECORD_TYPES,
		query = "SELECT S FROM Saldkont S, Kupci KS WHERE KS.id = S.idKupca AND S.datum >= :datumOd AND S.datum <= :datumDo AND S.storno IS NULL AND S.vrstaRacuna IN :vrstaRacunaList " +
					"ORDER BY S.datum ASC, S.idSaldkont"),	
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_DATE_AND_RECORD_TYPES_AND_ALL_STORNO,
		query = "SELECT S FROM Saldkont S, Kupci KS WHERE KS.id = S.idKupca AND S.datum >= :datumOd AND S.datum <= :datumDo  AND S.vrstaRacuna IN :vrstaRacunaList " +
						"ORDER BY S.datum ASC, S.idSaldkont"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_DATE_AND_RECORD_TYPES_WITH_STORNO,
		query = "SELECT S FROM Saldkont S, Kupci KS WHERE KS.id = S.idKupca AND S.datum >= :datumOd AND S.datum <= :datumDo AND S.rExportNr IS NULL AND S.vrstaRacuna IN :vrstaRacunaList " +
						"ORDER BY S.datum ASC, S.idSaldkont"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_DATE_CREATE_AND_RECORD_TYPES_WITH_STORNO,
		query = "SELECT S FROM Saldkont S, Kupci KS WHERE KS.id = S.idKupca AND S.datumKreiranja >= :datumOd AND S.datumKreiranja < :datumDo AND S.rExportNr IS NULL AND S.vrstaRacuna IN :vrstaRacunaList " +
					"ORDER BY S.datum ASC, S.idSaldkont"),		
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_DATE_AND_RECORD_TYPES_AND_ID_SALDKONT_WITH_STORNO,
		query = "SELECT S FROM Saldkont S, Kupci KS WHERE KS.id = S.idKupca AND S.datum >= :datumOd AND S.datum <= :datumDo AND S.idSaldkont = :idSaldkont AND S.vrstaRacuna IN :vrstaRacunaList " +
					"ORDER BY S.datum ASC, S.idSaldkont"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_DATE_AND_RECORD_TYPES_WITH_STORNO_AND_EXPORTNR,
		query = "SELECT S FROM Saldkont S, Kupci KS WHERE KS.id = S.idKupca AND S.datum >= :datumOd AND S.datum <= :datumDo AND S.rExportNr = :rExportNr AND S.vrstaRacuna IN :vrstaRacunaList " +
						"ORDER BY S.datum ASC, S.idSaldkont"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_DATE_ORG_AND_RECORD_TYPES_WITH_STORNO,
		query = "SELECT S FROM Saldkont S, Kupci KS WHERE KS.id = S.idKupca AND S.datumOrg >= :datumOd AND S.datumOrg <= :datumDo AND S.rExportNr IS NULL AND S.vrstaRacuna IN :vrstaRacunaList " +
					"ORDER BY S.datum ASC, S.idSaldkont"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_UNREVERSED_BY_ID_POGODBE_AND_SDK_RN_PL_AND_VRSTA_RACUNA,
		query = "SELECT S FROM Saldkont S WHERE S.idPogodbe = :idPogodbe AND S.sdkRnPl = :sdkRnPl AND S.vrstaRacuna = :vrstaRacuna AND S.storno IS NULL"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_UNREVERSED_BY_ID_DN_AND_SDK_RN_PL_AND_VRSTA_RACUNA,
		query = "SELECT S FROM Saldkont S WHERE S.idDn = :idDn AND S.sdkRnPl = :sdkRnPl AND S.vrstaRacuna = :vrstaRacuna AND S.storno IS NULL"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_UNREVERSED_BY_ID_REZERVACIJE_AND_SDK_RN_PL_AND_VRSTA_RACUNA,
		query = "SELECT S FROM Saldkont S WHERE S.idRezervacije = :idRezervacije AND S.sdkRnPl = :sdkRnPl AND S.vrstaRacuna = :vrstaRacuna AND S.storno IS NULL"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_UNREVERSED_BY_ID_FB_ORDER,
		query = "SELECT S FROM Saldkont S WHERE S.idFbOrder = :idFbOrder AND S.storno IS NULL"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_ID_FB_ORDER_LIST,
		query = "SELECT S FROM Saldkont S WHERE S.idFbOrder IN :idFbOrderList"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_OPEN_BY_VRSTA_RACUNA_AND_ORIGINAL_DATE_BEFORE_DATE,
		query = "SELECT S FROM Saldkont S WHERE S.zaprto = '0' AND S.storno IS NULL AND S.vrstaRacuna = :vrstaRacuna AND S.datumOrg < :date"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_FROM_PAYMENT_RESPONSE_BY_STATUS_CODE,
		query = "SELECT S FROM Saldkont S, PaymentResponse P WHERE S.paymentResponseId = P.id AND P.statusCode = :statusCode"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_FROM_PAYMENT_RESPONSE_BY_INTERNAL_STATUS,
		query = "SELECT S FROM Saldkont S, PaymentResponse P WHERE S.paymentResponseId = P.id AND P.internalStatus = :internalStatus"),
		@NamedQuery(name = Saldkont.QUERY_NAME_COUNT_UNREVERSED_BY_ID_SALDKONT_GEN_AND_STATUS,
		query = "SELECT COUNT(S) FROM Saldkont S WHERE S.storno IS NULL AND S.idSaldkontGen = :idSaldkontGen AND S.status = :status"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_SALDKONT_BY_CLOSING,
		query = "SELECT P FROM Saldkont S, SaldkontZap Z, Saldkont P WHERE S.idSaldkont = Z.idSaldkont AND Z.idPlSaldkont = P.idSaldkont " +
				"AND S.idSaldkont = :idSaldkont AND Z.datumSpremembe = :date"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_SALDKONT_BY_CLOSING_STORNO,
		query = "SELECT P FROM Saldkont S, SaldkontZap Z, Saldkont P WHERE S.idSaldkont = Z.idPlSaldkont AND Z.idSaldkont = P.idSaldkont " + 
				"AND S.idSaldkont = :idSaldkont AND Z.datumSpremembe = :date"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_INVOICES_BY_ID_PL_SALDKONT,
		query = "SELECT I FROM SaldkontZap S, Saldkont I " +
				"WHERE S.idSaldkont = I.idSaldkont AND S.idPlSaldkont = :idPlSaldkont ORDER BY S.idSaldkontZap DESC"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_REGISTER_PAYMENTS_BY_ID_SALDKONT,
		query = "SELECT I FROM SaldkontZap S, Saldkont I " +
			"WHERE S.idPlSaldkont = I.idSaldkont AND S.idSaldkont = :idSaldkont "
			+ "AND S.idExchange IS NOT NULL ORDER BY S.idSaldkontZap DESC"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_SALDKONT_BY_VRSTA_AND_GEN_AND_KUPEC,
		query = "SELECT S FROM Saldkont S WHERE S.idSaldkontGen = :idSaldkontGen AND S.vrstaRacuna = :vrstaRacuna AND S.idKupca = :idKupca and S.storno is NULL"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_OWNER_IDS_FOR_OVERDUE_INVOICES,
		query = "SELECT DISTINCT(S.idKupca) FROM Saldkont S WHERE S.sdkRnPl = 'R' AND S.vrstaRacuna IN ('RAC', 'POS') " +
					"AND (S.zaprto IS NULL OR S.zaprto = '0') " + 
					" AND S.datumValutacije <= :datumValutacijeDo AND (S.nnlocationId IS NULL OR S.nnlocationId = :nnlocationId) "),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_BY_ID_SALDKONT_GEN_AND_VRSTA_RACUNA,
		query = "SELECT S FROM Saldkont S WHERE S.idSaldkontGen = :idSaldkontGen AND S.vrstaRacuna = :vrstaRacuna"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_ALL_UNREVERSED_BY_ID_SALDKONT_GEN_AND_VRSTA_RACUNA,
		query = "SELECT S FROM Saldkont S WHERE S.idSaldkontGen = :idSaldkontGen AND S.vrstaRacuna = :vrstaRacuna AND S.storno IS NULL"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_BY_EXT_REFERENCE,
		query = "SELECT S FROM Saldkont S WHERE S.extReference = :extReference"),
		@NamedQuery(name = Saldkont.QUERY_NAME_GET_LAST_BY_TYPE_AND_FB_LOCATION,
		query = "SELECT S FROM Saldkont S WHERE S.idSaldkont = "
				+ "(SELECT MAX(S2.idSaldkont) FROM Saldkont S2, FbOrder FB "
				+ "WHERE S2.idFbOrder = FB.idFbOrder AND S2.vrstaRacuna = :vrstaRacuna AND FB.idFbLocation = :idFbLocation)") })

@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default",
		formProperties = {
				@FormProperties(propertyId = Saldkont.NNLOCATION_ID, captionKey = "MARINA_LOCATION", 
				fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = Saldkont.N_RACUNA, captionKey = "DOCUMENT_NUMBER", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Saldkont.N_LISTINE, captionKey = "DOCUMENT_REFERENCE", fieldType = FieldType.TEXT_FIELD),	
				@FormProperties(propertyId = Saldkont.PURCHASE_ORDER_NUMBER, captionKey = "PURCHASE_ORDER_NUMBER", fieldType = FieldType.TEXT_FIELD),	
				@FormProperties(propertyId = Saldkont.DATUM, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Saldkont.DATUM_VALUTACIJE, captionKey = "MATURITY_NS", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Saldkont.DATUM_PLACILA, captionKey = "PAYMENT_DATE", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Saldkont.DATUM_ORG, captionKey = "ORIGINAL_DATE", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Saldkont.KOMENTAR, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),	
				@FormProperties(propertyId = Saldkont.PARAGON_ST, captionKey = "REFERENCE_NUMBER", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Saldkont.PROFIT_CENTER, captionKey = "PROFIT_CENTER", 
				fieldType = FieldType.COMBO_BOX, beanClass = Nnpc.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = Saldkont.REINVOICE, captionKey = "REINVOICE_V", fieldType = FieldType.CHECK_BOX),
				@FormProperties(propertyId = Saldkont.PAYMENT_SYSTEM_REVERSAL_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId = "value", orientationType = OrientationType.HORIZONTAL)
		}) })

public class Saldkont implements Serializable {

	// Kept fixed so that serialized instances still read back after compatible field changes.
	// Changing the value makes previously serialized instances fail to deserialize.
	private static final long serialVersionUID = 1L;
	
	//Queries
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT_LIST = "Saldkont.getAllByIdSaldkontList";
	// Binds :idSaldkontGenList as a collection and returns every row whose idSaldkontGen is one of
	// its values. It applies no open, reversal or type filter.
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT_GEN_LIST = "Saldkont.getAllByIdSaldkontGenList";
	// Exact match on ncard with no open or reversal filter. The constant below is the collection
	// form, bound through :ncardList.
	public static final String QUERY_NAME_GET_ALL_BY_NCARD = "Saldkont.getAllByNcard";
	// Collection form of the ncard lookup: any row whose ncard is in :ncardList, reversed rows
	// included.
	public static final String QUERY_NAME_GET_ALL_BY_NCARD_LIST = "Saldkont.getAllByNcardList";
	// Returns a count, not rows. It pairs each row with the Nknjizba rows whose saldkont equals
	// the row's vrstaRacuna and whose deposit is 'Y', and it keeps only rows whose zaprto is
	// exactly '0'. The count is of joined pairs. So if two Nknjizba rows with deposit 'Y' share
	// one code, a matching Saldkont row is counted twice.
	public static final String QUERY_NAME_COUNT_ALL_OPEN_DEPOSITS_BY_NCARD = "Saldkont.countAllOpenDepositsByNcard";
	// Matches through the JPQL path S.NRacuna, the property name that getNRacuna yields. It
	// applies no customer or type filter, so rows from different customers with the same number
	// are all returned.
	public static final String QUERY_NAME_GET_ALL_BY_N_RACUNA = "Saldkont.getAllByNRacuna";
	// Narrows the number lookup to one customer (:idKupca), to record type 'POS' and to a
	// zaPlacilo strictly above zero. Rows with the same number but a zero or negative amount are
	// left out.
	public static final String QUERY_NAME_GET_ALL_INVOICES_BY_N_RACUNA = "Saldkont.getAllInvoicesByNRacuna";
	// Same shape as the invoice-number lookup above, but for record types 'AKF' and 'VIR'. Again
	// only rows with zaPlacilo > 0 are returned.
	public static final String QUERY_NAME_GET_ALL_PAYMENTS_BY_N_RACUNA = "Saldkont.getAllPaymentsByNRacuna";
	// All four parameters must match exactly. :datum is compared with the DATE-mapped datum
	// column, and the path used for the number is S.NKnjizbe.
	public static final String QUERY_NAME_GET_PAYMENT_BY_N_KNJIZBE_AND_KUPEC_AND_VRSTA = "Saldoknt.getPaymentByNKnjizbeAndKupecAndVrsta";
	// Exact match on sklic, with no reversal or open filter.
	public static final String QUERY_NAME_GET_ALL_BY_SKLIC = "Saldkont.getAllBySklic";
	// Exact match on idDn, reversed rows included. The unreversed variant, which also filters on
	// sdkRnPl and record type, is a separate query.
	public static final String QUERY_NAME_GET_ALL_BY_ID_DN = "Saldkont.getAllByIdDn";
	// Exact match on idHash. The copy constructor passes null for idHash, so a fresh copy cannot
	// be found through this query until a value is set.
	public static final String QUERY_NAME_GET_ALL_BY_ID_HASH = "Saldkont.getAllByIdHash";
	// Exact match on transfernr, with no amount, type or reversal filter.
	public static final String QUERY_NAME_GET_ALL_BY_TRANSFERNR = "Saldkont.getAllByTransfernr";
	// Every row of one batch, whatever its type, state or reversal.
	public static final String QUERY_NAME_GET_ALL_BY_ID_BATCH = "Saldkont.getAllByIdBatch";
	// Batch rows whose vrstaRacuna is in :vrstaRacunaList; reversed and closed rows are kept.
	public static final String QUERY_NAME_GET_ALL_BY_ID_BATCH_AND_VRSTA_RACUNA_LIST = "Saldkont.getAllByIdBatchAndVrstaRacunaList";
	// Like the batch-and-type query, but drops rows whose idSaldkont appears as referenca in any
	// PrintDok row. It returns only rows not yet linked to a printed document.
	public static final String QUERY_NAME_GET_ALL_BY_ID_BATCH_AND_VRSTA_RACUNA_LIST_WITHOUT_PRINT_DOK = "Saldkont.getAllByIdBatchAndVrstaRacunaListWithoutPrintDok";
	// Reads the idSaldkont values that ParameterDataDetail rows hold for :idParameterData, then
	// returns those Saldkont rows.
	public static final String QUERY_NAME_GET_ALL_BY_ID_PARAMETER_DATA = "Saldkont.getAllByIdParameterData";
	// Batch rows of the listed types that have zaprto exactly '0' and a null storno. Rows with a
	// blank but non-null storno are therefore excluded here, even though isReversed treats a blank
	// storno as not reversed.
	public static final String QUERY_NAME_GET_ALL_OPEN_UNREVERSED_BY_ID_BATCH_AND_VRSTA_RACUNA_LIST = "Saldkont.getAllOpenUnreversedByIdBatchAndVrstaRacunaList";
	// Finds the contract through the line data, not through S.idPogodbe. The path runs RacunData
	// by idStoritve to MStoritve, then by idVps to MVzorciPs, whose idPogodbe must equal
	// :idPogodbe. It keeps unreversed rows of the listed types.
	public static final String QUERY_NAME_GET_ALL_UNREVERSED_BY_ID_POGODBE_AND_VRSTA_RACUNA_LIST = "Saldkont.getAllUnreversedByIdPogodbeAndVrstaRacunaList";
	// The type parameter is named :vrsta here, not :vrstaRacuna. Only unreversed rows with
	// zaPlacilo > 0 are returned.
	public static final String QUERY_NAME_GET_ALL_UNREVERSED_BY_TRANSFERNR_AND_VRSTA_RACUNA = "Saldkont.getAllUnreversedByTransfernrAndVrstaRacuna";
	// Joins RacunData on idSaldkont without DISTINCT. A Saldkont with two RacunData lines for the
	// same idStoritve is therefore returned twice.
	public static final String QUERY_NAME_GET_ALL_UNREVERSED_BY_ID_STORITVE = "Saldkont.getAllUnreversedByIdStoritve";
	// Same join as the previous query, with the record type fixed to 'DSU'. It carries the same
	// duplicate-per-line behaviour.
	public static final String QUERY_NAME_GET_ALL_UNREVERSED_DSU_BY_ID_STORITVE = "Saldkont.getAllUnreversedDsuByIdStoritve";
	// Sums zaPlacilo - porabljeno over open rows of one customer dated on or before :date. UPPER
	// is applied to the columns only, so :valutaRn, :sdkRnPl and :sdkRnTip must be passed in upper
	// case to match. The JPQL SUM yields null, not zero, when no row qualifies.
	public static final String QUERY_NAME_GET_AUTOPAY_VALUE_FOR_OWNER = "Saldkont.getAutopayValueForOwner";
	// Unreversed rows with sdkRnPl 'P' on exactly :datum. Results are sorted by customer name,
	// then idKupca, so two customers with the same name stay in separate runs, then by datum.
	public static final String QUERY_NAME_GET_ALL_PAYMENTS_BY_DATE = "Saldkont.getAllPaymentsByDate";
	// The payment-by-date query narrowed to the record types in :vrstaRacunaList.
	public static final String QUERY_NAME_GET_ALL_PAYMENTS_BY_DATE_AND_RECORD_TYPES = "Saldkont.getAllPaymentsByDateAndRecordTypes";
	// Inclusive on both ends of datum. Results are ordered by datum, then idSaldkont, which gives
	// a stable order within one day. There is no Kupci join, so rows without a customer are
	// included.
	public static final String QUERY_NAME_GET_ALL_BY_DATE = "Saldkont.getAllByDate";
	// Adds an equality on nnlocationId to the date range. Rows with a null location never match,
	// whatever location is passed.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_AND_LOCATION = "Saldkont.getAllByDateAndLocation";
	// Date range and type list over rows that have a Kupci match and a null storno.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_AND_RECORD_TYPES = "Saldkont.getAllByDateAndRecordTypes";
	// Same as the previous query but with no storno condition, so both reversed and unreversed
	// rows are returned. It has no rExportNr condition either.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_AND_RECORD_TYPES_AND_ALL_STORNO = "Saldkont.getAllByDateAndRecordTypesAndAllStorno";
	// Has no storno condition, so reversed rows are kept. It requires rExportNr IS NULL, so only
	// rows that have not yet received an export number qualify.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_AND_RECORD_TYPES_WITH_STORNO = "Saldkont.getAllByDateAndRecordTypesWithStorno";
	// Filters on the TIMESTAMP column datumKreiranja with a half-open range. For example, datumOd
	// at midnight of day N and datumDo at midnight of day N+1 cover all of day N, while a row
	// created exactly at datumDo is left out.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_CREATE_AND_RECORD_TYPES_WITH_STORNO = "Saldkont.getAllByDateCreateAndRecordTypesWithStorno";
	// Pins one idSaldkont inside the date and type bounds. Unlike its neighbours, it places no
	// condition on rExportNr, so an already exported row is still found.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_AND_RECORD_TYPES_AND_ID_SALDKONT_WITH_STORNO = "Saldkont.getAllByDateAndRecordAndIdSaldkontTypesWithStorno";
	// Returns the rows that carry a given rExportNr, reversed ones included, within the date and
	// type bounds.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_AND_RECORD_TYPES_WITH_STORNO_AND_EXPORTNR = "Saldkont.getAllByDateAndRecordTypesWithStornoAndExportnr";
	// Filters on datumOrg instead of datum, but keeps the result order by datum, then idSaldkont.
	// It also requires rExportNr IS NULL.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_ORG_AND_RECORD_TYPES_WITH_STORNO = "Saldkont.getAllByDateOrgAndRecordTypesWithStorno";
	// Uses the row's own idPogodbe column, unlike the RacunData-based contract query. A single
	// type is bound to :vrstaRacuna, together with :sdkRnPl, and only unreversed rows are kept.
	public static final String QUERY_NAME_GET_ALL_UNREVERSED_BY_ID_POGODBE_AND_SDK_RN_PL_AND_VRSTA_RACUNA = "Saldkont.getAllUnreversedByIdPogodbeAndSdkRnPlAndVrstaRacuna";
	// Same shape as the contract lookup, keyed by idDn.
	public static final String QUERY_NAME_GET_ALL_UNREVERSED_BY_ID_DN_AND_SDK_RN_PL_AND_VRSTA_RACUNA = "Saldkont.getAllUnreversedByIdDnAndSdkRnPlAndVrstaRacuna";
	// Same shape as the contract lookup, keyed by idRezervacije (not idRezervac).
	public static final String QUERY_NAME_GET_ALL_UNREVERSED_BY_ID_REZERVACIJE_AND_SDK_RN_PL_AND_VRSTA_RACUNA = "Saldkont.getAllUnreversedByIdRezervacijeAndSdkRnPlAndVrstaRacuna";
	// Unreversed rows for one idFbOrder, with no type filter.
	public static final String QUERY_NAME_GET_ALL_UNREVERSED_BY_ID_FB_ORDER = "Saldkont.getAllUnreversedByIdFbOrder";
	// Collection form over :idFbOrderList, with no reversal filter.
	public static final String QUERY_NAME_GET_ALL_BY_ID_FB_ORDER_LIST = "Saldkont.getAllByIdFbOrderList";
	// Open, unreversed rows of one type whose datumOrg is strictly before :date; a row dated
	// exactly :date is not returned.
	public static final String QUERY_NAME_GET_ALL_OPEN_BY_VRSTA_RACUNA_AND_ORIGINAL_DATE_BEFORE_DATE = "Saldkont.getAllOpenByVrstaRacunaAndOriginalDateBeforeDate";
	// Inner join to PaymentResponse through paymentResponseId, so rows whose paymentResponseId is
	// null never match.
	public static final String QUERY_NAME_GET_ALL_FROM_PAYMENT_RESPONSE_BY_STATUS_CODE = "Saldkont.getAllFromPaymentResponseByStatusCode";
	// Same join as the status-code query, filtered on the response's internalStatus instead.
	public static final String QUERY_NAME_GET_ALL_FROM_PAYMENT_RESPONSE_BY_INTERNAL_STATUS = "Saldkont.getAllFromPaymentResponseByInternalStatus";
	// Counts unreversed rows for one idSaldkontGen with a raw status value. Because getStatusType
	// decodes that column with Status.fromCode, :status should be one of those codes, such as "P",
	// rather than an enum name.
	public static final String QUERY_NAME_COUNT_UNREVERSED_BY_ID_SALDKONT_GEN_AND_STATUS = "Saldkont.countNonReversedByIdSaldkontGenAndStatus";
	// Starting from the row :idSaldkont, follows SaldkontZap links where that row is on the
	// idSaldkont side and returns the rows on the idPlSaldkont side. Only links whose
	// datumSpremembe equals :date exactly are used.
	public static final String QUERY_NAME_GET_SALDKONT_BY_CLOSING = "Saldkont.getSaldkontByClosing";
	// The reverse direction of the closing query: the given row sits on the idPlSaldkont side of
	// the link, and the rows on the idSaldkont side are returned.
	public static final String QUERY_NAME_GET_SALDKONT_BY_CLOSING_STORNO = "Saldkont.getSaldkontByClosingStorno";
	// Returns the idSaldkont side of every link to :idPlSaldkont, highest idSaldkontZap first.
	public static final String QUERY_NAME_GET_INVOICES_BY_ID_PL_SALDKONT = "Saldkont.getInvoicesByIdPlSaldkont";
	// Returns the idPlSaldkont side of links from :idSaldkont, but only links whose idExchange is
	// not null. Results come highest idSaldkontZap first.
	public static final String QUERY_NAME_GET_REGISTER_PAYMENTS_BY_ID_SALDKONT = "Saldkont.getRegisterPaymentsByIdSaldkont";
	// Unreversed rows that match generator, type and customer together.
	public static final String QUERY_NAME_GET_SALDKONT_BY_VRSTA_AND_GEN_AND_KUPEC = "Saldkont.getSaldkontByVrstaAndGenAndKupec";
	// Distinct idKupca values with sdkRnPl 'R', type 'RAC' or 'POS', zaprto null or '0', and
	// datumValutacije on or before the bound. Rows with a null nnlocationId count for whatever
	// :nnlocationId is passed. Note that this query treats a null zaprto as open, unlike isOpen.
	public static final String QUERY_NAME_GET_ALL_OWNER_IDS_FOR_OVERDUE_INVOICES = "Saldkont.getAllOwnerIdsForOverdueInvoices";
	// Rows of one generator and one type, reversed ones included.
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT_GEN_AND_VRSTA_RACUNA = "Saldkont.getAllByIdSaldkontGenAndVrstaRacuna";
	// Same as the previous query but excludes reversed rows through storno IS NULL.
	public static final String QUERY_NAME_GET_ALL_UNREVERSED_BY_ID_SALDKONT_GEN_AND_VRSTA_RACUNA = "Saldkont.getAllUnreversedByIdSaldkontGenAndVrstaRacuna";
	// Exact match on extReference.
	public static final String QUERY_NAME_GET_BY_EXT_REFERENCE = "Saldkont.getByExtReference";
	// Returns at most one row: the highest idSaldkont among rows of :vrstaRacuna whose FbOrder has
	// :idFbLocation. When nothing matches, the MAX subquery is null and no row is returned.
	public static final String QUERY_NAME_GET_LAST_BY_TYPE_AND_FB_LOCATION = "Saldkont.getLastByTypeAndFbLocation";
	
	//QueryParameters
	public static final String ID_SALDKONT = "idSaldkont";
	// Property-name constants used as query parameter names, where a query binds the property of
	// the same name, and as propertyId values in the form annotations. Renaming one breaks the
	// lookups that use it as text.
	public static final String ID_SALDKONT_GEN = "idSaldkontGen";
	public static final String ID_DN = "idDn";
	public static final String ID_EXCHANGE = "idExchange";
	public static final String ID_KUPCA = "idKupca";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_RACUNA = "idRacuna";
	public static final String ID_FB_ORDER_ = "idFbOrder";
	public static final String DATUM = "datum";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_ORG = "datumOrg";
	public static final String DATUM_PLACILA = "datumPlacila";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String DATUM_VALUTACIJE = "datumValutacije";
	public static final String VALUTA_PLACILA = "valutaPlacila";
	public static final String DAVEK_AKONT = "davekAkont";
	public static final String DAVEK_NA_MATERIAL = "davekNaMaterial";
	public static final String DAVEK_NA_STORITVE = "davekNaStoritve";
	public static final String DAVEK19 = "davek19";
	public static final String DAVEK8 = "davek8";
	public static final String POPUST = "popust";
	public static final String PORABLJENO = "porabljeno";
	public static final String N_KNJIZBE = "nKnjizbe";
	public static final String OTVORITEV = "otvoritev";
	public static final String PROTIVREDNOST = "protivrednost";
	public static final String RACUN_KUPCA = "racunKupca";
	public static final String STOAK = "stoak";
	public static final String STORNONR = "stornonr";
	public static final String TECAJ_PL = "tecajPl";
	public static final String TECAJ_PRERACUN = "tecajPreracun";
	public static final String TECAJ_VALUTE = "tecajValute";
	public static final String TRANSFERNR = "transfernr";
	public static final String ZNESEK = "znesek";
	public static final String ZA_PLACILO = "zaPlacilo";
	public static final String BREZ_DAVKA = "brezDavka";
	public static final String DELNISTORNO = "delnistorno";
	public static final String GENFROM = "genfrom";
	public static final String ZASTITNI_KOD = "zastitniKod";
	public static final String JIR = "jir";
	public static final String KOMENTAR = "komentar";
	public static final String LOKAC = "lokac";
	// By the JavaBeans naming rule, getNRacuna yields the property NRacuna because its first two
	// letters are upper case. The form annotation and the JPQL path S.NRacuna both rely on that
	// exact spelling.
	public static final String N_RACUNA = "NRacuna";
	public static final String NNBANKE = "nnbanke";
	public static final String PARAGON_ST = "paragonSt";
	public static final String PAYMENT_TAX = "paymentTax";
	public static final String PRENOS = "prenos";
	public static final String RACUN = "racun";
	public static final String SDK_RN_PL = "sdkRnPl";
	public static final String SDK_RN_TIP = "sdkRnTip";
	public static final String SPORNE = "sporne";
	public static final String STORNO = "storno";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String VALUTA_PL = "valutaPl";
	public static final String VALUTA_RN = "valutaRn";
	public static final String VRSTA_RACUNA = "vrstaRacuna";
	public static final String ZAPRTO = "zaprto";
	public static final String LASTNIK_OBVESCEN = "lastnikObvescen";
	public static final String SKLIC = "sklic";
	public static final String BLAGAJNA ="blagajna";
	// Matches getnListine, whose lower-case n keeps the property name as nListine.
	public static final String N_LISTINE = "nListine";
	// Bound in the "default" form to a combo box of Nnlocation beans keyed by their Long id
	// property. The selected value goes into nnlocationId.
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NNFIRMA_ID = "nnFirmaId";
	public static final String ID_CARDS = "idCards";
	public static final String OPTIONS = "options";
	public static final String NCARD = "ncard";
	public static final String PAYMENT_RESPONSE_ID = "paymentResponseId";
	// The stored value is decoded by Status.fromCode, and the count query compares it raw.
	public static final String STATUS = "status";
	public static final String ID_HASH = "idHash";
	public static final String SUBTYPE = "subtype";
	public static final String TRANSACTION_EXPORT_NR = "transactionExportNr"; 
	public static final String PURCHASE_ORDER_NUMBER = "purchaseOrderNumber";
	public static final String ROUNDING = "rounding";
	public static final String DISABLE_REPORT = "disableReport";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_REZERVAC = "idRezervac";
	public static final String ID_REZERVACIJE = "idRezervacije";
	public static final String EXT_REFERENCE = "extReference";
	// Bound in the form to a combo box of Nnpc beans keyed by their sifra property.
	public static final String PROFIT_CENTER = "profitCenter";
	// Names the transient Boolean reinvoice, which the form shows as a check box; the value is not
	// stored in SALDKONT.
	public static final String REINVOICE = "reinvoice";
	// Names a transient value that the form shows as a horizontal option group of NameValueData
	// beans keyed by their String value.
	public static final String PAYMENT_SYSTEM_REVERSAL_TYPE = "paymentSystemReversalType";
	
	
	// Backing fields only. Under property access, the provider loads and stores state through the
	// getters and setters, so any logic added to a mapped setter also runs on every load.
	private Long idSaldkont;
	private Long idSaldkontGen;
	private Long idDn;
	private Long idExchange;
	private Long idKupca;
	private Long idPlovila;
	private Long idRacuna;
	private Long idFbOrder;
	private Date datum;
	private Date datumKreiranja;
	private Date datumOrg;
	private Date datumPlacila;
	private Date datumSpremembe;
	private Date datumValutacije;
	private Date valutaPlacila;
	private BigDecimal davekAkont;
	private BigDecimal davekNaMaterial;
	private BigDecimal davekNaStoritve;
	private BigDecimal davek19;
	private BigDecimal davek8;
	private BigDecimal popust;
	private BigDecimal porabljeno;
	private Long nKnjizbe;
	private BigDecimal otvoritev;
	private BigDecimal protivrednost;
	private BigDecimal racunKupca;
	private Long stoak;
	private Long stornonr;
	private BigDecimal tecajPl;
	private BigDecimal tecajPreracun;
	private BigDecimal tecajValute;
	private Long transfernr;
	private BigDecimal znesek;
	// getOutstandingAmount and the autopay query both compute zaPlacilo minus porabljeno. For
	// example, zaPlacilo 100 with porabljeno 40 leaves 60.
	private BigDecimal zaPlacilo;
	private String brezDavka;
	private String delnistorno;
	private String genfrom;
	private String zastitniKod;
	private String jir;
	private String komentar;
	private String lokac;
	private String nRacuna;
	private String nnbanke;
	private String paragonSt;
	private String paymentTax;
	private String prenos;
	private String racun;
	private String sdkRnPl;
	private String sdkRnTip;
	private String sporne;
	// A blank or null value means not reversed. A non-blank value is read as a Storno code.
	private String storno;
	private String userKreiranja;
	private String userSpremembe;
	private String valutaPl;
	private String valutaRn;
	private String vrstaRacuna;
	// isOpen matches "0" and isClosed matches "1" after trimming. Any other value, null included,
	// counts as neither.
	private String zaprto;
	private String lastnikObvescen;
	private String sklic;
	private String blagajna;
	private String nListine;
	private String userTekst;
	private Long idBatch;
	private Long idKupcaOrg;
	private String send;
	private Long kopija;
	private Long nnlocationId;
	private Long nnFirmaId;
	private Long rExportNr;
	private String idCards;
	// A concatenation of SaldkontOptionsType codes, each ending in ';', for example "PRN;NF;".
	// addOption appends to it.
	private String options;
	private Long ncard;
	private Long paymentResponseId;
	private String status;
	private String idHash;
	private String subtype;
	private Long transactionExportNr;
	private String purchaseOrderNumber;
	// Mapped as a LOB column, and not passed through the copy constructor.
	private byte[] govermentPicture;
	private String counter;
	private BigDecimal rounding;
	private String disableReport;
	private Long idPogodbe;
	private Long idRezervac;
	private Long idRezervacije;
	private String extReference;
	private String profitCenter;
	
	// Fields from here on back @Transient getters, so they are never persisted and start empty or
	// false after every load.
	private Boolean creditNote;
	private Boolean reinvoice;
	// When set, it takes precedence over the outstanding amount in getFinalCloseAmount.
	// setCalculatedValuesFromSaldkontView fills it from a VSaldkont.
	private BigDecimal closeAmount;
	private List<Nnklavzula> clauses;
	private List<RacunData> racunDataList;
	// Primitive flags, so they default to false rather than null.
	private boolean touchMode;
	private boolean openFbOrder;
	private String profitCenterFromRules;
	private String paymentSystemReversalType;
	

	// No-argument constructor required by JPA for loading rows.
	public Saldkont() {
		
	}
	
	// Builds an unsaved copy. The id and idHash are passed as null, so persisting the copy takes a
	// new id from the sequence. govermentPicture, counter, rounding and every transient value are
	// not passed, and they keep their defaults in the copy.
	public Saldkont(Saldkont saldkont) {
		// Arguments are positional against the full constructor. The first two nulls fill
		// idSaldkont and idHash, and the rest follow the order of that constructor's parameter
		// list.
		this(null, null, saldkont.getIdSaldkontGen(), saldkont.getIdDn(), saldkont.getIdExchange(), saldkont.getIdKupca(),
				saldkont.getIdPlovila(), saldkont.getIdRacuna(), saldkont.getIdFbOrder(), saldkont.getDatum(), saldkont.getDatumKreiranja(),
				saldkont.getDatumOrg(), saldkont.getDatumPlacila(), saldkont.getDatumSpremembe(), saldkont.getDatumValutacije(),
				saldkont.getValutaPlacila(), saldkont.getDavekAkont(), saldkont.getDavekNaMaterial(),
				saldkont.getDavekNaStoritve(), saldkont.getDavek19(), saldkont.getDavek8(), saldkont.getPopust(),
				saldkont.getPorabljeno(), saldkont.getNKnjizbe(), saldkont.getOtvoritev(),
				saldkont.getProtivrednost(), saldkont.getRacunKupca(), saldkont.getStoak(), saldkont.getStornonr(),
				saldkont.getTecajPl(), saldkont.getTecajPreracun(), saldkont.getTecajValute(), saldkont.getTransfernr(),
				saldkont.getZnesek(), saldkont.getZaPlacilo(), saldkont.getBrezDavka(), saldkont.getDelnistorno(), saldkont.getGenfrom(),
				saldkont.getZastitniKod(), saldkont.getJir(), saldkont.getKomentar(), saldkont.getLokac(),
				saldkont.getNRacuna(), saldkont.getNnbanke(), saldkont.getParagonSt(), saldkont.getPaymentTax(),
				saldkont.getPrenos(), saldkont.getRacun(), saldkont.getSdkRnPl(), saldkont.getSdkRnTip(),
				saldkont.getSporne(), saldkont.getStorno(), saldkont.getUserKreiranja(), saldkont.getUserSpremembe(),
				saldkont.getValutaPl(), saldkont.getValutaRn(), saldkont.getVrstaRacuna(), saldkont.getZaprto(),
				saldkont.getLastnikObvescen(), saldkont.getSklic(), saldkont.getBlagajna(), saldkont.getnListine(),
				saldkont.getUserTekst(), saldkont.getIdBatch(), saldkont.getIdKupcaOrg(), saldkont.getSend(),
				saldkont.getKopija(), saldkont.getNnlocationId(), saldkont.getNnFirmaId(), saldkont.getrExportNr(),
				saldkont.getIdCards(), saldkont.getOptions(), saldkont.getNcard(), saldkont.getPaymentResponseId(),
                saldkont.getStatus(), saldkont.getSubtype(), saldkont.getTransactionExportNr(), saldkont.getPurchaseOrderNumber(),
                saldkont.getDisableReport(), saldkont.getIdPogodbe(), saldkont.getIdRezervac(), saldkont.getIdRezervacije(),
                saldkont.getExtReference(), saldkont.getProfitCenter());
	}

	// Takes every persistent value except govermentPicture, counter and rounding. Many
	// neighbouring parameters share a type, so two swapped String or Long arguments still compile
	// and silently land in the wrong field.
	public Saldkont(Long idSaldkont, String idHash, Long idSaldkontGen, Long idDn, Long idExchange,
			Long idKupca, Long idPlovila, Long idRacuna, Long idFbOrder, Date datum, Date datumKreiranja, 
			Date datumOrg, Date datumPlacila, Date datumSpremembe,
			Date datumValutacije, Date valutaPlacila, BigDecimal davekAkont, BigDecimal davekNaMaterial,
			BigDecimal davekNaStoritve, BigDecimal davek19, BigDecimal davek8, BigDecimal popust,
			BigDecimal porabljeno, Long nKnjizbe, BigDecimal otvoritev, BigDecimal protivrednost,
			BigDecimal racunKupca, Long stoak, Long stornonr, BigDecimal tecajPl, BigDecimal tecajPreracun,
			BigDecimal tecajValute, Long transfernr, BigDecimal znesek, BigDecimal zaPlacilo, String brezDavka,
			String delnistorno, String genfrom, String zastitniKod, String jir, String komentar, String lokac, String nRacuna,
			String nnbanke, String paragonSt, String paymentTax, String prenos, String racun, String sdkRnPl, String sdkRnTip,
			String sporne, String storno, String userKreiranja, String userSpremembe, String valutaPl,
			String valutaRn, String vrstaRacuna, String zaprto, String lastnikObvescen, String sklic,
			String blagajna, String nListine, String userTekst, Long idBatch, Long idKupcaOrg, String send,
			Long kopija, Long nnlocationId, Long nnFirmaId, Long rExportNr, String idCards, String options,
			Long ncard, Long paymentResponseId, String status, String subtype, Long transactionExportNr,
			String purchaseOrderNumber, String disableReport, Long idPogodbe, Long idRezervac, Long idRezervacije,
			String extReference, String profitCenter) {
		this.idSaldkont = idSaldkont;
		this.idHash = idHash;
		this.idSaldkontGen = idSaldkontGen;
		this.idDn = idDn;
		this.idExchange = idExchange;
		this.idKupca = idKupca;
		this.idPlovila = idPlovila;
		this.idRacuna = idRacuna;
		this.idFbOrder = idFbOrder;
		this.datum = datum;
		this.datumKreiranja = datumKreiranja;
		this.datumOrg = datumOrg;
		this.datumPlacila = datumPlacila;
		this.datumSpremembe = datumSpremembe;
		this.datumValutacije = datumValutacije;
		this.valutaPlacila = valutaPlacila;
		this.davekAkont = davekAkont;
		this.davekNaMaterial = davekNaMaterial;
		this.davekNaStoritve = davekNaStoritve;
		this.davek19 = davek19;
		this.davek8 = davek8;
		this.popust = popust;
		this.porabljeno = porabljeno;
		this.nKnjizbe = nKnjizbe;
		this.otvoritev = otvoritev;
		this.protivrednost = protivrednost;
		this.racunKupca = racunKupca;
		this.stoak = stoak;
		this.stornonr = stornonr;
		this.tecajPl = tecajPl;
		this.tecajPreracun = tecajPreracun;
		this.tecajValute = tecajValute;
		this.transfernr = transfernr;
		this.znesek = znesek;
		this.zaPlacilo = zaPlacilo;
		this.brezDavka = brezDavka;
		this.delnistorno = delnistorno;
		this.genfrom = genfrom;
		this.zastitniKod = zastitniKod;
		this.jir = jir;
		this.komentar = komentar;
		this.lokac = lokac;
		this.nRacuna = nRacuna;
		this.nnbanke = nnbanke;
		this.paragonSt = paragonSt;
		this.paymentTax = paymentTax;
		this.prenos = prenos;
		this.racun = racun;
		this.sdkRnPl = sdkRnPl;
		this.sdkRnTip = sdkRnTip;
		this.sporne = sporne;
		this.storno = storno;
		this.userKreiranja = userKreiranja;
		this.userSpremembe = userSpremembe;
		this.valutaPl = valutaPl;
		this.valutaRn = valutaRn;
		this.vrstaRacuna = vrstaRacuna;
		this.zaprto = zaprto;
		this.lastnikObvescen = lastnikObvescen;
		this.sklic = sklic;
		this.blagajna = blagajna;
		this.nListine = nListine;
		this.userTekst = userTekst;
		this.idBatch = idBatch;
		this.idKupcaOrg = idKupcaOrg;
		this.send = send;
		this.kopija = kopija;
		this.nnlocationId = nnlocationId;
		this.nnFirmaId = nnFirmaId;
		this.rExportNr = rExportNr;
		this.idCards = idCards;
		this.options = options;
		this.ncard = ncard;
		this.paymentResponseId = paymentResponseId;
		this.status = status;
		this.subtype = subtype;
		this.transactionExportNr = transactionExportNr;
		this.purchaseOrderNumber = purchaseOrderNumber;
		this.disableReport = disableReport;
		this.idPogodbe = idPogodbe;
		this.idRezervac = idRezervac;
		this.idRezervacije = idRezervacije;
		this.extReference = extReference;
		this.profitCenter = profitCenter;
	}

	// With allocationSize 1, each insert draws exactly one value from SALDKONT_SEQ. The id stays
	// null until the provider assigns it on persist.
	@Id
	@SequenceGenerator(name="SALDKONT_ID_SALDKONT_GENERATOR", sequenceName = "SALDKONT_SEQ",  allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SALDKONT_ID_SALDKONT_GENERATOR")
	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return this.idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name = "ID_SALDKONT_GEN")
	public Long getIdSaldkontGen() {
		return idSaldkontGen;
	}

	public void setIdSaldkontGen(Long idSaldkontGen) {
		this.idSaldkontGen = idSaldkontGen;
	}

	
	@Column(name = "BREZ_DAVKA")
	public String getBrezDavka() {
		return this.brezDavka;
	}

	public void setBrezDavka(String brezDavka) {
		this.brezDavka = brezDavka;
	}

	// Mapped as DATE, so only the calendar day is stored. With no @Column, the column takes the
	// default name from the property.
	@Temporal(TemporalType.DATE)
	public Date getDatum() {
		return this.datum;
	}

	public void setDatum(Date datum) {
		this.datum = datum;
	}

	// Mapped as TIMESTAMP, so the time of day is kept; the creation-date query relies on this with
	// its half-open range.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATUM_KREIRANJA")
	public Date getDatumKreiranja() {
	    return datumKreiranja;
	}
	
	public void setDatumKreiranja(Date datumKreiranja) {
	    this.datumKreiranja = datumKreiranja;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_ORG")
	public Date getDatumOrg() {
		return this.datumOrg;
	}

	public void setDatumOrg(Date datumOrg) {
		this.datumOrg = datumOrg;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_PLACILA")
	public Date getDatumPlacila() {
		return this.datumPlacila;
	}

	public void setDatumPlacila(Date datumPlacila) {
		this.datumPlacila = datumPlacila;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATUM_SPREMEMBE")
	public Date getDatumSpremembe() {
		return this.datumSpremembe;
	}

	public void setDatumSpremembe(Date datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_VALUTACIJE")
	public Date getDatumValutacije() {
		return this.datumValutacije;
	}

	public void setDatumValutacije(Date datumValutacije) {
		this.datumValutacije = datumValutacije;
	}

	@Column(name = "DAVEK_AKONT")
	public BigDecimal getDavekAkont() {
		return this.davekAkont;
	}

	public void setDavekAkont(BigDecimal davekAkont) {
		this.davekAkont = davekAkont;
	}

	@Column(name = "DAVEK_NA_MATERIAL")
	public BigDecimal getDavekNaMaterial() {
		return this.davekNaMaterial;
	}

	public void setDavekNaMaterial(BigDecimal davekNaMaterial) {
		this.davekNaMaterial = davekNaMaterial;
	}

	@Column(name = "DAVEK_NA_STORITVE")
	public BigDecimal getDavekNaStoritve() {
		return this.davekNaStoritve;
	}

	public void setDavekNaStoritve(BigDecimal davekNaStoritve) {
		this.davekNaStoritve = davekNaStoritve;
	}

	@Column(name = "DAVEK19")
	public BigDecimal getDavek19() {
		return this.davek19;
	}

	public void setDavek19(BigDecimal davek19) {
		this.davek19 = davek19;
	}

	@Column(name = "DAVEK8")
	public BigDecimal getDavek8() {
		return this.davek8;
	}

	public void setDavek8(BigDecimal davek8) {
		this.davek8 = davek8;
	}

	@Column(name = "DELNISTORNO")
	public String getDelnistorno() {
		return this.delnistorno;
	}

	public void setDelnistorno(String delnistorno) {
		this.delnistorno = delnistorno;
	}

	@Column(name = "GENFROM")
	public String getGenfrom() {
		return this.genfrom;
	}

	public void setGenfrom(String genfrom) {
		this.genfrom = genfrom;
	}

	// The property zastitniKod is stored in column GOVERMENT. Queries must use the property name,
	// not the column name.
	@Column(name = "GOVERMENT")
	public String getZastitniKod() {
		return zastitniKod;
	}

	public void setZastitniKod(String zastitniKod) {
		this.zastitniKod = zastitniKod;
	}

	// The property jir is stored in column GOVERMENT_CODE.
	@Column(name = "GOVERMENT_CODE")
	public String getJir() {
		return jir;
	}

	public void setJir(String jir) {
		this.jir = jir;
	}

	@Column(name = "ID_DN")
	public Long getIdDn() {
		return this.idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Column(name = "ID_EXCHANGE")
	public Long getIdExchange() {
		return idExchange;
	}

	public void setIdExchange(Long idExchange) {
		this.idExchange = idExchange;
	}

	@Column(name = "ID_KUPCA")
	public Long getIdKupca() {
		return this.idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return this.idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_RACUNA")
	public Long getIdRacuna() {
		return this.idRacuna;
	}

	public void setIdRacuna(Long idRacuna) {
		this.idRacuna = idRacuna;
	}

	@Column(name = "ID_FB_ORDER")
	public Long getIdFbOrder() {
		return idFbOrder;
	}

	public void setIdFbOrder(Long idFbOrder) {
		this.idFbOrder = idFbOrder;
	}

	@Column(name = "KOMENTAR")
	public String getKomentar() {
		return this.komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	// Has no @Column, so it maps to a column named after the property by default. The same applies
	// to the other unannotated persistent getters.
	public String getLokac() {
		return this.lokac;
	}

	public void setLokac(String lokac) {
		this.lokac = lokac;
	}

	@Column(name = "N_KNJIZBE")
	public Long getNKnjizbe() {
		return this.nKnjizbe;
	}

	public void setNKnjizbe(Long nKnjizbe) {
		this.nKnjizbe = nKnjizbe;
	}

	@Column(name = "N_RACUNA")
	public String getNRacuna() {
		return this.nRacuna;
	}

	public void setNRacuna(String NRacuna) {
		this.nRacuna = NRacuna;
	}

	@Column(name = "NNBANKE")
	public String getNnbanke() {
		return this.nnbanke;
	}

	public void setNnbanke(String nnbanke) {
		this.nnbanke = nnbanke;
	}

	public BigDecimal getOtvoritev() {
		return otvoritev;
	}

	public void setOtvoritev(BigDecimal otvoritev) {
		this.otvoritev = otvoritev;
	}

	@Column(name = "PARAGON_ST")
	public String getParagonSt() {
		return this.paragonSt;
	}

	public void setParagonSt(String paragonSt) {
		this.paragonSt = paragonSt;
	}

	@Column(name = "PAYMENT_TAX")
	public String getPaymentTax() {
		return paymentTax;
	}

	public void setPaymentTax(String paymentTax) {
		this.paymentTax = paymentTax;
	}

	public BigDecimal getPopust() {
		return popust;
	}

	public void setPopust(BigDecimal popust) {
		this.popust = popust;
	}

	public BigDecimal getPorabljeno() {
		return this.porabljeno;
	}

	public void setPorabljeno(BigDecimal porabljeno) {
		this.porabljeno = porabljeno;
	}

	public String getPrenos() {
		return prenos;
	}

	public void setPrenos(String prenos) {
		this.prenos = prenos;
	}

	public BigDecimal getProtivrednost() {
		return this.protivrednost;
	}

	public void setProtivrednost(BigDecimal protivrednost) {
		this.protivrednost = protivrednost;
	}

	public String getRacun() {
		return this.racun;
	}

	public void setRacun(String racun) {
		this.racun = racun;
	}

	@Column(name = "RACUN_KUPCA")
	public BigDecimal getRacunKupca() {
		return this.racunKupca;
	}

	public void setRacunKupca(BigDecimal racunKupca) {
		this.racunKupca = racunKupca;
	}

	@Column(name = "SDK_RN_PL")
	public String getSdkRnPl() {
		return this.sdkRnPl;
	}

	public void setSdkRnPl(String sdkRnPl) {
		this.sdkRnPl = sdkRnPl;
	}

	@Column(name = "SDK_RN_TIP")
	public String getSdkRnTip() {
		return this.sdkRnTip;
	}

	public void setSdkRnTip(String sdkRnTip) {
		this.sdkRnTip = sdkRnTip;
	}

	@Column(name = "SPORNE")
	public String getSporne() {
		return this.sporne;
	}

	public void setSporne(String sporne) {
		this.sporne = sporne;
	}

	public Long getStoak() {
		return this.stoak;
	}

	public void setStoak(Long stoak) {
		this.stoak = stoak;
	}

	public String getStorno() {
		return this.storno;
	}

	public void setStorno(String storno) {
		this.storno = storno;
	}

	public Long getStornonr() {
		return this.stornonr;
	}

	public void setStornonr(Long stornonr) {
		this.stornonr = stornonr;
	}

	@Column(name = "TECAJ_PL")
	public BigDecimal getTecajPl() {
		return this.tecajPl;
	}

	public void setTecajPl(BigDecimal tecajPl) {
		this.tecajPl = tecajPl;
	}

	@Column(name = "TECAJ_PRERACUN")
	public BigDecimal getTecajPreracun() {
		return this.tecajPreracun;
	}

	public void setTecajPreracun(BigDecimal tecajPreracun) {
		this.tecajPreracun = tecajPreracun;
	}

	@Column(name = "TECAJ_VALUTE")
	public BigDecimal getTecajValute() {
		return this.tecajValute;
	}

	public void setTecajValute(BigDecimal tecajValute) {
		this.tecajValute = tecajValute;
	}

	public Long getTransfernr() {
		return this.transfernr;
	}

	public void setTransfernr(Long transfernr) {
		this.transfernr = transfernr;
	}

	@Column(name = "USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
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

	@Column(name = "VALUTA_PL")
	public String getValutaPl() {
		return this.valutaPl;
	}

	public void setValutaPl(String valutaPl) {
		this.valutaPl = valutaPl;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "VALUTA_PLACILA")
	public Date getValutaPlacila() {
		return this.valutaPlacila;
	}

	public void setValutaPlacila(Date valutaPlacila) {
		this.valutaPlacila = valutaPlacila;
	}

	@Column(name = "VALUTA_RN")
	public String getValutaRn() {
		return this.valutaRn;
	}

	public void setValutaRn(String valutaRn) {
		this.valutaRn = valutaRn;
	}

	@Column(name = "VRSTA_RACUNA")
	public String getVrstaRacuna() {
		return this.vrstaRacuna;
	}

	public void setVrstaRacuna(String vrstaRacuna) {
		this.vrstaRacuna = vrstaRacuna;
	}

	@Column(name = "ZA_PLACILO")
	public BigDecimal getZaPlacilo() {
		return this.zaPlacilo;
	}

	public void setZaPlacilo(BigDecimal zaPlacilo) {
		this.zaPlacilo = zaPlacilo;
	}

	public String getZaprto() {
		return this.zaprto;
	}

	public void setZaprto(String zaprto) {
		this.zaprto = zaprto;
	}

	public BigDecimal getZnesek() {
		return this.znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@Column(name = "LASTNIK_OBVESCEN")
	public String getLastnikObvescen() {
		return this.lastnikObvescen;
	}
	
	public void setLastnikObvescen(String lastnikObvescen){
		this.lastnikObvescen = lastnikObvescen;
	}
	
	public String getSklic() {
		return sklic;
	}

	public void setSklic(String sklic) {
		this.sklic = sklic;
	}
	
	@Column(name = "BLAGAJNA")
	public String getBlagajna() {
		return blagajna;
	}

	public void setBlagajna(String blagajna) {
		this.blagajna = blagajna;
	}

	// The lower-case n after "get" keeps the bean property name as nListine.
	@Column(name = "N_LISTINE")
	public String getnListine() {
		return nListine;
	}

	public void setnListine(String nListine) {
		this.nListine = nListine;
	}

	@Column(name = "USER_TEKST")
	public String getUserTekst() {
		return userTekst;
	}

	public void setUserTekst(String userTekst) {
		this.userTekst = userTekst;
	}

	@Column(name = "ID_BATCH")
	public Long getIdBatch() {
		return idBatch;
	}

	public void setIdBatch(Long idBatch) {
		this.idBatch = idBatch;
	}

	@Column(name = "ID_KUPCA_ORG")
	public Long getIdKupcaOrg() {
		return idKupcaOrg;
	}

	public void setIdKupcaOrg(Long idKupcaOrg) {
		this.idKupcaOrg = idKupcaOrg;
	}

	public String getSend() {
		return send;
	}

	public void setSend(String send) {
		this.send = send;
	}

	public Long getKopija() {
		return kopija;
	}

	public void setKopija(Long kopija) {
		this.kopija = kopija;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "NNFIRMA_ID")
	public Long getNnFirmaId() {
		return nnFirmaId;
	}

	public void setNnFirmaId(Long nnFirmaId) {
		this.nnFirmaId = nnFirmaId;
	}

	// The getter spelling gives the property rExportNr, which several date queries use as
	// S.rExportNr.
	@Column(name = "R_EXPORT_NR")
	public Long getrExportNr() {
		return rExportNr;
	}

	public void setrExportNr(Long rExportNr) {
		this.rExportNr = rExportNr;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	@Column(name = "TRANSACTION_EXPORT_NR")
	public Long getTransactionExportNr() {
		return transactionExportNr;
	}

	public void setTransactionExportNr(Long transactionExportNr) {
		this.transactionExportNr = transactionExportNr;
	}

	@Column(name = "PURCHASE_ORDER_NUMBER")
	public String getPurchaseOrderNumber() {
		return purchaseOrderNumber;
	}

	public void setPurchaseOrderNumber(String purchaseOrderNumber) {
		this.purchaseOrderNumber = purchaseOrderNumber;
	}
	// The @Lob mapping loads the whole byte array with the row, unless the provider defers it.
	@Lob 
	@Column(name = "GOVERMENT_PICTURE")
	public byte[] getGovermentPicture() {
		return govermentPicture;
	}

	public void setGovermentPicture(byte[] govermentPicture) {
		this.govermentPicture = govermentPicture;
	}
	
	// counter and rounding carry no annotations, so they are persisted under default column names
	// like the other plain getters.
	public String getCounter() {
		return counter;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}

	public BigDecimal getRounding() {
		return rounding;
	}

	public void setRounding(BigDecimal rounding) {
		this.rounding = rounding;
	}
	
	
	@Column(name = "DISABLE_REPORT")
	public String getDisableReport() {
		return disableReport;
	}

	public void setDisableReport(String disableReport) {
		this.disableReport = disableReport;
	}
	
	@Column(name = "ID_CARDS")
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}
	
	@Column(name = "OPTIONS")
	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}
	
	@Column(name = "NCARD")
	public Long getNcard() {
		return ncard;
	}

	public void setNcard(Long ncard) {
		this.ncard = ncard;
	}

	@Column(name = "PAYMENT_RESPONSE_ID")
	public Long getPaymentResponseId() {
		return paymentResponseId;
	}

	public void setPaymentResponseId(Long paymentResponseId) {
		this.paymentResponseId = paymentResponseId;
	}

	@Column(name = "STATUS")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}
	
	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}
	
	@Column(name = "ID_REZERVAC")
	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}
	
	@Column(name = "ID_REZERVACIJE")
	public Long getIdRezervacije() {
		return idRezervacije;
	}

	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}
	
	@Column(name = "EXT_REFERENCE")
	public String getExtReference() {
		return extReference;
	}

	public void setExtReference(String extReference) {
		this.extReference = extReference;
	}

	@Column(name = "PROFIT_CENTER")
	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}

	// @Transient here keeps the provider from mapping this getter; the same holds for the getters
	// that follow.
	@Transient
	public Boolean getCreditNote() {
		return creditNote;
	}

	public void setCreditNote(Boolean creditNote) {
		this.creditNote = creditNote;
	}

	@Transient
	public Boolean getReinvoice() {
		return reinvoice;
	}

	public void setReinvoice(Boolean reinvoice) {
		this.reinvoice = reinvoice;
	}

	@Transient
	public BigDecimal getCloseAmount() {
		return closeAmount;
	}

	public void setCloseAmount(BigDecimal closeAmount) {
		this.closeAmount = closeAmount;
	}

	// Working list held only in memory; it is not loaded with the row.
	@Transient
	public List<Nnklavzula> getClauses() {
		return clauses;
	}

	public void setClauses(List<Nnklavzula> clauses) {
		this.clauses = clauses;
	}
	
	// Line data attached by callers in memory. The queries reach RacunData through joins instead.
	@Transient
	public List<RacunData> getRacunDataList() {
		return racunDataList;
	}

	public void setRacunDataList(List<RacunData> racunDataList) {
		this.racunDataList = racunDataList;
	}
	
	// Plain flag with no effect inside this class.
	@Transient
	public boolean isTouchMode() {
		return touchMode;
	}

	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}

	@Transient
	public boolean isOpenFbOrder() {
		return openFbOrder;
	}

	public void setOpenFbOrder(boolean openFbOrder) {
		this.openFbOrder = openFbOrder;
	}
	
	@Transient
	public String getProfitCenterFromRules() {
		return profitCenterFromRules;
	}

	public void setProfitCenterFromRules(String profitCenterFromRules) {
		this.profitCenterFromRules = profitCenterFromRules;
	}
	
	//-----------------------------------------------------------------------------Methods-----------------------------------------------------------------------------

	@Transient
	public BigDecimal getAbsoluteCloseAmount() {
		// Absolute value of the explicit close amount only. Unlike getAbsoluteFinalCloseAmount, it
		// does not fall back to the outstanding amount.
		return NumberUtils.absoluteValue(getCloseAmount());
	}
	
	@Transient
	public NknjizbaType getRecordType() {
		// Decodes vrstaRacuna into NknjizbaType on every call. The is*Transaction methods below
		// decode it again each time rather than caching the result.
		return NknjizbaType.fromCode(vrstaRacuna);
	}

	@Transient
	public boolean isFullyOpen() {
		// True only when zaprto is "0" and porabljeno, with null read as zero, equals zero within
		// CommonUtils precision. An open row with porabljeno 10 is open but not fully open.
		if (isOpen() && CommonUtils.isEqualToWithPrecision(NumberUtils.zeroIfNull(porabljeno), BigDecimal.ZERO)) {
			return true;
		}
		return false;
	}
	
	@Transient
	public boolean isOpen() {
		// Trimmed comparison, so a stored " 0" also counts as open.
		return StringUtils.areTrimmedStrEql(zaprto, "0");
	}

	@Transient
	public boolean isClosed() {
		return StringUtils.areTrimmedStrEql(zaprto, "1");
	}

	@Transient
	public boolean isReversed() {
		// Any non-blank storno counts as reversed, even a code that Storno.fromCode maps to
		// UNKNOWN.
		return StringUtils.isNotBlank(storno);
	}
	
	@Transient
	public boolean isReversedAndNotCredit() {
		// A row with storno "D" is reversed but CREDIT, so this returns false for it. A non-blank
		// storno that decodes to UNKNOWN returns true, because UNKNOWN is not CREDIT.
		if (isReversed() && !getReversalType().isCredit()) {
			return true;
		}
		return false;
	}

	@Transient
	public Storno getReversalType() {
		// An unmatched code yields Storno.UNKNOWN, so the result can always be queried with the
		// is* helpers.
		return Storno.fromCode(storno);
	}
	
	@Transient
	public boolean isNotReversed() {
		return !isReversed();
	}

	@Transient
	public boolean isInvoice() {
		// Reads sdkRnPl, not vrstaRacuna, so it can disagree with the record-type checks such as
		// isRegisterInvoiceTransaction.
		return SdkRnPlType.fromCode(sdkRnPl).isInvoice();
	}
	
	@Transient
	public boolean isInvoiceBasedOnTypeAndAmount() {
	    // Because && binds tighter than ||, this is (invoice and zaPlacilo >= 0) or (payment and
	    // zaPlacilo < 0). For example, an invoice of 0 gives true, a payment of -20 gives true,
	    // and an invoice of -50 gives false.
	    if(isInvoice() && NumberUtils.isBiggerThanOrEqualTo(zaPlacilo, BigDecimal.ZERO) ||
	    	isPayment() && NumberUtils.isSmallerThanZero(zaPlacilo)){
	        return true;
	    }
	    return false;
	}

	@Transient
	public boolean isPayment() {
		// Decodes sdkRnPl like isInvoice, but tests for the payment side.
		return SdkRnPlType.fromCode(sdkRnPl).isPayment();
	}
	
	@Transient
	public boolean isReceived() {
		// Decoded from sdkRnTip, the only use of that field in this class.
		return SdkRnTipType.fromCode(sdkRnTip).isReceived();
	}
	
	@Transient
	public boolean isPaymentAndNotPreauthorizationTransaction()  {
	    // Mixes two sources: the payment flag comes from sdkRnPl and the preauthorization flag
	    // from vrstaRacuna.
	    if(isPayment() && !isPreauthorizationTransaction()) {
	        return true;
	    }
	    return false;
	}
	
	@Transient
	public boolean isPaymentBasedOnTypeAndAmount()  {
	    // The mirror of isInvoiceBasedOnTypeAndAmount. The invoice of -50 that gives false there
	    // gives true here, because it is an invoice with a negative zaPlacilo.
	    if(isPayment() && NumberUtils.isBiggerThanOrEqualTo(zaPlacilo, BigDecimal.ZERO) ||
	       isInvoice() && NumberUtils.isSmallerThanZero(zaPlacilo)) {
	        return true;
	    }
	    return false;
	}
	
	@Transient
	public boolean isPaymentTransaction() {
		// Payment as judged by record type (vrstaRacuna). isPayment judges by sdkRnPl instead.
		return NknjizbaType.fromCode(vrstaRacuna).isPayment();
	}

	@Transient
	public boolean isInvoiceByPostTransaction() {
		return NknjizbaType.fromCode(vrstaRacuna).isInvoiceByPost();
	}

	@Transient
	public boolean isInvoiceFbTransaction() {
		return NknjizbaType.fromCode(vrstaRacuna).isInvoiceFb();
	}
	
	@Transient
	public boolean isInvoiceCreditCardsTransaction() {
		return NknjizbaType.fromCode(vrstaRacuna).isInvoiceCreditCards();
	}
	
	@Transient
	public boolean isRegisterInvoiceTransaction() {
		return NknjizbaType.fromCode(vrstaRacuna).isRegisterInvoice();
	}

	@Transient
	public boolean isIncomeInvoiceTransaction() {
	    return NknjizbaType.fromCode(vrstaRacuna).isIncomeTransfer();
	}
	
	@Transient
	public boolean isDepositInvoiceTransaction() {
		return NknjizbaType.fromCode(vrstaRacuna).isDepositInvoice();
	}
	
	@Transient
	public boolean isCreditNoteTransaction() {
		return NknjizbaType.fromCode(vrstaRacuna).isRecordCredit();
	}
	
	@Transient
	public boolean isInvoiceEnabledForXml() {
		// False only when subtype decodes to FATTURA_CORRISPETTIVI ("FAC"). An unmatched subtype
		// decodes to UNKNOWN and gives true.
		return !SaldkontSubtypeType.fromCode(subtype).isFatturaCorrispettivi();
	}

	@Transient
	public boolean isPaymentOrRegisterInvoiceTransaction() {
		// Written as a negated AND: returns false only when the row is neither a payment nor a
		// register invoice by record type.
		if (!isPaymentTransaction() && !isRegisterInvoiceTransaction()) {
			return false;
		}
		return true;
	}
	
	@Transient
	public boolean isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction() {
		// False only when none of the three record-type checks holds.
		if (!isInvoiceByPostTransaction() && !isRegisterInvoiceTransaction() && !isCreditNoteTransaction()) {
			return false;
		}
		return true;
	}
	
	@Transient
	public boolean isInvoiceByPostOrRegisterInvoiceTransaction() {
		// Same pattern with two record-type checks.
		if (!isInvoiceByPostTransaction() && !isRegisterInvoiceTransaction()) {
			return false;
		}
		return true;
	}

	@Transient
	public boolean isInvoiceByPostOrRegisterInvoiceOrIncomeTransferTransaction() {
	    // Same pattern, adding the income-transfer check.
	    if (!isInvoiceByPostTransaction() && !isRegisterInvoiceTransaction() && !isIncomeInvoiceTransaction()) {
	            return false;
	    }
	    return true;
	}
	
    @Transient
	public boolean isInvoiceByPostOrRegisterInvoiceOrIncomeTransferTransactionOrDepositInvoice() {
	    // Extends the previous check with the deposit-invoice record type.
	    if (!isInvoiceByPostTransaction() && !isRegisterInvoiceTransaction() && !isIncomeInvoiceTransaction()
	    	 && !isDepositInvoiceTransaction()) {
            return false;
	    }
	    return true;
	}

	@Transient
	public boolean isAdvancePaymentTransaction() {
		return NknjizbaType.fromCode(vrstaRacuna).isAdvancePayment();
	}

	@Transient
	public boolean isAdvanceTransferTransaction() {
		return NknjizbaType.fromCode(vrstaRacuna).isAdvanceTransfer();
	}
	
	@Transient
	public boolean isAdvancePaymentOrTransferTransaction() {
		// True when the record type is either an advance payment or an advance transfer.
		if (!isAdvancePaymentTransaction() && !isAdvanceTransferTransaction()) {
			return false;
		}
		return true;
	}
	
	@Transient
	public boolean isPreauthorizationTransaction() {
		return NknjizbaType.fromCode(vrstaRacuna).isPreauthorization();
	}
	
	@Transient
	public boolean isDirectDebitTransaction() {
		return NknjizbaType.fromCode(vrstaRacuna).isDirectDebit();
	}

	@Transient
	public boolean isSubleaseTransaction() {
		return NknjizbaType.fromCode(vrstaRacuna).isSublease();
	}
	
	@Transient 
	public boolean isCredit() {
		// Decodes storno afresh. A null or blank storno gives UNKNOWN and therefore false.
		return Storno.fromCode(storno).isCredit();
	}

	@Transient
	public boolean isInvoiceReversal() {
		return Storno.fromCode(storno).isInvoiceReversal();
	}
	
	@Transient
	public boolean isDocumentReversal() {
		return Storno.fromCode(storno).isDocumentReversal();
	}
	
	@Transient
	public boolean isPaymentSystemResponseKnown() {
		// Only tests that an id is present. Rows with a null id are the ones the PaymentResponse
		// join queries can never return.
		return Objects.nonNull(paymentResponseId);
	}

	@Transient
	public BigDecimal getFinalCloseAmount() {
		// Falls back to the outstanding amount only when closeAmount is null. For example, with
		// closeAmount null, zaPlacilo 100 and porabljeno 30, it returns 70; with closeAmount 20,
		// it returns 20.
		return Objects.nonNull(closeAmount) ? closeAmount : getOutstandingAmount();
	}

	@Transient
	public BigDecimal getAbsoluteFinalCloseAmount() {
		// Absolute value of the final close amount: a fallback of -70 becomes 70.
		return NumberUtils.absoluteValue(getFinalCloseAmount());
	}

	@Transient
	public BigDecimal getOutstandingAmountAbsolute() {
		// Same result as getAbsoluteOutstandingAmount; both take the absolute value of
		// getOutstandingAmount.
		return NumberUtils.absoluteValue(getOutstandingAmount());
	}
	
	@Transient
	public BigDecimal getOutstandingAmount() {
		// Both operands are read as zero when null. So zaPlacilo null with porabljeno 15 gives
		// -15, and both null give 0.
		return NumberUtils.zeroIfNull(zaPlacilo).subtract(NumberUtils.zeroIfNull(porabljeno)) ;
	}
	
	@Transient
	public BigDecimal getAbsoluteOutstandingAmount() {
		return NumberUtils.absoluteValue(getOutstandingAmount());
	}

	@Transient
	public boolean isPositiveOrZeroOutstandingAmount() {
		// Uses the precision-aware comparison from CommonUtils, so the zero boundary follows that
		// tolerance rather than an exact BigDecimal sign test.
		return CommonUtils.isBiggerThanOrEqualToWithPrecision(getOutstandingAmount(), BigDecimal.ZERO);
	}

	@Transient
	public boolean isNegativeOutstandingAmount() {
		// Defined as the negation of the tolerant check, so a value within tolerance of zero is
		// never reported as negative.
		return !isPositiveOrZeroOutstandingAmount();
	}
	
	@Transient
	public Status getStatusType() {
		return Status.fromCode(status);
	}
	
	@Transient
	public PrintModuleId getPrintModuleIdFromRecordType() {
		// Chains getRecordType into PrintModuleId.fromRecordType, so the print module follows
		// vrstaRacuna.
		return PrintModuleId.fromRecordType(getRecordType());
	}
	
	@Transient
	public void setCalculatedValuesFromSaldkontView(VSaldkont saldkont) {
		// A null view leaves closeAmount unchanged instead of clearing it.
		if (Objects.isNull(saldkont)) {
			return;
		}
		// Copies only the close amount from the view; no other field is touched.
		setCloseAmount(saldkont.getCloseAmount());
	}

	@Transient
	public boolean doesContainOption(SaldkontOptionsType option) {
		// A substring test on the options string, with null read as "". Options "PRN;NF;" contain
		// both PRINTED and NO_FISCALIZATION.
		return StringUtils.emptyIfNull(options).contains(option.getCode());
	}

	@Transient
	public void addOption(SaldkontOptionsType option) {
		// Appends only when the code is not already present, so adding PRINTED twice to null
		// options leaves "PRN;". Adding NO_FISCALIZATION next makes it "PRN;NF;".
		if (!doesContainOption(option)) {
			options = StringUtils.emptyIfNull(options) + option.getCode();
		}
	}
	
	//-----------------------------------------------------------------------------Enums-----------------------------------------------------------------------------
	
	public enum SaldkontOptionsType {		
		/**
		 * Each code except UNKNOWN ends in ';', which separates entries when codes are
		 * concatenated in the options string.
		 */
		UNKNOWN("UNKNOWN"),
		PRINTED("PRN;"),
		NO_FISCALIZATION("NF;"),
		NOT_PAYABLE_TAX("NPT;"),
        API_CREATED_INVOICE("API;");

		private final String code;

		SaldkontOptionsType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}

		/**
		 * Compares against a single whole code. A stored options string holding several entries
		 * therefore decodes to UNKNOWN; use doesContainOption to test for one entry.
		 */
		public static SaldkontOptionsType fromCode(String code) {
			for (SaldkontOptionsType type : SaldkontOptionsType.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	public enum SaldkontSubtypeType {
		/**
		 * Subtype holds a single code, so these codes carry no ';' separator.
		 */
		UNKNOWN("UNKNOWN"),
		NOT_PAYABLE_TAX("NPT"),
		INVOICE_23_FROM_50("I2350"),
		INVOICE_23_FROM_20("I2320"),
		FATTURA_CORRISPETTIVI("FAC");

		private final String code;

		SaldkontSubtypeType(String code) {
			this.code = code;
		}
		
		public boolean isFatturaCorrispettivi() {
			if (this == FATTURA_CORRISPETTIVI) {
				return true;
			}
			return false;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Returns the first constant whose code matches under StringUtils.areTrimmedUpperStrEql.
		 * If no code matches, it returns UNKNOWN.
		 */
		public static SaldkontSubtypeType fromCode(String code) {
			for (SaldkontSubtypeType type : SaldkontSubtypeType.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	public enum Status {		
		UNKNOWN("UNKNOWN"),
		/**
		 * Single-letter codes stored in the status column and bound raw in the count-by-status
		 * query.
		 */
		SUCCESS("S"),
		PENDING("P"),
		FAILED("F");

		private final String code;

		Status(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}

		public boolean isSuccess() {
			if (this == SUCCESS) {
				return true;
			}
			return false;
		}
		
		public boolean isPending() {
			if (this == PENDING) {
				return true;
			}
			return false;
		}
		
		public boolean isFailed() {
			if (this == FAILED) {
				return true;
			}
			return false;
		}

		/**
		 * Same lookup pattern as the other enums: the first constant whose code matches wins,
		 * otherwise UNKNOWN.
		 */
		public static Status fromCode(String code) {
			for (Status type : Status.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	public enum Storno {		
		UNKNOWN("UNKNOWN"),
		/**
		 * Codes stored in storno. Any of them, or any other non-blank text, makes isReversed true.
		 */
		CREDIT("D"),
		INVOICE_REVERSAL("R"),
		DOCUMENT_REVERSAL("S");

		private final String code;

		Storno(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}

		public boolean isCredit() {
			if (this == CREDIT) {
				return true;
			}
			return false;
		}
		
		public boolean isInvoiceReversal() {
			if (this == INVOICE_REVERSAL) {
				return true;
			}
			return false;
		}
		
		public boolean isDocumentReversal() {
			if (this == DOCUMENT_REVERSAL) {
				return true;
			}
			return false;
		}

		/**
		 * An input of "D" gives CREDIT and "R" gives INVOICE_REVERSAL. Anything else without a
		 * matching code falls back to UNKNOWN.
		 */
		public static Storno fromCode(String code) {
			for (Storno type : Storno.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	// Transient value shown in the form's option group; it is not stored with the row.
	@Transient
	public String getPaymentSystemReversalType() {
		return paymentSystemReversalType;
	}

	public void setPaymentSystemReversalType(String paymentSystemReversalType) {
		this.paymentSystemReversalType = paymentSystemReversalType;
	}

	// A repayment paid out to an owner's bank account.
	@Transient
	public boolean isAccountRefundTransaction() {
		// Compares the decoded type by identity with REPAYMENT and also requires idRacuna. A
		// REPAYMENT row with a null idRacuna returns false.
		return NknjizbaType.fromCode(vrstaRacuna) == NknjizbaType.REPAYMENT && Objects.nonNull(idRacuna);
	}

	@Transient
	public boolean isDirectDebitOrAccountRefundTransaction() {
		// True for a direct-debit record type, or for a REPAYMENT that carries an idRacuna.
		return isDirectDebitTransaction() || isAccountRefundTransaction();
	}

}
