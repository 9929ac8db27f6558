/*
 * Local contract of the service import bean; importServices returns the id of the import batch it
 * created.
 */
package si.galsavo.mm.ejb.service;

import javax.ejb.Local;

import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.ServiceImportData;

@Local
public interface ServiceImportEJBLocal {
	
	Long importServices(MarinaProxy marinaProxy, ServiceImportData serviceImportData) throws IrmException;

}
