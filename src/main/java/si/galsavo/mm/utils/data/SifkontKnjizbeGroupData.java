/*
 * Groups five values, two strings, two BigDecimal sums and a date, into a mutable bean that can be
 * built from all five values or copied from another instance.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.util.Date;

public class SifkontKnjizbeGroupData {
	
	private String sifkontOznaka;
	private String sifkontDelovnaGrupa;
	private BigDecimal knjizbeSumBzneseksit;
	private BigDecimal knjizbeSumDzneseksit;
	private Date knjizbeMaxDatumV;
	
	/**
	 * Copies through the other instance's getters. BigDecimal is immutable, but the Date object is
	 * shared, so changing it through one instance changes it in the copy too. A null argument
	 * throws NullPointerException.
	 */
	public SifkontKnjizbeGroupData(SifkontKnjizbeGroupData data) {
		this(data.getSifkontOznaka(), data.getSifkontDelovnaGrupa(), data.getKnjizbeSumBzneseksit(), data.getKnjizbeSumDzneseksit(), data.getKnjizbeMaxDatumV());
	}

	/**
	 * Stores the arguments as given, with no null check. No no-argument constructor exists, so
	 * every instance needs these five values or another instance to copy.
	 */
	public SifkontKnjizbeGroupData(String sifkontOznaka, String sifkontDelovnaGrupa, BigDecimal knjizbeSumBzneseksit,
			BigDecimal knjizbeSumDzneseksit, Date knjziebeMaxDatumV) {
		super();
		this.sifkontOznaka = sifkontOznaka;
		this.sifkontDelovnaGrupa = sifkontDelovnaGrupa;
		this.knjizbeSumBzneseksit = knjizbeSumBzneseksit;
		this.knjizbeSumDzneseksit = knjizbeSumDzneseksit;
		this.knjizbeMaxDatumV = knjziebeMaxDatumV;
	}
	
	public String getSifkontOznaka() {
		return sifkontOznaka;
	}
	
	public void setSifkontOznaka(String sifkontOznaka) {
		this.sifkontOznaka = sifkontOznaka;
	}
	
	public String getSifkontDelovnaGrupa() {
		return sifkontDelovnaGrupa;
	}
	
	public void setSifkontDelovnaGrupa(String sifkontDelovnaGrupa) {
		this.sifkontDelovnaGrupa = sifkontDelovnaGrupa;
	}
	
	public BigDecimal getKnjizbeSumBzneseksit() {
		return knjizbeSumBzneseksit;
	}
	
	public void setKnjizbeSumBzneseksit(BigDecimal knjizbeSumBzneseksit) {
		this.knjizbeSumBzneseksit = knjizbeSumBzneseksit;
	}
	
	public BigDecimal getKnjizbeSumDzneseksit() {
		return knjizbeSumDzneseksit;
	}
	
	public void setKnjizbeSumDzneseksit(BigDecimal knjizbeSumDzneseksit) {
		this.knjizbeSumDzneseksit = knjizbeSumDzneseksit;
	}
	
	public Date getKnjizbeMaxDatumV() {
		return knjizbeMaxDatumV;
	}
	
	public void setKnjizbeMaxDatumV(Date knjziebeMaxDatumV) {
		this.knjizbeMaxDatumV = knjziebeMaxDatumV;
	}
}
