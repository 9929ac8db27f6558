package si.galsavo.mmweb.views.attachment;

import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mmweb.views.search.LazyView;

public interface WorkAttachmentTableView extends LazyView<VNnpriklj> {

	/**
	 * Called right after initView; the flag tells whether the meters are read online.
	 */
	void addCellStyleGenerator(boolean onlineMeteringSystem);
}
