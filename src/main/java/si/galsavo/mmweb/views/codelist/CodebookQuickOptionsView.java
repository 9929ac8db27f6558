/*
 * Operations the quick options presenter calls on its window: init, notifications, closing, and
 * opening the act manager.
 */
package si.galsavo.mmweb.views.codelist;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface CodebookQuickOptionsView<T> extends BaseView {
	
	void init(Class<T> targetClass);
	
	void showNotification(String notification);
	
	void closeView();
	
	void showActManagerView(VAct actFilterData);

}
