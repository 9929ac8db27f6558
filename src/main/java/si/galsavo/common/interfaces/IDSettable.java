package si.galsavo.common.interfaces;

/**
 * Implemented by records whose primary key can be set, e.g. cleared before a copy is inserted.
 */
public interface IDSettable<T> {

	void setId(T id);
}
