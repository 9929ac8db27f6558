package si.galsavo.common.interfaces;

import java.time.LocalDateTime;

/**
 * Implemented by records that keep who changed them last and when.
 */
public interface UserDateChangedSettable {

	void setUserChanged(String user);

	void setDateChanged(LocalDateTime dateTime);
}
