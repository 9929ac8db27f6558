/*
 * JPA entity for rows of V_M_VZORCI_PS_VALUE keyed by ID_VPS, each row holding four BigDecimal
 * amounts, with all mapping placed on the getters.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "V_M_VZORCI_PS_VALUE")
public class VMVzorciPsValue implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private Long idVps;
	private BigDecimal brutoDomacaVrednost;
	private BigDecimal fullAmount;
	private BigDecimal netoDomacaVrednost;
	private BigDecimal skupaj;
	
	@Id
	@Column(name = "ID_VPS")
	public Long getIdVps() {
		return idVps;
	}
	
	public void setIdVps(Long idVps) {
		this.idVps = idVps;
	}
	
	@Column(name = "BRUTO_DOMACA_VREDNOST")
	public BigDecimal getBrutoDomacaVrednost() {
		return brutoDomacaVrednost;
	}
	
	public void setBrutoDomacaVrednost(BigDecimal brutoDomacaVrednost) {
		this.brutoDomacaVrednost = brutoDomacaVrednost;
	}
	
	@Column(name = "FULL_AMOUNT")
	public BigDecimal getFullAmount() {
		return fullAmount;
	}
	
	public void setFullAmount(BigDecimal fullAmount) {
		this.fullAmount = fullAmount;
	}

	@Column(name = "NETO_DOMACA_VREDNOST")
	public BigDecimal getNetoDomacaVrednost() {
		return netoDomacaVrednost;
	}

	public void setNetoDomacaVrednost(BigDecimal netoDomacaVrednost) {
		this.netoDomacaVrednost = netoDomacaVrednost;
	}

	public BigDecimal getSkupaj() {
		return skupaj;
	}

	public void setSkupaj(BigDecimal skupaj) {
		this.skupaj = skupaj;
	}
}
