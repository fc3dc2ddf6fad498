package com.garvevex.extraforall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garvevex.familyagecalc.R;

/**
 * The option menu's feedback, rate, more apps and share actions. Built before the activity's
 * onCreate, so it touches the activity only inside its methods.
 */
public class MyOptionMenu {
    Activity activity;

    public MyOptionMenu(Activity activity) {
        this.activity = activity;
    }

    public void feedbackToApplication() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(intent);
    }

    public void rateToApplication() {
        openStorePage(activity, activity.getPackageName());
    }

    public void moreApplication() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + activity.getString(R.string.publisher))));
    }

    public void shareApplication() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(intent);
    }

    /** Opens the store page of the given package. */
    static void openStorePage(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
