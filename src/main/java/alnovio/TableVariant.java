/*
 * Exposes three shared instances of its subclasses QuadInEase, QuadEaseOut and QuadInOutEase,
 * created once when the class is initialized.
 */
package alnovio;

public abstract class TableVariant extends BaseDragState {

   public static final TableVariant VARIANT_A = new QuadInEase();
   public static final TableVariant VARIANT_B = new QuadEaseOut();
   public static final TableVariant VARIANT_C = new QuadInOutEase();

}
