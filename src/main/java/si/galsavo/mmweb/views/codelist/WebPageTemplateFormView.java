/*
 * Lists what the web page template form must offer its presenter: binding the entity with its
 * lookup lists, messages, field state and visibility, swapping the editor shown in the content,
 * CSS and JS tabs, setting field values by id, and opening the codebook and query manager dialogs.
 */
package si.galsavo.mmweb.views.codelist;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.views.base.BaseView;

public interface WebPageTemplateFormView extends BaseView {

	/**
	 * The map keys are entity property names, matching the fields that each list fills.
	 */
	void init(WebPageTemplate webPageTemplate, Map<String, ListDataSource<?>> dataSourceMap);

	void showError(String message);
	
	void showWarning(String message);
	
	void showNotification(String message);
	
	void closeView();

	/**
	 * Holds the bytes that the preview opens under the given file name.
	 */
	void setContentResource(byte[] bytes, String filename);
	
	/**
	 * Returns the tab id that the presenter compares with "content", "css" and "js".
	 */
	String getSelectedTabId();
	
	void setNameFieldInputRequired();

	void setContentFieldInputRequired();
	
	void setNnlocationIdFieldEnabled(boolean enabled);
	
	void setNnlocationIdFieldVisible(boolean visible);
	
	void setTextShowTypeFieldVisible(boolean visible);

	void setWebTemplateTypesButtonVisible(boolean visible);
	
	void setAddValueTagButtonVisible(boolean visible);
	
	void setAddContentTagButtonVisible(boolean visible);
	
	void removeCurrentTabComponent();
	
	void addHtmlRichTextArea();
	
	void addHtmlPlainTextArea();
	
	void addCssTextArea();
	
	void addJsTextAreas();
	
	void replaceHtmlRichTextAreaWithHtmlPlainTextArea();
	
	void replaceHtmlPlainTextAreaWithHtmlRichTextArea();
	
	void setTextFieldValueById(String fieldId, String value);
	
	void setTextAreaValueById(String fieldId, String value);

	<T> void showCodebookManagerView(Class<T> entityClass, Supplier<T> supplier, String entityName, T codebook, 
			List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap, String defaultSortProperty);

	/**
	 * The presenter passes true together with a QueryDB whose name may be preset as a filter.
	 */
	void showQueryManagerView(boolean filterMode, QueryDB queryFilterData);

}
