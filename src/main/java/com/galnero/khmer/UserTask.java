package com.galnero.khmer;

import android.os.AsyncTask;

/**
 * Runs doInBackground off the UI thread, then onPostExecute on it.
 */
public abstract class UserTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
}
