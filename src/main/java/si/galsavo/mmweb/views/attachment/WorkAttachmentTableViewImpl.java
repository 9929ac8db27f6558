/*
 * A lazily paged VNnpriklj table that adds only a cell style generator to LazyViewImpl.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.ActiveStatusCellStyleGenerator;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WorkAttachmentTableViewImpl extends LazyViewImpl<VNnpriklj> implements WorkAttachmentTableView {

	public WorkAttachmentTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Rows are styled by their active status, with or without online reading.
	 */
	@Override
	public void addCellStyleGenerator(boolean onlineMeteringSystem) {
		// Installs a new ActiveStatusCellStyleGenerator whatever the flag is, replacing any
		// generator set earlier on the inner table.
		getLazyCustomTable().getCustomTable().setCellStyleGenerator(new ActiveStatusCellStyleGenerator());
	}
}
