/*
 * Maps Viri rows. With no @Table, the table name is derived from the entity name Viri. The getters
 * carry @TableProperties that order the display columns as opis 20, sifra 30, vrsta 40,
 * razpolozljivost 50 and akt 60. Through ValueNameRetrievable, the entity offers idVira as its
 * value, opis as its name and interniOpis as its internal description. The named query returns
 * only the rows whose akt is 'Y'.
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
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@NamedQueries({
	@NamedQuery(name = Viri.QUERY_NAME_GET_ALL_ACTIVE,
			query = "select A from Viri A where akt='Y'")})
public class Viri implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_ACTIVE = "Viri.getAllActive";

	private Long idVira;
	private String akt;
	private String interniOpis;
	private String opis;
	private String sifra;
	private String vrsta;
	private Integer razpolozljivost;
	private Long idservisizmena;
	private Long idservis;


	public Viri() {
	}

	// The generator draws ids from the ID_VIRA sequence, one value per insert.
	@Id
	@SequenceGenerator(name="VIRI_IDVIRA_GENERATOR", sequenceName="ID_VIRA", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="VIRI_IDVIRA_GENERATOR")
	@Column(name="ID_VIRA")
	public Long getIdVira() {
		return this.idVira;
	}

	public void setIdVira(Long idVira) {
		this.idVira = idVira;
	}

	@TableProperties(captionKey="ACTIVE_A_1SM", position=60)
	public String getAkt() {
		return this.akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	@TableProperties(captionKey="DESCRIPTION_NS", position=20)
	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@TableProperties(captionKey="CODE_NS", position=30)
	public String getSifra() {
		return this.sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@TableProperties(captionKey="TYPE_NS", position=40)
	public String getVrsta() {
		return this.vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@TableProperties(captionKey="AVAILABILITY_NS", position=50)
	public Integer getRazpolozljivost() {
		return this.razpolozljivost;
	}

	public void setRazpolozljivost(Integer razpolozljivost) {
		this.razpolozljivost = razpolozljivost;
	}

	@Column(name="ID_SERVIS_IZMENA")
	public Long getIdservisizmena() {
		return idservisizmena;
	}

	public void setIdservisizmena(Long idservisizmena) {
		this.idservisizmena = idservisizmena;
	}

	// With property access the property name comes from the getter, so it is idServis, not the
	// field name idservis, and JPQL must use idServis.
	@Column(name="ID_SERVIS")
	public Long getIdServis() {
		return idservis;
	}

	public void setIdServis(Long idServis) {
		this.idservis = idServis;
	}

	// @Transient on these three interface getters stops JPA property access from treating value,
	// name and internalDesc as persistent columns.
	@Override
	@Transient
	public Object getValue() {
		return idVira;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
}
