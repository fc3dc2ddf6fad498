/*
 * Routes this activity's creation, content and lifecycle calls through one AppCompatDelegate, so a
 * PreferenceActivity can use the support action bar and AppCompat's view inflation.
 */
package com.garvevex.familyagecalc;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PreferenceActivity that hosts an AppCompatDelegate, so that it gets the support action bar.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    private AppCompatDelegate delegate;

    /**
     * The delegate is made on first use, so any overridden method may be the first to need it.
     */
    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory and the delegate's onCreate must come before super.onCreate, so
        // AppCompat is in place before any view is inflated.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // For post-create, post-resume, stop and destroy, the framework call runs first and the
        // delegate follows.
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // None of the setContentView overrides call super; the delegate puts the content into its
        // own decor, where the support action bar lives.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }
}
