/*
 * Keeps a Vaadin BeanContainer of T rows, keyed by a String id property, next to a
 * TablePropertyHelper that reads the column settings for the same class and property set.
 * updateData replaces the whole row list, the appendData overloads add rows, and the property
 * lookups pass straight through to the helper.
 */
package si.galsavo.webcommon.utils.base;

import com.vaadin.data.util.BeanContainer;

import java.util.List;

public class TableBeanContainerHelper<T> {
	
	private TablePropertyHelper propertyHelper;
	private BeanContainer<String, T> container;
	
	public TableBeanContainerHelper(Class<T> itemClass, String idPropertyName, String propertySetId) {
		this.propertyHelper = new TablePropertyHelper(itemClass, propertySetId);
		init(itemClass, idPropertyName);
	}
	
	private void init(Class<T> itemClass, String idPropertyName) {
		this.container = new BeanContainer<>(itemClass);
		this.container.setBeanIdProperty(idPropertyName);
	}
	
	/**
	 * Clears first, so the container ends up holding only the given list; a null list fails in the
	 * loop after the old rows are already gone.
	 */
	public void updateData(List<T> items) {
		this.container.removeAllItems();
		appendData(items);
	}
	
	public void appendData(List<T> items) {
		for (T data : items) {
			this.container.addBean(data);
		}
	}
	
	public void appendData(T item) {
		this.container.addBean(item);
	}
	
	@SuppressWarnings("rawtypes")
	public void removeItem(Object itemId) {
		((BeanContainer)this.container).removeItem(itemId);
	}

	public BeanContainer<String, T> getContainer() {
		return container;
	}
	
	public String[] getPropertyNames() {
		return this.propertyHelper.getPropertyNames();
	}
	
	public TablePropertyParams getViewPropertyParams(String propertyName) {
		return this.propertyHelper.getTablePropertyParams(propertyName);
	}

	public TablePropertyHelper getPropertyHelper() {
		return propertyHelper;
	}
}
