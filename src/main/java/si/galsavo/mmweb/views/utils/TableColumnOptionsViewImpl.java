/*
 * Builds a small per-column options window on demand. The caller adds a date field, a select-all
 * button or a deselect-all button as needed, and each control posts an event carrying the column
 * id on the presenter bus. The date field's value is read back through getDateFieldValue.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.DateField;

import java.util.Date;
import java.util.Objects;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableColumnDeselectAllEvent;
import si.galsavo.webcommon.events.base.TableColumnSelectAllEvent;
import si.galsavo.webcommon.uiutils.button.NormalButton;

public class TableColumnOptionsViewImpl extends BaseViewWindowImpl implements TableColumnOptionsView {

	/**
	 * Stays null until addDateField runs, which is why getDateFieldValue checks it and returns
	 * null before then.
	 */
	private DateField dateField;

	public TableColumnOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void addDateField(String columnId) {
		dateField = new DateField();
		dateField.setLocale(getProxy().getLocale());
		dateField.setDateFormat(getProxy().getDateFormat());
		// The listener captures columnId so that each change names its column, and it fires on any
		// value change, including clearing the field.
		dateField.addValueChangeListener(event -> getPresenterEventBus().post(new FormFieldValueChangedEvent(columnId)));
		getLayout().addComponent(dateField);
	}

	@Override
	public void addSelectAllButton(String columnId) {
		NormalButton button = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("SELECT_ALL"),
				new TableColumnSelectAllEvent(columnId));
		button.setWidth(200.0F, Sizeable.Unit.POINTS);
		getLayout().addComponent(button);
	}

	@Override
	public void addDeselectAllButton(String columnId) {
		NormalButton button = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("DESELECT_ALL"),
				new TableColumnDeselectAllEvent(columnId));
		button.setWidth(200.0F, Sizeable.Unit.POINTS);
		getLayout().addComponent(button);
	}

	@Override
	public Date getDateFieldValue() {
		return Objects.isNull(dateField) ? null : dateField.getValue();
	}

	@Override
	public void closeView() {
		close();
	}
}
