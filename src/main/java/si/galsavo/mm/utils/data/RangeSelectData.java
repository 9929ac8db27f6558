/*
 * Carries a selection: an optional RangeType, a date span, four ids (idPlovila, idLastnika,
 * idPriveza, idRezervacije) and four entity objects (Plovila, Kupci, Nnprivez, Rezervac). It is
 * built either directly or by copying from a CategorySelectData, and every field can be changed
 * later through its setter.
 */
package si.galsavo.mm.utils.data;

import java.util.Date;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.enums.RangeType;

public class RangeSelectData {
	
	/**
	 * Null when the object was built from a CategorySelectData.
	 */
	private RangeType rangeType;
	private Date dateFrom;
	private Date dateTo;
	private Long idPlovila;
	private Long idLastnika;
	private Long idPriveza;
	private Long idRezervacije;
	private Plovila plovila;
	private Kupci kupci;
	private Nnprivez nnprivez;
	private Rezervac rezervac;
	
	/**
	 * Copies the dates, the four ids and the four entities from categorySelectData but sets
	 * rangeType to null, so a range type has to be set afterwards through setRangeType if one is
	 * wanted. A null categorySelectData throws NullPointerException at the first getter call.
	 */
	public RangeSelectData(CategorySelectData categorySelectData) {
		this(null, categorySelectData.getDateFrom(), categorySelectData.getDateTo(), categorySelectData.getIdPlovila(),
				categorySelectData.getIdLastnika(), categorySelectData.getIdPriveza(), categorySelectData.getIdRezervacije(),
				categorySelectData.getPlovila(), categorySelectData.getKupci(), categorySelectData.getNnprivez(), categorySelectData.getRezervac());
	}

	/**
	 * Stores every argument as given. Nothing checks that an id matches its entity object, such as
	 * idPlovila against plovila, or that dateFrom comes before dateTo. The Date objects are kept
	 * by reference, so changing one later also changes this selection.
	 */
	public RangeSelectData(RangeType rangeType, Date dateFrom, Date dateTo, Long idPlovila, Long idLastnika, Long idPriveza, Long idRezervacije,
			Plovila plovila, Kupci kupci, Nnprivez nnprivez, Rezervac rezervac) {
		super();
		this.rangeType = rangeType;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.idPlovila = idPlovila;
		this.idLastnika = idLastnika;
		this.idPriveza = idPriveza;
		this.idRezervacije = idRezervacije;
		this.plovila = plovila;
		this.kupci = kupci;
		this.nnprivez = nnprivez;
		this.rezervac = rezervac;
	}
	
	public RangeType getRangeType() {
		return rangeType;
	}

	public void setRangeType(RangeType rangeType) {
		this.rangeType = rangeType;
	}

	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	public Long getIdPriveza() {
		return idPriveza;
	}

	public void setIdPriveza(Long idPriveza) {
		this.idPriveza = idPriveza;
	}

	public Long getIdRezervacije() {
		return idRezervacije;
	}

	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}

	public Plovila getPlovila() {
		return plovila;
	}

	public void setPlovila(Plovila plovila) {
		this.plovila = plovila;
	}

	public Kupci getKupci() {
		return kupci;
	}

	public void setKupci(Kupci kupci) {
		this.kupci = kupci;
	}

	public Nnprivez getNnprivez() {
		return nnprivez;
	}

	public void setNnprivez(Nnprivez nnprivez) {
		this.nnprivez = nnprivez;
	}

	public Rezervac getRezervac() {
		return rezervac;
	}

	public void setRezervac(Rezervac rezervac) {
		this.rezervac = rezervac;
	}
	
}
