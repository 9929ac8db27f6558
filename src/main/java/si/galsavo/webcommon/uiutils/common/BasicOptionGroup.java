/*
 * Fills a Vaadin BeanContainer from a bean list keyed by a named bean property and captions each
 * item explicitly, from the bean's name or internal description as chosen by the locale given at
 * construction. setContainer, updateContainer and addBeanToContainer each rerun the caption pass
 * after changing items. The other methods cast the current data source back to BeanContainer, so
 * setContainer must run first. The ValueModifiable methods map to id-based selection and to the
 * null-selection item.
 */
package si.galsavo.webcommon.uiutils.common;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.OptionGroup;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.webcommon.interfaces.ContainerSizeRetrievable;
import si.galsavo.webcommon.interfaces.ValueModifiable;

/**
 * Option group over a bean container. Each bean must implement ValueNameRetrievable, because
 * captions are its name or internal description.
 */
public class BasicOptionGroup extends OptionGroup implements ValueModifiable, ContainerSizeRetrievable {

	private Locale locale;

	public BasicOptionGroup(Locale locale) {
		this.locale = locale;
	}

	/**
	 * beanIdClass is never read; item ids are the values of the property named by beanIdProperty.
	 */
	public <V extends Object, U> void setContainerFromDataSourceList(List<U> beanList, Class<U> dataSourceClass,
			Class<V> beanIdClass, String beanIdProperty) {
		BeanContainer<V, U> container = new BeanContainer<>(dataSourceClass);
		container.setBeanIdProperty(beanIdProperty);
		container.addAll(beanList);
		setContainer(container);
	}

	public <V extends Object, U> void setContainer(BeanContainer<V, U> container) {
		setContainerDataSource(container);
		// Explicit mode makes the group show the captions set in the next step.
		setItemCaptionMode(ItemCaptionMode.EXPLICIT);
		setCaptionsForEachItem(container);
	}
	
	/**
	 * Recaptions every item, not only new ones, so adding one bean redoes all captions.
	 */
	private <V extends Object, U> void setCaptionsForEachItem(BeanContainer<V, U> container) {
		Iterator<V> it = container.getItemIds().iterator();
		while (it.hasNext()) {
			V itemId = it.next();
			Object bean = container.getItem(itemId).getBean();
			// Throws ClassCastException for a bean that does not implement ValueNameRetrievable.
			ValueNameRetrievable valueNameRetrievable = (ValueNameRetrievable) bean;
			setItemCaption(itemId, getItemCaption(valueNameRetrievable));
		}
	}

	@SuppressWarnings("unchecked")
	public <V extends Object, U> void selectValueById(Object selectedId) {
		if(selectedId != null) {
			// If no id equals selectedId, nothing is selected and the current value stays.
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
			// A null id selects the null-selection item.
			select(getNullSelectionItemId());
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <V extends Object, U> void updateContainer(List<U> beanList, U defaultSelectedItemId) {
		BeanContainer<V, U> container = (BeanContainer<V, U>)getContainerDataSource();
		// The old items are cleared before the new list is added, so the list replaces the
		// contents rather than merging.
		container.removeAllItems();
		container.addAll(beanList);
		setCaptionsForEachItem(container);
		// A null default leaves the selection as the reload left it.
		if(defaultSelectedItemId != null){
			for (V id : container.getItemIds()) {
				// The default is matched against each bean with equals, not against ids. For
				// example, a default equal to the second bean in the list selects that bean's id.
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
		// A null id is ignored. Otherwise the first id equal to it is removed.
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
	
	public void removeCurrentSelectedItem() {
		// With nothing selected, getValue is null.
		removeItem(getValue());
	}
	
	@Override
	public int getContainerSize() {
		return getContainerDataSource().size();
	}
	
	@Override
	public void eraseValue() {
		// Clears the value first and then selects the null-selection item.
		this.setValue(null);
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
	 * Also used by the caption pass, so a caller gets the same text the group shows.
	 */
	public String getItemCaption(ValueNameRetrievable valueNameRetrievable) {
		// Only en_GB shows the internal description. Any other locale, or a null one, shows the
		// name.
		if(locale != null && locale.equals(BaseLocaleID.en_GB.getLocale())) {
			return valueNameRetrievable.getInternalDesc();
		}
		return valueNameRetrievable.getName();
	}

	public Locale getLocale() {
		return locale;
	}

}
