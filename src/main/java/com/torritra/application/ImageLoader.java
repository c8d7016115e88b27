/*
 * Starts a Glide request for a URL into the fixed image view, and hides the fixed progress bar
 * from the request's listener whether the load succeeds or fails.
 */
package com.torritra.application;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torritra.helper.TwoLevelCircularProgressBar;

/**
 * Loads a picture into its view, with the spinner shown until the picture or its error image is
 * in place.
 */
public class ImageLoader {
    private final ImageView imageView;
    private final TwoLevelCircularProgressBar progressBar;

    public ImageLoader(ImageView imageView, TwoLevelCircularProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    /**
     * The bar is made visible before the request starts, so even a load served at once from cache
     * still ends by hiding it. The request is tied to the given activity's lifecycle.
     */
    public void load(String url, RequestOptions options, Activity activity, Context context) {
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(activity).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide go on and show the error image from the options, if
                // one is set. True would leave the view as it was.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide put the drawable into the view itself. True would
                // mean the listener had set it.
                return false;
            }
        }).into(imageView);
    }
}
