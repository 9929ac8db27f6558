/*
 * Maps one row of KUPCI_VRSTA, which links an idKupca to a vrsta code, and declares the JPQL
 * lookups over those rows. The count and filter queries join to Nnvrskup by matching
 * KupciVrsta.vrsta to Nnvrskup.sifra, so any filter on Nnvrskup columns needs a matching Nnvrskup
 * row. The form annotation offers vrsta as a combo box filled with Nnvrskup beans keyed by their
 * String sifra, and note as a text area. Persistence and both annotations reach the fields through
 * the getters, so property names and constants must stay in step.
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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name="KUPCI_VRSTA")
@NamedQueries({
	// Both count queries join the same way: the first filters on Nnvrskup.vrsta, the second on
	// Nnvrskup.sifra, which the join already equates to K.vrsta. The 'YC' query hard-codes its
	// Nnvrskup.vrsta value. The autoclose query uses COALESCE so a null excludeAutoclose counts as
	// 'N'; only rows whose Nnvrskup has 'Y' are returned.
	@NamedQuery(name=KupciVrsta.QUERY_NAME_COUNT_ALL_BY_ID_KUPCA_AND_NNVRSKUP_VRSTA, 
				query="SELECT COUNT(K) FROM KupciVrsta K, Nnvrskup NV WHERE K.vrsta = NV.sifra AND K.idKupca = :idKupca AND NV.vrsta = :nnvrskupVrsta"),
	@NamedQuery(name=KupciVrsta.QUERY_NAME_COUNT_ALL_BY_ID_KUPCA_AND_NNVRSKUP_SIFRA, 
				query="SELECT COUNT(K) FROM KupciVrsta K, Nnvrskup NV WHERE K.vrsta = NV.sifra AND K.idKupca = :idKupca AND NV.sifra = :nnvrskupSifra"),
	@NamedQuery(name=KupciVrsta.QUERY_NAME_GET_ALL_BY_ID_KUPCA_AND_VRSTA, 
				query="SELECT K FROM KupciVrsta K WHERE K.idKupca = :idKupca AND K.vrsta = :vrsta"),
	@NamedQuery(name=KupciVrsta.QUERY_NAME_GET_ALL_BY_ID_KUPCA_AND_YACHT_CLUB_TYPE, 
			query="SELECT K FROM KupciVrsta K, Nnvrskup V WHERE K.vrsta = V.sifra AND K.idKupca = :idKupca AND V.vrsta = 'YC'"),
	@NamedQuery(name=KupciVrsta.QUERY_NAME_GET_ALL_BY_ID_KUPCA_AND_EXCLUDE_AUTOCLOSE_TYPE, 
			query="SELECT K FROM KupciVrsta K, Nnvrskup V WHERE K.vrsta = V.sifra AND K.idKupca = :idKupca AND  COALESCE(V.excludeAutoclose,'N') = 'Y'")
	})
@FormPropertiesSets(formPropertiesSets=
{
	@FormPropertiesSet(id="default", formProperties={
			@FormProperties(propertyId=KupciVrsta.VRSTA, 
							captionKey="TYPE_NS",
							fieldType=FieldType.COMBO_BOX, 
							beanClass=Nnvrskup.class, 
							beanIdClass=String.class, 
							beanPropertyId="sifra"),
			@FormProperties(propertyId=KupciVrsta.NOTE, captionKey="NOTE_NS", fieldType=FieldType.TEXT_AREA)
			})
})
public class KupciVrsta implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// The @NamedQuery annotations above reference these constants, so each query's name string is
	// declared only once.
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_KUPCA_AND_NNVRSKUP_VRSTA = "KupciVrsta.countAllByIdKupcaAndNnvrskupVrsta";
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_KUPCA_AND_NNVRSKUP_SIFRA = "KupciVrsta.countAllByIdKupcaAndNnvrskupSifra";
	public static final String QUERY_NAME_GET_ALL_BY_ID_KUPCA_AND_VRSTA = "KupciVrsta.getByIdKupcaAndVrsta";
	public static final String QUERY_NAME_GET_ALL_BY_ID_KUPCA_AND_YACHT_CLUB_TYPE = "KupciVrsta.getByIdKupcaAndYachtClubType";
	public static final String QUERY_NAME_GET_ALL_BY_ID_KUPCA_AND_EXCLUDE_AUTOCLOSE_TYPE = "KupciVrsta.getByIdKupcaAndExcludeAutocloseType";
	
	// These must equal the bean property names derived from the getters, for example getIdKupca
	// gives idKupca, because the form annotation uses VRSTA and NOTE as propertyId.
	public static final String ID_KUPCI_VRSTA = "idKupciVrsta";
	public static final String ID_KUPCA = "idKupca";
	public static final String VRSTA = "vrsta";
	public static final String NOTE = "note";
	
	private Long idKupciVrsta;
	private Long idKupca;
	private String vrsta;
	private String note;
	
	public KupciVrsta() {
		
	}
	
	// Leaves idKupciVrsta null so the sequence generator assigns it on persist; note stays null
	// until set.
	public KupciVrsta(Long idKupca, String vrsta) {
		this.idKupca = idKupca;
		this.vrsta = vrsta;
	}
	
	// Putting @Id on the getter gives property access, so JPA reads and writes state through these
	// getters and setters and not through the fields directly. With allocationSize=1, each insert
	// takes exactly the next KUPCI_VRSTA_SEQ value, with no block of ids cached in memory.
	@Id
	@SequenceGenerator(name = "KUPCI_VRSTA_ID_GENERATOR", sequenceName = "KUPCI_VRSTA_SEQ", allocationSize=1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "KUPCI_VRSTA_ID_GENERATOR")
	@Column(name = "ID_KUPCI_VRSTA")
	public Long getIdKupciVrsta() {
		return idKupciVrsta;
	}

	public void setIdKupciVrsta(Long idKupciVrsta) {
		this.idKupciVrsta = idKupciVrsta;
	}

	@Column(name = "ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name = "VRSTA")
	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name = "NOTE")
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
