/*
 * Maps rows of the PRAVILA_RAZMEJITVE table as rules. Each rule carries optional matching keys
 * (temgru, storitev, dodatnaStoritev, saldkont), a year and month, and a konto value. The named
 * queries look rules up by one of these keys plus the period; every query except the EMPTY_KONTO
 * one returns only rules whose konto is set. The table and form annotations, and
 * getCodebookFields, all refer to properties through the same string constants, so those strings
 * must stay equal to the bean property names. The entity also implements ValueNameRetrievable,
 * exposing the id as its value and konto as its display name.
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
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@Table(name = "PRAVILA_RAZMEJITVE")
@NamedQueries({
	// The queries split rules into groups. The saldkont queries are the only ones that accept
	// rules with saldkont set, and the first one ignores leto and mesec entirely. The storitev and
	// temgru queries require saldkont IS NULL. The last query matches only rules with no temgru
	// and no storitev, so it returns the fallback rules for a period.
	@NamedQuery(name=PravilaRazmejitve.QUERY_NAME_GET_BY_SALDKONT, 
	query="SELECT p FROM PravilaRazmejitve p WHERE p.saldkont = :saldkont and p.konto IS NOT NULL"),
	@NamedQuery(name=PravilaRazmejitve.QUERY_NAME_GET_BY_SALDKONT_AND_LETO_AND_MESEC,
	query="SELECT p FROM PravilaRazmejitve p WHERE p.saldkont = :saldkont and p.leto = :leto and p.mesec = :mesec and p.konto IS NOT NULL"),
	@NamedQuery(name=PravilaRazmejitve.QUERY_NAME_GET_BY_DODATNA_STORITEV_AND_LETO_AND_MESEC,
	query="SELECT p FROM PravilaRazmejitve p WHERE p.dodatnaStoritev = :dodatnaStoritev and p.leto = :leto and p.mesec = :mesec and p.konto IS NOT NULL"),
	@NamedQuery(name=PravilaRazmejitve.QUERY_NAME_GET_BY_STORITEV_AND_LETO_AND_MESEC, 
	query="SELECT p FROM PravilaRazmejitve p WHERE p.storitev = :storitev and p.leto = :leto and p.mesec = :mesec AND p.saldkont IS NULL and p.konto IS NOT NULL"),
	@NamedQuery(name=PravilaRazmejitve.QUERY_NAME_GET_BY_STORITEV_AND_LETO_AND_MESEC_EMPTY_KONTO, 
	query="SELECT p FROM PravilaRazmejitve p WHERE p.storitev = :storitev and p.leto = :leto and p.mesec = :mesec AND p.saldkont IS NULL and p.konto IS NULL"),
	@NamedQuery(name=PravilaRazmejitve.QUERY_NAME_GET_BY_TEMGRU_AND_LETO_AND_MESEC, 
	query="SELECT p FROM PravilaRazmejitve p WHERE p.temgru = :temgru and p.leto = :leto and p.mesec = :mesec AND p.saldkont IS NULL and p.konto IS NOT NULL"),
	@NamedQuery(name=PravilaRazmejitve.QUERY_NAME_GET_BY_TEMGRU_NULL_STORITEV_NULL_AND_LETO_AND_MESEC, 
	query="SELECT p FROM PravilaRazmejitve p WHERE p.temgru IS NULL AND p.storitev IS NULL AND p.saldkont IS NULL and p.konto IS NOT NULL and p.leto = :leto and p.mesec = :mesec"),
})

@TablePropertiesSets(tablePropertiesSets={
	@TablePropertiesSet(id="default", tableProperties={
			@TableProperties(propertyId=PravilaRazmejitve.ID, captionKey="ID_NS", position=10),
			@TableProperties(propertyId=PravilaRazmejitve.TEMGRU, captionKey="GROUP_NS", position=20),
			@TableProperties(propertyId=PravilaRazmejitve.STORITEV, captionKey="SERVICE_NS", position=30),
			@TableProperties(propertyId=PravilaRazmejitve.DODATNA_STORITEV, captionKey="ADDITIONAL_SERVICE_NS", position=40),
			@TableProperties(propertyId=PravilaRazmejitve.SALDKONT, captionKey="RECORD_TYPE", position=50),
			@TableProperties(propertyId=PravilaRazmejitve.LETO, captionKey="YEAR_NS", position=60),
			@TableProperties(propertyId=PravilaRazmejitve.MESEC, captionKey="MONTH_NS", position=70),
			@TableProperties(propertyId=PravilaRazmejitve.KONTO, captionKey="ACCOUNT_NS", position=80)
	})})

@FormPropertiesSets(formPropertiesSets={
	@FormPropertiesSet(id="default", formProperties={
		@FormProperties(propertyId=PravilaRazmejitve.TEMGRU, captionKey="GROUP_NS", beanClass=Temgru.class, beanIdClass=String.class, 
				beanPropertyId="sifra", fieldType=FieldType.COMBO_BOX),
		@FormProperties(propertyId=PravilaRazmejitve.STORITEV, captionKey="SERVICE_NS", beanClass=MNnstomar.class, beanIdClass=String.class, 
				beanPropertyId="sifra", fieldType=FieldType.COMBO_BOX),
		@FormProperties(propertyId=PravilaRazmejitve.DODATNA_STORITEV, captionKey="ADDITIONAL_SERVICE_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PravilaRazmejitve.SALDKONT, captionKey="RECORD_TYPE", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PravilaRazmejitve.LETO, captionKey="YEAR_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PravilaRazmejitve.MESEC, captionKey="MONTH_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PravilaRazmejitve.KONTO, captionKey="ACCOUNT_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PravilaRazmejitve.ID, captionKey="ID_NS", fieldType=FieldType.TEXT_FIELD, visible = false)
	})})

public class PravilaRazmejitve implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	// The @NamedQuery annotations take their names from these constants, so editing a value
	// renames the query for every caller that looks it up by constant.
	public static final String QUERY_NAME_GET_BY_SALDKONT = "PravilaRazmejitve.getBySaldkont";
	public static final String QUERY_NAME_GET_BY_SALDKONT_AND_LETO_AND_MESEC = "PravilaRazmejitve.getBySaldkontandLetoAndMesec";
	public static final String QUERY_NAME_GET_BY_DODATNA_STORITEV_AND_LETO_AND_MESEC = "PravilaRazmejitve.getByDodatnaStoritevAndLetoAndMesec";
	public static final String QUERY_NAME_GET_BY_STORITEV_AND_LETO_AND_MESEC = "PravilaRazmejitve.getByStoritevAndLetoAndMesec";
	public static final String QUERY_NAME_GET_BY_STORITEV_AND_LETO_AND_MESEC_EMPTY_KONTO = "PravilaRazmejitve.getByStoritevAndLetoAndMesecEMptyKonto";
	public static final String QUERY_NAME_GET_BY_TEMGRU_AND_LETO_AND_MESEC = "PravilaRazmejitve.getByTemgruAndLetoAndMesec";
	public static final String QUERY_NAME_GET_BY_TEMGRU_NULL_STORITEV_NULL_AND_LETO_AND_MESEC = "PravilaRazmejitve.getByTemgruNullStoritevNullAndLetoAndMesec";

	// These strings double as JPA property names in the JPQL above (p.saldkont, p.leto, ...) and
	// as property ids for the table, form and codebook metadata, so they must match the
	// getter-derived property names exactly.
	public static final String DODATNA_STORITEV = "dodatnaStoritev";
	public static final String ID = "id";
	public static final String KONTO = "konto";
	public static final String LETO = "leto";
	public static final String MESEC = "mesec";
	public static final String SALDKONT = "saldkont";
	public static final String STORITEV = "storitev";
	public static final String TEMGRU = "temgru";
	public static final String NKNJIZBA = "nknjizba";
	
	private String dodatnaStoritev;
	private Long id;
	private String konto;
	// leto and mesec start at 0 rather than null, so a rule saved without a period stores 0. The
	// period queries then find it only when 0 is bound to :leto and :mesec.
	private Integer leto=0;
	private Integer mesec=0;
	private String saldkont;
	private String storitev;
	private String temgru;
	private Long nknjizba;
	
	// Mapping annotations sit on getters, so the entity uses property access and every getter
	// without @Transient would be mapped as a column. That is why this method and the
	// ValueNameRetrievable getters are marked transient.
	@Transient
	public List<CodebookField> getCodebookFields() {
		// A new list is built on each call, in the same order as the table positions 10 to 80.
		// Only ID is built with the five-argument constructor; every other field uses the
		// four-argument one.
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField(ID, true, false, true, false));
		
		fields.add(new CodebookField(TEMGRU, false, false, false));
		fields.add(new CodebookField(STORITEV, false, false, false));
		fields.add(new CodebookField(DODATNA_STORITEV, false, true, false));
		fields.add(new CodebookField(SALDKONT, false, false, false));
		fields.add(new CodebookField(LETO, false, false, false));
		fields.add(new CodebookField(MESEC, false, false, false));
		fields.add(new CodebookField(KONTO, false, true, false));
		return fields;
	}
	

	// Ids come from PRAVILA_RAZMEJITVE_SEQ with allocationSize 1, so each persist fetches one
	// sequence value. The id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name="PRAVILA_RAZMEJITVE_ID_GENERATOR", sequenceName="PRAVILA_RAZMEJITVE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="PRAVILA_RAZMEJITVE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	// Getters without @Column, such as konto or leto, map to a column with the default name
	// derived from the property.
	@Column(name="DODATNA_STORITEV")
	public String getDodatnaStoritev() {
		return dodatnaStoritev;
	}


	public void setDodatnaStoritev(String dodatnaStoritev) {
		this.dodatnaStoritev = dodatnaStoritev;
	}

	public String getKonto() {
		return konto;
	}

	public void setKonto(String konto) {
		this.konto = konto;
	}

	public Integer getLeto() {
		return leto;
	}

	public void setLeto(Integer leto) {
		this.leto = leto;
	}

	public Integer getMesec() {
		return mesec;
	}

	public void setMesec(Integer mesec) {
		this.mesec = mesec;
	}

	public String getSaldkont() {
		return saldkont;
	}

	public void setSaldkont(String saldkont) {
		this.saldkont = saldkont;
	}

	public String getStoritev() {
		return storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	public String getTemgru() {
		return temgru;
	}

	public void setTemgru(String temgru) {
		this.temgru = temgru;
	}
	
	// nknjizba is transient, so its value lives only on the in-memory object and is lost when the
	// rule is reloaded.
	@Transient
	public Long getNknjizba() {
		return nknjizba;
	}


	public void setNknjizba(Long nknjizba) {
		this.nknjizba = nknjizba;
	}


	// Returns null for a rule that has not been persisted yet.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}
	

	// Name and internal description are both konto, so they are null for rules returned by the
	// EMPTY_KONTO query.
	@Override
	@Transient
	public String getName() {
		return konto;
	}


	@Override
	@Transient
	public String getInternalDesc() {
		return konto;
	}
}
