/*
 * Holds the widgets of one payment row or panel for PaymentActivity. Access goes through static
 * getter and setter pairs that take the holder as their first argument. Each setter returns the
 * value it stored, so a caller can assign and use the view in one expression. Every view field is
 * null until its setter runs. paymentModel and iconImage are public and accessed directly.
 */
package alnovio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telletia.holdem.activities.payments.PaymentActivity;

public class PaymentViews {
    /**
     * The owning activity; set once by the private constructor and never changed.
     */
    final PaymentActivity activity;
    private View cardsView;

    /**
     * Public fields with no accessors; callers read and write them directly.
     */
    public PaymentOption paymentModel;
    public ImageView iconImage;
    /**
     * Written by setBalanceView and read only through package access, since it has no getter.
     */
    View balanceView;
    private Button submitButton;
    private ImageView logoImage;

    /**
     * Package-private and set through setCashRadio; like balanceView, it has no static getter.
     */
    RadioButton cashRadio;
    private View infoView;
    private TextView priceText;
    private TextView feeText;
    private TextView bonusText;
    private TextView totalText;
    private View chipsView;


    /**
     * Private, so instances come only from the tagged public constructor.
     */
    private PaymentViews(final PaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * The tag is neither stored nor read. Only its type in the signature matters, so callers need
     * a PaymentAccessTag to create a holder.
     */
    public PaymentViews(PaymentActivity activity, PaymentAccessTag tag) {
        this(activity);
    }

    /**
     * Returns null if setCardsView has not been called for this holder.
     */
    public static View getCardsView(PaymentViews views) {
        return views.cardsView;
    }

    /**
     * Returns its argument unchanged, for example in a call such as x = setCardsView(views,
     * inflatedView).
     */
    public static View setCardsView(PaymentViews views, View cardsView) {
        views.cardsView = cardsView;
        return cardsView;
    }

    public static Button setSubmitButton(PaymentViews views, Button submitButton) {
        views.submitButton = submitButton;
        return submitButton;
    }

    public static ImageView setLogoImage(PaymentViews views, ImageView logoImage) {
        views.logoImage = logoImage;
        return logoImage;
    }

    public static RadioButton setCashRadio(PaymentViews views, RadioButton cashRadio) {
        views.cashRadio = cashRadio;
        return cashRadio;
    }

    public static TextView setPriceText(PaymentViews views, TextView priceText) {
        views.priceText = priceText;
        return priceText;
    }

    /**
     * Returns null until setInfoView has stored a view.
     */
    public static View getInfoView(PaymentViews views) {
        return views.infoView;
    }

    public static View setInfoView(PaymentViews views, View infoView) {
        views.infoView = infoView;
        return infoView;
    }

    public static TextView setFeeText(PaymentViews views, TextView feeText) {
        views.feeText = feeText;
        return feeText;
    }

    /**
     * Stores into the package-private field that has no matching getter.
     */
    public static View setBalanceView(PaymentViews views, View balanceView) {
        views.balanceView = balanceView;
        return balanceView;
    }

    public static ImageView getLogoImage(PaymentViews views) {
        return views.logoImage;
    }

    public static TextView setBonusText(PaymentViews views, TextView bonusText) {
        views.bonusText = bonusText;
        return bonusText;
    }

    public static View setChipsView(PaymentViews views, View chipsView) {
        views.chipsView = chipsView;
        return chipsView;
    }

    public static TextView getPriceText(PaymentViews views) {
        return views.priceText;
    }

    public static TextView setTotalText(PaymentViews views, TextView totalText) {
        views.totalText = totalText;
        return totalText;
    }

    /**
     * Returns null until setSubmitButton has run for this holder.
     */
    public static Button getSubmitButton(PaymentViews views) {
        return views.submitButton;
    }

    public static TextView getTotalText(PaymentViews views) {
        return views.totalText;
    }

    public static TextView getFeeText(PaymentViews views) {
        return views.feeText;
    }

    public static TextView getBonusText(PaymentViews views) {
        return views.bonusText;
    }

    public static View getChipsView(PaymentViews views) {
        return views.chipsView;
    }

}
