/*
 * JPA entity bound to V_OSEBE_PL whose mapped properties all come from VOsebeBase.
 */
package si.galsavo.mm.entities;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="V_OSEBE_PL")
public class VOsebePlovilo extends VOsebeBase {

    private static final long serialVersionUID = 1L;

	public VOsebePlovilo() {
	}
}
