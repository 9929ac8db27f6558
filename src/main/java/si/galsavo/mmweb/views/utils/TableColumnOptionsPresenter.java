/*
 * Presenter for a small options window on one table column. Depending on the field type, the
 * window shows either a date field or select-all and deselect-all buttons. Select-all and
 * deselect-all events close the window and are re-posted unchanged on the global bus. A value
 * change on a field whose property id matches this column closes the window and posts a
 * TableColumnValueChangedEvent carrying the date field's value.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableColumnDeselectAllEvent;
import si.galsavo.webcommon.events.base.TableColumnSelectAllEvent;
import si.galsavo.webcommon.events.base.TableColumnValueChangedEvent;

public class TableColumnOptionsPresenter extends BasePresenter {
	
	private TableColumnOptionsView view;
	
	private String columnId;
	private FieldType fieldType;

	public TableColumnOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			TableColumnOptionsView view, String columnId) {
		// Defaults to CHECK_BOX, which takes the default branch in init and so gets the two
		// buttons.
		this(globalEventBus, presenterEventBus, proxy, view, columnId, FieldType.CHECK_BOX);		
	}
	
	public TableColumnOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			TableColumnOptionsView view, String columnId, FieldType fieldType) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.columnId = columnId;
		this.fieldType = fieldType;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP"));
		// Only DATE_FIELD gets a date field; every other type gets the two buttons. A null
		// fieldType makes the switch throw a NullPointerException.
		switch(fieldType) {
		case DATE_FIELD:
			view.addDateField(columnId);
			break;
		default:
			view.addSelectAllButton(columnId);
			view.addDeselectAllButton(columnId);
			break;
		}
	}
	
	@Subscribe
	public void handleEvent(TableColumnSelectAllEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(TableColumnDeselectAllEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// The ids are compared after trimming, and value changes for any other property are
		// ignored.
		if(StringUtils.areTrimmedStrEql(columnId, event.getPropertyID())){
			view.closeView();
			getGlobalEventBus().post(new TableColumnValueChangedEvent(columnId, view.getDateFieldValue()));
		}
	}

}
