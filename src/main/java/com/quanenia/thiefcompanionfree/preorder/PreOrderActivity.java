/*
 * Shows the pre-order screen, filling in store name, release date and store logo from Localization
 * for the current locale. onCreate inflates the layout, has the injector fill the annotated
 * fields, then applies fonts and texts; the order button logs an analytics event and opens the
 * localized pre-order URL in the browser, and getShareIntent builds the text shared about the
 * offer.
 */
package com.quanenia.thiefcompanionfree.preorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.ThiefApplication;
import com.quanenia.thiefcompanionfree.analytics.Analytics;
import com.quanenia.thiefcompanionfree.localization.Localization;

import utils.BaseActivity;
import utils.Utils;

public class PreOrderActivity extends BaseActivity
{

    /**
     * Package-private so the injector in this package can assign it, as with each field below.
     */
    @InjectView(R.id.navigation)
    RelativeLayout rlNavigation;

    @InjectView(R.id.content)
    LinearLayout llContent;

    @InjectView(R.id.order_button)
    Button btnOrder;

    @InjectView(R.id.pre_order_bullets)
    LinearLayout llPreOrderBullets;
    
    @InjectView(R.id.logo)
    ImageView ivLogo;

    @InjectView(R.id.preorder_message)
    TextView tvPreOrderMessage;

    @InjectView(R.id.preorder_releasedate)
    TextView tvPreOrderReleaseDate;

    @InjectView(R.id.logo_gamestop_exclusive)
    ImageView ivLogoGamestopExclusive;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preorder);
        
        // Has to follow setContentView, since the injector finds these views in the inflated
        // layout, and precede any use of the fields below.
        Views.inject(this);

        Utils.setTypeFaceRecursively(rlNavigation, ThiefApplication.getTypefaceAjenson());
        Utils.setTypeFaceRecursively(llContent, ThiefApplication.getTypefaceAjenson());
        // Applied after the content container's font, so if the bullets sit inside it, this font
        // wins.
        Utils.setTypeFaceRecursively(llPreOrderBullets, ThiefApplication.getTypefaceFormataRegular());

        tvPreOrderMessage.setTypeface(ThiefApplication.getTypefaceAjenson());
        tvPreOrderMessage.setText(getString(R.string.preorder_message, Localization.getStoreName(this)));

        tvPreOrderReleaseDate.setText(getString(R.string.preorder_releasedate_android, Localization.getReleaseDate(this)));

        ivLogo.setImageResource(Localization.getStoreLogo(this));
        
        // GONE, not INVISIBLE, so the logo takes no space when hidden.
        ivLogoGamestopExclusive.setVisibility(Localization.isStoreNameGamestop(this) ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public Intent getShareIntent()
    {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sharepagepromo_emailsubject, Localization.getStoreName(this)));
        // Format arguments are the store name, the platform text "Android" and the release date,
        // in that order.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharepagepromo_emailbody_android, Localization.getStoreName(this), "Android" , Localization.getReleaseDate(this)));
        
        return intent;
    }

    @OnClick(R.id.order_button)
    public void onHideoutItem(View v)
    {
        // Only the order button is bound here; other ids fall to the empty default.
        switch (v.getId())
        {
            case R.id.order_button:
                Analytics.logEvent("Pre-order");
                Utils.openUrlInBrowser(this, Localization.getPreOrderUrl(this));
                break;
            default:
            break;
        }
    } 
}
