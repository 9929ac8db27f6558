/*
 * Wraps a lazily built SOAP port so callers can use the FiscalizationSILocal operations without
 * handling a locator, and keeps one endpoint address in step with that port. Both constructors run
 * the setup, which asks a fresh locator for the port and then either pushes the chosen address
 * onto it or copies the port's own address back. Every operation first reruns setup if the port is
 * still null, then passes its arguments through unchanged and returns the remote result.
 */
package si.galsavo.fiscclient.main;

public class FiscalizationSILocalProxy implements si.galsavo.fiscclient.main.FiscalizationSILocal {
    /**
     * Address chosen by the caller, or after setup the port's current address; it stays null until
     * one of these is known.
     */
    private String _endpoint = null;
    private si.galsavo.fiscclient.main.FiscalizationSILocal fiscalizationSILocal = null;
    
    public FiscalizationSILocalProxy() {
        _initFiscalizationSILocalProxy();
    }
    
    public FiscalizationSILocalProxy(String endpoint) {
        _endpoint = endpoint;
        _initFiscalizationSILocalProxy();
    }
    
    /**
     * Setup failures from the locator are swallowed here, so the port field stays null and the
     * next call through this proxy tries the lookup again.
     */
    private void _initFiscalizationSILocalProxy() {
        try {
            fiscalizationSILocal = (new si.galsavo.fiscclient.main.FiscalizationSILocator()).getFiscalizationSIPort();
            if (fiscalizationSILocal != null) {
                // A caller's address overrides the locator default; with no address given, the
                // default is read from the port into _endpoint so getEndpoint can report it.
                if (_endpoint != null)
                    ((javax.xml.rpc.Stub)fiscalizationSILocal)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
                else
                    _endpoint = (String)((javax.xml.rpc.Stub)fiscalizationSILocal)._getProperty("javax.xml.rpc.service.endpoint.address");
            }
            
        }
        catch (javax.xml.rpc.ServiceException serviceException) {}
    }
    
    public String getEndpoint() {
        return _endpoint;
    }
    
    public void setEndpoint(String endpoint) {
        _endpoint = endpoint;
        // If the port is not built yet, the address is only stored and gets applied when setup
        // later runs.
        if (fiscalizationSILocal != null)
            ((javax.xml.rpc.Stub)fiscalizationSILocal)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        
    }
    
    public si.galsavo.fiscclient.main.FiscalizationSILocal getFiscalizationSILocal() {
        if (fiscalizationSILocal == null)
            _initFiscalizationSILocalProxy();
        return fiscalizationSILocal;
    }
    
    public java.lang.String businessPremise(si.galsavo.fiscclient.data.BusinessPremise businessPremiseData, si.galsavo.fiscclient.data.TransactionSource transactionSource) throws java.rmi.RemoteException{
        // Same lazy setup guard as every operation below, so a proxy whose first setup failed gets
        // another attempt on its next call.
        if (fiscalizationSILocal == null)
            _initFiscalizationSILocalProxy();
        return fiscalizationSILocal.businessPremise(businessPremiseData, transactionSource);
    }
    
    public java.lang.String resendInvoice(int pHeadID, si.galsavo.fiscclient.data.TransactionSource transactionSource) throws java.rmi.RemoteException{
        if (fiscalizationSILocal == null)
            _initFiscalizationSILocalProxy();
        return fiscalizationSILocal.resendInvoice(pHeadID, transactionSource);
    }
    
    public java.lang.String sendInvoiceDirect(si.galsavo.fiscclient.data.Invoice inv) throws java.rmi.RemoteException{
        if (fiscalizationSILocal == null)
            _initFiscalizationSILocalProxy();
        return fiscalizationSILocal.sendInvoiceDirect(inv);
    }
    
    public java.lang.String echo(java.lang.String echoStr) throws java.rmi.RemoteException{
        if (fiscalizationSILocal == null)
            _initFiscalizationSILocalProxy();
        return fiscalizationSILocal.echo(echoStr);
    }
    
    public java.lang.String sendInvoice(int pHeadID, si.galsavo.fiscclient.data.TransactionSource transactionSource) throws java.rmi.RemoteException{
        if (fiscalizationSILocal == null)
            _initFiscalizationSILocalProxy();
        return fiscalizationSILocal.sendInvoice(pHeadID, transactionSource);
    }
    
    public java.lang.String getVersion() throws java.rmi.RemoteException{
        if (fiscalizationSILocal == null)
            _initFiscalizationSILocalProxy();
        return fiscalizationSILocal.getVersion();
    }
    
    
}
