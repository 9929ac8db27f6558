/*
 * Lists the operations the user query result presenter calls on its window: it sets the caption
 * and calls init, calls addResultTable to build the table, and then fills it with addItem and
 * addProperty. After that it toggles the e-mail buttons and opens the result's export, detail,
 * form and menu views.
 */
package si.galsavo.mmweb.views.userqueries;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.utils.data.IdData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.webcommon.utils.base.TablePropertyParams;

public interface UserQueryResultView extends BaseView {

	void init(SqlScripts sqlScriptsFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String warning);
	
	void showError(String error);
	
	/**
	 * Must be called before addItem, addProperty and the button setters, which all use what it
	 * creates.
	 */
	void addResultTable(ProxyData proxyData, Map<String, TablePropertyParams> tablePropertyParamsMap);

	void addItem(Object itemId);

	/**
	 * propertyId is a column name from the map given to addResultTable.
	 */
	void addProperty(Object itemId, Object propertyId, Object value);
	
	void removeAllItems();
	
	void updateTableProperties(Map<String, TablePropertyParams> tablePropertyParamsMap);
	
	void setSendToMailchimpButtonVisible(boolean visible);
	
	void setSendEmailButtonEnabled(boolean enabled);
	
	void setSendEmailButtonVisible(boolean visible);
	
	void showFileDownloadView(FileByteData fileByteData);
	
	void showVesselOwnerInfoView(Long idPlovila);
	
	void showOwnerInfoView(Kupci kupci);
	
	void showSendToMailchimpFormView(List<Long> idKupciList);
	
	void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, boolean createdByTemplate, List<Long> idKupciList);
	
	/**
	 * idSaldkontList holds the account ids of all result rows, not only the selected one.
	 */
	void showUserQueryQuickOptionsView(IdData idData, List<Long> idSaldkontList);
	
	void showSaldkontManagerView(VSaldkont vsaldkont);
	
	void showServiceFormView(MStoritve mStoritve);
	
	void showContractFormView(MPogodbe mPogodbe);
}
