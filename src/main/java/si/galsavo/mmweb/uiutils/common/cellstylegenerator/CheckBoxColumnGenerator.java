package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Table;

import java.util.List;

import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;

/**
 * A check box in each row, checked when the row is in the selected list: the row's bean, or with
 * objectsAreIds its item id. Checking or unchecking posts ColumnCheckBoxCheckedEvent with the row;
 * the presenter keeps the selected list.
 */
public class CheckBoxColumnGenerator<T> implements Table.ColumnGenerator {

	private static final long serialVersionUID = 1L;

	private EventBus eventBus;
	private List<T> selectedList;
	private boolean objectsAreIds;

	public CheckBoxColumnGenerator(EventBus eventBus, List<T> selectedList) {
		this(eventBus, selectedList, false);
	}

	public CheckBoxColumnGenerator(EventBus eventBus, List<T> selectedList, boolean objectsAreIds) {
		this.eventBus = eventBus;
		this.selectedList = selectedList;
		this.objectsAreIds = objectsAreIds;
	}

	@Override
	public Object generateCell(Table source, Object itemId, Object columnId) {
		Object bean = source.getItem(itemId) instanceof BeanItem ? ((BeanItem<?>) source.getItem(itemId)).getBean() : null;
		CheckBox checkBox = new CheckBox();
		checkBox.setValue(selectedList != null && selectedList.contains(objectsAreIds ? itemId : bean));
		checkBox.addValueChangeListener(e -> eventBus.post(
				new ColumnCheckBoxCheckedEvent(itemId, String.valueOf(columnId), bean, checkBox.getValue())));
		return checkBox;
	}
}
