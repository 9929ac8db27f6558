/*
 * Maps one row of the PRIKLJ table to a JPA entity that uses property access, so the mapping
 * annotations sit on the getters rather than on the fields. Callers run the named queries by the
 * QUERY_NAME_* constants and refer to attributes through the property-name constants. Several
 * queries select rows with no invoice yet, by owner, vessel, nnprikljId or a missing datumKonca.
 * The transient getters at the end derive amounts from the three BigDecimal states: getUsedAmount
 * and isZeroConsumption build on getPreviousState, while getCurrentAmount uses zacetnoStanje
 * directly.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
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

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.NumberUtils;

/**
 * Rows count as uninvoiced when obracunan is 'N' in any letter case or is null; the select queries
 * below test both, and so does the owner update at the end.
 */
@Entity
@Table(name = "PRIKLJ")
@NamedQueries(value = {
	@NamedQuery(name = Priklj.QUERY_NAME_GET_ALL_BY_OZNAKA_AND_PRIKLJUCEK, query = "SELECT P FROM Priklj P WHERE P.oznaka = :oznaka AND P.prikljucek = :prikljucek"),
	@NamedQuery(name = Priklj.QUERY_NAME_GET_ALL_BY_ID, query = "SELECT P FROM Priklj P WHERE P.nnprikljId = :nnprikljId"),
	@NamedQuery(name = Priklj.QUERY_NAME_GET_ALL_BY_ID_STORITVE, query = "SELECT P FROM Priklj P WHERE P.idStoritve = :idStoritve ORDER BY P.idPriklj"),
	@NamedQuery(name = Priklj.QUERY_NAME_GET_ALL_UNINVOICED_BY_ID, query = "SELECT P FROM Priklj P WHERE P.nnprikljId = :nnprikljId AND (UPPER(P.obracunan) = 'N' OR P.obracunan IS NULL)"),
	@NamedQuery(name = Priklj.QUERY_NAME_GET_ALL_UNINVOICED_WITH_NO_END_DATE_BY_NNPRIKLJ_ID, query = "SELECT P FROM Priklj P WHERE P.nnprikljId = :nnprikljId AND (UPPER(P.obracunan) = 'N' OR P.obracunan IS NULL) AND P.datumKonca IS NULL"),
	@NamedQuery(name = Priklj.QUERY_NAME_GET_ALL_BY_ID_PRIKLJ_LIST, query = "SELECT P FROM Priklj P WHERE P.idPriklj IN :idPrikljList"),
	@NamedQuery(name = Priklj.QUERY_NAME_GET_LAST_BY_OWNER_BOAT_AND_ATTACHMENT, query = "SELECT P FROM Priklj P WHERE P.idPriklj = (SELECT MAX(P2.idPriklj) "
		+ "FROM Priklj P2 WHERE P2.idLastnika = :idLastnika AND P2.idPlovila = :idPlovila AND P2.oznaka = :oznaka AND P2.prikljucek = :prikljucek)"),
	@NamedQuery(name = Priklj.QUERY_NAME_GET_BY_OWNER_NOT_INVOICED_WITH_NO_END_DATE, query = "SELECT P FROM Priklj P WHERE P.idLastnika = :idLastnika AND "
		+ "(UPPER(P.obracunan) = 'N' OR P.obracunan IS NULL) AND P.datumKonca IS NULL"),
	@NamedQuery(name = Priklj.QUERY_NAME_GET_BY_OWNER_AND_BOAT_NOT_INVOICED_WITH_NO_END_DATE, query = "SELECT P FROM Priklj P WHERE P.idLastnika = :idLastnika AND "
		+ "P.idPlovila = :idPlovila AND (UPPER(P.obracunan) = 'N' OR P.obracunan IS NULL) AND P.datumKonca IS NULL"),
	@NamedQuery(name = Priklj.QUERY_NAME_GET_BY_OWNER_AND_BOAT_AND_NNPRIKLJ_NOT_INVOICED_WITH_END_DATE, query = "SELECT P FROM Priklj P WHERE "
		+ "P.idLastnika = :idLastnika AND P.idPlovila = :idPlovila AND P.nnprikljId = :nnprikljId AND (UPPER(P.obracunan) = 'N' OR P.obracunan IS NULL) "
		+ "AND P.datumKonca IS NOT NULL"),
	@NamedQuery(name = Priklj.QUERY_NAME_GET_BY_OWNER_AND_BOAT_AND_NNPRIKLJ_NOT_INVOICED_AFTER_LAST_INVOICE, query = "SELECT P FROM Priklj P WHERE "
		+ "P.idLastnika = :idLastnika AND P.idPlovila = :idPlovila AND P.nnprikljId = :nnprikljId AND (UPPER(P.obracunan) = 'N' OR P.obracunan IS NULL) "
		+ "AND P.idPriklj > (SELECT MAX(P2.idPriklj) FROM Priklj P2 WHERE P2.obracunan = 'Y' AND "
		+ "P2.idLastnika = :idLastnika AND P2.idPlovila = :idPlovila AND P2.nnprikljId = :nnprikljId)"),
	@NamedQuery(name = Priklj.QUERY_NAME_UPDATE_OWNER_ON_UNINVOICED_ATTACHMENTS_FOR_VESSEL, query = "UPDATE Priklj P SET P.idLastnika = :idLastnika "
		+ " WHERE P.idPlovila = :idPlovila AND (UPPER(P.obracunan) = 'N' OR P.obracunan IS NULL)")
})
public class Priklj implements Serializable {
	private static final long serialVersionUID = 1L;

