/*
 * Feeds a lazily paged DocumentFile table from the document-file service; the two overrides give
 * the row count and one page of rows, both filtered by the same bean.
 */
package si.galsavo.mmweb.views.file;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class DocumentFileTablePresenter extends LazyPresenter<DocumentFile> {

	/**
	 * Kept by reference, not copied, so changes made to the bean after construction apply to the
	 * next count and page.
	 */
	private DocumentFile documentFileFilterData;

	public DocumentFileTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, DocumentFileTableView view,
			DocumentFile documentFileFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, DocumentFile.class);
		this.documentFileFilterData = documentFileFilterData;
		view.initView(DocumentFile.class, "idDocFiles", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getDocumentFile().getDocumentFileFilterResultsCount(getMarinaProxy(), documentFileFilterData);
	}

	@Override
	public List<DocumentFile> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Start index, page size and the ordered sort states go to the service unchanged.
		return getEjbProxy().getDocumentFile().getDocumentFileFilterResultList(getMarinaProxy(), startIndex, count, documentFileFilterData, userPropSortStates);
	}
}
