/*
 * Maps one row of SC_EVENTCERT to a JPA entity that links one event to one certificate and marks
 * the link as either required or earned. The mark is stored as a one-letter code and read or
 * written through the CertificateType enum. The certificate and type getters carry their own grid
 * and form annotations, with the type shown first and the certificate second.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "SC_EVENTCERT")
@SequenceGenerator(name = "SC_GENERATOR", sequenceName = "SC_EVENTCERT_SEQ", allocationSize = 1)
public class ScEventCertificate extends ScBaseEntity implements Serializable {

	private static final long serialVersionUID = 2185015329814714248L;

	public static final String ID = "id";
	public static final String EVENT = "event";
	public static final String CERTIFICATE = "certificate";
	public static final String CERTIFICATE_TYPE = "certificateType";
	public static final String CERTIFICATE_TYPE_CODE = "certificateTypeCode";
	/**
	 * A dotted path to the certificate's opis property, the same value that getCertificateName
	 * returns as a flat property.
	 */
	public static final String CERTIFICATE_NAME_SORT = "certificate.opis";
	public static final String CERTIFICATE_NAME = "certificateName";

	public enum CertificateType implements ValueNameRetrievable {
		Required("R"), Earned("E");

		private final String code;

		CertificateType(String code) {
			this.code = code;
		}

		public String code() {
			return code;
		}

		/**
		 * Unlike EventStatus.fromCode, this throws on an unknown code instead of returning null.
		 * "R" gives Required, while a stored "X" makes any read of getCertificateType fail with
		 * IllegalArgumentException.
		 */
		public static CertificateType fromCode(String code) {
			for (CertificateType ct : CertificateType.values()) {
				if (ct.code().equals(code)) {
					return ct;
				}
			}
			throw new IllegalArgumentException("Invalid certificate type code: " + code);
		}

		@Override
		public Object getValue() {
			return this;
		}

		@Override
		public String getName() {
			return toString();
		}

		@Override
		public String getInternalDesc() {
			return getName();
		}
	}

	private ScEvent event;
	private Nncertificate certificate;
	private String certificateTypeCode;

	/**
	 * optional = false requires every row to reference an event.
	 */
	@ManyToOne(fetch = FetchType.EAGER, optional = false)
	@JoinColumn(name = "SC_EVENT_ID")
	public ScEvent getEvent() {
		return event;
	}

	public void setEvent(ScEvent event) {
		this.event = event;
	}

	@ManyToOne(fetch = FetchType.EAGER, optional = false)
	@JoinColumn(name = "SIFRA_CERTIFIKATA")
	@FormProperties(captionKey = "STC_CERTIFICATE", fieldType = FieldType.COMBO_BOX, beanClass = Nncertificate.class, useBeanItemContainer = true, widthPoints = 300)
	@TableProperties(captionKey = "STC_CERTIFICATE", position = 20, widthPoints = 300)
	public Nncertificate getCertificate() {
		return certificate;
	}

	public void setCertificate(Nncertificate certificate) {
		this.certificate = certificate;
	}

	@Column(name = "CERTIFICATE_TYPE")
	public String getCertificateTypeCode() {
		return certificateTypeCode;
	}

	public void setCertificateTypeCode(String certificateTypeCode) {
		this.certificateTypeCode = certificateTypeCode;
	}

	@Transient
	@TableProperties(captionKey = "STC_CERTIFICATE_TYPE", position = 10, widthPoints = 150)
	@FormProperties(captionKey = "STC_CERTIFICATE_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = CertificateType.class, useBeanItemContainer = true, widthPoints = 300)
	public CertificateType getCertificateType() {
		// A null code gives null. Any other code must be R or E, or fromCode throws.
		return certificateTypeCode != null ? CertificateType.fromCode(certificateTypeCode) : null;
	}

	public void setCertificateType(CertificateType certificateType) {
		this.certificateTypeCode = certificateType != null ? certificateType.code() : null;
	}

	@Transient
	public String getCertificateName() {
		// Returns null while no certificate is set, as on a new row before one is chosen.
		return certificate != null ? certificate.getOpis() : null;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		if (obj.getClass() != getClass())
			return false;

		ScEventCertificate rhs = (ScEventCertificate) obj;
		// Compares ids only, after an exact class check. Two unsaved links with null ids count as
		// equal, whatever event or certificate they reference.
		return new EqualsBuilder().append(getId(), rhs.getId()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(getId()).toHashCode();
	}
}
