/*
 * Holds income totals for one idPrivez: three bruto sums and three znesek sums, each in a plain,
 * Full and Berth variant, alongside nnprivezNPriveza, nnprivezDolzina and plovilaDolzina.
 * Instances come from one of three constructors. The full one takes all ten values. The copy one
 * reads every getter of another instance and passes the values on. The short one fills only the id
 * and the two plain sums. Fields stay mutable, so totals can be adjusted after construction.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

public class BerthIncomeSumData {

	private Long idPrivez;
	private String nnprivezNPriveza;
	private BigDecimal nnprivezDolzina;
	private BigDecimal plovilaDolzina;
	private BigDecimal sumBruto;
	private BigDecimal sumBrutoFull;
	private BigDecimal sumBrutoBerth;
	private BigDecimal sumZnesek;
	private BigDecimal sumZnesekFull;
	private BigDecimal sumZnesekBerth;
	
	/**
	 * Copies field by field through the ten-argument constructor, so the copy shares the same
	 * value objects, which cannot change since BigDecimal and String are immutable; a null
	 * argument throws NullPointerException on the first getter call.
	 */
	public BerthIncomeSumData(BerthIncomeSumData berthIncomeSumData) {
		this(berthIncomeSumData.getIdPrivez(), berthIncomeSumData.getNnprivezNPriveza(), berthIncomeSumData.getNnprivezDolzina(), 
				berthIncomeSumData.getPlovilaDolzina(), berthIncomeSumData.getSumBruto(), berthIncomeSumData.getSumBrutoFull(), berthIncomeSumData.getSumBrutoBerth(), 
				berthIncomeSumData.getSumZnesek(), berthIncomeSumData.getSumZnesekFull(), berthIncomeSumData.getSumZnesekBerth());
	}
	
	/**
	 * Arguments are stored in parameter order without checks, so nulls pass through unchanged.
	 */
	public BerthIncomeSumData(Long idPrivez, String nnprivezNPriveza, BigDecimal nnprivezDolzina, BigDecimal plovilaDolzina, BigDecimal sumBruto,
			BigDecimal sumBrutoFull, BigDecimal sumBrutoBerth, BigDecimal sumZnesek, BigDecimal sumZnesekFull, BigDecimal sumZnesekBerth) {
		super();
		this.idPrivez = idPrivez;
		this.nnprivezNPriveza = nnprivezNPriveza;
		this.nnprivezDolzina = nnprivezDolzina;
		this.plovilaDolzina = plovilaDolzina;
		this.sumBruto = sumBruto;
		this.sumBrutoFull = sumBrutoFull;
		this.sumBrutoBerth = sumBrutoBerth;
		this.sumZnesek = sumZnesek;
		this.sumZnesekFull = sumZnesekFull;
		this.sumZnesekBerth = sumZnesekBerth;
	}
	
	/**
	 * Leaves nnprivezNPriveza, both lengths and the Full and Berth sums null, so callers reading
	 * those from such an instance get null.
	 */
	public BerthIncomeSumData(Long idPrivez, BigDecimal sumBruto, BigDecimal sumZnesek) {
		super();
		this.idPrivez = idPrivez;
		this.sumBruto = sumBruto;
		this.sumZnesek = sumZnesek;
	}

	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	public String getNnprivezNPriveza() {
		return nnprivezNPriveza;
	}

	public void setNnprivezNPriveza(String nnprivezNPriveza) {
		this.nnprivezNPriveza = nnprivezNPriveza;
	}

	public BigDecimal getNnprivezDolzina() {
		return nnprivezDolzina;
	}

	public void setNnprivezDolzina(BigDecimal nnprivezDolzina) {
		this.nnprivezDolzina = nnprivezDolzina;
	}

	public BigDecimal getPlovilaDolzina() {
		return plovilaDolzina;
	}

	public void setPlovilaDolzina(BigDecimal plovilaDolzina) {
		this.plovilaDolzina = plovilaDolzina;
	}

	public BigDecimal getSumBruto() {
		return sumBruto;
	}

	public void setSumBruto(BigDecimal sumBruto) {
		this.sumBruto = sumBruto;
	}

	public BigDecimal getSumBrutoFull() {
		return sumBrutoFull;
	}

	public void setSumBrutoFull(BigDecimal sumBrutoFull) {
		this.sumBrutoFull = sumBrutoFull;
	}

	public BigDecimal getSumBrutoBerth() {
		return sumBrutoBerth;
	}

	public void setSumBrutoBerth(BigDecimal sumBrutoBerth) {
		this.sumBrutoBerth = sumBrutoBerth;
	}

	public BigDecimal getSumZnesek() {
		return sumZnesek;
	}

	public void setSumZnesek(BigDecimal sumZnesek) {
		this.sumZnesek = sumZnesek;
	}

	public BigDecimal getSumZnesekFull() {
		return sumZnesekFull;
	}

	public void setSumZnesekFull(BigDecimal sumZnesekFull) {
		this.sumZnesekFull = sumZnesekFull;
	}

	public BigDecimal getSumZnesekBerth() {
		return sumZnesekBerth;
	}

	public void setSumZnesekBerth(BigDecimal sumZnesekBerth) {
		this.sumZnesekBerth = sumZnesekBerth;
	}

}
