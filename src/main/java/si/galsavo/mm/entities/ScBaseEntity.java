/*
 * Mapped superclass supplying the sequence-generated Long id. Each subclass declares its own
 * @SequenceGenerator under the name SC_GENERATOR, so this @GeneratedValue draws from that
 * subclass's sequence.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

@MappedSuperclass
public class ScBaseEntity implements Serializable {

	private static final long serialVersionUID = 1340383564853555768L;
	
	public static final String SC_GENERATOR = "SC_GENERATOR";
	public static final String ID = "id";
	
	private Long id;
	
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = SC_GENERATOR)
    public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
    
    /**
     * Stays true until the provider assigns an id on persist or setId is called.
     */
    @Transient
    public boolean isNew() {
		if(getId() == null) {
			return true;
		}
		return false;
	}
}
