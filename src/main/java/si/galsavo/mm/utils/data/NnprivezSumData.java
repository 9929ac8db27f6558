package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * Total berth area and length of one berth object (sifra, opis), as read by a JPQL constructor
 * expression; offered in combo boxes by its code.
 */
public class NnprivezSumData implements ValueNameRetrievable {

	private String sifra;
	private String opis;
	private BigDecimal area;
	private BigDecimal length;

	public NnprivezSumData(String sifra, String opis, BigDecimal area, BigDecimal length) {
		this.sifra = sifra;
		this.opis = opis;
		this.area = area;
		this.length = length;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public BigDecimal getArea() {
		return area;
	}

	public void setArea(BigDecimal area) {
		this.area = area;
	}

	public BigDecimal getLength() {
		return length;
	}

	public void setLength(BigDecimal length) {
		this.length = length;
	}

	@Override
	public Object getValue() {
		return sifra;
	}

	@Override
	public String getName() {
		return opis;
	}

	@Override
	public String getInternalDesc() {
		return opis;
	}
}
