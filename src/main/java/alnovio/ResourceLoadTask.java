/*
 * Android AsyncTask that, off the main thread, makes its DynamicResourceManager read and parse the
 * downloaded file held by the request.
 */
package alnovio;

import android.os.AsyncTask;

class ResourceLoadTask extends AsyncTask<Void, Void, Void> {
    final DynamicResourceManager owner;
    final ImageRequest resource;

    ResourceLoadTask(DynamicResourceManager owner, ImageRequest resource) {
        this.owner = owner;

        this.resource = resource;
    }

    @Override
    protected Void doInBackground(Void... params) {

        this.owner.loadResourceFile(this.resource);
        return null;
    }
}
