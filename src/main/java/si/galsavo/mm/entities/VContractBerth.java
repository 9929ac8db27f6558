/*
 * Reads contract-to-berth rows from the V_CONTRACT_BERTH view for occupancy lookups by berth list
 * and date range. Every column is mapped with updatable = false. The three named queries share
 * JPQL fragments built from string constants, which are compile-time constants and so can be used
 * inside the annotations. Status codes decide which date columns apply: 'O', 'A' and 'P' use the
 * start and end dates, while 'R' and 'S' use the interruption date. The two @Transient methods
 * turn the raw status through NnstatpogType without adding mapped properties.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.mm.enums.NnstatpogType;

@Entity
@Table(name = "V_CONTRACT_BERTH")
@NamedQueries({
	// Block-outs are selected by overlap with the range, where blockOutFrom must be strictly
	// before dateTo and blockOutTo must be on or after dateFrom. For example, with dateFrom 10 and
	// dateTo 20, a block-out from 5 to 10 is returned, but one from 20 to 25 is not.
	@NamedQuery(name = VContractBerth.QUERY_NAME_GET_ALL_BLOCK_OUTS_BY_ID_PRIVEZ_LIST_AND_DATE_RANGE,
			query = "SELECT CB FROM VContractBerth CB "
					+ "WHERE CB.idPrivez IN :idPrivezList "
					+ "AND CB.status IN ('O', 'A', 'P') "
					+ "AND CB.blockOut = 'Y' "
					+ "AND CB.blockOutFrom < :dateTo "
					+ "AND CB.blockOutTo >= :dateFrom"),
	@NamedQuery(name = VContractBerth.QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_LIST_AND_DATE_RANGE,
			query = "SELECT CB FROM VContractBerth CB "
					+ "WHERE CB.idPrivez IN :idPrivezList "
					+ "AND " + VContractBerth.STATUS_AND_DATE_RANGE_CONDITION),
	@NamedQuery(name = VContractBerth.QUERY_NAME_GET_ALL_BY_DATE_RANGE,
			query = "SELECT CB FROM VContractBerth CB "
					+ "WHERE CB.idPogodbe IS NOT NULL "
					+ "AND " + VContractBerth.STATUS_AND_DATE_RANGE_CONDITION)
})
public class VContractBerth implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Treats a null datumKonca as open-ended. For example, with the range 10 to 20, a contract
	// starting on 15 with no end date matches. Like the other fragments, it only works inside
	// queries that alias the entity as CB.
	public static final String ACTIVE_DATE_RANGE_CONDITION =
			"((CB.datumZacetka < :dateTo AND CB.datumKonca >= :dateFrom) OR (CB.datumZacetka < :dateTo AND CB.datumKonca IS NULL))";
	// The comparison with datumPrekinitve is strict, so a contract interrupted exactly on dateFrom
	// does not count for the range.
	public static final String CANCELLED_DATE_RANGE_CONDITION =
			"(CB.datumZacetka < :dateTo AND CB.datumPrekinitve > :dateFrom)";
	// Rows whose status is outside 'O', 'A', 'P', 'R' and 'S', or is null, match neither branch
	// and are never returned.
	public static final String STATUS_AND_DATE_RANGE_CONDITION =
			"((CB.status IN ('O', 'A', 'P') AND " + ACTIVE_DATE_RANGE_CONDITION + ") OR "
			+ "(CB.status IN ('R', 'S') AND " + CANCELLED_DATE_RANGE_CONDITION + "))";
	public static final String QUERY_NAME_GET_ALL_BLOCK_OUTS_BY_ID_PRIVEZ_LIST_AND_DATE_RANGE = "VContractBerth.getAllBlockOutsByIdPrivezListAndDateRange";
	public static final String QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_LIST_AND_DATE_RANGE = "VContractBerth.getAllByIdPrivezListAndDateRange";
	// The date-range-only query also requires idPogodbe to be present, which excludes rows without
	// a contract id.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_RANGE = "VContractBerth.getAllByDateRange";
	
	private Long idContractBerth;
	private Long idPogodbe;
	private LocalDate datumKonca;
	private LocalDate datumPrekinitve;
	private LocalDate datumZacetka;
	private LocalTime timeFrom;
	private LocalTime timeTo;
	private Long idLastnika;
	private Long idPlovila;
	private Long idPrivez;
	private LocalDate predvideniDatumKonca;
	private String status;
	private String kupciIme;
	private String kupciPriimek;
	private String plovilaIme;
	private String owner;
	private String blockOut;
	private LocalDate blockOutFrom;
	private LocalDate blockOutTo;
	private String tipPogodbe;
	private String typeColor;

	// Annotations on getters select property access, so each non-transient getter here maps to a
	// column.
	@Id
	@Column(name = "ID_CONTRACT_BERTH", updatable = false)
	public Long getIdContractBerth() {
		return idContractBerth;
	}

	public void setIdContractBerth(Long idContractBerth) {
		this.idContractBerth = idContractBerth;
	}

	@Column(name = "ID_POGODBE", updatable = false)
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name = "DATUM_KONCA", updatable = false)
	public LocalDate getDatumKonca() {
		return datumKonca;
	}

	public void setDatumKonca(LocalDate datumKonca) {
		this.datumKonca = datumKonca;
	}

	@Column(name = "DATUM_PREKINITVE", updatable = false)
	public LocalDate getDatumPrekinitve() {
		return datumPrekinitve;
	}

	public void setDatumPrekinitve(LocalDate datumPrekinitve) {
		this.datumPrekinitve = datumPrekinitve;
	}

	@Column(name = "DATUM_ZACETKA", updatable = false)
	public LocalDate getDatumZacetka() {
		return datumZacetka;
	}

	public void setDatumZacetka(LocalDate datumZacetka) {
		this.datumZacetka = datumZacetka;
	}

	@Column(name = "TIME_FROM", updatable = false)
	public LocalTime getTimeFrom() {
		return timeFrom;
	}

	public void setTimeFrom(LocalTime timeFrom) {
		this.timeFrom = timeFrom;
	}

	@Column(name = "TIME_TO", updatable = false)
	public LocalTime getTimeTo() {
		return timeTo;
	}

	public void setTimeTo(LocalTime timeTo) {
		this.timeTo = timeTo;
	}

	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "PREDVIDENI_DATUM_KONCA", updatable = false)
	public LocalDate getPredvideniDatumKonca() {
		return predvideniDatumKonca;
	}

	public void setPredvideniDatumKonca(LocalDate predvideniDatumKonca) {
		this.predvideniDatumKonca = predvideniDatumKonca;
	}

	@Column(name = "STATUS", updatable = false)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name = "BLOCK_OUT", updatable = false)
	public String getBlockOut() {
		return blockOut;
	}

	public void setBlockOut(String blockOut) {
		this.blockOut = blockOut;
	}

	@Column(name = "BLOCK_OUT_FROM", updatable = false)
	public LocalDate getBlockOutFrom() {
		return blockOutFrom;
	}

	public void setBlockOutFrom(LocalDate blockOutFrom) {
		this.blockOutFrom = blockOutFrom;
	}

	@Column(name = "BLOCK_OUT_TO", updatable = false)
	public LocalDate getBlockOutTo() {
		return blockOutTo;
	}

	public void setBlockOutTo(LocalDate blockOutTo) {
		this.blockOutTo = blockOutTo;
	}

	@Column(name = "TIP_POGODBE", updatable = false)
	public String getTipPogodbe() {
		return tipPogodbe;
	}

	public void setTipPogodbe(String tipPogodbe) {
		this.tipPogodbe = tipPogodbe;
	}

	@Column(name = "TYPE_COLOR", updatable = false)
	public String getTypeColor() {
		return typeColor;
	}

	public void setTypeColor(String typeColor) {
		this.typeColor = typeColor;
	}
	
	// Without @Transient, property access would read isCancelled as a boolean property "cancelled"
	// and expect a matching column. The method returns true only when fromCode maps the status to
	// CANCELLED or CANCELLATION.
	@Transient
	public boolean isCancelled() {
		NnstatpogType type = getContractStatusType();
		if (type == NnstatpogType.CANCELLED || type == NnstatpogType.CANCELLATION) {
			return true;
		}
		return false;
	}
	
	// Converts the raw status string on every call; nothing is cached, so a later setStatus is
	// reflected immediately.
	@Transient
	public NnstatpogType getContractStatusType() {
		return NnstatpogType.fromCode(status);
	}
	
}
