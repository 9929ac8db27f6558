/*
 * Runs a one-field window in which the user picks tables and then moves their stored files. The
 * constructor passes a fresh FileData bean and the list of choosable tables to the view. The
 * confirm handler reads the chosen tables back from that bean. An empty choice gets a warning and
 * keeps the window open; otherwise the FileData EJB is called once, a notice is shown and the
 * window closes. Cancel only closes.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Procedures > Transfer all files to the file system: the user picks the tables whose stored
 * files move from the database to the file system, and confirm moves them through FileDataEJB.
 */
public class FileSystemDataTransferFormPresenter extends BasePresenter {

	private FileSystemDataTransferFormView view;
	/**
	 * Shared with the view's form, and the only place the confirm handler reads the chosen tables
	 * from.
	 */
	private FileData fileData;

	public FileSystemDataTransferFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			FileSystemDataTransferFormView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.fileData = new FileData();
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("TRANSFER_NS"));
		view.init(fileData, getDataSourceMap());
	}

	/**
	 * The key FileData.FILE_TRANSFER_TABLES ties this option list to the field the view creates
	 * for that same property, and the options are built in the user's locale.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(FileData.FILE_TRANSFER_TABLES, new ListDataSource<>(
				FileData.FileTransferTable.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		if (Utils.isNullOrEmpty(fileData.getFileTransferTables())) {
			view.showWarning(getProxy().getTranslation("INPUT_REQUIRED_ON_ALL_FIELDS"));
			return;
		}
		getEjbProxy().getFileData().transferAllFilesWithFileSystemSupportFromDatabaseToFileSystem(getMarinaProxy(),
				fileData.getFileTransferTables());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
