/*
 * Maps one booking line of the KNJIZBE table as a JPA entity with property access. Each row holds
 * a debit pair (bznesek, bzneseksit) and a credit pair (dznesek, dzneseksit), along with dates,
 * account and partner, and the ids that tie it to its saldkont and its idmaster group. The named
 * queries read these rows by saldkont, date, side and type codes, and aggregate them into
 * RecordsXmlData and SifkontKnjizbeGroupData. They also delete unexported rows of an idmaster and
 * stamp an export number on them. The nested enums translate the codes stored in stran, tipknj and
 * vrstaKnj to constants and fall back to UNKNOWN. Constructors build rows from a Saldkont, from an
 * existing booking or from explicit dates, and the transient getters carry the export form's
 * filter values on the same bean.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.ExportCustomerType;

/**
 * This form edits only the transient export filter properties, not the persisted booking columns.
 * Each propertyId must name an existing bean property.
 */
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id="default", formProperties = {
				@FormProperties(propertyId = Knjizbe.NNLOCATION_ID,
						fieldType = FieldType.COMBO_BOX,
						captionKey = "MARINA_LOCATION",
						beanPropertyId = "id",
						beanIdClass = Long.class,
						beanClass = Nnlocation.class
				),
				@FormProperties(propertyId = Knjizbe.EXPORT_DATE_FROM, fieldType = FieldType.DATE_FIELD, captionKey = "DATE_FROM"),
				@FormProperties(propertyId = Knjizbe.EXPORT_DATE_TO, fieldType = FieldType.DATE_FIELD, captionKey = "DATE_TO"),
				@FormProperties(propertyId = Knjizbe.MARK_EXPORTED, fieldType = FieldType.CHECK_BOX, captionKey = "MARK_AS_EXPORTED"),
				@FormProperties(propertyId = Knjizbe.DEFERRALS_ONLY, fieldType = FieldType.CHECK_BOX, captionKey = "DEFERRALS_ONLY"),
				@FormProperties(propertyId = Knjizbe.INCLUDE_DEFERRALS, fieldType = FieldType.CHECK_BOX, captionKey = "INCLUDE_DEFERRALS"),
				@FormProperties(propertyId = Knjizbe.EXPORT_GARANTIES, fieldType = FieldType.CHECK_BOX, captionKey = "EXPORT_GARANTIES"),
				@FormProperties(propertyId = Knjizbe.ID_LOCATION_GROUP,
						fieldType = FieldType.COMBO_BOX,
						captionKey = "GROUP_NS",
						beanPropertyId = "id",
						beanIdClass = Long.class,
						beanClass = NnlocationGroup.class
				),
				@FormProperties(propertyId = Knjizbe.EXPORT_SUBLEASE, fieldType = FieldType.CHECK_BOX, captionKey = "EXPORT_NS", captionKey1 = "SUBLEASE_NP"),
				@FormProperties(propertyId = Knjizbe.EXPORT_PAYMENTS, fieldType = FieldType.CHECK_BOX, captionKey = "EXPORT_NS", captionKey1 = "PAYMENT_NP"),
				@FormProperties(propertyId = Knjizbe.EXPORT_CHECK_MESSAGE, fieldType = FieldType.TEXT_AREA, captionKey = "MESSAGE_NS"),
				@FormProperties(propertyId = Knjizbe.BOOKKEEPING_TYPE, fieldType = FieldType.COMBO_BOX, captionKey = "TYPE_NS",
						beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId = "value"),
				@FormProperties(propertyId = Knjizbe.BOOKKEEPING_ID, fieldType = FieldType.TEXT_FIELD, captionKey = "ID_NS")
		})
})
@Entity
@Table(name="KNJIZBE")
@NamedQueries({
    // The delete and select-by-idmaster queries only touch rows whose rExportNr is still NULL and
    // whose candelete is NULL or 'Y'. Exported rows and rows with any other candelete value are
    // therefore never removed or returned by them.
    @NamedQuery(name=Knjizbe.QUERY_NAME_GET_ALL_RACUNI_IN_PERIOD, query="SELECT DISTINCT NEW si.galsavo.mm.utils.data.RecordsXmlData(k.datumv, k.idSaldkont, k.konto, k.partner, SUM(NVL(k.bznesek, 0)), SUM(NVL(k.bzneseksit,0))) "
		+ "FROM Knjizbe k "
		+ "WHERE k.datumv >= :dateFrom and k.datumv <= :dateTo and k.stran = 'B' "
		+ "and k.tipknj in ('R', 'M', 'G', 'K', 'T', 'D')"
		+ " GROUP BY k.datumv, k.idSaldkont, k.konto, k.partner"),
    @NamedQuery(name=Knjizbe.QUERY_NAME_GET_ALL_RACUNI_IN_PERIOD_FOR_LOCATION, query="SELECT DISTINCT NEW si.galsavo.mm.utils.data.RecordsXmlData(k.datumv, k.idSaldkont, k.konto, k.partner, SUM(NVL(k.bznesek, 0)), SUM(NVL(k.bzneseksit,0))) "
		+ "FROM Knjizbe k, Saldkont s "
		+ "WHERE k.idSaldkont=s.idSaldkont and k.datumv >= :dateFrom and k.datumv <= :dateTo and s.nnlocationId = :location and k.stran = 'B' "
		+ "and k.tipknj in ('R', 'M', 'G', 'K', 'T', 'D')"
		+ " GROUP BY k.datumv, k.idSaldkont, k.konto, k.partner"),
    @NamedQuery(name=Knjizbe.QUERY_NAME_GET_ALL_RACUNI_IN_PERIOD_FOR_NULL_LOCATION, query="SELECT DISTINCT NEW si.galsavo.mm.utils.data.RecordsXmlData(k.datumv, k.idSaldkont, k.konto, k.partner, SUM(NVL(k.bznesek, 0)), SUM(NVL(k.bzneseksit,0))) "
		+ "FROM Knjizbe k, Saldkont s "
		+ "WHERE k.idSaldkont=s.idSaldkont and k.datumv >= :dateFrom and k.datumv <= :dateTo and s.nnlocationId is NULL and k.stran = 'B' "
		+ "and k.tipknj in ('R', 'M', 'G', 'K', 'T', 'D')"
		+ " GROUP BY k.datumv, k.idSaldkont, k.konto, k.partner"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_ALL_DPM_RACUNI_IN_PERIOD, query="SELECT DISTINCT NEW si.galsavo.mm.utils.data.RecordsXmlData(k.datumv, k.idSaldkont, k.konto, k.partner, SUM(NVL(k.bznesek, 0)), SUM(NVL(k.bzneseksit,0))) "
			+ "FROM Knjizbe k, Saldkont s "
			+ "WHERE k.idSaldkont=s.idSaldkont and k.datumv >= :dateFrom and k.datumv <= :dateTo and k.stran = 'B' "
			+ "and s.vrstaRacuna = 'DPM'"
			+ " GROUP BY k.datumv, k.idSaldkont, k.konto, k.partner"),
		@NamedQuery(name=Knjizbe.QUERY_NAME_GET_ALL_DPM_RACUNI_IN_PERIOD_FOR_LOCATION, query="SELECT DISTINCT NEW si.galsavo.mm.utils.data.RecordsXmlData(k.datumv, k.idSaldkont, k.konto, k.partner, SUM(NVL(k.bznesek, 0)), SUM(NVL(k.bzneseksit,0))) "
			+ "FROM Knjizbe k, Saldkont s "
			+ "WHERE k.idSaldkont=s.idSaldkont and k.datumv >= :dateFrom and k.datumv <= :dateTo and s.nnlocationId = :location and k.stran = 'B' "
			+ "and s.vrstaRacuna = 'DPM'"
			+ " GROUP BY k.datumv, k.idSaldkont, k.konto, k.partner"),
		@NamedQuery(name=Knjizbe.QUERY_NAME_GET_ALL_DPM_RACUNI_IN_PERIOD_FOR_NULL_LOCATION, query="SELECT DISTINCT NEW si.galsavo.mm.utils.data.RecordsXmlData(k.datumv, k.idSaldkont, k.konto, k.partner, SUM(NVL(k.bznesek, 0)), SUM(NVL(k.bzneseksit,0))) "
			+ "FROM Knjizbe k, Saldkont s "
			+ "WHERE k.idSaldkont=s.idSaldkont and k.datumv >= :dateFrom and k.datumv <= :dateTo and s.nnlocationId is NULL and k.stran = 'B' "
			+ "and s.vrstaRacuna = 'DPM'"
			+ " GROUP BY k.datumv, k.idSaldkont, k.konto, k.partner"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_ALL_D_RACUNI_IN_PERIOD_FOR_SALDKONT, query="SELECT k "
			+ "FROM Knjizbe k "
			+ "where k.idSaldkont = :idsaldkont and k.datumv >= :dateFrom and k.datumv <= :dateTo and k.stran = 'D' "
			+ "and k.tipknj in ('R', 'M', 'G', 'K', 'T', 'D')"
			+ " order by k.idSaldkont, k.konto, k.partner, k.stran, k.oe, k.ctrl"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_ALL_D_DPM_RACUNI_IN_PERIOD_FOR_SALDKONT, query="SELECT k "
			+ "FROM Knjizbe k, Saldkont s "
			+ "where k.idSaldkont=s.idSaldkont and k.idSaldkont = :idsaldkont and k.datumv >= :dateFrom and k.datumv <= :dateTo and k.stran = 'D' "
			+ "and s.vrstaRacuna = 'DPM'"
			+ " order by k.idSaldkont, k.konto, k.partner, k.stran, k.oe, k.ctrl"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GROUP_ZNESEK_BY_SIFKONT_OZNAKA_AND_SERVICE_DELOVNA_GRUPA_BY_DATE_RANGE, query="SELECT DISTINCT NEW si.galsavo.mm.utils.data.SifkontKnjizbeGroupData(S.oznaka, M.delovnaGrupa, SUM(NVL(K.bzneseksit, 0)), SUM(NVL(K.dzneseksit, 0)), MAX(K.datumv)) "
			+ "FROM Knjizbe K, Sifkont S, MNnstomar M "
			+ "WHERE K.konto = S.ctrl AND K.sifraStor = M.sifra AND K.datumv >= :dateFrom AND K.datumv <= :dateTo AND K.sifraStor IS NOT NULL AND K.vrstaKnj IS NOT NULL "
			+ "AND K.vrstaKnj = 'OSNOVA' "
			+ "AND M.delovnaGrupa IS NOT NULL "
			+ "GROUP BY S.oznaka, M.delovnaGrupa "
			+ "ORDER BY S.oznaka"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_OSNOVA_KNJIZBE_FOR_INVOICE, query="SELECT k "
		    + "FROM Knjizbe k, Saldkont s where k.idSaldkont=s.idSaldkont and k.datumv=s.datum and k.idSaldkont = :idsaldkont and k.stran = 'D' and (k.vrstaKnj = 'OSNOVA' OR k.vrstaKnj='POPUST') "
			+ "order by k.ctrl"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_DDV_KNJIZBE_FOR_INVOICE, query="SELECT k "
			+ "FROM Knjizbe k where k.idSaldkont = :idsaldkont and k.stran = 'D' and k.vrstaKnj = 'DDV' "
				+ "order by k.ctrl"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_DDV_KNJIZBE_FOR_SALDKONT_AND_KONTO, query="SELECT k "
			+ "FROM Knjizbe k where k.idSaldkont = :idsaldkont and k.konto = :konto and k.vrstaKnj = 'DDV' "
				+ "order by k.ctrl"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_OSNOVA_KNJIZBA_FOR_RACUN_DATA, query="SELECT k "
		+ "FROM Knjizbe k, Saldkont s where k.idSaldkont=s.idSaldkont and k.datumv=s.datum and k.idSaldkont = :idsaldkont and k.stran = 'D' and k.vrstaKnj = 'OSNOVA' and k.idgroup = :idRacunData order by k.ctrl"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_KNJIZBE_FOR_PAYMENT, query="SELECT k "
			+ "FROM Knjizbe k "
			+ "where k.idSaldkont = :idsaldkont and k.datumv = :date and k.stran = 'B' "
			+ "order by k.ctrl"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_PROTIKNJIZBE_FOR_PAYMENT, query="SELECT k "
			+ "FROM Knjizbe k "
			+ "where k.idSaldkont = :idsaldkont and k.datumv = :date and k.stran = 'D' "
			+ "order by k.ctrl"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_PROTIKNJIZBE_FOR_RAC_PAYMENT, query="SELECT k "
			+ "FROM Knjizbe k "
			+ "where k.idSaldkont = :idsaldkont and k.stran = 'B' and k.tipknj='B' "
			+ "order by k.ctrl"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_PROTIKNJIZBE_FOR_RAC_PAYMENT_BY_DATE, query="SELECT k "
		+ "FROM Knjizbe k "
		+ "where k.idSaldkont = :idsaldkont and k.datumv = :date and k.stran = 'B' and k.tipknj='B' "
		+ "order by k.ctrl"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_KNJIZBE_FOR_PREPAYMENTS, query="SELECT k "
		+ "FROM Knjizbe k "
		+ "where k.idSaldkont = :idsaldkont and k.datumv = :date and k.tipknj = :tipknj "
		+ "order by k.ctrl"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_KNJIZBE_FOR_PREPAYMENT_CLOSINGS, query="SELECT k "
			+ "FROM Knjizbe k "
			+ "where k.idSaldkont = :idsaldkont and k.idmaster = :idmaster and k.datumv = :date and k.tipknj = :tipknj "
			+ "order by k.ctrl"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_KNJIZBE_FOR_SALDKONT_BY_VRSTA_AND_STRAN, query="SELECT k "
		+ "FROM Knjizbe k "
		+ "where k.idSaldkont = :idsaldkont and k.datumv = :date and k.tipknj = :tipknj and k.stran = :stran and k.vrstaKnj in :vrstaknj "
		+ "order by k.ctrl"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_KNJIZBE_FOR_SALDKONT_BY_TIPKNJ_AND_STRAN, query="SELECT k "
		+ "FROM Knjizbe k "
		+ "where k.idSaldkont = :idsaldkont and k.datumv = :date and k.tipknj = :tipknj and k.stran = :stran "
		+ "order by k.ctrl"),
	@NamedQuery(name=Knjizbe.QUERY_NAME_GET_KNJIZBE_FOR_SALDKONT, query="SELECT k "
		+ "FROM Knjizbe k "
		+ "where k.idSaldkont = :idsaldkont  "
		+ " order by k.ctrl"),
	@NamedQuery(name = Knjizbe.QUERY_NAME_GET_KNJIZBE_FOR_IDMASTER, query = "SELECT k "
		+ "FROM Knjizbe k "
		+ "where k.idSaldkont = :idsaldkont and k.idmaster = :idmaster and k.tipknj = :tipknj "
		+ " order by k.ctrl"),
	@NamedQuery(name = Knjizbe.QUERY_NAME_DELETE_KNJIZBE_FOR_ID_MASTER, query = "DELETE FROM Knjizbe k "
		+ "where k.idSaldkont = :idsaldkont and k.idmaster = :idmaster "
		+ "AND k." + Knjizbe.R_EXPORT_NR + " IS NULL AND (k." + Knjizbe.CANDELETE + " IS NULL OR k." + Knjizbe.CANDELETE + " = 'Y')"),
	@NamedQuery(name = Knjizbe.QUERY_NAME_DELETE_KNJIZBE_FOR_ID_MASTER_AND_TIPKNJ, query = "DELETE FROM Knjizbe k "
		+ "where k." + Knjizbe.IDMASTER + " = :" + Knjizbe.IDMASTER
		+ " AND k." + Knjizbe.TIPKNJ + " = :" + Knjizbe.TIPKNJ
		+ " AND k." + Knjizbe.R_EXPORT_NR + " IS NULL AND (k." + Knjizbe.CANDELETE + " IS NULL OR k." + Knjizbe.CANDELETE + " = 'Y')"),
	@NamedQuery(name = Knjizbe.QUERY_NAME_UPDATE_EXPORT_NR_BY_IDMASTER_AND_TIPKNJ, query = "UPDATE Knjizbe k "
		+ "SET k." + Knjizbe.R_EXPORT_NR + " = :" + Knjizbe.R_EXPORT_NR
		+ " where k." + Knjizbe.IDMASTER + " = :" + Knjizbe.IDMASTER
		+ " AND k." + Knjizbe.TIPKNJ + " = :" + Knjizbe.TIPKNJ
		+ " AND k." + Knjizbe.R_EXPORT_NR + " IS NULL"),
	@NamedQuery(name = Knjizbe.QUERY_NAME_GET_KNJIZBE_FOR_ID_MASTER, query = "SELECT k "
		+ "FROM Knjizbe k "
		+ "where k.idSaldkont = :idsaldkont and k.idmaster = :idmaster"
		+ " AND k." + Knjizbe.R_EXPORT_NR + " IS NULL AND (k." + Knjizbe.CANDELETE + " IS NULL OR k." + Knjizbe.CANDELETE + " = 'Y')"),
	@NamedQuery(name = Knjizbe.QUERY_NAME_GET_KNJIZBE_FOR_ID_MASTER_AND_TIPKNJ, query = "SELECT k "
			+ "FROM Knjizbe k "
			+ "where k.idmaster = :idmaster AND k.tipknj = :tipknj"
			+ " AND k." + Knjizbe.R_EXPORT_NR + " IS NULL AND (k." + Knjizbe.CANDELETE + " IS NULL OR k." + Knjizbe.CANDELETE + " = 'Y')")
})
public class Knjizbe implements Serializable {
	// An explicit serialVersionUID keeps the serialized form stable across recompiles; changing it
	// makes previously serialized instances fail to deserialize.
	private static final long serialVersionUID = 1L;
	
