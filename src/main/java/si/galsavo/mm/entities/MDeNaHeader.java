/*
 * JPA entity for the M_DE_NA_HEADER table. Each row has a sequence-generated id, refers to another
 * record through idDn, and stores a payment code in two columns: a binary LOB and a string. The
 * named query fetches headers by idDn.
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
@Table(name = "M_DE_NA_HEADER")
@NamedQueries({
	// idDn is not declared unique here, so callers should expect this query to return zero, one or
	// several rows.
	@NamedQuery(name = MDeNaHeader.QUERY_NAME_GET_BY_ID_DN, query = "SELECT m FROM MDeNaHeader m WHERE m.idDn = :idDn")
})
public class MDeNaHeader implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_BY_ID_DN = "MDeNaHeader.getByIdDn";
	
	private Long idDnHeader;
	private Long idDn;
	private byte[] paymentCode;
	private String paymentCodeStr;
	
	// allocationSize 1 makes every insert draw its own value from M_DE_NA_HEADER_SEQ.
	@Id
	@SequenceGenerator(name = "M_DE_NA_HEADER_IDDNHEADER_GENERATOR", sequenceName = "M_DE_NA_HEADER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "M_DE_NA_HEADER_IDDNHEADER_GENERATOR")
	@Column(name = "ID_DN_HEADER")
	public Long getIdDnHeader() {
		return idDnHeader;
	}

	public void setIdDnHeader(Long idDnHeader) {
		this.idDnHeader = idDnHeader;
	}
	
	@Column(name = "ID_DN")
	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}
	
	// Mapped as a large binary object. paymentCode and paymentCodeStr are separate properties, and
	// setting one does not change the other.
	@Lob
	@Column(name = "PAYMENT_CODE")
	public byte[] getPaymentCode() {
		return paymentCode;
	}

	public void setPaymentCode(byte[] paymentCode) {
		this.paymentCode = paymentCode;
	}
	
	@Column(name = "PAYMENT_CODE_STR")
	public String getPaymentCodeStr() {
		return paymentCodeStr;
	}

	public void setPaymentCodeStr(String paymentCodeStr) {
		this.paymentCodeStr = paymentCodeStr;
	}

}
