/*
 * Window contract used by the selection presenter: init builds the table,
 * updatePrintTranslationsTable fills it, and closeView closes the window.
 */
package si.galsavo.mmweb.views.report;

import java.util.List;

import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mmweb.views.base.BaseView;

public interface PrintTranslationSelectionView extends BaseView {

	public void init();
	
	public void closeView();

	public void updatePrintTranslationsTable(List<VPrintPrevod> printTranslations);
	
}
