/*
 * Holds one record's fields (idDn, sifra, datum, cas, komentar, userKreiranja, opis) and exposes
 * them through ValueNameRetrievable. getValue returns sifra, while getName and getInternalDesc
 * both build the same text from opis, cas and komentar. The only constructor takes all seven
 * fields at once; setters allow later changes.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDate;

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

public class StanjaViewData implements ValueNameRetrievable {

	private Long idDn;
	private String sifra;
	private LocalDate datum;
	/**
	 * Time is kept as a String next to the LocalDate datum; the class never parses or combines the
	 * two.
	 */
	private String cas;
	private String komentar;
	private String userKreiranja;
	private String opis;
	
	public StanjaViewData(Long idDn, String sifra, LocalDate datum, String cas, String komentar, String userKreiranja,
			String opis) {
		super();
		this.idDn = idDn;
		this.sifra = sifra;
		this.datum = datum;
		this.cas = cas;
		this.komentar = komentar;
		this.userKreiranja = userKreiranja;
		this.opis = opis;
	}

	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	public String getCas() {
		return cas;
	}

	public void setCas(String cas) {
		this.cas = cas;
	}

	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	/**
	 * Each part goes through StringUtils.emptyIfNull before joining, and both " / " separators are
	 * always appended; e.g. opis "A", cas "10:00", komentar "x" gives "A / 10:00 / x".
	 */
	@Override
	public String getName() {
		return new StringBuilder(StringUtils.emptyIfNull(this.opis)).append(" / ")
				.append(StringUtils.emptyIfNull(this.cas)).append(" / ")
				.append(StringUtils.emptyIfNull(this.komentar)).toString();
	}

	/**
	 * The value is sifra alone, so two records with equal sifra give equal values even when their
	 * other fields differ.
	 */
	@Override
	public Object getValue() {
		return this.sifra;
	}

	/**
	 * Builds exactly the same string as getName; editing one without the other makes display name
	 * and internal description diverge.
	 */
	@Override
	public String getInternalDesc() {
		return new StringBuilder(StringUtils.emptyIfNull(this.opis)).append(" / ")
				.append(StringUtils.emptyIfNull(this.cas)).append(" / ")
				.append(StringUtils.emptyIfNull(this.komentar)).toString();
	}
}
