package si.galsavo.mmweb.uiutils.common;

public class IndependentWindowManager {
}
