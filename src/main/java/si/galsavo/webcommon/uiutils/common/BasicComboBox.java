/*
 * Combo box that fills its items from lists of beans and captions each item with
 * Utils.getTranslationForObject for the stored locale. It uses two container kinds. A
 * BeanContainer is keyed by a bean property and selected by id through selectValueById. A
 * BeanItemContainer uses the beans themselves as item ids and is matched by
 * IDComparable.equalsByID. Each method casts the data source to the kind it expects, so it must
 * follow the matching setContainer. Client filter text is also turned into text change events.
 */
package si.galsavo.webcommon.uiutils.common;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.event.FieldEvents;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.ComboBox;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import si.galsavo.common.interfaces.IDComparable;
import si.galsavo.common.utils.Utils;
import si.galsavo.webcommon.interfaces.ContainerSizeRetrievable;
import si.galsavo.webcommon.interfaces.ContainerUpdateable;
import si.galsavo.webcommon.interfaces.ValueModifiable;

public class BasicComboBox extends ComboBox implements ValueModifiable, ContainerUpdateable, ContainerSizeRetrievable {
	
	/**
	 * Used only for captions and getLocale; it is not passed to the component's own locale.
	 */
	private Locale locale;
	
	public BasicComboBox(Locale locale) {
		this.locale = locale;
	}

	/**
	 * beanIdClass only fixes the type V; each item's id is read from the bean's beanIdProperty.
	 */
	public <V, U> void setContainerFromDataSourceList(List<U> dataList, Class<U> beanClass, Class<V> beanIdClass,
			String beanIdProperty) {
		BeanContainer<V, U> container = new BeanContainer<V, U>(beanClass);
		container.setBeanIdProperty(beanIdProperty);
		container.addAll(dataList);
		setContainer(container);
	}
	
	public <V, U> void setContainer(BeanContainer<V, U> container) {
		setContainerDataSource(container);
		// EXPLICIT mode makes the box show the captions set by setItemCaption rather than the text
		// of each id.
		setItemCaptionMode(AbstractSelect.ItemCaptionMode.EXPLICIT);
		setCaptionsForEachItem(container);
	}
	
	private <V, U> void setCaptionsForEachItem(BeanContainer<V, U> container) {
		Iterator<V> iterator = container.getItemIds().iterator();
		while (iterator.hasNext()) {
			V id = iterator.next();
			Object object = container.getItem(id).getBean();
			setItemCaption(id, Utils.getTranslationForObject(object, locale));
		}
	}

	@SuppressWarnings("unchecked")
	public <V, U> void selectValueById(Object id) {
		if (id != null) {
			BeanContainer<V, U> container = (BeanContainer<V, U>) getContainerDataSource();
			Iterator<V> iterator = container.getItemIds().iterator();
			while (iterator.hasNext()) {
				V idToCompare = iterator.next();
				if (id.equals(idToCompare)) {
					select(idToCompare);
					break;
				}
			}
		} else {
			select(getNullSelectionItemId());
		}
	}

	/**
	 * Reuses the current BeanContainer and its bean id property, replacing every item and
	 * recomputing captions.
	 */
	public <V, U> void updateBeanContainer(List<U> dataList, Class<U> beanClass, Class<V> beanIdClass) {
		@SuppressWarnings("unchecked")
		BeanContainer<V, U> container = (BeanContainer<V, U>) getContainerDataSource();
		container.removeAllItems();
		container.addAll(dataList);
		setCaptionsForEachItem(container);
	}
	
	public <T> void setContainerFromDataSourceList(List<T> dataList, Class<T> targetClass) {
		BeanItemContainer<T> container = new BeanItemContainer<>(targetClass);
		container.addAll(dataList);
		setContainer(container);
	}
	
	public <T> void setContainer(BeanItemContainer<T> container) {
		setContainerDataSource(container);
		setItemCaptionMode(AbstractSelect.ItemCaptionMode.EXPLICIT);
		setCaptionsForEachItem(container.getItemIds());
	}
	
