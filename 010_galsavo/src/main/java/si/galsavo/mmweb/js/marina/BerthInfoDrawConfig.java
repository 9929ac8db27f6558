package si.galsavo.mmweb.js.marina;

public class BerthInfoDrawConfig {
}