	// Each constant is the key of a @NamedQuery above. Named query names must be unique across the
	// persistence unit, and the annotation and the constant must change together.
	public static final String QUERY_NAME_GET_ALL_RACUNI_IN_PERIOD="Knjizbe.findRacuniInPeriod";
	// The location variants join Saldkont and compare :location with s.nnlocationId, the
	// saldkont's location, not with the booking's own nnlocationId column.
	public static final String QUERY_NAME_GET_ALL_RACUNI_IN_PERIOD_FOR_LOCATION="Knjizbe.findRacuniInPeriodForLocation";
	// A separate null-location query is needed because s.nnlocationId = :location is never true
	// for a NULL column, even when the bound parameter is null; this one uses IS NULL instead.
	public static final String QUERY_NAME_GET_ALL_RACUNI_IN_PERIOD_FOR_NULL_LOCATION="Knjizbe.findRacuniInPeriodForNullLocation";
	// The DPM queries filter on the saldkont's vrstaRacuna = 'DPM' instead of the tipknj list, so
	// debit rows of any booking type on such a saldkont are summed.
	public static final String QUERY_NAME_GET_ALL_DPM_RACUNI_IN_PERIOD="Knjizbe.findDpmRacuniInPeriod";
	public static final String QUERY_NAME_GET_ALL_DPM_RACUNI_IN_PERIOD_FOR_LOCATION="Knjizbe.findDpmRacuniInPeriodForLocation";
	public static final String QUERY_NAME_GET_ALL_DPM_RACUNI_IN_PERIOD_FOR_NULL_LOCATION="Knjizbe.findDpmRacuniInPeriodForNullLocation";
	// The two D queries return whole entities from the credit side of one saldkont, ordered so
	// that rows sharing konto and partner come together, with ctrl, the sequence id, breaking
	// ties.
	public static final String QUERY_NAME_GET_ALL_D_RACUNI_IN_PERIOD_FOR_SALDKONT="Knjizbe.findRacuniDInPeriodForSaldkont";
	public static final String QUERY_NAME_GET_ALL_D_DPM_RACUNI_IN_PERIOD_FOR_SALDKONT="Knjizbe.findDpmRacuniDInPeriodForSaldkont";
	// This key uses the SifkontKnjizbeGroupData prefix but names a query declared on this entity.
	// The query joins Sifkont on konto = S.ctrl and MNnstomar on sifraStor = M.sifra, keeps only
	// OSNOVA rows, and sums bzneseksit and dzneseksit per oznaka and delovnaGrupa. For example,
	// two rows in one group with bzneseksit 10 and NULL yield 10, because NVL turns the NULL into
	// 0.
	public static final String QUERY_NAME_GROUP_ZNESEK_BY_SIFKONT_OZNAKA_AND_SERVICE_DELOVNA_GRUPA_BY_DATE_RANGE="SifkontKnjizbeGroupData.groupZnesekBySifkontOznakaAndServiceDelovnaGrupaByDateRange";
	// Only credit-side OSNOVA and POPUST rows whose datumv equals the saldkont's own datum are
	// returned, so rows added under the same saldkont with another date are left out.
	public static final String QUERY_NAME_GET_OSNOVA_KNJIZBE_FOR_INVOICE="Knjizbe.getOsnovaKnjizbeForInvoice";
	// Unlike the OSNOVA query, the DDV query has no date condition and returns every credit-side
	// DDV row of the saldkont.
	public static final String QUERY_NAME_GET_DDV_KNJIZBE_FOR_INVOICE="Knjizbe.getDdvKnjizbeForInvoice";
	// This DDV variant filters by konto and has no stran condition, so it returns rows from both
	// sides.
	public static final String QUERY_NAME_GET_DDV_KNJIZBE_FOR_SALDKONT_AND_KONTO="Knjizbe.getDdvKnjizbeForSaldkontAndKonto";
	// idgroup narrows the OSNOVA rows to those grouped under one :idRacunData value; the same-date
	// condition as in the invoice query still applies.
	public static final String QUERY_NAME_GET_OSNOVA_KNJIZBA_FOR_RACUN_DATA="Knjizbe.getOsnovaKnjizbeForRacunData";
	// :tipknj is compared with the stored code, so it must be a code string such as
	// TipKnjType.PREPAYMENT.getCode(), which is 'A', and not the enum name.
	public static final String QUERY_NAME_GET_KNJIZBE_FOR_PREPAYMENTS="Knjizbe.getKnjizbeForPrepayments";
	// Closings add an idmaster condition, so only rows created under one master are returned for
	// the given saldkont and date.
	public static final String QUERY_NAME_GET_KNJIZBE_FOR_PREPAYMENT_CLOSINGS="Knjizbe.getKnjizbeForPrepaymentClosings";
	// The payment query reads the debit side of one saldkont on one datumv, and the query under
	// the next constant reads the credit side of the same day, so together they give both halves.
	public static final String QUERY_NAME_GET_KNJIZBE_FOR_PAYMENT="Knjizbe.getKnjizbeForPayment";
	public static final String QUERY_NAME_GET_PROTIKNJIZBE_FOR_PAYMENT="Knjizbe.getProtiknjizbeForPayment";
	// These two read debit rows with tipknj 'B', the CASH_REGISTER code; the first ignores the
	// date, and the next one adds an exact datumv match.
	public static final String QUERY_NAME_GET_PROTIKNJIZBE_FOR_RAC_PAYMENT="Knjizbe.getProtiknjizbeForRacPayment";
	public static final String QUERY_NAME_GET_PROTIKNJIZBE_FOR_RAC_PAYMENT_BY_DATE="Knjizbe.getProtiknjizbeForRacPaymentByDate";
	// :vrstaknj feeds an IN clause, so it is bound to a collection of VrstaKnjType codes, for
	// example OSNOVA and DDV together.
	public static final String QUERY_NAME_GET_KNJIZBE_FOR_SALDKONT_BY_VRSTA_AND_STRAN="Knjizbe.getKnjizbeForSaldkontByVrstaAndStran";
	public static final String QUERY_NAME_GET_KNJIZBE_FOR_SALDKONT_BY_TIPKNJ_AND_STRAN="Knjizbe.getKnjizbeForSaldkontByTipknjAndStran";
	// Returns every row of the saldkont regardless of date, side, type or export state, ordered by
	// ctrl.
	public static final String QUERY_NAME_GET_KNJIZBE_FOR_SALDKONT="Knjizbe.getKnjizbeForSaldkont";
	// This key and QUERY_NAME_GET_KNJIZBE_FOR_ID_MASTER differ only in the case of one letter.
	// This one filters by tipknj and ignores export state; the other one returns, for any tipknj,
	// only unexported rows whose candelete allows deletion.
	public static final String QUERY_NAME_GET_KNJIZBE_FOR_IDMASTER="Knjizbe.getKnjizbeForIdMaster";
	// Both delete queries are JPQL bulk deletes: they run directly in the database, return the
	// affected row count from executeUpdate, and do not remove or refresh entities already loaded
	// in the persistence context.
	public static final String QUERY_NAME_DELETE_KNJIZBE_FOR_ID_MASTER="Knjizbe.deleteKnjizbeForIdmaster";
	// The tipknj variant has no idsaldkont condition, so it reaches rows of any saldkont that
	// share the idmaster value.
	public static final String QUERY_NAME_DELETE_KNJIZBE_FOR_ID_MASTER_AND_TIPKNJ="Knjizbe.deleteKnjizbeForIdmasterAntTipknj";
	// The IS NULL condition means an export number is written only once. Example: under one
	// idmaster, rows with rExportNr NULL and 7 become 8 and 7 when 8 is passed, so earlier exports
	// keep their number.
	public static final String QUERY_NAME_UPDATE_EXPORT_NR_BY_IDMASTER_AND_TIPKNJ="Knjizbe.updateExportNrByIdmasterAndTipknj";
	public static final String QUERY_NAME_GET_KNJIZBE_FOR_ID_MASTER="Knjizbe.getKnjizbeForIdmaster";
	// Like the matching delete, this select spans all saldkonts with that idmaster, and it returns
	// exactly the rows that delete would remove.
	public static final String QUERY_NAME_GET_KNJIZBE_FOR_ID_MASTER_AND_TIPKNJ="Knjizbe.getKnjizbeForIdmasterAntTipknj";

