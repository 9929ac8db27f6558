/*
 * Contract for the signature page view: it is set up with CSS, a page content stream and display
 * flags, can take extra JS, shows messages, closes itself, and reports the current page's URL
 * parameters.
 */
package si.galsavo.mmweb.views.utils;

import java.io.InputStream;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mmweb.views.base.BaseView;

public interface CustomSignatureView extends BaseView {

	/**
	 * CustomSignaturePresenter passes the rendered template content as databaseStream.
	 */
	void init(String css, InputStream databaseStream, boolean nativeComponent, boolean removeAppCss,
			Map<String, ListDataSource<?>> dataSourceMap);

	void closeView();
	
	void showWarning(String message);

	void showInfo(String message);
	
	void showError(String message);
	
	void showNotification(String message);

	void addJsFromExternalResources(String url);

	void addJs(String js);
	
	Map<String, String> getUrlParametersFromCurrentPage();
}
