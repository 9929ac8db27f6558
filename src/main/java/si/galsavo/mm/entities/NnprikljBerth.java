/*
 * Maps a row of NNPRIKLJ_BERTH that links an Nnpriklj record and an Nnprivez record by their Long
 * ids, with an id taken from a sequence. Only id, idPrivez and nnprikljId are persisted. opis,
 * interniOpis and berth are transient, so they hold only what the caller sets and are empty after
 * a load until filled. The named queries, the table and form annotations and getCodebookFields all
 * refer to properties through the string constants below.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * QUERY_NAME_GET_ALL joins Nnpriklj through a WHERE condition, so a row whose nnprikljId has no
 * Nnpriklj match is left out. The other two queries need the lowercase parameters nnprikljid and
 * idprivez bound before they run.
 */
@Entity
@Table(name="NNPRIKLJ_BERTH")
@NamedQueries({
	@NamedQuery(name="NnprikljBerth.findAll", query="SELECT n FROM NnprikljBerth n"),
	@NamedQuery(name=NnprikljBerth.QUERY_NAME_GET_ALL, query="SELECT N FROM NnprikljBerth N, Nnpriklj P "
			+ "WHERE N.nnprikljId = P.nnprikljId "
			+ "ORDER BY P.oznaka, P.priklj, P.opis ASC"),
	@NamedQuery(name=NnprikljBerth.QUERY_NAME_GET_BY_PRIKLJ_AND_PRIVEZ, query="SELECT N FROM NnprikljBerth N "
			+ "WHERE N.nnprikljId = :nnprikljid AND N.idPrivez = :idprivez"),
	@NamedQuery(name=NnprikljBerth.QUERY_NAME_GET_BY_PRIVEZ, query="SELECT N FROM NnprikljBerth N "
			+ "WHERE N.idPrivez = :idprivez"),
})
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = NnprikljBerth.ID, captionKey = "CODE_NS", position = 10),
						@TableProperties(propertyId = NnprikljBerth.NNPRIKLJ_ID, captionKey = "ATTACHMENT_NP", position = 11, visible = false),
						@TableProperties(propertyId = NnprikljBerth.ID_PRIVEZ, captionKey = "BERTH_NS", position = 12, visible = false),
						@TableProperties(propertyId = NnprikljBerth.BERTH, captionKey = "BERTH_NS", position = 20),
						@TableProperties(propertyId = NnprikljBerth.OPIS, captionKey = "DESCRIPTION_NS", position = 30),
						@TableProperties(propertyId = NnprikljBerth.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 40)
				})
		}
)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = NnprikljBerth.ID, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = NnprikljBerth.NNPRIKLJ_ID, captionKey = "ATTACHMENT_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnpriklj.class, beanIdClass = Long.class, beanPropertyId = "nnprikljId"),
						@FormProperties(propertyId = NnprikljBerth.ID_PRIVEZ, captionKey = "BERTH_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"),
				})
		}
)
public class NnprikljBerth implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// These are the named-query keys, and the annotations above use these same constants; findAll
	// is given only as a literal.
	public static final String QUERY_NAME_GET_ALL = "NnprikljBerth.getAll";
	public static final String QUERY_NAME_GET_BY_PRIKLJ_AND_PRIVEZ = "NnprikljBerth.getByPrikljAndPrivez";
	public static final String QUERY_NAME_GET_BY_PRIVEZ = "NnprikljBerth.getByPrivez";
	
	// Each constant equals the bean property name of its getter; for example, getNnprikljId gives
	// nnprikljId.
	public static final String ID = "id";
	public static final String NNPRIKLJ_ID = "nnprikljId";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String OPIS = "opis";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String BERTH = "berth";

	private Long id;
	private Long idPrivez;
	private Long nnprikljId;
	private String opis;
	private String interniOpis;
	private String berth;
	
	// Because the getter is annotated, the entity uses JPA property access, so every mapping
	// annotation, @Transient included, must sit on a getter. allocationSize=1 draws one sequence
	// value per insert.
	@Id
	@SequenceGenerator(name="NNPRIKLJ_BERTH_ID_GENERATOR", sequenceName = "NNPRIKLJ_BERTH_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NNPRIKLJ_BERTH_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name="NNPRIKLJ_ID")
	public Long getNnprikljId() {
		return nnprikljId;
	}

	public void setNnprikljId(Long nnprikljId) {
		this.nnprikljId = nnprikljId;
	}

	// This is not a column, so JPA skips it. Like interniOpis and berth below, opis is null after
	// a find until the caller sets it.
	@Transient
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Transient
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
	@Transient
	public String getBerth() {
		return berth;
	}

	public void setBerth(String berth) {
		this.berth = berth;
	}
	
	// Builds a fresh three-element list on every call: ID first with flags (true, false, false),
	// then NNPRIKLJ_ID and ID_PRIVEZ, each with (false, true, true). @Transient keeps JPA from
	// mapping it.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField(ID, true, false, false));
		fields.add(new CodebookField(NNPRIKLJ_ID, false, true, true));
		fields.add(new CodebookField(ID_PRIVEZ, false, true, true));
		return fields;
	}
}
