/*
 * Maps MEMB_CERTIFICATES rows, each tying an idKupca to a sifraCertifikata with akt and lastnistvo
 * flags, and declares the JPQL queries that fetch and count them. Rows are matched to
 * Nncertificate entries inside the query by comparing sifraCertifikata with N.sifra, with no
 * mapped relation. The form is driven by the annotations on the getters, while the list table is
 * driven by the class-level set.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "MEMB_CERTIFICATES")
@NamedQueries({
	// The first query returns every row of one idKupca with akt Y. The second also requires
	// lastnistvo Y and a joined Nncertificate whose tip equals :tipCertifikata and whose own akt
	// is Y, so a row with akt Y but lastnistvo N is left out. The third ignores akt and returns
	// akt N rows too. COUNT by sifraCertifikata counts only akt Y rows, COUNT by idKupca counts
	// all rows, and both yield a Long.
	@NamedQuery(name = MembCertificate.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_KUPCA,
		query = "SELECT M FROM MembCertificate M " + 
				"WHERE M.idKupca = :idKupca " +
				"AND M.akt = 'Y'"),
	@NamedQuery(name = MembCertificate.QUERY_NAME_GET_ALL_CURRENT_BY_ID_KUPCA_AND_TIP_CERTIFIKATA,
			query = "SELECT M FROM MembCertificate M, Nncertificate N " + 
					"WHERE M.idKupca = :idKupca " +
					"AND M.akt = 'Y' " +
					"AND M.lastnistvo = 'Y' " +
					"AND M.sifraCertifikata = N.sifra " + 
					"AND N.tip = :tipCertifikata " +
					"AND N.akt = 'Y'"),
	@NamedQuery(name = MembCertificate.QUERY_NAME_GET_ALL_BY_ID_KUPCA_AND_SIFRA_CERTIFIKATA,
				query = "SELECT M FROM MembCertificate M " + 
							"WHERE M.idKupca = :idKupca " +
							"AND M.sifraCertifikata = :sifraCertifikata"),
	@NamedQuery(name = MembCertificate.QUERY_NAME_COUNT_BY_SIFRA_CERTIFIKATA,
				query = "SELECT COUNT(M) FROM MembCertificate M " + 
							"WHERE M.sifraCertifikata = :sifraCertifikata " +
							"AND M.akt = 'Y'"),
	@NamedQuery(name = MembCertificate.QUERY_NAME_COUNT_BY_ID_KUPCA,
				query = "SELECT COUNT(c) FROM MembCertificate c WHERE c.idKupca = :idKupca")
})
@TablePropertiesSet(id = "default", tableProperties = {
	@TableProperties(propertyId = MembCertificate.NAZIV_CERTIFIKATA, captionKey = "CERTIFICATE_NAME", position = 10, widthPoints = 300),
	@TableProperties(propertyId = MembCertificate.AKT, captionKey = "ACTIVE_A_1SM", position = 20, widthPoints = 80)
})
public class MembCertificate implements Serializable{
	
	private static final long serialVersionUID = 1L;
	// The @NamedQuery name attributes above reference these constants directly, so callers can
	// pass the same constant to createNamedQuery.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_KUPCA = "MembCertificate.getAllActiveByIdKupca";
	public static final String QUERY_NAME_GET_ALL_CURRENT_BY_ID_KUPCA_AND_TIP_CERTIFIKATA = "MembCertificate.getAllCurrentByIdKupcaAndTipCertifikata";
	public static final String QUERY_NAME_GET_ALL_BY_ID_KUPCA_AND_SIFRA_CERTIFIKATA = "MembCertificate.getByIdKupcaAndSifraCertifikata";
	public static final String QUERY_NAME_COUNT_BY_SIFRA_CERTIFIKATA = "MembCertificate.countBySifraCertifikata";
	public static final String QUERY_NAME_COUNT_BY_ID_KUPCA = "MembCertificate.countByIdKupca";

	public static final String ID = "id";
	public static final String AKT = "akt";
	public static final String ID_KUPCA = "idKupca";
	public static final String SIFRA_CERTIFIKATA = "sifraCertifikata";
	public static final String IME_CERTIFIKATA = "imeCertifikata";
	public static final String LASTNISTVO = "lastnistvo";
	public static final String NAZIV_CERTIFIKATA = "nazivCertifikata";

	private Long id;
	private String akt;
	private Long idKupca;
	private String sifraCertifikata;
	private String imeCertifikata;
	private String lastnistvo;
	private String nazivCertifikata;
	
	// JPA needs this no-argument constructor to instantiate loaded rows.
	public MembCertificate(){
		//initiation of empty entity
	}
	
	// The id is drawn from MEMB_CERTIFICATES_ID_SEQ at persist time, one value per insert, and is
	// null before that.
	@Id
	@SequenceGenerator(name = "MEMB_CERTIFICATES_ID_GENERATOR", sequenceName = "MEMB_CERTIFICATES_ID_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MEMB_CERTIFICATES_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// There is no @Column here, so the column name defaults to the property name akt, which the
	// queries refer to as M.akt.
	@FormProperties(captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxTrueAndFalseValue = {"Y", "N"})
	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name="ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	// The form combo box lists Nncertificate beans and stores their String sifra here, the same
	// value the second query compares with N.sifra.
	@Column(name="SIFRA_CERTIFIKATA")
	@FormProperties(captionKey = "STC_CERTIFICATE", fieldType = FieldType.COMBO_BOX,
		beanClass = Nncertificate.class, beanIdClass = String.class, beanPropertyId = "sifra", widthPoints = 300)
	public String getSifraCertifikata() {
		return sifraCertifikata;
	}

	public void setSifraCertifikata(String sifraCertifikata) {
		this.sifraCertifikata = sifraCertifikata;
	}

	@Column(name="IME_CERTIFIKATA")
	@FormProperties(captionKey = "CERTIFICATE_NAME", fieldType = FieldType.TEXT_FIELD)
	public String getImeCertifikata() {
		return imeCertifikata;
	}

	public void setImeCertifikata(String imeCertifikata) {
		this.imeCertifikata = imeCertifikata;
	}

	@Column(name="LASTNISTVO")
	public String getLastnistvo() {
		return lastnistvo;
	}

	public void setLastnistvo(String lastnistvo) {
		this.lastnistvo = lastnistvo;
	}
	
	// Not persisted, so it is null on loaded rows until set, yet the table set shows it as a
	// 300-point column.
	@Transient
	public String getNazivCertifikata() {
		return nazivCertifikata;
	}

	public void setNazivCertifikata(String nazivCertifikata) {
		this.nazivCertifikata = nazivCertifikata;
	}

}
