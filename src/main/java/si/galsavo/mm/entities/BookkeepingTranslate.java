/*
 * A JPA entity for the BOOKKEEPING_TRANSLATE table, where each row pairs a source account and a
 * profit center with a target account. The named query looks up rows by those two values. The
 * property-name constants tie that query, the table and form annotation sets, and
 * getCodebookFields to the same bean properties. Mapping annotations sit on the getters, so the
 * persistence provider uses property access, and every getter that is not a column must be marked
 * @Transient. Through ValueNameRetrievable, the entity exposes its id as its value and its profit
 * center as both name and description.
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
@Table(name = "BOOKKEEPING_TRANSLATE")
@NamedQueries({
	// Both parameters are compared by equality, so the caller must bind :account and :pc. Nothing
	// shown here stops the query from returning several rows for one pair.
	@NamedQuery(name = BookkeepingTranslate.QUERY_NAME_GET_BY_ACCOUNT_FROM_AND_PC, 
			query = "SELECT b FROM BookkeepingTranslate b "
					+ "WHERE b.accountFrom = :account AND b.profitCenter = :pc")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = BookkeepingTranslate.ACCOUNT_FROM, 
						captionKey = "ACCOUNT_NS", position = 10),
				@TableProperties(propertyId = BookkeepingTranslate.PROFIT_CENTER, 
						captionKey = "PROFIT_CENTER", position = 20),
				@TableProperties(propertyId = BookkeepingTranslate.ACCOUNT_TO, 
								captionKey = "TO_ACCOUNT", position = 30)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = BookkeepingTranslate.ID_BOOKKEEPING_TRANSLATE, 
						captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = BookkeepingTranslate.ACCOUNT_FROM, 
						captionKey = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = BookkeepingTranslate.ACCOUNT_TO, 
						captionKey = "TO_ACCOUNT", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = BookkeepingTranslate.PROFIT_CENTER, 
						captionKey = "PROFIT_CENTER", fieldType = FieldType.COMBO_BOX, 
						beanClass = Nnpc.class, beanIdClass = Long.class, beanPropertyId = "sifra")
		})
})
public class BookkeepingTranslate implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	// Callers pass this constant to look up the named query, so the query's name and its lookups
	// cannot drift apart.
	public static final String QUERY_NAME_GET_BY_ACCOUNT_FROM_AND_PC = "BookkeepingTranslate.getByAccountFromAndPc";
	
	// These strings must equal the bean property names derived from the getters, because the
	// annotations, the named query's fields and getCodebookFields all refer to properties through
	// them.
	public static final String ID_BOOKKEEPING_TRANSLATE = "idBookkeepingTranslate";
	public static final String ACCOUNT_FROM = "accountFrom";
	public static final String ACCOUNT_TO = "accountTo";
	public static final String PROFIT_CENTER = "profitCenter";

	private Long idBookkeepingTranslate;
	private String accountFrom;
	private String accountTo;
	private String profitCenter;

	// @Transient stops the provider from treating this getter as a persistent property. Each call
	// builds a new list. The last three entries follow the table positions 10, 20 and 30.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> codebookFields = new ArrayList<>();
		// Only the id entry uses the five-argument CodebookField constructor, and the others use
		// the four-argument one.
		codebookFields.add(new CodebookField(ID_BOOKKEEPING_TRANSLATE, true, false, true, false));
		codebookFields.add(new CodebookField(ACCOUNT_FROM, false, true, false));
		codebookFields.add(new CodebookField(PROFIT_CENTER, false, true, false));
		codebookFields.add(new CodebookField(ACCOUNT_TO, false, true, false));
		return codebookFields;
	}

	// Ids come from BOOKKEEPING_TRANSLATE_SEQ. With allocationSize 1, the provider takes one
	// sequence value per insert instead of reserving a block.
	@Id
	@SequenceGenerator(name = "BOOKKEEPING_TRANSLATE_IDBOOKKEEPINGTRANSLATE_GENERATOR", sequenceName = "BOOKKEEPING_TRANSLATE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BOOKKEEPING_TRANSLATE_IDBOOKKEEPINGTRANSLATE_GENERATOR")
	@Column(name = "ID_BOOKKEEPING_TRANSLATE")
	public Long getIdBookkeepingTranslate() {
		return idBookkeepingTranslate;
	}

	public void setIdBookkeepingTranslate(Long idBookkeepingTranslate) {
		this.idBookkeepingTranslate = idBookkeepingTranslate;
	}

	@Column(name = "ACCOUNT_FROM")
	public String getAccountFrom() {
		return accountFrom;
	}

	public void setAccountFrom(String accountFrom) {
		this.accountFrom = accountFrom;
	}

	@Column(name = "ACCOUNT_TO")
	public String getAccountTo() {
		return accountTo;
	}

	public void setAccountTo(String accountTo) {
		this.accountTo = accountTo;
	}

	@Column(name = "PROFIT_CENTER")
	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}

	// Returns the id, so the value stays null until the provider has assigned one on insert.
	@Override
	@Transient
	public Object getValue() {
		return idBookkeepingTranslate;
	}

	// Name and description are both the profit center. Two rows with the same profit center but
	// different accounts therefore look identical wherever these are shown.
	@Override
	@Transient
	public String getName() {
		return profitCenter;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return profitCenter;
	}
}
