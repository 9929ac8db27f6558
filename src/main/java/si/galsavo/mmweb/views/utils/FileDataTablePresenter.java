/*
 * Supplies a lazily paged table of FileData rows. The constructor sets up the view with its row
 * count. The count query and the page query both go through the FileData EJB with the same filter
 * bean, so changes made to that bean by whoever shares it alter what the next query returns.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.FileData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of FileData rows, filtered by the bean shared with the search form.
 */
public class FileDataTablePresenter extends LazyPresenter<FileData> {

	/**
	 * Kept by reference as passed in, so changes made elsewhere to this bean reach both queries.
	 */
	private FileData fileDataFilterData;

	public FileDataTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FileDataTableView view,
			FileData fileDataFilterData, int numberOfRows) {
		super(globalEventBus, presenterEventBus, proxy, view, FileData.class);
		this.fileDataFilterData = fileDataFilterData;
		view.initView(FileData.class, FileData.ID_FILE_DATA, numberOfRows, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getFileData().getFileDataFilterResultsCount(getMarinaProxy(), fileDataFilterData);
	}

	@Override
	public List<FileData> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getFileData().getQueryFilterResultList(getMarinaProxy(), startIndex, count, fileDataFilterData, userPropSortStates);
	}
}
