/*
 * Maps one PREVOD_DATA row, a text in one language. Plain id columns tie it to a form (idPrevoda,
 * the PrevodForme key) and to an original text (idPrevodOrg, the PrevodOrg key). The named queries
 * join these entities by comparing those ids, since no relation mapping links them. The form
 * properties describe an edit form whose form and language combo boxes are filled from PrevodForme
 * and PrevodJeziki beans, matched on their idPrevoda and kodaJezika. Mapping annotations sit on
 * the getters, so the provider reads and writes state through the accessors.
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
@Table(name="PREVOD_DATA")
@NamedQueries({
  // The first query builds one PrevodMapData per distinct triple of language, key and text, passed
  // to its constructor in that order; originals without a transKey are left out. The
  // MASTER_RESOURCE queries compare idPrevoda to their subquery with '=', so they need a single
  // form of that name; with none they return nothing. The last query binds formNameList and
  // nameList to IN, so callers pass collections.
  @NamedQuery(name=PrevodData.QUERY_NAME_GET_PREVOD_MAP_DATA, 
      query="SELECT DISTINCT NEW si.galsavo.mm.utils.data.PrevodMapData(PD.kodaJezika, PO.transKey, PD.transltext) FROM PrevodOrg PO, "
      		+ "PrevodData PD WHERE PD.idPrevodOrg = PO.idPrevodOrg AND PO.transKey IS NOT NULL"),
  @NamedQuery(name=PrevodData.QUERY_NAME_GET_PREVOD_BY_IDORG_AND_LANGUAGE, 
      query="SELECT PD FROM PrevodOrg PO, PrevodData PD WHERE PD.idPrevodOrg = PO.idPrevodOrg " +
      		" AND PO.idPrevodOrg = :idPrevodOrg AND PD.kodaJezika = :kodaJezika"),		
  @NamedQuery(name=PrevodData.QUERY_NAME_GET_MASTER_RESOURCE, 
      query="SELECT PD FROM PrevodData PD WHERE PD.idPrevoda = (SELECT PF.idPrevoda FROM PrevodForme PF WHERE PF.formname = 'MASTER_RESOURCE')"),		
  @NamedQuery(name=PrevodData.QUERY_NAME_GET_MASTER_RESOURCE_BY_LANGUAGE, 
      query="SELECT PD FROM PrevodData PD WHERE PD.idPrevoda = (SELECT PF.idPrevoda FROM PrevodForme PF WHERE PF.formname = 'MASTER_RESOURCE')"
      		+ " AND PD.kodaJezika = :kodaJezika"),		
  // The texts of a language: those of the master resource, and those of the named forms whose name
  // is in the list.
  @NamedQuery(name=PrevodData.QUERY_NAME_GET_ALL_BY_LANGUAGE_AND_PREVOD_FORME_AND_NAME_LIST, 
      query="SELECT PD FROM PrevodData PD WHERE PD.kodaJezika = :kodaJezika AND ("
      		+ "PD.idPrevoda IN (SELECT PF.idPrevoda FROM PrevodForme PF WHERE PF.formname = 'MASTER_RESOURCE')"
      		+ " OR (PD.idPrevoda IN (SELECT PF.idPrevoda FROM PrevodForme PF WHERE PF.formname IN :formNameList)"
      		+ " AND PD.name IN :nameList))"),
})
@FormPropertiesSets(
  formPropertiesSets={
    @FormPropertiesSet(id="default", formProperties={
        @FormProperties(propertyId="idPrevoda", captionKey="FORM_NAME", fieldType=FieldType.COMBO_BOX,
        				beanClass=PrevodForme.class, beanIdClass=Long.class, beanPropertyId="idPrevoda"),			
        @FormProperties(propertyId="kodaJezika", captionKey="LANGUAGE_NS", fieldType=FieldType.COMBO_BOX,
				beanClass=PrevodJeziki.class, beanIdClass=String.class, beanPropertyId="kodaJezika"),
        @FormProperties(propertyId="name", captionKey="NAME_NS", fieldType=FieldType.TEXT_FIELD),			
        @FormProperties(propertyId="transltext", captionKey="TRANSLATION_NS", fieldType=FieldType.TEXT_FIELD),			
        @FormProperties(propertyId="translated", captionKey="TRANSLATED", fieldType=FieldType.CHECK_BOX,
      				checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
    }),
})
public class PrevodData implements Serializable {
	private static final long serialVersionUID = 1L;

	// Each must equal a name attribute above; callers pass it to look up the query.
	public static final String QUERY_NAME_GET_PREVOD_MAP_DATA = "PrevodData.getPrevodMapData";
	public static final String QUERY_NAME_GET_PREVOD_BY_IDORG_AND_LANGUAGE = "PrevodData.getPrevodByIdOrgAndLanguage";
	public static final String QUERY_NAME_GET_MASTER_RESOURCE = "PrevodData.getAllMasterResource";
	public static final String QUERY_NAME_GET_MASTER_RESOURCE_BY_LANGUAGE = "PrevodData.getMasterResourceByLanguage";	
	public static final String QUERY_NAME_GET_ALL_BY_LANGUAGE_AND_PREVOD_FORME_AND_NAME_LIST = "PrevodData.getAllByLanguageAndPrevodFormeAndNameList";
	
	// These are the bean property names of the accessors below, as used in JPQL paths and property
	// ids.
	public static final String ID_PREVOD_DATA = "idPrevodData";
	public static final String ID_PREVOD_ORG = "idPrevodOrg";
	public static final String ID_PREVODA = "idPrevoda";
	public static final String KODA_JEZIKA = "kodaJezika";
	public static final String NAME = "name";
	public static final String TRANSLATED = "translated";
	public static final String TRANSLTEXT = "transltext";
	
	// idPrevodOrg and idPrevoda are bare key values; nothing here loads the rows they refer to.
	private Long idPrevodData;
	private Long idPrevodOrg;
	private Long idPrevoda;
	private String kodaJezika;
	private String name;
	// Holds Y or N: the check box writes Y when checked and N when not.
	private String translated;
	private String transltext;
	
	// Under property access the id comes from PREVOD_DATA_SEQ when the row is persisted, one
	// sequence call per row since allocationSize is 1; a new instance keeps null here until then.
	@Id
	@Column(name="ID_PREVOD_DATA")
	@SequenceGenerator(name="PREVOD_DATA_ID_PREVOD_DATA_GENERATOR", sequenceName="PREVOD_DATA_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="PREVOD_DATA_ID_PREVOD_DATA_GENERATOR")	
	public Long getIdPrevodData() {
		return idPrevodData;
	}

	public void setIdPrevodData(Long idPrevodData) {
		this.idPrevodData = idPrevodData;
	}
	
	@Column(name="ID_PREVOD_ORG")
	public Long getIdPrevodOrg() {
		return idPrevodOrg;
	}

	public void setIdPrevodOrg(Long idPrevodOrg) {
		this.idPrevodOrg = idPrevodOrg;
	}

	@Column(name="ID_PREVODA")
	public Long getIdPrevoda() {
		return idPrevoda;
	}

	public void setIdPrevoda(Long idPrevoda) {
		this.idPrevoda = idPrevoda;
	}

	@Column(name="KODA_JEZIKA")
	public String getKodaJezika() {
		return kodaJezika;
	}

	public void setKodaJezika(String kodaJezika) {
		this.kodaJezika = kodaJezika;
	}

	// Without @Column, name, translated and transltext map to columns named by the default rule
	// from their property names.
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTranslated() {
		return translated;
	}

	public void setTranslated(String translated) {
		this.translated = translated;
	}

	public String getTransltext() {
		return transltext;
	}

	public void setTransltext(String transltext) {
		this.transltext = transltext;
	}

}