	// Each constant must equal the name given in the matching @NamedQuery annotation above,
	// because lookups go by that string. The "Priklj." prefix keeps the names unique across the
	// persistence unit.
	public static final String QUERY_NAME_GET_ALL_BY_OZNAKA_AND_PRIKLJUCEK = "Priklj.getAllByOznakaAndPrikljucek";
	public static final String QUERY_NAME_GET_ALL_BY_ID = "Priklj.getAllById";
	public static final String QUERY_NAME_GET_ALL_BY_ID_STORITVE = "Priklj.getAllByIdStoritve";
	public static final String QUERY_NAME_GET_ALL_UNINVOICED_BY_ID = "Priklj.getAllUninvoicedById";
	public static final String QUERY_NAME_GET_ALL_UNINVOICED_WITH_NO_END_DATE_BY_NNPRIKLJ_ID = "Priklj.getAllUninvoicedWithNoEndDateByNnprikljId";
	public static final String QUERY_NAME_GET_ALL_BY_ID_PRIKLJ_LIST = "Priklj.getAllByIdPrikljList";
	// The subquery picks the highest idPriklj among the rows matching owner, vessel, oznaka and
	// prikljucek, so this query returns at most one row, or none when nothing matches.
	public static final String QUERY_NAME_GET_LAST_BY_OWNER_BOAT_AND_ATTACHMENT = "Priklj.getLastByOwnerBoatAndAttachment";
	public static final String QUERY_NAME_GET_BY_OWNER_NOT_INVOICED_WITH_NO_END_DATE = "Priklj.getByOwnerNotInvoiced";
	public static final String QUERY_NAME_GET_BY_OWNER_AND_BOAT_NOT_INVOICED_WITH_NO_END_DATE = "Priklj.getByOwnerAndBoatNotInvoiced";
	public static final String QUERY_NAME_GET_BY_OWNER_AND_BOAT_AND_NNPRIKLJ_NOT_INVOICED_WITH_END_DATE = "Priklj.getByOwnerAndBoatNotInvoicedWithEndDate";
	// The subquery compares obracunan with 'Y' exactly, with no UPPER. If no matching row is
	// marked 'Y', MAX yields NULL, the comparison P.idPriklj > NULL is never true, and the query
	// returns no rows.
	public static final String QUERY_NAME_GET_BY_OWNER_AND_BOAT_AND_NNPRIKLJ_NOT_INVOICED_AFTER_LAST_INVOICE = "Priklj.getByOwnerAndBoatAndNnprikljNotInvoicedAfterLastInvoice";
	// A JPQL bulk update runs straight against the database and skips the persistence context.
	// Priklj instances already loaded keep their old idLastnika until they are refreshed or
	// reloaded.
	public static final String QUERY_NAME_UPDATE_OWNER_ON_UNINVOICED_ATTACHMENTS_FOR_VESSEL = "Priklj.updateOwnerOnUninvoicedAttachmentsForVessel";

