package si.galsavo.mm.plusmarine.data;

/**
 * A command sent to the PlusMarine service; nothing fills it yet.
 */
public class PlusMarineSnapshot {
}
