/*
 * A JPA entity for SERVIS_IZMENA with a sequence id, two text fields, interniOpis and opis, and
 * the same four LocalDateTime fields as ServisCas. It declares no named queries. No field in this
 * class ties a row to a servis or to a ServisCas row.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "SERVIS_IZMENA")
public class ServisIzmena implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * These constants equal the JavaBean property names of the getters. They are declared for
	 * callers that refer to properties by name.
	 */
	public static final String ID_SERVIS_IZMENA = "idServisIzmena";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String MALICA_DO = "malicaDo";
	public static final String MALICA_OD = "malicaOd";
	public static final String URA_DO = "uraDo";
	public static final String URA_OD = "uraOd";
	
	private Long idServisIzmena;
	private String interniOpis;
	private String opis;
	private LocalDateTime malicaDo;
	private LocalDateTime malicaOd;
	private LocalDateTime uraDo;
	private LocalDateTime uraOd;

	public ServisIzmena() {
	}
	
	/**
	 * With allocationSize 1, each insert takes one value from the ID_SERVIS_IZMENA sequence, and
	 * the id stays null before that.
	 */
	@Id
	@SequenceGenerator(name = "SERVIS_IZMENA_IDSERVISIZMENA_GENERATOR", sequenceName = "ID_SERVIS_IZMENA", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SERVIS_IZMENA_IDSERVISIZMENA_GENERATOR")
	@Column(name = "ID_SERVIS_IZMENA")
	public Long getIdServisIzmena() {
		return idServisIzmena;
	}

	public void setIdServisIzmena(Long idServisIzmena) {
		this.idServisIzmena = idServisIzmena;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	@Column(name = "MALICA_DO")
	public LocalDateTime getMalicaDo() {
		return malicaDo;
	}

	public void setMalicaDo(LocalDateTime malicaDo) {
		this.malicaDo = malicaDo;
	}

	@Column(name = "MALICA_OD")
	public LocalDateTime getMalicaOd() {
		return malicaOd;
	}

	public void setMalicaOd(LocalDateTime malicaOd) {
		this.malicaOd = malicaOd;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name = "URA_DO")
	public LocalDateTime getUraDo() {
		return uraDo;
	}

	public void setUraDo(LocalDateTime uraDo) {
		this.uraDo = uraDo;
	}

	@Column(name = "URA_OD")
	public LocalDateTime getUraOd() {
		return uraOd;
	}

	public void setUraOd(LocalDateTime uraOd) {
		this.uraOd = uraOd;
	}
}
