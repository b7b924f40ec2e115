package unnamed;

/**
 * Flags of the UnionPay client fields.
 */
public class PayFlags {
    public static int flag;
}
