/*
 * Maps a PREVOD_DICT row that pairs a source text (transltextFrom) with its translation
 * (transltext) for one language code, keyed by a sequence-generated id. The annotations sit on the
 * getters, giving property access, and transltext has no @Column, so it maps by its default name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name="PREVOD_DICT")
public class PrevodDict implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long idPrevodDict;
	private String kodaJezika;
	private String transltext;
	private String transltextFrom;
	
	/**
	 * The generator reads the database sequence named ID_PREVOD_DICT, which shares its name with
	 * the key column, taking one value per insert.
	 */
	@Id
	@Column(name = "ID_PREVOD_DICT")
	@SequenceGenerator(name = "PREVOD_DICT_ID_PREVOD_DICT_GENERATOR", sequenceName = "ID_PREVOD_DICT", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PREVOD_DICT_ID_PREVOD_DICT_GENERATOR")	
	public Long getIdPrevodDict() {
		return idPrevodDict;
	}
	public void setIdPrevodDict(Long idPrevodDict) {
		this.idPrevodDict = idPrevodDict;
	}
	
	@Column(name = "KODA_JEZIKA")
	public String getKodaJezika() {
		return kodaJezika;
	}
	
	public void setKodaJezika(String kodaJezika) {
		this.kodaJezika = kodaJezika;
	}
	
	public String getTransltext() {
		return transltext;
	}
	
	public void setTransltext(String transltext) {
		this.transltext = transltext;
	}
	
	@Column(name = "TRANSLTEXT_FROM")
	public String getTransltextFrom() {
		return transltextFrom;
	}
	
	public void setTransltextFrom(String transltextFrom) {
		this.transltextFrom = transltextFrom;
	}
	
}
