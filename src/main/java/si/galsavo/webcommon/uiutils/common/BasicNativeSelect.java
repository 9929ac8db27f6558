/*
 * Wraps a Vaadin native select so it can be filled from a list of beans, with every item caption
 * translated for the locale given at construction. The BeanContainer path keys items by a named
 * bean property and captions them from the bean, while the BeanItemContainer path uses each bean
 * as its own item id and captions it from that id. The update, add, remove and select-by-id
 * methods cast the current container to BeanContainer, so they expect one of the BeanContainer
 * setters to have been called first.
 */
package si.galsavo.webcommon.uiutils.common;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.ui.NativeSelect;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.utils.Utils;
import si.galsavo.webcommon.interfaces.ContainerSizeRetrievable;
import si.galsavo.webcommon.interfaces.ValueModifiable;

public class BasicNativeSelect extends NativeSelect implements ValueModifiable, ContainerSizeRetrievable {

	/**
	 * Locale passed to Utils.getTranslationForObject for every caption, and returned by getLocale.
	 */
	private Locale locale;

	public BasicNativeSelect(Locale locale) {
		this.locale = locale;
	}

	/**
	 * Builds a fresh BeanContainer whose item ids are read from beanIdProperty of each bean, then
	 * installs it with captions.
	 */
	public <V extends Object, U> void setContainerFromDataSourceList(List<U> beanList, Class<U> dataSourceClass,
			Class<V> beanIdClass, String beanIdProperty) {
		BeanContainer<V, U> container = new BeanContainer<>(dataSourceClass);
		container.setBeanIdProperty(beanIdProperty);
		container.addAll(beanList);
		setContainer(container);
	}

	/**
	 * Captions must be written after the caption mode is switched to EXPLICIT, and only after the
	 * container is installed, so every current item id receives one.
	 */
	public <V extends Object, U> void setContainer(BeanContainer<V, U> container) {
		setContainerDataSource(container);
		setItemCaptionMode(ItemCaptionMode.EXPLICIT);
		setCaptionsForEachItem(container);
	}
	
	/**
	 * Captions come from the bean behind each id rather than from the id itself, since here ids
	 * are property values.
	 */
	private <V extends Object, U> void setCaptionsForEachItem(BeanContainer<V, U> container) {
		Iterator<V> it = container.getItemIds().iterator();
		while (it.hasNext()) {
			V itemId = it.next();
			Object bean = container.getItem(itemId).getBean();
			setItemCaption(itemId, Utils.getTranslationForObject(bean, locale));
		}
	}

	@SuppressWarnings("unchecked")
	public <V extends Object, U> void selectValueById(Object selectedId) {
		if(selectedId != null) {
			BeanContainer<V, U> container = (BeanContainer<V, U>) getContainerDataSource();
			Iterator<V> it = container.getItemIds().iterator();
			while(it.hasNext()) {
				V id = it.next();
				if(selectedId.equals(id)) {
					select(id);
					break;
				}
			}
		} else {
			select(getNullSelectionItemId());
		}
	}

	@SuppressWarnings("unchecked")
	public <V extends Object, U> void updateBeanContainer(List<U> beanList, Class<U> dataSourceClass, Class<V> beanIdClass) {
		BeanContainer<V, U> container = (BeanContainer<V, U>) getContainerDataSource();
		container.removeAllItems();
		container.addAll(beanList);
		setCaptionsForEachItem(container);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <V extends Object, U> void updateContainer(List<U> beanList, U defaultSelectedItemId) {
		BeanContainer<V, U> container = (BeanContainer<V, U>)getContainerDataSource();
		container.removeAllItems();
		container.addAll(beanList);
		setCaptionsForEachItem(container);
		if(defaultSelectedItemId != null){
			for (V id : container.getItemIds()) {
				if (defaultSelectedItemId.equals(container.getItem(id).getBean())) {
					select(id);
					break;
				}
			}
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <V extends Object, U> void addBeanToContainer(U bean) {
		BeanContainer<V, U> container = (BeanContainer<V, U>)getContainerDataSource();
		container.addBean(bean);
		setCaptionsForEachItem(container);
	}
	
	@SuppressWarnings("unchecked")
	public <V extends Object, U> void removeItemFromContainer(Object id) {
		if(id == null) {
			return;
		}
		
		BeanContainer<V, U> container = (BeanContainer<V, U>) getContainerDataSource();
		Iterator<V> it = container.getItemIds().iterator();
		while(it.hasNext()) {
			V newID = it.next();
			if(id.equals(newID)) {
				removeItem(newID);
				break;
			}
		}
	}
	
	/**
	 * Removes the item id equal to the current value.
	 */
	public void removeCurrentSelectedItem() {
		removeItem(getValue());
	}
	
	/**
	 * In a BeanItemContainer each bean serves as its own item id, so no id property is needed.
	 */
	public <T> void setContainerFromDataSourceList(List<T> dataSourceList, Class<T> dataSourceClass) {
		BeanItemContainer<T> container = new BeanItemContainer<>(dataSourceClass);
		container.addAll(dataSourceList);
		setContainer(container);
	}
	
	public <T> void setContainer(BeanItemContainer<T> container) {
		setContainerDataSource(container);
		setItemCaptionMode(ItemCaptionMode.EXPLICIT);
		setCaptionsForEachItem(container.getItemIds());
	}
	
	/**
	 * Captions are translated from the item id, which here is the bean itself.
	 */
	private <T> void setCaptionsForEachItem(Collection<T> itemIdList) {
		Iterator<T> it = itemIdList.iterator();
		while(it.hasNext()) {
			Object itemId = it.next();
			setItemCaption(itemId, Utils.getTranslationForObject(itemId, locale));
		}
	}
	
	@Override
	public int getContainerSize() {
		return getContainerDataSource().size();
	}
	
	@Override
	public void eraseValue() {
		this.setValue(null);
		// Clearing the value first and then selecting the null-selection item id leaves the select
		// showing no choice.
		select(getNullSelectionItemId());
	}
	
	@Override
	public void setComponentValue(Object value) {
		selectValueById(value);
	}

	@Override
	public Object getComponentValue() {
		return getValue();
	}
	
	/**
	 * Picks the first id in the container's iteration order; an empty or null id collection leaves
	 * the value unchanged.
	 */
	public void selectFirstItem() {
		Collection<?> itemIds = getItemIds();
		if (itemIds != null && !itemIds.isEmpty()) {
			setValue(itemIds.iterator().next());
		}
	}

	public Locale getLocale() {
		return locale;
	}
	
}