	/**
	 * In a BeanItemContainer the item id is the bean, so the caption is computed from the id
	 * itself.
	 */
	private <T> void setCaptionsForEachItem(Collection<T> itemIdList) {
		Iterator<T> iterator = itemIdList.iterator();
		while (iterator.hasNext()) {
			Object object = iterator.next();
			setItemCaption(object, Utils.getTranslationForObject(object, locale));
		}
	}

	@Override
	public void eraseValue() {
		setValue(null);
		select(getNullSelectionItemId());
	}
	
	@Override
	public void setComponentValue(Object value) {
		selectValue(value);
	}

	@Override
	public Object getComponentValue() {
		return getValue();
	}
	
	@SuppressWarnings({ "unchecked" })
	private <T> void selectValue(Object value) {
		if (value != null) {
			BeanItemContainer<T> container = (BeanItemContainer<T>) getContainerDataSource();
			Iterator<T> iterator = container.getItemIds().iterator();
			while (iterator.hasNext()) {
				T containerObj = iterator.next();
				if (((IDComparable) value).equalsByID(containerObj)) {
					select(containerObj);
					break;
				}
			}
		} else {
			select(getNullSelectionItemId());
		}
	}

	@Override
	public <T> void updateContainer(List<T> dataList, T defaultSelectedItem) {
		@SuppressWarnings("unchecked")
		BeanItemContainer<T> container = (BeanItemContainer<T>) getContainerDataSource();
		container.removeAllItems();
		container.addAll(dataList);
		setCaptionsForEachItem(container.getItemIds());
		if (defaultSelectedItem != null) {
			selectValue((IDComparable) defaultSelectedItem);
		}
	}
	
	public <T> void addBeanToContainer(T bean) {
		@SuppressWarnings("unchecked")
		BeanItemContainer<T> container = (BeanItemContainer<T>) getContainerDataSource();
		container.addBean(bean);
		// Captions are recomputed for all items, not just the new bean.
		setCaptionsForEachItem(container.getItemIds());
	}
	
	public <T> void removeItemFromContainer(T item) {
		if (item == null) {
			return;
		}
		
		@SuppressWarnings("unchecked")
		BeanItemContainer<T> container = (BeanItemContainer<T>) getContainerDataSource();
		Iterator<T> iterator = container.getItemIds().iterator();
		while (iterator.hasNext()) {
			T containerObj = iterator.next();
			// Matches by equalsByID, so a different instance with the same id is removed; only the
			// first match is removed.
			if (((IDComparable) item).equalsByID(containerObj)) {
				removeItem(containerObj);
				break;
			}
		}
	}
	
	public void removeCurrentSelectedItem() {
		removeItem(getValue());
	}
	
	@Override
	public int getContainerSize() {
		return getContainerDataSource().size();
	}
	
	public void selectFirstItem() {
		// Picks whichever id the container iterates first; an empty box keeps its value.
		final Collection<?> itemIds = getItemIds();
		if (itemIds != null && !itemIds.isEmpty()) {
			setValue(itemIds.iterator().next());
		}
	}
	
	public Locale getLocale() {
		return locale;
	}
	
	// forwards the typed filter text as a text change event
	@Override
	public void changeVariables(Object source, Map<String, Object> variables) {
        // The event is fired before super handles the variables, so text change listeners see the
        // filter first. The cursor position is the text length, for example 3 for abc.
        if (variables.containsKey("filter")) {
            final String text = variables.get("filter").toString();
            fireEvent(new FieldEvents.TextChangeEvent(this) {
                @Override
                public String getText() {
                    return text;
                }
                @Override
                public int getCursorPosition() {
                    return text.length();
                }
            });
        }
        super.changeVariables(source, variables);
    }
	
	public void addListener(FieldEvents.TextChangeListener listener) {
		// Registers for TextChangeEvent under the event id ie; removeListener must use the same id
		// to unregister.
		addListener("ie", FieldEvents.TextChangeEvent.class,
				listener, FieldEvents.TextChangeListener.EVENT_METHOD);
	}
	
	public void removeListener(FieldEvents.TextChangeListener listener) {
		removeListener("ie", FieldEvents.TextChangeEvent.class, listener);
	}
}
