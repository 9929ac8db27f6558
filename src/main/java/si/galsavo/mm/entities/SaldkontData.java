/*
 * Maps table SALDKONT_DATA, which stores a payment code for one saldkont row in two columns:
 * binary in PAYMENT_CODE and text in PAYMENT_CODE_STR. The single named query finds rows by
 * idSaldkont, a plain Long column rather than a mapped relationship.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "SALDKONT_DATA")
@NamedQueries({
	// ID_SALDKONT is not declared unique here, so this query can return several rows for one
	// idSaldkont.
	@NamedQuery(name = SaldkontData.QUERY_NAME_GET_BY_ID_SALDKONT,
			query = "SELECT s FROM SaldkontData s WHERE s.idSaldkont = :idSaldkont")
})
public class SaldkontData implements Serializable {

	public static final String QUERY_NAME_GET_BY_ID_SALDKONT = "SaldkontData.GetByIdSaldkont";
	private static final long serialVersionUID = 1L;

	private Long idSaldkontData;

	private Long idSaldkont;

	private byte[] paymentCode;

	private String paymentCodeStr;

	public SaldkontData() {
		super();
	}

	@Id
	@SequenceGenerator(name="SALDKONT_DATA_IDSALDKONTDATA_GENERATOR", sequenceName="SALDKONT_DATA_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SALDKONT_DATA_IDSALDKONTDATA_GENERATOR")
	@Column(name = "ID_SALDKONT_DATA")
	public Long getIdSaldkontData() {
		return idSaldkontData;
	}

	public void setIdSaldkontData(Long idSaldkontData) {
		this.idSaldkontData = idSaldkontData;
	}

	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	// @Lob maps the array to a large binary column; basic attributes are fetched eagerly by
	// default, so the whole array is read whenever the entity loads.
	@Lob
	@Column(name = "PAYMENT_CODE")
	public byte[] getPaymentCode() {
		return paymentCode;
	}
	
	public void setPaymentCode(byte[] paymentCode) {
		this.paymentCode = paymentCode;
	}
	
	// Each setter changes only its own field, so nothing in this class keeps paymentCodeStr in
	// step with paymentCode.
	@Column(name = "PAYMENT_CODE_STR")
	public String getPaymentCodeStr() {
		return paymentCodeStr;
	}

	public void setPaymentCodeStr(String paymentCodeStr) {
		this.paymentCodeStr = paymentCodeStr;
	}

}
