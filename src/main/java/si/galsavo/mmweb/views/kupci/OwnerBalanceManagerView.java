/*
 * Declares the operations the balance presenter calls on its screen: building it, adding the
 * balance form and checkbox column, showing or hiding the send buttons, and opening owner, vessel,
 * email, SMS and MailChimp views.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.List;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.utils.data.BalanceData;

public interface OwnerBalanceManagerView extends OwnerBalanceSearchView {

	void initView();
	
	void closeView();
	
	void sendMobileRequestData(String requestDataJson);
	
	void addBalanceDataForm();
	
	void setBalanceDataFormItemDataSource(BalanceData balanceSumData);
	
	/**
	 * The column reflects the given list, which the presenter keeps updating in place.
	 */
	void addTableCheckBoxExtraColumn(String propertyId, List<VKupciBalance> selectedOwnersList);
	
	/**
	 * The caption is given as an HTML character entity.
	 */
	void setTableHeaderCaption(String propertyId, String caption);
	
	void setSendEmailButtonVisible(boolean visible);
	
	void setSendToMailchimpButtonVisible(boolean visible);
	
	void setSendSmsButtonVisible(boolean visible);

	void showVesselOwnerInfoView(Long idPlovila);
	
	void showOwnerInfoView(Long idLastnika);
	
	/**
	 * The last argument carries the ids of the selected owners to address.
	 */
	void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, boolean createdByTemplate, List<Long> idKupciList);
	
	void showSmsFormView(Sms sms, List<Long> idKupciList);
	
	void showSendToMailchimpFormView(List<Long> idKupciList);

}