	// These strings equal the Java property names, not the column names. Renaming a property
	// without updating its constant breaks every string-based lookup that uses it.
	public static final String ID_PRIKLJ = "idPriklj";
	public static final String ID = "id";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_STORITVE = "idStoritve";
	public static final String OBRACUNAN = "obracunan";
	public static final String OZNAKA = "oznaka";
	public static final String ZASEDEN = "zaseden";
	public static final String DATUM_KONCA = "datumKonca";
	public static final String DATUM_ZACETKA = "datumZacetka";
	public static final String PRIKLJUCEK = "prikljucek";
	public static final String STEVEC_HW_STANJE = "stevecHwStanje";
	public static final String ZACETNO_STANJE_OBRACUN = "zacetnoStanjeObracun";
	public static final String ZACETNO_STANJE = "zacetnoStanje";
	public static final String KONCNO_STANJE = "koncnoStanje";
	public static final String NNPRIKLJ_ID = "nnprikljId";

	private Long idPriklj;
	private Long id;
	private Long idLastnika;
	private Long idPlovila;
	private Long idStoritve;
	private String obracunan;
	private String oznaka;
	private String zaseden;
	private LocalDateTime datumKonca;
	private LocalDateTime datumZacetka;
	private Integer prikljucek;
	private BigDecimal stevecHwStanje;
	// When set, this value takes precedence over zacetnoStanje as the starting point in
	// getPreviousState.
	private BigDecimal zacetnoStanjeObracun;
	private BigDecimal zacetnoStanje;
	private BigDecimal koncnoStanje;
	private Long nnprikljId;
	
	// This value is never stored, because its getter is @Transient, but the copy constructor does
	// carry it over.
	private Boolean canEdit;

	// Each tag is a token enclosed in percent signs, held in code and exposed through getCode.
	public static enum MeterInstructionTag {
		METER_CODE("%METER_CODE%"),
		METER_DESCRIPTION("%METER_DESCRIPTION%"),
		METER_INITIAL_STATE("%METER_INITIAL_STATE%"),
		METER_FINAL_STATE("%METER_FINAL_STATE%"),
		METER_CONSUMPTION("%METER_CONSUMPTION%"),
		METER_CONSUMPTION_PRICE("%METER_CONSUMPTION_PRICE%");
		
		private final String code;
		
		private MeterInstructionTag(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Builds a new list on every call, in declaration order, with each tag's code as both the
		 * name and the value of its entry.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			for(MeterInstructionTag tag : values()) {
				types.add(new NameValueData(tag.getCode(), tag.getCode()));
			}
			return types;
		}
		
	}
	
	public Priklj() {	
	}
	
	// Delegates to the all-values constructor, so idPriklj and id are left null on the copy.
	// Persisting the copy therefore inserts a new row with a fresh sequence id instead of
	// overwriting the source row.
	public Priklj(Priklj priklj) {
		this(priklj.getIdLastnika(), priklj.getIdPlovila(), priklj.getIdStoritve(), priklj.getObracunan(),
			priklj.getOznaka(), priklj.getZaseden(), priklj.getDatumKonca(), priklj.getDatumZacetka(),
			priklj.getPrikljucek(), priklj.getStevecHwStanje(), priklj.getZacetnoStanjeObracun(), priklj.getZacetnoStanje(),
			priklj.getKoncnoStanje(), priklj.getNnprikljId(), priklj.getCanEdit());
	}
	
	// Sets every field except idPriklj and id. The key is left for the sequence generator to
	// assign on persist.
	public Priklj(Long idLastnika, Long idPlovila, Long idStoritve, 
			String obracunan, String oznaka, String zaseden,
			LocalDateTime datumKonca, LocalDateTime datumZacetka, Integer  prikljucek,
			BigDecimal stevecHwStanje, BigDecimal zacetnoStanjeObracun, BigDecimal zacetnoStanje,
			BigDecimal koncnoStanje, Long nnprikljId, Boolean canEdit) {
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.idStoritve = idStoritve;
		this.obracunan = obracunan;
		this.oznaka = oznaka;
		this.zaseden = zaseden;
		this.datumKonca = datumKonca;
		this.datumZacetka = datumZacetka;
		this.prikljucek = prikljucek;
		this.stevecHwStanje = stevecHwStanje;
		this.zacetnoStanjeObracun = zacetnoStanjeObracun;
		this.zacetnoStanje = zacetnoStanje;
		this.koncnoStanje = koncnoStanje;
		this.nnprikljId = nnprikljId;
		this.canEdit = canEdit;
	}
	
	
	// allocationSize 1 makes each insert draw exactly one value from PRIKLJ_SEQ, so the database
	// sequence must increment by 1 for generated ids to line up.
	@Id
	@SequenceGenerator(name = "PRIKLJ_IDPRIKLJ_GENERATOR", sequenceName = "PRIKLJ_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PRIKLJ_IDPRIKLJ_GENERATOR")
	@Column(name = "ID_PRIKLJ")
	public Long getIdPriklj() {
		return idPriklj;
	}

