package si.galsavo.common.data;

import java.io.Serializable;
import java.util.List;

/**
 * The items a selection field offers, with the class of the items (the bean class of the field's
 * container).
 */
public class ListDataSource<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<T> dataList;
	private final Class<?> beanClass;

	public ListDataSource(List<T> dataList, Class<?> beanClass) {
		this.dataList = dataList;
		this.beanClass = beanClass;
	}

	public List<T> getDataList() {
		return dataList;
	}

	public Class<?> getBeanClass() {
		return beanClass;
	}
}
