/*
 * Drives a table-selection window. The constructor sets the view's caption, initialises its table
 * and fills it with the given entries. When a TableSelectionChangedEvent with a non-null bean of
 * targetClass arrives, the view is closed. The entry is then re-posted on the global event bus
 * under this presenter's table id.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;

import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class SimpleTableSelectionPresenter<T> extends BasePresenter {

	private SimpleTableSelectionView<T> view;
	private Class<T> targetClass;
	private String tableId;
	
	public SimpleTableSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			SimpleTableSelectionView<T> view, Class<T> targetClass, String tableId, String idColumnName, String propertySetId, List<T> tableEntries) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.targetClass = targetClass;
		this.tableId = tableId;
		// init runs inside the constructor, so the view passed in must already accept calls.
		init(idColumnName, propertySetId, tableEntries);
	}

	private void init(String idColumnName, String propertySetId, List<T> tableEntries) {
		view.setViewCaption(getProxy().getTranslation("SELECT_V"));
		view.init(targetClass, tableId, idColumnName, propertySetId);
		view.updateTable(tableEntries);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isInstance rejects beans of other types, so the cast below cannot fail; null selections
		// are ignored.
		if(Objects.nonNull(event.getSelectedBean()) && targetClass.isInstance(event.getSelectedBean())) {
			doActionOnTableEntrySelection(targetClass.cast(event.getSelectedBean()));
		}
	}
	
	private void doActionOnTableEntrySelection(T entry) {
		view.closeView();
		// The view is closed before the post. The new event carries tableId and targetClass so
		// global listeners can tell which selection it belongs to.
		getGlobalEventBus().post(new TableSelectionChangedEvent(tableId, targetClass, entry, null));
	}

	public SimpleTableSelectionView<T> getView() {
		return view;
	}

}
