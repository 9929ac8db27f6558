package si.galsavo.common.data;

import java.io.Serializable;

import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * An item of a selection list: the name shown and the value stored, with an optional id and an
 * internal description. Without an internal description the name stands in for it.
 */
public class NameValueData<T> implements ValueNameRetrievable, Serializable {

	private static final long serialVersionUID = 1L;

	private Object id;
	private String name;
	private String internalDesc;
	private T value;

	public NameValueData(String name, T value) {
		this(null, name, null, value);
	}

	public NameValueData(Object id, String name, T value) {
		this(id, name, null, value);
	}

	public NameValueData(Object id, String name, String internalDesc, T value) {
		this.id = id;
		this.name = name;
		this.internalDesc = internalDesc;
		this.value = value;
	}

	public Object getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getInternalDesc() {
		return internalDesc != null ? internalDesc : name;
	}

	@Override
	public T getValue() {
		return value;
	}
}
