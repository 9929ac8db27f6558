/*
 * Service contract whose implementation reports its port address and hands out
 * FiscalizationSILocal ports, either at the default address or at a given URL.
 */
package si.galsavo.fiscclient.main;

public interface FiscalizationSI extends javax.xml.rpc.Service {
    public java.lang.String getFiscalizationSIPortAddress();

    public si.galsavo.fiscclient.main.FiscalizationSILocal getFiscalizationSIPort() throws javax.xml.rpc.ServiceException;

    public si.galsavo.fiscclient.main.FiscalizationSILocal getFiscalizationSIPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