	// These constants are concatenated into JPQL and used as form propertyIds. Each one must equal
	// the bean property name derived from its getter, otherwise the query fails to parse or the
	// form field does not bind.
	public static final String BZNESEK = "bznesek";
	public static final String BZNESEKSIT = "bzneseksit";
	public static final String CANDELETE = "candelete";
	public static final String CTRL = "ctrl";
	public static final String DATUMK = "datumk";
	public static final String DATUMS = "datums";
	public static final String DATUMV = "datumv";
	public static final String DATUMZ = "datumz";
	public static final String DZNESEK = "dznesek";
	public static final String DZNESEKSIT = "dzneseksit";
	public static final String ID_ARTIKEL = "idArtikel";
	// ID_SALDKONT is the property name idSaldkont, not the column ID_SALDKONT, because JPQL works
	// with property names.
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String ID_GROUP = "idgroup";
	// IDMASTER and TIPKNJ double as named-parameter names in the bulk queries, so ":" + IDMASTER
	// binds as :idmaster.
	public static final String IDMASTER = "idmaster";
	public static final String IDOBD = "idobd";
	public static final String KOLICINA = "kolicina";
	public static final String KONTO = "konto";
	public static final String OE = "oe";
	public static final String PARTNER = "partner";
	public static final String PRENOS = "prenos";
	public static final String PROCENT_DAVKA = "procentDavka";
	public static final String SIFRA_MATERIAL = "sifraMaterial";
	public static final String SIFRA_STOR = "sifraStor";
	public static final String STRAN = "stran";
	public static final String TECAJ = "tecaj";
	public static final String TEKST = "tekst";
	public static final String TIPKNJ = "tipknj";
	public static final String TIPLINK = "tiplink";
	public static final String VALUTA = "valuta";
	public static final String VALUTA1 = "valuta1";
	public static final String VRSTA_KNJ = "vrstaKnj";
	// NNLOCATION_ID is both a mapped property and the first form field; the combo box binds an
	// Nnlocation through its Long id into this Long property.
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String VER = "ver";
	// R_EXPORT_NR is also the parameter name of the export-number update, where it is bound as
	// :rExportNr.
	public static final String R_EXPORT_NR = "rExportNr";

