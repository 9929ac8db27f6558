/*
 * JPA entity for table KUPCI holding a person: ntitle, ime, priimek, idMember and yachtClubId,
 * with its own sequence-generated id. Unlike the Sc* entities above, it does not extend
 * ScBaseEntity. As a ValueNameRetrievable it offers its id as the value and a space-joined ntitle,
 * ime and priimek as its name and description. The other entities use it as instructor and payer.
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
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;

import si.galsavo.common.annotations.Constraint;
import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "KUPCI")
public class ScKupci implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Property names matching the getters below.
	 */
	public static final String ID = "id";
    public static final String NTITLE = "ntitle";
    public static final String IME = "ime";
    public static final String PRIIMEK = "priimek";
    public static final String ID_MEMBER = "idMember";
    public static final String YACHT_CLUB_ID = "yachtClubId";
    
    private Long id;
    private String ntitle;
    private String ime;
	private String priimek;
	private String idMember;
	private String yachtClubId;

    /**
     * Each new id takes one value from KUPCI_SEQ, because allocationSize is 1.
     */
    @Id
    @SequenceGenerator(name="KUPCI_ID_GENERATOR_2", sequenceName="KUPCI_SEQ", allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="KUPCI_ID_GENERATOR_2")
	@FormProperties(captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD)
    public Long getId() {
		return id;
	}

	// The id under the name its callers use; the same value as getId.
	@Transient
	public Long getId_2() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The 20-character limit comes from the project's Constraint annotation, not from a JPA column
	 * length.
	 */
	@Constraint(maxLength = 20)
	@FormProperties(captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD)
	@TableProperties(captionKey = "NAME_NS", position = 20)
    public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	/**
	 * The combo box lists Nntitle beans and stores their String "sifra" property, so ntitle holds
	 * that key rather than display text.
	 */
	@FormProperties(captionKey = "TITLE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nntitle.class, beanIdClass = String.class, beanPropertyId = "sifra")
    public String getNtitle() {
		return ntitle;
	}


	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}

	/**
	 * As table column 10 it comes before ime at 20. It is the column sorted ascending and shown as
	 * the visible sort.
	 */
	@Constraint(maxLength = 100)
	@FormProperties(captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD)
	@TableProperties(captionKey = "SURNAME_NS", position = 10,
		sortableGlobal = true,
		sortVisible = true,
		sortDescending = false)
    public String getPriimek() {
		return priimek;
	}

	public void setPriimek(String priimek) {
		this.priimek = priimek;
	}

	/**
	 * ScEventParticipantAtt passes this value, with ime and priimek, to CommonUtils to build its
	 * payer name.
	 */
	@Column(name = "ID_MEMBER")
	public String getIdMember() {
		return idMember;
	}

	public void setIdMember(String idMember) {
		this.idMember = idMember;
	}
	
	@Column(name = "YACHT_CLUB_ID")
	public String getYachtClubId() {
		return yachtClubId;
	}

	public void setYachtClubId(String yachtClubId) {
		this.yachtClubId = yachtClubId;
	}

	@Override
	@Transient
	public Object getValue() {
		// The value is the Long id, which stays null until the entity has been persisted.
		return getId_2();
	}

	@Override
	@Transient
	public String getName() {
		// Null parts become empty strings and are joined with single spaces, and trim removes only
		// outer spaces. For example, ntitle null, ime "X" and priimek null give " X " and then
		// "X". Title "T", no ime and surname "S" give "T  S", keeping both inner spaces. All parts
		// null give "".
		return new StringBuilder(StringUtils.defaultString(getNtitle())).append(" ")
				.append(StringUtils.defaultString(getIme())).append(" ").append(StringUtils.defaultString(getPriimek()))
				.toString().trim();
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return getName();
	}
	
}
