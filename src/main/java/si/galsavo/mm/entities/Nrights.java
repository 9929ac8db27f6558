/*
 * A JPA entity that maps one row of the NRIGHTS table, keyed by the string pravica. Mapping
 * annotations sit on the getters, so the provider reads and writes state through the getter/setter
 * pairs rather than the fields. The class-level table and form sets tell the shared UI layer which
 * properties to show and how, naming them by the string constants declared below. The getAll named
 * query loads every row with no filter or ordering.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The "default" table set lists four columns ordered by position (10 to 40), with the key column
 * hidden. The form set adds the non-persistent commonFilter field and a text area for the internal
 * description. Neither set lists description or rightNr.
 */
@Entity
@Table(name="NRIGHTS")
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Nrights.PRAVICA, 	  										captionKey = "RIGHT_NS", 				position = 10,  visible = false),
				@TableProperties(propertyId = Nrights.KOMENTAR, 	  									captionKey = "COMMENT_NS", 			position = 20),
				@TableProperties(propertyId = Nrights.KOMENTAR_TUJ, 	  								captionKey = "FOREIGN_COMMENT", 		position = 30),
				@TableProperties(propertyId = Nrights.INTERNI_OPIS, 	  									captionKey = "INTERNAL_DESCRIPTION", 	position = 40)
					})
	})
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = Nrights.PRAVICA, 	  													captionKey = "RIGHT_NS", 				fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Nrights.KOMENTAR, 	  												captionKey = "COMMENT_NS", 			fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Nrights.KOMENTAR_TUJ, 	  											captionKey = "FOREIGN_COMMENT", 		fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Nrights.INTERNI_OPIS, 	  												captionKey = "INTERNAL_DESCRIPTION", 	fieldType = FieldType.TEXT_AREA),
			@FormProperties(propertyId = Nrights.COMMON_FILTER, 	  										captionKey = "FILTER_NS", 				fieldType = FieldType.TEXT_FIELD)
				})
	})
@NamedQueries(
	value = {
		@NamedQuery(name = Nrights.QUERY_NAME_GET_ALL, query="SELECT n FROM Nrights n")
			})
public class Nrights implements Serializable{

	private static final long serialVersionUID = 1L;
	
	// Pass this name to the entity manager's named-query lookup; it must stay equal to the name
	// attribute of the @NamedQuery above, which reuses this constant.
	public static final String QUERY_NAME_GET_ALL = "Nrights.getAll";
	
	// Each constant equals the bean property name derived from its getter (getKomentarTuj gives
	// "komentarTuj"). The UI annotations identify properties by these strings, so renaming a
	// getter without updating its constant breaks that match.
	public static final String PRAVICA = "pravica";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String KOMENTAR = "komentar";
	public static final String KOMENTAR_TUJ = "komentarTuj";
	public static final String DESCRIPTION = "description";
	public static final String RIGHT_NR = "rightNr";
	
	private String pravica;
	private String interniOpis;
	private String komentar;
	private String komentarTuj;
	private String description;
	private Long rightNr;
	
	// This property is only a holder for the form's filter text; its getter is @Transient, so it
	// is never read from or written to the table.
	public static final String COMMON_FILTER = "commonFilter";
	private String commonFilter;


	// Placing @Id on a getter rather than a field puts the whole entity into property access, so
	// every other non-transient getter is mapped too, even without @Column.
	@Id
	public String getPravica() {
		return pravica;
	}

	public void setPravica(String pravica) {
		this.pravica = pravica;
	}

	// An explicit column name is needed here because the camelCase property name differs from the
	// underscored column. getKomentar has no @Column and relies on the default name.
	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getKomentar() {
		return this.komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name="KOMENTAR_TUJ")
	public String getKomentarTuj() {
		return this.komentarTuj;
	}

	public void setKomentarTuj(String komentarTuj) {
		this.komentarTuj = komentarTuj;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "RIGHT_NR")
	public Long getRightNr() {
		return rightNr;
	}

	public void setRightNr(Long rightNr) {
		this.rightNr = rightNr;
	}

	// Without @Transient, property access would try to map commonFilter to a column that the table
	// does not declare.
	@Transient
	public String getCommonFilter() {
		return commonFilter;
	}

	public void setCommonFilter(String commonFilter) {
		this.commonFilter = commonFilter;
	}
}
