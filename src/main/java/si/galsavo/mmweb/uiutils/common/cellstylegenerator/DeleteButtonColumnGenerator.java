/*
 * Builds one delete button per table row. Each button is given an event object that carries that
 * row's bean, so a subscriber on the given EventBus can tell which row to delete. The locale,
 * button id and iconized flag pass to DeleteButton unchanged.
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.Table;

import java.util.Locale;

import si.galsavo.webcommon.events.base.ColumnDeleteButtonClickedEvent;
import si.galsavo.webcommon.uiutils.button.DeleteButton;

/**
 * A delete button in each row; its click posts ColumnDeleteButtonClickedEvent with the row's bean.
 */
public class DeleteButtonColumnGenerator implements Table.ColumnGenerator {

	private static final long serialVersionUID = 1L;

	private EventBus eventBus;
	private Locale locale;
	private String buttonId;
	private boolean iconized;

	public DeleteButtonColumnGenerator(EventBus eventBus, Locale locale, String buttonId, boolean iconized) {
		this.eventBus = eventBus;
		this.locale = locale;
		this.buttonId = buttonId;
		this.iconized = iconized;
	}

	@Override
	public Object generateCell(Table source, Object itemId, Object columnId) {
		// An item that is not a BeanItem gives a null bean, and the event is still built, carrying
		// null.
		Object bean = source.getItem(itemId) instanceof BeanItem ? ((BeanItem<?>) source.getItem(itemId)).getBean() : null;
		// The event object is built once, when the cell is generated, so it holds the bean
		// reference from that moment.
		return new DeleteButton(eventBus, locale, buttonId, iconized, new ColumnDeleteButtonClickedEvent(bean));
	}
}
