/*
 * Embeddable value of two numbers, three dates and two texts, mapped by property access through
 * its getters. equals and hashCode both walk all seven fields in the same order, so two instances
 * match only when every field matches. getCnt builds a separate text form in which null numbers
 * become 0 and null dates or texts become empty.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Transient;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.interfaces.CntRetrievable;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

@Embeddable
public class NntecmarPK implements Serializable, CntRetrievable {

	private static final long serialVersionUID = 1L;

	private BigDecimal marina;
	private BigDecimal plann;
	private LocalDate datum;
	private LocalDate datumdo;
	private LocalDate datumod;
	private String interniOpis;
	private String opis;

	public BigDecimal getMarina() {
		return marina;
	}

	public void setMarina(BigDecimal marina) {
		this.marina = marina;
	}

	public BigDecimal getPlann() {
		return plann;
	}

	public void setPlann(BigDecimal plann) {
		this.plann = plann;
	}

	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	public LocalDate getDatumdo() {
		return datumdo;
	}

	public void setDatumdo(LocalDate datumdo) {
		this.datumdo = datumdo;
	}

	public LocalDate getDatumod() {
		return datumod;
	}

	public void setDatumod(LocalDate datumod) {
		this.datumod = datumod;
	}

	/**
	 * Maps interniOpis to the INTERNI_OPIS column; the other getters carry no name, so JPA uses
	 * the property name as the column name.
	 */
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	/**
	 * Compares field by field with each field's own equals, so every field of this instance must
	 * be non-null. BigDecimal equality also compares scale, so marina 1.0 and marina 1.00 do not
	 * match.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof NntecmarPK)) {
			return false;
		}
		NntecmarPK castOther = (NntecmarPK) other;
		if (marina.equals(castOther.marina)
				&& plann.equals(castOther.plann)
				&& datum.equals(castOther.datum)
				&& datumdo.equals(castOther.datumdo)
				&& datumod.equals(castOther.datumod)
				&& interniOpis.equals(castOther.interniOpis)
				&& opis.equals(castOther.opis)) {
			return true;
		}

		return false;
	}

	/**
	 * Folds the seven field hashes as hash * 31 + next, starting from 17; the fields must be
	 * non-null, and for BigDecimal the scale changes the hash just as it changes equals.
	 */
	@Override
	public int hashCode() {
		int prime = 31;
		int hash = 17;
		hash = hash * prime + marina.hashCode();
		hash = hash * prime + plann.hashCode();
		hash = hash * prime + datum.hashCode();
		hash = hash * prime + datumdo.hashCode();
		hash = hash * prime + datumod.hashCode();
		hash = hash * prime + interniOpis.hashCode();
		hash = hash * prime + opis.hashCode();
		return hash;
	}

	/**
	 * Appends each value followed by a #|NAME#| tag and formats dates in the short style of the
	 * sl_SI locale; for example marina 5, plann null and datum null start the text as
	 * 5#|MARINA#|0#|PLANN#|#|DATUM#|.
	 */
	@Override
	@Transient
	public String getCnt() {
		StringBuilder sb = new StringBuilder();
		sb.append(NumberUtils.zeroIfNull(marina)).append("#|MARINA#|");
		sb.append(NumberUtils.zeroIfNull(plann)).append("#|PLANN#|");
		sb.append(datum == null ? "" : FormatUtils.formatLocalDateWithShortStyleByLocale(datum, BaseLocaleID.sl_SI.getLocale())).append("#|DATUM#|");
		sb.append(datumdo == null ? "" : FormatUtils.formatLocalDateWithShortStyleByLocale(datumdo, BaseLocaleID.sl_SI.getLocale())).append("#|DATUM_DO#|");
		sb.append(datumod == null ? "" : FormatUtils.formatLocalDateWithShortStyleByLocale(datumod, BaseLocaleID.sl_SI.getLocale())).append("#|DATUM_OD#|");
		sb.append(StringUtils.emptyIfNull(interniOpis)).append("#|INTERNI_OPIS#|");
		sb.append(StringUtils.emptyIfNull(opis)).append("#|OPIS#|");
		return sb.toString();		
	}
}