	// PROFIT_CENTER names a mapped property in column PROFIT_CENTER, which the Saldkont
	// constructor fills from the saldkont.
	public static final String PROFIT_CENTER = "profitCenter";

	// ID_VOUCHER names the idVoucher property, which the counter-entry constructor copies from its
	// source booking.
	public static final String ID_VOUCHER = "idVoucher";
	
	public static final String ID_WEB_CALL = "idWebCall";

	// From here on the names refer to transient properties. The form annotations bind them as
	// field ids, but a JPQL string using one of them would not resolve.
	public static final String EXPORT_CUSTOMER_TYPE_CODE = "exportCustomerTypeCode";
	public static final String EXPORT_DATE_FROM = "exportDateFrom";
	public static final String EXPORT_DATE_TO = "exportDateTo";
	public static final String MARK_EXPORTED = "markExported";
	public static final String DEFERRALS_ONLY = "deferralsOnly";
	public static final String INCLUDE_DEFERRALS = "includeDeferrals";
	public static final String EXPORT_GARANTIES = "exportGaranties";
	public static final String EXPORT_TO_TEXT = "exportToText";
	// ID_SALDKONT_EXPORT is a property separate from idSaldkont, so a filter value set here never
	// changes the mapped saldkont id.
	public static final String ID_SALDKONT_EXPORT = "idSaldkontExport";
	// ID_LOCATION_GROUP binds the group combo box, which stores the chosen NnlocationGroup's Long
	// id.
	public static final String ID_LOCATION_GROUP = "idLocationGroup";

	public static final String EXPORT_INVOICES = "exportInvoices";

	// EXPORT_SUBLEASE and EXPORT_PAYMENTS share the caption key EXPORT_NS and differ only in
	// captionKey1.
	public static final String EXPORT_SUBLEASE = "exportSublease";
	public static final String EXPORT_PAYMENTS = "exportPayments";
	// EXPORT_CHECK_MESSAGE is shown as a text area, so its value may span several lines.
	public static final String EXPORT_CHECK_MESSAGE = "exportCheckMessage";
	// The type combo box lists NameValueData entries and binds their String value;
	// BookkeepingRecordType.getAvailableTypes produces entries whose value is a code such as
	// VOUCHER.
	public static final String BOOKKEEPING_TYPE = "bookkeepingType";
	public static final String BOOKKEEPING_ID = "bookkeepingId";

	/**
	 * The kind of document whose records are generated one at a time from the export form.
	 */
	public enum BookkeepingRecordType{
		/**
		 * Each code here equals the constant's name, so the text stored in bookkeepingType reads
		 * the same as the enum constant.
		 */
		UNKNOWN("UNKNOWN"),
		SALDKONT("SALDKONT"),
		VOUCHER("VOUCHER"),
		VOUCHER_WRITE_OFF("VOUCHER_WRITE_OFF");

		private final String code;

