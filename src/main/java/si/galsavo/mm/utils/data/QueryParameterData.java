package si.galsavo.mm.utils.data;

/**
 * A named parameter of a template's query; the first parameter's value selects the records the
 * template is filled from.
 */
public class QueryParameterData<T> {

	private String name;
	private T value;

	public QueryParameterData(String name) {
		this.name = name;
	}

	public QueryParameterData(String name, T value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
