/*
 * Remote interface with the operations a client can call through the fiscalization service; each
 * returns a String and may throw RemoteException, and both the proxy and the locator's stub are
 * used through this type.
 */
package si.galsavo.fiscclient.main;

import java.rmi.Remote;
import java.rmi.RemoteException;

import si.galsavo.fiscclient.data.BusinessPremise;
import si.galsavo.fiscclient.data.Invoice;
import si.galsavo.fiscclient.data.TransactionSource;

public interface FiscalizationSILocal extends Remote {
	public String businessPremise(BusinessPremise businessPremiseData, TransactionSource transactionSource) throws RemoteException;

	public String resendInvoice(int pHeadID, TransactionSource transactionSource) throws RemoteException;

	public String sendInvoiceDirect(Invoice inv) throws RemoteException;

	public String echo(String echoStr) throws RemoteException;

	public String sendInvoice(int pHeadID, TransactionSource transactionSource) throws RemoteException;

	public String getVersion() throws RemoteException;
}