		private BookkeepingRecordType(String code){
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * The search runs over values() in declaration order and returns the first constant for
		 * which StringUtils.areTrimmedUpperStrEql accepts the pair. When none does, UNKNOWN is
		 * returned, so the result is never null.
		 */
		public static BookkeepingRecordType fromCode(String code) {
			for (BookkeepingRecordType type : BookkeepingRecordType.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return BookkeepingRecordType.UNKNOWN;
		}

		/**
		 * A new list is built on each call, with UNKNOWN left out and captions translated for the
		 * given locale. The entries come in the order SALDKONT, VOUCHER, VOUCHER_WRITE_OFF, and
		 * each value is the code.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "INVOICE_NS"), SALDKONT.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "VOUCHER_NS"), VOUCHER.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "WRITE_OFF_INVOICE"), VOUCHER_WRITE_OFF.getCode()));
			return availableTypes;
		}
	}

	// The codes 'B' and 'D' are what the stran column holds and what the named queries test
	// literally, so they must stay in step with those strings.
	public enum StranType{
		UNKNOWN("UNKNOWN"),
		DEBIT("B"),		//bremenilna stran
		CREDIT("D");	//dobropisna stran

		private final String code;

	    private StranType (String code){
	    	this.code = code;
	    }

	    public String getCode() {
	    	return code;
	    }

	    public boolean isDebit() {
	    	if (StranType.DEBIT == this) {
	    		return true;
	    	}
	    	return false;
	    }

	    public boolean isCredit() {
	    	if (StranType.CREDIT == this) {
	    		return true;
	    	}
	    	return false;
	    }

	    /**
	     * Returns the first constant whose code matches and falls back to UNKNOWN, so the result
	     * is never null.
	     */
	    public static StranType fromCode(String code) {
	    	for (StranType type : StranType.values()) {
	    		if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
	    			return type;
	    		}
			}
	    	return StranType.UNKNOWN;
	    }

	    // UNKNOWN is left out.
	    public static List<NameValueData> getAvailableTypes(Locale locale) {
	    	// The list holds DEBIT, then CREDIT, each with a translated caption and its code as
	    	// value.
	    	List<NameValueData> availableTypes = new ArrayList<>();
	    	availableTypes.add(new NameValueData(Translations.get(locale, "DEBIT_NS"), DEBIT.getCode()));
	    	availableTypes.add(new NameValueData(Translations.get(locale, "CREDIT_NS"), CREDIT.getCode()));
	    	return availableTypes;
	    }
	}

	// Every code is distinct, from one letter up to 'RP' and 'RPP', so a stored tipknj belongs to
	// exactly one constant. 'D' here is CREDIT_NOTE and is unrelated to StranType's credit side
	// 'D', because the two are stored in different columns.
	public enum TipKnjType{
		UNKNOWN("UNKNOWN"),
		OPENING("O"),
		/**
		 * The codes of CASH_INVOICE, INVOICE, INVOICE_GOS, INVOICE_KOS, CREDIT_NOTE and
		 * CREDIT_NOTE_GOS appear literally in the named queries, so changing one of these codes
		 * silently changes what those queries return.
		 */
		CASH_INVOICE("R"),
		INVOICE("M"),					//izdan račun
		INVOICE_GOS("G"),
		INVOICE_KOS("K"),
		CREDIT_NOTE("D"),
		CREDIT_NOTE_GOS("T"),
		PREPAYMENT_CLOSING("Z"),		//zapiranje predplačila
		RECEIVED_INVOICE("N"),			//prejet račun
		SUBLEASE("S"),
		/**
		 * "B" is also used literally in the cash-register payment queries, where tipknj='B'.
		 */
		CASH_REGISTER("B"),
		ACCOUNT_TRANSFER("V"),			//virmansko plačilo
		RETURN("U"),
		PAYMENT("P"),
		INTERNAL_TRANSFER("I"),			//interni prenos
		PREPAYMENT("A"),				//prejeto predplačilo
		ACCOUNT_PREPAYMENT("F"),
		LEVELING("L"),					//izravnalna knjižba
		WRITE_OFF("W"),					//odpis terjatev
		DISPUTABLES("H"),
		OTHER("E"),						//drugo
		SUBLEASE_PROVISIONING("C"),
		RECORD_TRANSFER("Q"),			//preknjižba
		VOUCHER("Y"),
		VOUCHER_WRITEOFF("J"),			//odpis voucherja
		REGISTER_TRANSACTION("X"),		//blagajniški promet
		RENTAL_POOL("RP"),
		RENTAL_POOL_PROVISIONING("RPP");


		private final String code;

	    private TipKnjType (String code){
	    	this.code = code;
	    }

	    public String getCode() {
	    	return code;
	    }

	    /**
	     * Falls back to UNKNOWN when no code matches, so callers can compare the result without a
	     * null check.
	     */
	    public static TipKnjType fromCode(String code) {
	    	for (TipKnjType type : TipKnjType.values()) {
	    		if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
	    			return type;
	    		}
			}
	    	return TipKnjType.UNKNOWN;
	    }

	    /**
	     * Each of these helpers compares identity with fixed constants, so UNKNOWN answers false
	     * to all of them.
	     */
	    public boolean isPrepaymentClosing() {
	    	return this == PREPAYMENT_CLOSING;
	    }

	    // Records of a register transaction (Exchange).
	    public boolean isRegister() {
	    	return this == REGISTER_TRANSACTION;
	    }

	    // Records of a voucher, issued or written off.
	    public boolean isVoucher() {
	    	return this == VOUCHER || this == VOUCHER_WRITEOFF;
	    }

	    /**
	     * True for the six invoice and credit-note codes that the period queries filter on.
	     */
	    public boolean isInvoice() {
	    	// For example, TipKnjType.INVOICE.isInvoice() is true, while PREPAYMENT_CLOSING, whose
	    	// code 'Z' is outside the queries' IN list, gives false.
	    	if(TipKnjType.INVOICE == this
	    			|| TipKnjType.CASH_INVOICE == this
					|| TipKnjType.INVOICE_GOS == this
					|| TipKnjType.INVOICE_KOS == this
					|| TipKnjType.CREDIT_NOTE == this
					|| TipKnjType.CREDIT_NOTE_GOS == this){
	    		return true;
	    	}
	    	return false;
	    }
	}

	// Codes here are whole words stored in the VRSTA_KNJ column through the vrstaKnj property.
	public enum VrstaKnjType{
		UNKNOWN("UNKNOWN"),
		CUSTOMER("KUPEC"),
		PAYMENT("PLACILO"),
		/**
		 * OSNOVA, POPUST and DDV appear literally in the named queries, so these codes must not
		 * change on their own.
		 */
		NETO("OSNOVA"),
		DISCOUNT("POPUST"),
		TAX("DDV"),
		PREPAYMENT("AKO"),
		NETO_REDUCTION("NETORED"),
		CREDIT_CARD("KARTICA"),
		WRITE_OFF("ODPIS"),
		RECORD("KNJIZBA"),
		RECORD_OTHER("PKNJIZBA"),
		EXPENCES("STROSEK"),
		RERECORD("PREKNJIZBA"),
		CASH_REGISTER("BLAGAJNA"),
		LEVELING("IZRAVNAVA"),
		SUPPLIER("DOBAVITELJ"),
		ROUNDING("ZAOKROZITEV"),
		/**
		 * OTHER uses the code 'OTHER', the same text as its name, while most constants here have a
		 * different code.
		 */
		OTHER("OTHER");

		private final String code;

	    private VrstaKnjType (String code){
	    	this.code = code;
	    }

	    public String getCode() {
	    	return code;
	    }

	    /**
	     * Falls back to UNKNOWN when no code matches. Note that the code "UNKNOWN" itself also
	     * maps to UNKNOWN.
	     */
	    public static VrstaKnjType fromCode(String code) {
	    	for (VrstaKnjType type : VrstaKnjType.values()) {
	    		if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
	    			return type;
	    		}
			}
	    	return VrstaKnjType.UNKNOWN;
	    }

	    public boolean isCustomer() {
	    	return this == CUSTOMER;
	    }

