package com.milevel.camu.mycamuapp.ui.widget;

import android.content.Context;

import com.github.kevinsawicki.wishlist.AsyncLoader;

/**
 * Loader whose background load never throws. A failure is stored and the seed data returned
 * instead.
 */
public abstract class ThrowableLoader<D> extends AsyncLoader<D> {

    private final D data;

    private Exception exception;

    /**
     * Create loader for context and seeding data
     *
     * @param context
     * @param data
     */
    public ThrowableLoader(final Context context, final D data) {
        super(context);

        this.data = data;
    }

    @Override
    public D loadInBackground() {
        // Reset first so that a failure from an earlier load is not reported after a later
        // success.
        exception = null;
        try {
            return loadData();
        } catch (final Exception e) {
            exception = e;
            // The caller gets the constructor's seed data, possibly null. Use getException to tell
            // a failure from a real result.
            return data;
        }
    }

    /**
     * Get exception thrown during loading
     *
     * @return exception
     */
    public Exception getException() {
        return exception;
    }

    /**
     * Clear the loaded exception
     *
     * @return exception or null if none occurred
     */
    public Exception clearException() {
        // Read and reset in one call, so each failure is reported once.
        final Exception throwable = exception;
        exception = null;
        return throwable;
    }

    /**
     * Load data
     *
     * @return data
     * @throws Exception
     */
    public abstract D loadData() throws Exception;
}
