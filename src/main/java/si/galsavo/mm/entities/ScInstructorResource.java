/*
 * JPA subtype of ScResource whose rows carry the discriminator "I" and link to one ScKupci person.
 * Its names for display, description and resource listings all come from that person, and its
 * value is the entity itself. Equality and hashing use the person's id together with the
 * resource's own id. getKupciFilterFromScKupci copies the person's id, title and names into a new
 * Kupci object.
 */
package si.galsavo.mm.entities;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@DiscriminatorValue("I")
@NamedQueries({
	// A resource type can have several matching rows, since nothing here keeps the pair of
	// resource type and person unique.
	@NamedQuery(name = "ScInstructorResource.findByResTypeAndInstructor", query = "SELECT i FROM ScInstructorResource i WHERE i.scResType = :scResType AND i.scKupci = :scKupci")
})
public class ScInstructorResource extends ScResource implements ValueNameRetrievable {

	private static final long serialVersionUID = 8101461524257815599L;
	
	public static final String KUPCI_ID = "kupciId";
    public static final String KUPCI = "scKupci";
    // Matches getKupciName. There is no stored column behind it.
    public static final String NAME = "kupciName";
    
    // A nested path into the linked person, so the default sort orders instructors by surname.
    public static final String INSTRUCTOR_SURNAME = "scKupci.priimek";
    
    public static final String DEFAULT_SORT_COLUMN = INSTRUCTOR_SURNAME;
    
    private ScKupci scKupci;

    // The person is fetched eagerly because every name getter in this class reads it.
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "KUPCI_ID")
    public ScKupci getScKupci() {
        return scKupci;
    }

    public void setScKupci(ScKupci scKupci) {
        this.scKupci = scKupci;
    }

    @Transient
    @TableProperties(captionKey = "NAME_NS", position = 20, widthPoints = 350)
    @FormProperties(captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD, widthPoints = 350)
	public String getKupciName() {
		// Returns an empty string rather than null when no person is linked, so getName,
		// getInternalDesc and getResourceName all give "" in that case.
		return getScKupci() != null ? getScKupci().getName() : "";
	}

	@Override
    @Transient
	public Object getValue() {
    	// Returns the entity itself, whereas ScKupci and ScPlovila return their id.
    	return this;
    }
    
	@Override
	@Transient
	public String getName() {
		return getKupciName();
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return getName();
	}

	@Override
	@Transient
	public String getResourceName() {
		// Overrides the resource name, so ScEventRes.getResourceName shows the instructor's full
		// name for these resources.
		return getName();
	}

	// A missing scKupci counts as a null id. The id pair decides equality, and
	// hashCode uses the same two values.
	@Override
    public boolean equals(Object obj) {
        if (obj == null) { return false; }
        if (obj == this) { return true; }
        if (obj.getClass() != getClass()) {
          return false;
        }
        ScInstructorResource rhs = (ScInstructorResource) obj;
        // Example: two resources linked to the person with id 5 but with ids 10 and 11 are
        // unequal. Two unsaved ones, both with a null id and the same person, are equal.
        return new EqualsBuilder()
                      .append(this.scKupci != null ? this.scKupci.getId_2() : null,
                              rhs.getScKupci() != null ? rhs.getScKupci().getId_2() : null)
                      .append(this.getId(), rhs.getId())
                      .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.scKupci != null ? this.scKupci.getId_2() : null).append(this.getId()).toHashCode();
    }
    
    @Transient
    public Kupci getKupciFilterFromScKupci() {
    	// A new Kupci is always returned. When no person is linked, none of its four fields are
    	// set from here.
    	Kupci result = new Kupci();
    	if(scKupci != null) {
    		result.setId(scKupci.getId_2());
    		result.setNtitle(scKupci.getNtitle());
    		result.setIme(scKupci.getIme());
    		result.setPriimek(scKupci.getPriimek());
    	}
    	return result;
    }
}
