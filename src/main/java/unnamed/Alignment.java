package unnamed;

/**
 * Where an item's icon goes. LEFT and RIGHT are absolute; LEADING and TRAILING follow the layout
 * direction. Instances are compared by identity.
 */
public final class Alignment {
    public static final Alignment LEFT = new Alignment();
    public static final Alignment RIGHT = new Alignment();
    public static final Alignment LEADING = new Alignment();
    public static final Alignment TRAILING = new Alignment();

    /**
     * The private constructor keeps these four the only instances, so == is enough to compare
     * them.
     */
    private Alignment() {}
}