	    // Each type is listed under its code; UNKNOWN is left out.
	    public static List<NameValueData> getAvailableTypes(Locale locale) {
	    	List<NameValueData> availableTypes = new ArrayList<>();
	    	for (VrstaKnjType type : values()) {
	    		if (type != UNKNOWN) {
	    			// Name and value are both the raw code, so NETO appears as OSNOVA, and the
	    			// entries are the same for every locale.
	    			availableTypes.add(new NameValueData(type.getCode(), type.getCode()));
	    		}
	    	}
	    	return availableTypes;
	    }
	}

	// bznesek and bzneseksit form the debit pair, and dznesek and dzneseksit the credit pair. The
	// constructors put their amount argument into the first field of a pair and amountLocal into
	// the one ending in sit.
	private BigDecimal bznesek;
	private BigDecimal bzneseksit;
	// A candelete of NULL or 'Y' lets the idmaster delete and select queries reach the row; any
	// other value keeps the row out of them.
	private String candelete;
	// ctrl is the primary key; it is null until the provider assigns it from KNJIZBE_SEQ on
	// persist.
	private Long ctrl;
	private Date datumk;
	private Date datums;
	// datumv is the date that every period and payment query filters on.
	private Date datumv;
	private Date datumz;
	private BigDecimal dznesek;
	private BigDecimal dzneseksit;
	private Long idArtikel;
	// idSaldkont links the row to its saldkont, and every per-saldkont query filters on it.
	private Long idSaldkont;
	private Long idgroup;
	// idmaster groups rows for the bulk delete, the idmaster selects and the export-number update.
	private Long idmaster;
	private Long idobd;
	private BigDecimal kolicina;
	private Long konto;
	private Long oe;
	private Long partner;
	private Long prenos;
	private BigDecimal procentDavka;
	private String sifraMaterial;
	private String sifraStor;
	// stran holds a StranType code, 'B' or 'D', or null when the Saldkont constructor gets no
	// saldkont.
	private String stran;
	private BigDecimal tecaj;
	private String tekst;
	// tipknj holds a TipKnjType code or null, since the constructors store UNKNOWN as null.
	private String tipknj;
	private String tiplink;
	private String valuta;
	private String valuta1;
	private String vrstaKnj;
	// The deferral flag is stored as "Y" or "N" by the constructors that set it.
	private String razmejitev;
	private Long nnlocationId;
	// rExportNr stays null until the update query stamps an export number; from then on, the
	// delete and idmaster select queries skip the row.
	private Long rExportNr;
	private String ver;
	private String profitCenter;
	private Long idVoucher;

	// The fields from here on hold values of the export filter form. Their getters are @Transient,
	// so none of them are persisted.
	private List<Long> nnlocationIds;
	private Long idWebCall;
	private String exportCustomerTypeCode;
	private Date exportDateFrom;
	private Date exportDateTo;
	private Boolean markExported;
	private Boolean deferralsOnly;
	private Boolean includeDeferrals;
	private Boolean exportGaranties;
	private Boolean exportToText;
	private Long idSaldkontExport;
	private Long idLocationGroup;
	private Boolean exportInvoices;
	private String account;
	private String userMessage;
	// bookkeepingType keeps the BookkeepingRecordType code as a String;
	// BookkeepingRecordType.fromCode turns it back into the enum.
	private String bookkeepingType;
	private Long bookkeepingId;
	// idCards and idExchange sit among the export fields, but their getters carry @Column, so
	// unlike their neighbours they are stored and are copied by the copy constructor.
	private String idCards;
	private Long idExchange;
	private String contraAccount;
	private String exportCheckMessage;

	@Transient
	public String getBookkeepingType() {
		return bookkeepingType;
	}

	public void setBookkeepingType(String bookkeepingType) {
		this.bookkeepingType = bookkeepingType;
	}

	@Transient
	public Long getBookkeepingId() {
		return bookkeepingId;
	}

	public void setBookkeepingId(Long bookkeepingId) {
		this.bookkeepingId = bookkeepingId;
	}
	// These two fields are declared after the accessors above; their getters further down are
	// @Transient, so the placement has no effect on mapping.
	private Boolean exportSublease;
	private Boolean exportPayments;

	// JPA instantiates loaded rows through this no-argument constructor and then sets each mapped
	// property, so the defaults here last only on rows created in code.
	public Knjizbe() {
		// A booking made with the no-argument constructor starts dated today with ver "2.0". The
		// Saldkont, Knjizbe and date-based constructors also set ver "2.0"; the account/amount
		// constructor does not.
		this.datumk = new Date();
		this.datums = new Date();
		this.ver = "2.0";
	}

	// This shortcut is for entries that are not deferrals and where local and foreign amounts are
	// equal. For example, amount 100.00 gives bznesek = bzneseksit = 100.00 on a debit.
	public Knjizbe(Saldkont saldkont, TipKnjType tipknjType, VrstaKnjType vrstaknjType, StranType stranType, Long account, BigDecimal amount) {
		this(saldkont, tipknjType, vrstaknjType, stranType, false, account, amount, amount);
	}

	// The stranType argument decides which side carries the amounts. DEBIT fills
	// bznesek/bzneseksit and zeroes the credit pair, CREDIT does the opposite. With UNKNOWN
	// neither branch runs and all four amounts stay null.
	public Knjizbe(Saldkont saldkont, TipKnjType tipknjType, VrstaKnjType vrstaknjType, StranType stranType, boolean isRazmejitev, Long account, BigDecimal amount, BigDecimal amountLocal) {
		// stranType must not be null, because calling isDebit on null throws NullPointerException
		// before anything is set.
		if (stranType.isDebit()) {
			this.bznesek = amount;
			this.bzneseksit = amountLocal;
			this.dznesek = BigDecimal.ZERO;
			this.dzneseksit = BigDecimal.ZERO;
		}
		// The checks are separate ifs, but DEBIT and CREDIT are distinct constants, so at most one
		// of them assigns the amounts.
		if (stranType.isCredit()) {
			this.dznesek = amount;
			this.dzneseksit = amountLocal;
			this.bznesek = BigDecimal.ZERO;
			this.bzneseksit = BigDecimal.ZERO;
		}

		// Both dates start as today. datumk is then replaced by the saldkont date when a saldkont
		// is given, while datums stays today.
		this.datumk = new Date();
		this.datums = new Date();
		// Without a saldkont, stran, datumv, datumz, idSaldkont, idmaster and partner stay null
		// even though stranType was given, so the row matches none of the saldkont-based queries.
		if (Objects.nonNull(saldkont)) {
			this.datumv = saldkont.getDatum();
			this.datumk = saldkont.getDatum();
			this.datumz = saldkont.getDatumValutacije();
			this.idSaldkont = saldkont.getIdSaldkont();
			// idmaster is set to the saldkont id, so the idmaster-based delete and select queries
			// find these rows under their own saldkont.
			this.idmaster = saldkont.getIdSaldkont();
			this.partner = saldkont.getIdKupca();
			this.stran = stranType.getCode();
			this.tecaj = saldkont.getTecajValute();
			this.tekst = saldkont.getNRacuna();
			this.nnlocationId = saldkont.getNnlocationId();
			// An explicit profit center on the saldkont wins; the value from its rules is used
			// only when that one is null.
			this.profitCenter = Objects.isNull(saldkont.getProfitCenter()) ? saldkont.getProfitCenterFromRules() : saldkont.getProfitCenter();
		}
		// UNKNOWN is stored as null rather than as the text "UNKNOWN".
		this.tipknj = tipknjType == TipKnjType.UNKNOWN ? null : tipknjType.getCode();
		// valuta1 is cleared explicitly, while valuta is not set at all here, unlike in the
		// counter-entry constructor, which copies it.
		this.valuta1 = null;
		this.vrstaKnj = vrstaknjType.equals(VrstaKnjType.UNKNOWN) ? null : vrstaknjType.getCode();
		// The flag is stored as "Y" or "N", never null, in this constructor.
		this.razmejitev = isRazmejitev ? "Y" : "N";
		// account goes into the Long konto column; the String-account constructor uses the
		// transient account field instead.
		this.konto = account;
		this.ver = "2.0";
	}

	// This builds a counter-entry from an existing booking. It copies the dates, ids, partner,
	// rate, text, currency, voucher and location, and takes the side, types, account and amounts
	// from the arguments. razmejitev is always "N". profitCenter, idgroup, oe and procentDavka are
	// not copied and stay null.
	public Knjizbe(Knjizbe knjizba, TipKnjType tipknjType, VrstaKnjType vrstaknjType, StranType stranType, Long account, BigDecimal amount, BigDecimal amountLocal) {
		// As in the Saldkont constructor, a null stranType throws here, and UNKNOWN leaves all
		// four amounts null.
		if (stranType.isDebit()) {
			this.bznesek = amount;
			this.bzneseksit = amountLocal;
			this.dznesek = BigDecimal.ZERO;
			this.dzneseksit = BigDecimal.ZERO;
		}
		if (stranType.isCredit()) {
			this.dznesek = amount;
			this.dzneseksit = amountLocal;
			this.bznesek = BigDecimal.ZERO;
			this.bzneseksit = BigDecimal.ZERO;
		}

		// knjizba must not be null, because its first getter call would throw. Dates are copied as
		// references, so the new row shares the source's Date objects.
		this.datumk = knjizba.getDatumk();
		this.datums = knjizba.getDatums();
		this.datumv = knjizba.getDatumv();
		this.datumz = knjizba.getDatumz();
		this.idSaldkont = knjizba.getIdSaldkont();
		this.idVoucher = knjizba.getIdVoucher();
		// Because idmaster is kept, the idmaster queries delete, select and stamp the
		// counter-entry together with its source.
		this.idmaster = knjizba.getIdmaster();
		this.partner = knjizba.getPartner();
		// The side comes from stranType, not from the source row. Example: a source with stran
		// 'B', passed CREDIT and 100, gives stran 'D', dznesek 100 and bznesek 0.
		this.stran = stranType.getCode();
		this.tecaj = knjizba.getTecaj();
		this.tekst = knjizba.getTekst();
		this.tipknj = tipknjType == TipKnjType.UNKNOWN ? null : tipknjType.getCode();
		this.valuta = knjizba.getValuta();
		this.valuta1 = null;
		this.vrstaKnj = vrstaknjType.equals(VrstaKnjType.UNKNOWN) ? null : vrstaknjType.getCode();
		this.razmejitev = "N";
		this.nnlocationId = knjizba.getNnlocationId();
		this.konto = account;
		this.ver = "2.0";
	}

	// datums is set to datumk here, not to today. No amounts, side, tipknj or vrstaKnj are set;
	// callers fill those afterwards.
	public Knjizbe(Date datumv, Date datumk, Date datumz, Long idKupca, Long idmaster, Long idSaldkont, String valuta, BigDecimal tecaj, String opis, Long nnlocationId) {
		this.datumk = datumk;
		this.datums = datumk;
		this.datumv = datumv;
		this.datumz = datumz;
		this.idSaldkont = idSaldkont;
		this.idmaster = idmaster;
		// idKupca goes to partner, just as the Saldkont constructor takes partner from getIdKupca.
		partner = idKupca;
		this.tecaj = tecaj;
		this.tekst = opis;
		this.valuta = valuta;
		// The amounts stay null here; if they are left so, the aggregate queries count them as 0
		// through NVL.
		this.razmejitev = "N";
		this.nnlocationId = nnlocationId;
		this.ver = "2.0";
	}

	// A copy of every mapped value of the record except its id (ctrl), so the copy is inserted as a
	// new record.
	public Knjizbe(Knjizbe knjizba) {
		this.bznesek = knjizba.bznesek;
		this.bzneseksit = knjizba.bzneseksit;
		this.candelete = knjizba.candelete;
		// BigDecimal is immutable, so shared amounts cannot change, but Date is mutable, so
		// calling setTime on a date of either record changes both.
		this.datumk = knjizba.datumk;
		this.datums = knjizba.datums;
		this.datumv = knjizba.datumv;
		this.datumz = knjizba.datumz;
		this.dznesek = knjizba.dznesek;
		this.dzneseksit = knjizba.dzneseksit;
		this.idArtikel = knjizba.idArtikel;
		this.idSaldkont = knjizba.idSaldkont;
		this.idgroup = knjizba.idgroup;
		this.idmaster = knjizba.idmaster;
		this.idobd = knjizba.idobd;
		this.kolicina = knjizba.kolicina;
		this.konto = knjizba.konto;
		this.oe = knjizba.oe;
		this.partner = knjizba.partner;
		this.prenos = knjizba.prenos;
		this.procentDavka = knjizba.procentDavka;
		this.sifraMaterial = knjizba.sifraMaterial;
		this.sifraStor = knjizba.sifraStor;
		this.stran = knjizba.stran;
		this.tecaj = knjizba.tecaj;
		this.tekst = knjizba.tekst;
		this.tipknj = knjizba.tipknj;
		this.tiplink = knjizba.tiplink;
		this.valuta = knjizba.valuta;
		this.valuta1 = knjizba.valuta1;
		this.vrstaKnj = knjizba.vrstaKnj;
		this.razmejitev = knjizba.razmejitev;
		// rExportNr is copied too, so a copy of an exported row is already treated as exported,
		// and the idmaster delete and select queries skip it.
		this.rExportNr = knjizba.rExportNr;
		this.ver = knjizba.ver;
		this.profitCenter = knjizba.profitCenter;
		this.idVoucher = knjizba.idVoucher;
		this.nnlocationId = knjizba.nnlocationId;
		// The transient export filter fields are not copied, so the copy starts with them null.
		this.idCards = knjizba.idCards;
		this.idExchange = knjizba.idExchange;
	}

	// Only the transient string account and one side of the amounts are set. The other side stays
	// null rather than zero, and no dates or ver are set.
	public Knjizbe(String account, boolean vBreme, BigDecimal amount, BigDecimal amountLocal) {
		this.account = account;
		// A vBreme of true puts the amounts on the debit pair, and false puts them on the credit
		// pair. Example: ("1200", false, 50, 50) gives dznesek = dzneseksit = 50 with bznesek
		// null.
		if (vBreme) {
			this.bznesek = amount;
			this.bzneseksit = amountLocal;
		} else {
			this.dznesek = amount;
			this.dzneseksit = amountLocal;
		}
	}

	// Getters without @Column map to a column named after the property, following JPA's default
	// naming.
	public BigDecimal getBznesek() {
		return bznesek;
	}

	public void setBznesek(BigDecimal bznesek) {
		this.bznesek = bznesek;
	}

	public BigDecimal getBzneseksit() {
		return bzneseksit;
	}

	public void setBzneseksit(BigDecimal bzneseksit) {
		this.bzneseksit = bzneseksit;
	}

	public String getCandelete() {
		return candelete;
	}

	public void setCandelete(String candelete) {
		this.candelete = candelete;
	}

	// Mapping annotations sit on getters, so JPA uses property access. Fields carry no mapping,
	// and a getter marked @Transient keeps its value out of the table.
	@Id
    @SequenceGenerator(name="KNJIZBE_CTRL_GENERATOR", sequenceName="KNJIZBE_SEQ", allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="KNJIZBE_CTRL_GENERATOR")
	public Long getCtrl() {
		return ctrl;
	}

	// With allocationSize 1, each new row fetches the next KNJIZBE_SEQ value at persist instead of
	// taking one from a preallocated block.
	public void setCtrl(Long ctrl) {
		this.ctrl = ctrl;
	}

	// TemporalType.DATE stores only the date part, so the new Date() values set in the
	// constructors lose their time. The datumv range filters compare whole days.
	@Temporal(TemporalType.DATE)
	public Date getDatumk() {
		return datumk;
	}

	public void setDatumk(Date datumk) {
		this.datumk = datumk;
	}

	@Temporal(TemporalType.DATE)
	public Date getDatums() {
		return datums;
	}

	public void setDatums(Date datums) {
		this.datums = datums;
	}

	@Temporal(TemporalType.DATE)
	public Date getDatumv() {
		// The period queries compare datumv with >= and <=, so both boundary days are included:
		// dateFrom 1 March and dateTo 31 March return rows of both days.
		return datumv;
	}

	public void setDatumv(Date datumv) {
		this.datumv = datumv;
	}

	@Temporal(TemporalType.DATE)
	public Date getDatumz() {
		return datumz;
	}

	public void setDatumz(Date datumz) {
		this.datumz = datumz;
	}

	public BigDecimal getDznesek() {
		return dznesek;
	}

	public void setDznesek(BigDecimal dznesek) {
		this.dznesek = dznesek;
	}

	public BigDecimal getDzneseksit() {
		return dzneseksit;
	}

	public void setDzneseksit(BigDecimal dzneseksit) {
		this.dzneseksit = dzneseksit;
	}

	@Column(name="ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name="ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	public Long getIdgroup() {
		return idgroup;
	}

	public void setIdgroup(Long idgroup) {
		this.idgroup = idgroup;
	}

	public Long getIdmaster() {
		return idmaster;
	}

	public void setIdmaster(Long idmaster) {
		this.idmaster = idmaster;
	}

	public Long getIdobd() {
		return idobd;
	}

	public void setIdobd(Long idobd) {
		this.idobd = idobd;
	}

	public BigDecimal getKolicina() {
		return kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}

	public Long getKonto() {
		return konto;
	}

	public void setKonto(Long konto) {
		this.konto = konto;
	}

	public Long getOe() {
		return oe;
	}

	public void setOe(Long oe) {
		this.oe = oe;
	}

	public Long getPartner() {
		return partner;
	}

	public void setPartner(Long partner) {
		this.partner = partner;
	}

	public Long getPrenos() {
		return prenos;
	}

	public void setPrenos(Long prenos) {
		this.prenos = prenos;
	}

	@Column(name="PROCENT_DAVKA")
	public BigDecimal getProcentDavka() {
		return procentDavka;
	}

	public void setProcentDavka(BigDecimal procentDavka) {
		this.procentDavka = procentDavka;
	}

	@Column(name="SIFRA_MATERIAL")
	public String getSifraMaterial() {
		return sifraMaterial;
	}

	public void setSifraMaterial(String sifraMaterial) {
		this.sifraMaterial = sifraMaterial;
	}

	@Column(name="SIFRA_STOR")
	public String getSifraStor() {
		return sifraStor;
	}

	public void setSifraStor(String sifraStor) {
		this.sifraStor = sifraStor;
	}

	public String getStran() {
		// stran comes back as the raw code; StranType.fromCode(getStran()) gives the enum, and an
		// unmatched code gives UNKNOWN.
		return stran;
	}

	public void setStran(String stran) {
		this.stran = stran;
	}

	public BigDecimal getTecaj() {
		return tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}

	public String getTekst() {
		return tekst;
	}

	public void setTekst(String tekst) {
		this.tekst = tekst;
	}

	public String getTipknj() {
		// tipknj is also a raw code; null here means the row was built with TipKnjType.UNKNOWN or
		// was never given a type.
		return tipknj;
	}

	public void setTipknj(String tipknj) {
		this.tipknj = tipknj;
	}

	public String getTiplink() {
		return tiplink;
	}

	public void setTiplink(String tiplink) {
		this.tiplink = tiplink;
	}

	public String getValuta() {
		return valuta;
	}

	public void setValuta(String valuta) {
		this.valuta = valuta;
	}

	public String getValuta1() {
		return valuta1;
	}

	public void setValuta1(String valuta1) {
		this.valuta1 = valuta1;
	}

	@Column(name="VRSTA_KNJ")
	public String getVrstaKnj() {
		// vrstaKnj maps to VRSTA_KNJ, but the JPQL strings still refer to it by the property name
		// vrstaKnj.
		return vrstaKnj;
	}

	public void setVrstaKnj(String vrstaKnj) {
		this.vrstaKnj = vrstaKnj;
	}

	@Column(name="RAZMEJITEV")
	public String getRazmejitev() {
		return razmejitev;
	}

	public void setRazmejitev(String razmejitev) {
		this.razmejitev = razmejitev;
	}

	// The getter is named getrExportNr so that the JavaBeans property name comes out as rExportNr,
	// which matches R_EXPORT_NR in the JPQL strings. Renaming it to getRExportNr would make the
	// derived name RExportNr, because the first two letters would both be uppercase, and the
	// delete, update and select queries would then no longer resolve.
	@Column(name="R_EXPORT_NR")
	public Long getrExportNr() {
		return rExportNr;
	}

	public void setrExportNr(Long rExportNr) {
		this.rExportNr = rExportNr;
	}

	@Column(name="VER")
	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	@Column(name = "PROFIT_CENTER")
	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}

	@Column(name = "ID_VOUCHER")
	public Long getIdVoucher() {
		return idVoucher;
	}

	public void setIdVoucher(Long idVoucher) {
		this.idVoucher = idVoucher;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Transient
	public List<Long> getNnlocationIds() {
		return nnlocationIds;
	}

	public void setNnlocationIds(List<Long> nnlocationIds) {
		this.nnlocationIds = nnlocationIds;
	}

	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	@Transient
	public String getExportCustomerTypeCode() {
		// The customer type is kept as text, and getExportCustomerType converts it on demand.
		return exportCustomerTypeCode;
	}

	public void setExportCustomerTypeCode(String exportCustomerTypeCode) {
		this.exportCustomerTypeCode = exportCustomerTypeCode;
	}

	@Transient
	public Date getExportDateFrom() {
		// exportDateFrom and exportDateTo are the form's date range; they are separate from datumv
		// and never written to the table.
		return exportDateFrom;
	}

	public void setExportDateFrom(Date exportDateFrom) {
		this.exportDateFrom = exportDateFrom;
	}

	@Transient
	public Date getExportDateTo() {
		return exportDateTo;
	}

	public void setExportDateTo(Date exportDateTo) {
		this.exportDateTo = exportDateTo;
	}

	@Transient
	public Boolean getMarkExported() {
		return markExported;
	}

	public void setMarkExported(Boolean markExported) {
		this.markExported = markExported;
	}

	@Transient
	public Boolean getDeferralsOnly() {
		return deferralsOnly;
	}

	public void setDeferralsOnly(Boolean deferralsOnly) {
		this.deferralsOnly = deferralsOnly;
	}

	@Transient
	public Boolean getIncludeDeferrals() {
		return includeDeferrals;
	}

	public void setIncludeDeferrals(Boolean includeDeferrals) {
		this.includeDeferrals = includeDeferrals;
	}

	@Transient
	public Boolean getExportGaranties() {
		return exportGaranties;
	}

	public void setExportGaranties(Boolean exportGaranties) {
		this.exportGaranties = exportGaranties;
	}

	@Transient
	public Boolean getExportToText() {
		return exportToText;
	}

	public void setExportToText(Boolean exportToText) {
		this.exportToText = exportToText;
	}

	// The value is derived from exportCustomerTypeCode on every call; no separate field holds it.
	@Transient
	public ExportCustomerType getExportCustomerType() {
		return ExportCustomerType.fromCode(exportCustomerTypeCode);
	}

	@Transient
	public Long getIdSaldkontExport() {
		return idSaldkontExport;
	}

	@Transient
	public void setIdSaldkontExport(Long idSaldkontExport) {
		this.idSaldkontExport = idSaldkontExport;
	}

	@Transient
	public Long getIdLocationGroup() {
		return idLocationGroup;
	}

	public void setIdLocationGroup(Long idLocationGroup) {
		this.idLocationGroup = idLocationGroup;
	}

	@Transient
	public Boolean getExportInvoices() {
		// The nonNull check comes before unboxing, so a null value returns false instead of
		// throwing. The other Boolean getters return null unchanged.
		if (Objects.nonNull(exportInvoices) && exportInvoices) {
			return true;
		}
		return false;
	}

	public void setExportInvoices(Boolean exportInvoices) {
		this.exportInvoices = exportInvoices;
	}

	@Transient
	public String getAccount() {
		// account is a transient String and is distinct from the mapped Long konto; among the
		// constructors, only the account/amount one sets it.
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	@Transient
	public String getUserMessage() {
		return userMessage;
	}

	public void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}

	@Transient
	public Boolean getExportSublease() {
		return exportSublease;
	}

	public void setExportSublease(Boolean exportSublease) {
		this.exportSublease = exportSublease;
	}

	@Transient
	public Boolean getExportPayments() {
		return exportPayments;
	}

	public void setExportPayments(Boolean exportPayments) {
		this.exportPayments = exportPayments;
	}

	@Column(name = "ID_CARDS")
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	@Column(name = "ID_EXCHANGE")
	public Long getIdExchange() {
		return idExchange;
	}

	public void setIdExchange(Long idExchange) {
		this.idExchange = idExchange;
	}

	@Transient
	public String getContraAccount() {
		return contraAccount;
	}

	public void setContraAccount(String contraAccount) {
		this.contraAccount = contraAccount;
	}

	@Transient
	public String getExportCheckMessage() {
		return exportCheckMessage;
	}

	public void setExportCheckMessage(String exportCheckMessage) {
		this.exportCheckMessage = exportCheckMessage;
	}

}
