/*
 * Three shared ItemKind constants, each an instance of its own concrete subclass.
 */
package alnovio;

public abstract class ItemKind extends KindBase {

    public static final ItemKind TYPE_FIRST = new ItemKind0();

    public static final ItemKind TYPE_SECOND = new ItemKind1();

    public static final ItemKind TYPE_THIRD = new ItemKind2();

}
