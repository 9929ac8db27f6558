package si.galsavo.mmweb.js.signature;

public class SignatureComponentJS {
}
