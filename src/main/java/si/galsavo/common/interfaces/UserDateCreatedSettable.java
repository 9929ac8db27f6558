package si.galsavo.common.interfaces;

import java.time.LocalDateTime;

/**
 * Implemented by records that keep who created them and when.
 */
public interface UserDateCreatedSettable {

	void setUserCreated(String user);

	void setDateCreated(LocalDateTime dateTime);
}