	public void setIdPriklj(Long idPriklj) {
		this.idPriklj = idPriklj;
	}

	@Column(name = "DATUM_KONCA")
	public LocalDateTime getDatumKonca() {
		return datumKonca;
	}

	public void setDatumKonca(LocalDateTime datumKonca) {
		this.datumKonca = datumKonca;
	}

	@Column(name = "DATUM_ZACETKA")
	public LocalDateTime getDatumZacetka() {
		return datumZacetka;
	}

	public void setDatumZacetka(LocalDateTime datumZacetka) {
		this.datumZacetka = datumZacetka;
	}

	// The getter has neither @Column nor @Transient, so with property access it is still
	// persisted, under the column name derived from the property.
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "KONCNO_STANJE")
	public BigDecimal getKoncnoStanje() {
		return koncnoStanje;
	}

	public void setKoncnoStanje(BigDecimal koncnoStanje) {
		this.koncnoStanje = koncnoStanje;
	}

	@Column(name = "NNPRIKLJ_ID")
	public Long getNnprikljId() {
		return nnprikljId;
	}

	public void setNnprikljId(Long nnprikljId) {
		this.nnprikljId = nnprikljId;
	}

	// With no @Column, this property maps to the default column name taken from the property name,
	// and the same holds for oznaka, prikljucek and zaseden.
	public String getObracunan() {
		return obracunan;
	}

	public void setObracunan(String obracunan) {
		this.obracunan = obracunan;
	}

	public String getOznaka() {
		return oznaka;
	}

	public void setOznaka(String oznaka) {
		this.oznaka = oznaka;
	}

	public Integer getPrikljucek() {
		return prikljucek;
	}

	public void setPrikljucek(Integer prikljucek) {
		this.prikljucek = prikljucek;
	}

	@Column(name = "STEVEC_HW_STANJE")
	public BigDecimal getStevecHwStanje() {
		return stevecHwStanje;
	}

	public void setStevecHwStanje(BigDecimal stevecHwStanje) {
		this.stevecHwStanje = stevecHwStanje;
	}

	@Column(name = "ZACETNO_STANJE")
	public BigDecimal getZacetnoStanje() {
		return zacetnoStanje;
	}

	public void setZacetnoStanje(BigDecimal zacetnoStanje) {
		this.zacetnoStanje = zacetnoStanje;
	}

	@Column(name = "ZACETNO_STANJE_OBRACUN")
	public BigDecimal getZacetnoStanjeObracun() {
		return zacetnoStanjeObracun;
	}

	public void setZacetnoStanjeObracun(BigDecimal zacetnoStanjeObracun) {
		this.zacetnoStanjeObracun = zacetnoStanjeObracun;
	}

	public String getZaseden() {
		return zaseden;
	}

	public void setZaseden(String zaseden) {
		this.zaseden = zaseden;
	}

	@Transient
	public Boolean getCanEdit() {
		return canEdit;
	}

	public void setCanEdit(Boolean canEdit) {
		this.canEdit = canEdit;
	}
	
	// Returns zacetnoStanjeObracun when it is non-null and otherwise falls back to zacetnoStanje.
	// @Transient on this and the following getters keeps JPA from treating them as mapped columns.
	@Transient
	public BigDecimal getPreviousState() {
		return Objects.nonNull(zacetnoStanjeObracun) ? zacetnoStanjeObracun : zacetnoStanje;
	}
	
	// Subtracts the previous state from koncnoStanje. For example, with zacetnoStanje 100,
	// zacetnoStanjeObracun 150 and koncnoStanje 180, the previous state is 150 and the result is
	// 30.
	@Transient
	public BigDecimal getUsedAmount() {
		return NumberUtils.subtract(koncnoStanje, getPreviousState());
	}
	
	// Always measures from zacetnoStanje and ignores zacetnoStanjeObracun. With the same numbers
	// as above, 180 - 100 gives 80.
	@Transient
	public BigDecimal getCurrentAmount() {
		return NumberUtils.subtract(koncnoStanje, zacetnoStanje);
	}
	
	// Tests the used amount, not the current amount. In the example above it checks 30, so the
	// result is false even though the current amount differs.
	@Transient
	public boolean isZeroConsumption() {
		return NumberUtils.isEqualToZero(getUsedAmount());
	}
}
